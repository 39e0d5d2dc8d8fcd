/*
 * Renders the home screen's mixed rows by registering one layout per HomeItem view type and, in
 * convert, filling each row with a nested RecyclerView, its own child adapter, spacing decorations
 * and click handlers. convert switches on the row's type and pulls that type's payload from the
 * HomeItem. Most branches leave the row untouched when the payload is null. Clicks hand ids, urls
 * or section labels from the payload to other screens through their static startActivity helpers.
 * The static onBookmarkClick routes a HomeBookmark by its mark id to a login, profile, list, web
 * or external-app screen. The only state kept across binds is the held Activity and the
 * person-list adapter made by the most recent bind of that row.
 */
package com.dornetix.browser.adapter.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.ebusiness.GoodsVerticalAdapter;
import com.dornetix.browser.adapter.media.BriefVideoAdapter;
import com.dornetix.browser.adapter.media.HotVideoAdapter;
import com.dornetix.browser.adapter.media.VideoVerticalAdapter;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ebusiness.Goods;
import com.dornetix.browser.bean.home.HomeEBusiness;
import com.dornetix.browser.bean.home.HomeHotVideo;
import com.dornetix.browser.bean.home.HomeItem;
import com.dornetix.browser.bean.home.HomeMagnet;
import com.dornetix.browser.bean.home.HomeMagnetWrapper;
import com.dornetix.browser.bean.home.HomeNews;
import com.dornetix.browser.bean.home.HomePerson;
import com.dornetix.browser.bean.home.HomePush;
import com.dornetix.browser.bean.home.HomePushWrapper;
import com.dornetix.browser.bean.home.HomeVideo;
import com.dornetix.browser.bean.home.SimpleNews;
import com.dornetix.browser.bean.media.Video;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.bean.user.Vendor;
import com.dornetix.browser.ui.AutoPollRecyclerView;
import com.dornetix.browser.ui.media.VideoPlayFragmentActivity;
import com.dornetix.browser.ui.navi.BookmarkActivity;
import com.dornetix.browser.ui.navi.BookmarkAndSearchActivity;
import com.dornetix.browser.ui.navi.ColumnSwitchActivity;
import com.dornetix.browser.ui.news.NewsDetailActivity;
import com.dornetix.browser.ui.news.WebPortalActivity;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.ui.user.UserProfileActivity;
import com.dornetix.browser.ui.vendor.VendorActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.DisplayUtils;
import com.dornetix.browser.util.UserUtils;
import com.dornetix.browser.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is a HomeItem, and its getItemType value selects one of the layouts registered in the
 * constructor. A type with no registered layout has no case in convert either, so it reaches the
 * default branch and nothing is bound.
 */
public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeItem, BaseViewHolder> {

    /**
     * Kept so that the magnet-row click can start the search screen from this Activity, while the
     * other handlers use the clicked view's context or mContext.
     */
    private Activity mActivity;

    /**
     * Replaced with a new adapter every time a person-list row is bound, so it always refers to
     * the adapter of the latest bound row and stays null until one is bound. Being public, other
     * classes can read or overwrite it.
     */
    public HomePersonListAdapter personListAdapter = null;

    public HomeAdapter(Activity activity) {
        // No initial list is passed, so rows are supplied later through the base adapter's data
        // setters.
        super(null);
        mActivity = activity;

        // Each call maps one HomeItem type constant to the layout that the base adapter inflates
        // for rows of that type. convert then looks up view ids inside that layout.
        addItemType(HomeItem.VIEW_TYPE_OFTEN_USE, R.layout.home_recycle_item_often_use);
        addItemType(HomeItem.VIEW_TYPE_DAILY_RECOMMEND, R.layout.home_recycle_item_daily_recommend);
        addItemType(HomeItem.VIEW_TYPE_SECTION_NEWS, R.layout.home_recycle_item_section_news);
        addItemType(HomeItem.VIEW_TYPE_E_BUSINESS, R.layout.home_recycle_item_e_business);
        addItemType(HomeItem.VIEW_TYPE_VIDEO, R.layout.home_recycle_item_video);
        // Hot-video rows reuse the plain video layout, so both branches find the same
        // tv_section_name, recycler_view and iv_forward ids. The hot-video branch also needs
        // tv_section_name_container and card_view to exist in that layout.
        addItemType(HomeItem.VIEW_TYPE_HOT_VIDEO, R.layout.home_recycle_item_video);
        addItemType(HomeItem.VIEW_TYPE_BRIEF_VIDEO, R.layout.home_recycle_item_brief_video);
        addItemType(HomeItem.VIEW_TYPE_TODAY_MAGNET, R.layout.home_recycle_item_magnet);
        addItemType(HomeItem.VIEW_TYPE_PERSON_LIST, R.layout.home_recycle_item_person_list);
    }

    /**
     * Row views are recycled between positions of the same type, so every branch reassigns the
     * layout manager and creates a new child adapter on each bind instead of reusing the previous
     * one. Only decorations are kept, and they are guarded by a count check.
     */
    @Override
    protected void convert(final BaseViewHolder helper, HomeItem item) {
        if (item == null) return;
        switch (item.getItemType()) {
            case HomeItem.VIEW_TYPE_OFTEN_USE: { //常用功能
                RecyclerView recycler_view = helper.getView(R.id.recycler_view);

                // The recycled RecyclerView keeps its decorations from earlier binds. Without this
                // guard every rebind would add another decoration and the offsets would stack: two
                // binds would give 10dp above each item instead of 5dp.
                if (recycler_view.getItemDecorationCount() < 1) {
                    recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                        final int space = ViewUtils.dip2px(5);

                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);

                            // Only the vertical offsets are set. Left and right keep the values
                            // from super, so the items get no side gap from this decoration.
                            outRect.top = space;
                            outRect.bottom = space;
                        }
                    });
                }
                recycler_view.setLayoutManager(new LinearLayoutManager(mContext));

                // The grid adapter receives a single element that is the whole bookmark list, so
                // the child RecyclerView has exactly one row. How that row lays out the bookmarks
                // is up to HomeBookmarkGridAdapter.
                HomeBookmarkGridAdapter bookmarkAdapter = new HomeBookmarkGridAdapter();
                bookmarkAdapter.bindToRecyclerView(recycler_view);

                List<HomeBookmark> mHomeBookmarkList = item.getHomeBookmarkList();
                List<List<HomeBookmark>> bookmarkAdapterItemList = new ArrayList<>();
                // If getHomeBookmarkList returns null, that one row still exists and holds a null
                // list.
                bookmarkAdapterItemList.add(mHomeBookmarkList);
                bookmarkAdapter.setNewData(bookmarkAdapterItemList);

                break;
            }

            case HomeItem.VIEW_TYPE_DAILY_RECOMMEND: { //每日推荐
                HomePushWrapper homePushWrapper = item.getHomePushWrapper();
                // Stays null when the wrapper is missing, which the emptiness check below treats
                // the same as an empty list.
                List<HomePush> homePushList = null;
                if (homePushWrapper != null) {
                    homePushList = homePushWrapper.getMessage_list();
                }

                ViewFlipper viewFlipper = helper.getView(R.id.vf_flash_news);

                // Clearing first stops a recycled flipper from keeping the previous bind's titles.
                // When the list is null or empty, the flipper is left with no children.
                viewFlipper.removeAllViews();

                if (!(homePushList == null || homePushList.isEmpty())) {
                    for (final HomePush pushItem : homePushList) {
                        // Null entries are skipped, so the flipper can end up with fewer children
                        // than the list has entries.
                        if (pushItem == null) continue;

                        // The flipper is passed as the parent so the item gets that parent's
                        // layout params. attachToRoot is false because the view is added
                        // explicitly on the next line.
                        View flipItemView = LayoutInflater.from(mContext).inflate(R.layout.flash_news_flipper_item,
                                viewFlipper, false);
                        viewFlipper.addView(flipItemView);

                        TextView tv_flash_news_title = flipItemView.findViewById(R.id.tv_flash_news_title);
                        ViewUtils.setTextView(tv_flash_news_title, pushItem.getTitle());

                        // pushItem is final per loop pass, so each title's listener opens its own
                        // push url rather than the last one in the list.
                        tv_flash_news_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebActivity.startActivity(v.getContext(), pushItem.getPush_url());
                            }
                        });
                    }

                    viewFlipper.invalidate();
                }

                break;
            }
            case HomeItem.VIEW_TYPE_PERSON_LIST: { //人物列表
                // Horizontal auto-scrolling list. Polling is started only after the layout manager
                // and data are in place.
                AutoPollRecyclerView recycler_view_person_list = helper.getView(R.id.recycler_view_person_list);

                List<String> list = new ArrayList<String>();
                for (int i = 0; i < 5; i++) {
                    list.add(" Item: " + (i + 1));
                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recycler_view_person_list.setLayoutManager(layoutManager);

                // A new adapter is made on each bind and stored in the public field, which
                // replaces any adapter that an earlier bind stored there.
                personListAdapter = new HomePersonListAdapter();
                personListAdapter.bindToRecyclerView(recycler_view_person_list);
                personListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The item is cast to Vendor, and any exception from the cast or from
                        // starting the activity is printed instead of propagating out of the click
                        // handler.
                        try {
                            Vendor vendor = (Vendor)adapter.getItem(position);
                            // Starts the vendor screen from mContext, the adapter's context, not
                            // from the clicked view.
                            VendorActivity.startActivity(mContext, vendor);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // homePersonList stays null when the wrapper is missing, and that null is handed
                // directly to setNewData below.
                HomePerson homePersonListWrapper = item.getPersonListWrapper();
                List<Vendor> homePersonList = null;
                if (homePersonListWrapper != null) {
                    homePersonList = homePersonListWrapper.getMessage_list();
                    Log.d("homePersonList", "" + homePersonList);
                }

                personListAdapter.setNewData(homePersonList);
                recycler_view_person_list.start();

                break;
            }

            case HomeItem.VIEW_TYPE_SECTION_NEWS: { //专区-新闻
                final HomeNews news = item.getNews();
                if (news != null) {
                    // Null names are replaced with an empty string so that a recycled row's
                    // previous text is overwritten rather than kept.
                    helper.setText(R.id.tv_section_name, news.getSection_show_name() == null ? "" : news.getSection_show_name());
                    helper.setText(R.id.tv_site_name, news.getSite_name() == null ? "" : news.getSite_name());

                    ImageView iv_site_logo = helper.getView(R.id.iv_site_logo);
                    // Both placeholder and error states use the same light gray color while the
                    // site logo loads or when loading fails.
                    ViewUtils.loadImageByPicasso(mContext, iv_site_logo, news.getSite_cover_url(), R.color.font_gray_light, R.color.font_gray_light);

                    RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                    recycler_view.setLayoutManager(new LinearLayoutManager(mContext));

                    // Same stacking guard as the other rows, here with a 3dp gap above and below
                    // each article.
                    if (recycler_view.getItemDecorationCount() < 1) {
                        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                            final int space = ViewUtils.dip2px(3);

                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);

                                outRect.top = space;
                                outRect.bottom = space;
                            }
                        });
                    }
                    final HomeNewsAdapter newsAdapter = new HomeNewsAdapter();
                    newsAdapter.bindToRecyclerView(recycler_view);
                    newsAdapter.setNewData(news.getArticles());
                    // getItem can return null for a position outside the data, so the click does
                    // nothing in that case. Otherwise it opens the detail screen with the
                    // article's id and html url.
                    newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            SimpleNews item = newsAdapter.getItem(position);
                            if (item != null) {
                                NewsDetailActivity.startActivity(view.getContext(), item.getId(), item.getHtml_url());
                            }
                        }
                    });

                    View iv_forward = helper.getView(R.id.iv_forward);
                    iv_forward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the column screen with index 0 and this section's id. The
                            // e-business row uses 1 and the video rows use 2 for the same call.
                            ColumnSwitchActivity.startActivity(v.getContext(), 0, news.getSection_id());
                        }
                    });

                    View parent_site_info = helper.getView(R.id.parent_site_info);
                    parent_site_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the site header opens the portal screen for this site,
                            // scoped to the same section id that the forward arrow uses.
                            WebPortalActivity.startActivity(v.getContext(), news.getSite_id(), news.getSection_id());
                        }
                    });
                }

                break;
            }
            case HomeItem.VIEW_TYPE_E_BUSINESS: { //专区-电商
                HomeEBusiness eBusiness = item.getEBusiness();
                if (eBusiness != null) {
                    helper.setText(R.id.tv_section_name, eBusiness.getSection_show_name() == null ? "" : eBusiness.getSection_show_name());

                    View iv_forward_e_business = helper.getView(R.id.iv_forward_e_business);
                    iv_forward_e_business.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ColumnSwitchActivity.startActivity(v.getContext(), 1);
                        }
                    });

                    // The same 4dp value is used both for the decoration's offsets and for the
                    // width calculation below, so the two must change together.
                    final int space = ViewUtils.dip2px(4);
                    RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                    // Two vertical columns, with item heights left free by the staggered layout.
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    recycler_view.setLayoutManager(layoutManager);

                    if (recycler_view.getItemDecorationCount() < 1) {
                        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);

                                // All four sides get the full space, so two neighbouring items are
                                // separated by twice the space.
                                outRect.set(space, space, space, space);
                            }
                        });
                    }

                    ViewUtils.disableRecyclerViewChangeAnimation(recycler_view);
                    // Worked example: a 1080px screen at density 3 gives space = 12px, so
                    // itemWidth = (1080 - 24) / 2 = 528px. The value is fixed when the adapter is
                    // constructed, so a later screen-width change is only picked up on the next
                    // bind.
                    final int itemWidth = (DisplayUtils.sScreenWidth - space * 2) / 2;

                    final GoodsVerticalAdapter mAdapter = new GoodsVerticalAdapter(mContext, itemWidth);
                    mAdapter.bindToRecyclerView(recycler_view);
                    mAdapter.setNewData(eBusiness.getProducts());
                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Goods come from the adapter's own data, so a null result for a stale
                            // position skips opening the web page.
                            Goods goods = mAdapter.getItem(position);

                            if (goods != null) {
                                WebActivity.startActivity(view.getContext(), goods.getHtml_url());
                            }
                        }
                    });
                }

                break;
            }

            case HomeItem.VIEW_TYPE_VIDEO: { //专区-视频
                HomeVideo video = item.getVideo();
                if (video != null) {
                    helper.setText(R.id.tv_section_name, video.getSection_show_name() == null ? "" : video.getSection_show_name());

                    RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                    recycler_view.setLayoutManager(new LinearLayoutManager(mContext));

                    if (recycler_view.getItemDecorationCount() < 1) {
                        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                            // 8dp above and below each video item, added at most once per recycled
                            // RecyclerView.
                            final int space = ViewUtils.dip2px(8);

                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);

                                outRect.top = space;
                                outRect.bottom = space;
                            }
                        });
                    }
                    final VideoVerticalAdapter videoAdapter = new VideoVerticalAdapter();
                    videoAdapter.bindToRecyclerView(recycler_view);
                    videoAdapter.setNewData(video.getVideos());
                    videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The null check covers a position with no item. Otherwise the video's
                            // html url opens in the web screen.
                            Video item = videoAdapter.getItem(position);
                            if (item != null) {
                                WebActivity.startActivity(view.getContext(), item.getHtml_url());
                            }
                        }
                    });

                    View iv_forward = helper.getView(R.id.iv_forward);
                    iv_forward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ColumnSwitchActivity.startActivity(v.getContext(), 2);
                        }
                    });
                }

                // falls through to the hot video section
            }

            // Entered directly for hot-video rows and also after the video branch. For a plain
            // video row, what getHotVideo returns decides whether this block changes the row
            // further.
            case HomeItem.VIEW_TYPE_HOT_VIDEO: { //专区-热点视频
                HomeHotVideo hotVideo = item.getHotVideo();
                if (hotVideo != null) {
                    helper.setText(R.id.tv_section_name, hotVideo.getSection_show_name() == null ? "" : hotVideo.getSection_show_name());
                    // The visibility flag switches between two card styles. When visible, the
                    // section header is shown, the card has a light background and 10dp margins on
                    // all sides. When hidden, the header is gone, the background is transparent
                    // and all margins are zero.
                    if (hotVideo.isSection_visibility()) {
                        helper.getView(R.id.tv_section_name_container).setVisibility(View.VISIBLE);

                        CardView cardView = helper.getView(R.id.card_view);
                        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.item_light_background));
                        // The cast requires card_view's parent to be a LinearLayout; with any
                        // other parent this throws ClassCastException. The margins are changed on
                        // the existing params object in place.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                        int margin = ViewUtils.dip2px(10);
                        params.topMargin = margin;
                        params.bottomMargin = margin;
                        params.leftMargin = margin;
                        params.rightMargin = margin;

                    } else {
                        helper.getView(R.id.tv_section_name_container).setVisibility(View.GONE);

                        CardView cardView = helper.getView(R.id.card_view);
                        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                        int margin = ViewUtils.dip2px(10);
                        params.topMargin = 0;
                        params.bottomMargin = 0;
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                    }

                    RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                    recycler_view.setLayoutManager(new LinearLayoutManager(mContext));

                    if (recycler_view.getItemDecorationCount() < 1) {
                        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                            final int space = ViewUtils.dip2px(8);

                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);

                                outRect.top = space;
                                outRect.bottom = space;
                            }
                        });
                    }
                    // The flag passed to HotVideoAdapter is fixed at false here, and the
                    // brief-video row passes the same value to its adapter.
                    final HotVideoAdapter mVideoAdapter = new HotVideoAdapter(false);
                    mVideoAdapter.bindToRecyclerView(recycler_view);
                    mVideoAdapter.setNewData(hotVideo.getMessage_list());
                    mVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The item is cast to Video2, and any exception from the cast or from
                            // starting the player is printed instead of propagating.
                            try {
                                Video2 item = (Video2) adapter.getItem(position);
                                if (item != null) {
                                    // The "Hot" label sent to the player matches the label the
                                    // forward arrow sends to the column screen. The brief-video
                                    // row pairs its two calls the same way with "Small".
                                    VideoPlayFragmentActivity.startActivity(view.getContext(), "Hot", item);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    View iv_forward = helper.getView(R.id.iv_forward);
                    iv_forward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ColumnSwitchActivity.startActivity(v.getContext(), 2, "Hot");
                        }
                    });
                }

                break;
            }

            case HomeItem.VIEW_TYPE_BRIEF_VIDEO: { //专区-小视频
                // Brief videos reuse the HomeHotVideo payload type and the same visibility-driven
                // card styling, but lay the videos out in a two-column grid.
                HomeHotVideo briefVideo = item.getBriefVideo();
                if (briefVideo != null) {
                    helper.setText(R.id.tv_section_name, briefVideo.getSection_show_name() == null ? "" : briefVideo.getSection_show_name());

                    if (briefVideo.isSection_visibility()) {
                        helper.getView(R.id.tv_section_name_container).setVisibility(View.VISIBLE);

                        CardView cardView = helper.getView(R.id.card_view);
                        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.item_light_background));
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                        int margin = ViewUtils.dip2px(10);
                        params.topMargin = margin;
                        params.bottomMargin = margin;
                        params.leftMargin = margin;
                        params.rightMargin = margin;

                    } else {
                        helper.getView(R.id.tv_section_name_container).setVisibility(View.GONE);

                        CardView cardView = helper.getView(R.id.card_view);
                        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                        int margin = ViewUtils.dip2px(10);
                        params.topMargin = 0;
                        params.bottomMargin = 0;
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                    }

                    RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                    final int space = ViewUtils.dip2px(10);
                    int padding = ViewUtils.dip2px(0);
                    // Three gaps are subtracted because the decoration puts a full space at each
                    // outer edge and two half spaces between the columns. Worked example: 1080px
                    // at density 3 gives space = 30px and padding = 0, so itemWidth = (1080 - 90)
                    // / 2 = 495px.
                    final int itemWidth = (DisplayUtils.sScreenWidth - space * 3 - padding * 2)/2;

                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    recycler_view.setLayoutManager(layoutManager);

                    if (recycler_view.getItemDecorationCount() < 1) {
                        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);

                                // Uses the layout position and treats even positions as the left
                                // column and odd positions as the right column.
                                int currentPosition = parent.getChildLayoutPosition(view);
                                int left = space;
                                int right = space;
                                int top = 0;
                                int bottom = space;

                                // Halving the inner side makes the middle gap add up to one space.
                                // With space = 30, position 0 gets (30, 30, 15, 30) and position 3
                                // gets (15, 0, 30, 30), so the two columns sit 15 + 15 = 30px
                                // apart.
                                if (currentPosition % 2 == 0) { //left column
                                    right = right/2;
                                } else { //right column
                                    left = left/2;
                                }

                                // Only the first two positions get a top offset. Every later item
                                // is separated from the one above by the previous item's bottom
                                // space.
                                if (currentPosition == 0 || currentPosition == 1) { //top row
                                    top = space;
                                }

                                outRect.set(left, top, right, bottom);
                            }
                        });
                    }

                    // The computed width is passed in so the grid adapter can size its items to
                    // fill each column between the gaps above.
                    BriefVideoAdapter mBriefVideoAdapter = new BriefVideoAdapter(itemWidth, false);
                    mBriefVideoAdapter.bindToRecyclerView(recycler_view);
                    mBriefVideoAdapter.setNewData(briefVideo.getMessage_list());
                    mBriefVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            try {
                                Video2 item = (Video2) adapter.getItem(position);
                                if (item != null) {
                                    // Same guarded cast-and-open pattern as the hot-video list,
                                    // labelled "Small" for the player screen.
                                    VideoPlayFragmentActivity.startActivity(view.getContext(), "Small", item);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    View iv_forward = helper.getView(R.id.iv_forward);
                    iv_forward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ColumnSwitchActivity.startActivity(v.getContext(), 2, "Small");
                        }
                    });
                }

                break;
            }

            case HomeItem.VIEW_TYPE_TODAY_MAGNET: { //专区-磁力链接
                HomeMagnetWrapper homeMagnetWrapper = item.getHomeMagnetWrapper();
                // Stays null when the wrapper is missing. On a null or empty list, the nested list
                // setup below is skipped entirely.
                List<HomeMagnet> dataList = null;
                if (homeMagnetWrapper != null) {
                    dataList = homeMagnetWrapper.getMessage_list();
                }

                if (!(dataList == null || dataList.isEmpty())) {
                    RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                    recycler_view.setLayoutManager(new LinearLayoutManager(mContext));

                    if (recycler_view.getItemDecorationCount() < 1) {
                        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                            final int space = ViewUtils.dip2px(8);

                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);

                                outRect.top = space;
                                outRect.bottom = space;
                            }
                        });
                    }

                    // The click reads the magnet from this adapter, so a null item for an invalid
                    // position is ignored.
                    final HomeMagnetAdapter mHomeMagnetAdapter = new HomeMagnetAdapter();
                    mHomeMagnetAdapter.bindToRecyclerView(recycler_view);
                    mHomeMagnetAdapter.setNewData(dataList);
                    mHomeMagnetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            HomeMagnet homeMagnet = mHomeMagnetAdapter.getItem(position);
                            if (homeMagnet != null) {
                                // Starts the search screen from the held Activity and fills in the
                                // magnet's name as the search text.
                                BookmarkAndSearchActivity.startActivity(mActivity, "资源", homeMagnet.getName());
                            }
                        }
                    });
                }

                // Wired outside the emptiness check, so the arrow opens the search screen with an
                // empty query even when there is no magnet data.
                View iv_forward = helper.getView(R.id.iv_forward);
                iv_forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookmarkAndSearchActivity.startActivity(v.getContext(), "资源", "");
                    }
                });

                break;
            }

            default:
                break;
        }
    }

    /**
     * Static, so screens other than this adapter can route a bookmark tap. A null bookmark is
     * ignored, and any mark id not listed here falls to the default case, which opens the
     * bookmark's own url.
     */
    public static void onBookmarkClick(Context mContext, HomeBookmark homeBookmark) {
        if (homeBookmark == null) return;

        switch (homeBookmark.getMark_id()) {
            case HomeBookmark.MARK_ID_MINE: { //用户
                // The user slot opens the profile screen when logged in and the login screen
                // otherwise. The card slot below applies the same login check.
                if (UserUtils.isUserLogin()) {
                    UserProfileActivity.startActivity(mContext);
                } else {
                    UserLoginActivity.startActivity(mContext);
                }

                break;
            }
            case HomeBookmark.MARK_ID_TORRENT_SEARCH: { //资源
                BookmarkAndSearchActivity.startActivity(mContext, "资源", "");

                break;
            }
            // Launches an external app through an explicit package and launcher-activity
            // component. If that app is not installed, startActivity throws, and the catch opens a
            // fixed web page in the in-app browser instead.
            case HomeBookmark.MARK_ID_DUJIN_TOUTIAO: {
                try {
                    String packageName = "com.dornetix.sdcj";
                    String launcherActivityName = "com.dornetix.sdcj.ui.LauncherActivity";
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName componentName = new ComponentName(packageName, launcherActivityName);
                    intent.setComponent(componentName);
                    // mContext may not be an Activity, and starting an activity from a
                    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //Need to set this flag
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    //下载安装
                    WebActivity.startActivity(mContext, "http://sj.qq.com/myapp/detail.htm?apkName=com.dornetix.sdcj");
                }

                break;
            }
            case HomeBookmark.MARK_ID_HOT_TOOLS: {
                // The hot-tools bookmark opens the bookmark list screen, passing its own mark id
                // to select what is shown there.
                BookmarkActivity.startActivity(mContext, HomeBookmark.MARK_ID_HOT_TOOLS);

                break;
            }
            case HomeBookmark.MARK_ID_MY_CARD: {
                if (UserUtils.isUserLogin()) {
                    // Opens the card url from ApiServiceFactory with both extra flags false,
                    // unlike the app-search case, which passes true for the first flag.
                    WebActivity.startActivity(mContext, ApiServiceFactory.getCardUrl(), false, false);
                } else {
                    UserLoginActivity.startActivity(mContext);
                }

                break;
            }
            // Same explicit-component launch as above for a different package, also falling back
            // to a fixed web page when the launch throws.
            case HomeBookmark.MARK_ID_ZHUAJINGU: {
                try {
                    String packageName = "com.icitymobile.panda";
                    String launcherActivityName = "com.icitymobile.panda.entry.AdvertisementActivity";
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName componentName = new ComponentName(packageName, launcherActivityName);
                    intent.setComponent(componentName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //Need to set this flag
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    //下载安装
                    WebActivity.startActivity(mContext, "http://sj.qq.com/myapp/detail.htm?apkName=com.icitymobile.panda");
                }

                break;
            }

            case HomeBookmark.MARK_ID_APP_SEARCH: {
                // TextUtils.isEmpty is true for both null and an empty string, so a bookmark
                // without a url does nothing. Otherwise the url opens with the first extra flag
                // set to true.
                String url = homeBookmark.getHtml_url();
                if (!TextUtils.isEmpty(url)) {
                    WebActivity.startActivity(mContext, url, true, false);
                }

                break;
            }

            default: {
                // The fallback for every other mark id opens the bookmark's url with the plain
                // two-argument web call. A missing or empty url makes the tap a no-op.
                String url = homeBookmark.getHtml_url();
                if (!TextUtils.isEmpty(url)) {
                    WebActivity.startActivity(mContext, url);
                }

                break;
            }
        }
    }
}
