/*
 * Builds the torrent search page as one list of mixed sections, each a TorrentInfoMultiEntity
 * whose item type picks both the layout registered in the constructor and the branch of convert
 * that fills it. Torrent result sections nest a TorrentSearchAdapter that receives the keyword
 * list. Vendor and uploader sections nest horizontal VendorUserAdapter or VendorOrgAdapter strips
 * that open VendorActivity on tap. The head section drives an XBanner, and the hot section lays
 * out a two-column grid. Banner and hot-list taps go through copyTorrent, which shares title and
 * magnet link without the size.
 */
package com.dornetix.browser.adapter.search;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.search.TorrentInfo;
import com.dornetix.browser.bean.search.TorrentInfoMultiEntity;
import com.dornetix.browser.bean.search.TorrentWrapper;
import com.dornetix.browser.bean.user.Vendor;
import com.dornetix.browser.bean.user.VendorWrapper;
import com.dornetix.browser.ui.vendor.VendorActivity;
import com.dornetix.browser.util.ShareUtils;
import com.dornetix.browser.util.ViewUtils;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;

public class TorrentSearchAdapter2 extends BaseMultiItemQuickAdapter<TorrentInfoMultiEntity, BaseViewHolder> {
    private FragmentManager fragmentManager;
    private Activity activity;
    private List<String> mKeywordsList;

    public TorrentSearchAdapter2(FragmentManager fragmentManager, Activity activity, List<String> keywordsList) {
        // Starts with no data; the addItemType calls below map each item type to its layout before
        // any row is created.
        super(null);
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        this.mKeywordsList = keywordsList;
        // 1: torrent list, 2: vendor users, 3: vendor orgs, 4: head banner,
        // 5: hot list, 6: share fans list, 7: newest list
        addItemType(TorrentInfoMultiEntity.VIEW_TYPE_TORRENT_INFO, R.layout.search_web_info_recycle_item_news);
        // Five of the seven types reuse this layout; convert looks up tv_vendor_group and
        // recycler_view in it, and card_view for the hot and newest sections.
        addItemType(TorrentInfoMultiEntity.VIEW_TYPE_VENDOR_USER, R.layout.search_flash_news_recycle_item_vendor);
        addItemType(TorrentInfoMultiEntity.VIEW_TYPE_VENDOR_ORG, R.layout.search_flash_news_recycle_item_vendor);
        addItemType(TorrentInfoMultiEntity.VIEW_TYPE_HEAD, R.layout.search_torrent_head);
        addItemType(TorrentInfoMultiEntity.VIEW_TYPE_HOT, R.layout.search_flash_news_recycle_item_vendor);
        addItemType(TorrentInfoMultiEntity.VIEW_TYPE_FANS, R.layout.search_flash_news_recycle_item_vendor);
        addItemType(TorrentInfoMultiEntity.VIEW_TYPE_TORRENT_INFO_CURRENT, R.layout.search_flash_news_recycle_item_vendor);
    }

    /**
     * Stores the list that each torrent section bound from now on hands to its nested
     * TorrentSearchAdapter; sections already bound keep the list they were given.
     */
    public void setKeywords(List<String> keywordsList) {
        this.mKeywordsList = keywordsList;
    }

    @Override
    protected void convert(BaseViewHolder helper, TorrentInfoMultiEntity item) {
        if (item != null) {
            // Apart from the newest-list title, each case leaves the row's views untouched when
            // its data is null or empty, so such a row keeps what it showed for its previous item.
            switch (item.getItemType()) {
                case TorrentInfoMultiEntity.VIEW_TYPE_TORRENT_INFO: {
                    List<TorrentInfo> torrentInfoList = item.getTorrentInfoList();
                    if (torrentInfoList != null && !torrentInfoList.isEmpty()) {
                        RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
                        // A new nested adapter is created on every bind, carrying the current
                        // keywords, and replaces whatever adapter the recycled row held.
                        TorrentSearchAdapter adapter = new TorrentSearchAdapter(mContext, fragmentManager, activity);
                        adapter.setKeywords(mKeywordsList);
                        adapter.setNewData(torrentInfoList);
                        adapter.bindToRecyclerView(recycler_view);
                    }
                    break;
                }
                case TorrentInfoMultiEntity.VIEW_TYPE_VENDOR_USER: {
                    VendorWrapper vendorUser = item.getVendorUser();
                    if (vendorUser != null) {
                        //noinspection ConstantConditions
                        helper.setText(R.id.tv_vendor_group, vendorUser.getTitle() == null ? "" : vendorUser.getTitle());
                        RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                        // Horizontal strip; the decoration gives each vendor 6dp on both sides, so
                        // neighbours sit 12dp apart, and it is added only once per recycled view.
                        recycler_view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                        if (recycler_view.getItemDecorationCount() < 1) {
                            recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                                final int space = ViewUtils.dip2px(6);

                                @Override
                                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                    super.getItemOffsets(outRect, view, parent, state);
                                    outRect.left = space;
                                    outRect.right = space;
                                }
                            });
                        }
                        // Kept final so the click listener can read the tapped Vendor from it and
                        // open VendorActivity for that vendor.
                        final VendorUserAdapter mAdapter = new VendorUserAdapter();
                        mAdapter.setNewData(vendorUser.getRelated_list());
                        mAdapter.bindToRecyclerView(recycler_view);
                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Vendor item = mAdapter.getItem(position);
                                VendorActivity.startActivity(view.getContext(), item);
                            }
                        });
                    }
                    break;
                }
                case TorrentInfoMultiEntity.VIEW_TYPE_VENDOR_ORG: {
                    // Same steps as the user section, but fed by getVendorOrg and drawn with
                    // VendorOrgAdapter.
                    VendorWrapper vendorOrg = item.getVendorOrg();
                    if (vendorOrg != null) {
                        //noinspection ConstantConditions
                        helper.setText(R.id.tv_vendor_group, vendorOrg.getTitle() == null ? "" : vendorOrg.getTitle());
                        RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                        recycler_view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                        if (recycler_view.getItemDecorationCount() < 1) {
                            recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                                final int space = ViewUtils.dip2px(6);

                                @Override
                                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                    super.getItemOffsets(outRect, view, parent, state);
                                    outRect.left = space;
                                    outRect.right = space;
                                }
                            });
                        }
                        final VendorOrgAdapter mAdapter = new VendorOrgAdapter();
                        mAdapter.setNewData(vendorOrg.getRelated_list());
                        mAdapter.bindToRecyclerView(recycler_view);
                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Vendor item = mAdapter.getItem(position);
                                VendorActivity.startActivity(view.getContext(), item);
                            }
                        });
                    }
                    break;
                }
                case TorrentInfoMultiEntity.VIEW_TYPE_HEAD: {
                    TorrentWrapper mTorrentWrapper = item.getTorrentWrapper();
                    if (mTorrentWrapper != null) {
                        //region banner
                        XBanner banner = helper.getView(R.id.banner);
                        // Pages come from getHeadMagnet; each page inflates
                        // search_torrent_head_item, and the loadImage callback below fills it.
                        banner.setData(R.layout.search_torrent_head_item, mTorrentWrapper.getHeadMagnet(), null);
                        banner.loadImage(new XBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                // The model is cast to TorrentInfo; any exception here, such as a
                                // failed cast, is caught, and the page stays as inflated. The
                                // title is set only when it is non-null.
                                try {
                                    TorrentInfo item = (TorrentInfo) model;
                                    ImageView iv = view.findViewById(R.id.banner_image);
                                    ViewUtils.loadImageByGlide(mContext, iv, item.getBackground_url());
                                    TextView tv = view.findViewById(R.id.title);
                                    if (item.getTitle() != null) {
                                        tv.setText(item.getTitle());
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });

                        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                            @Override
                            public void onItemClick(XBanner banner, Object model, View view, int position) {
                                // Tapping a page shares that torrent through copyTorrent; a model
                                // that is not a TorrentInfo is caught and ignored.
                                try {
                                    TorrentInfo info = (TorrentInfo) model;
                                    copyTorrent(info);
                                } catch (Exception e) {

                                }
                            }
                        });
                        //endregion
                    }
                    break;
                }
                case TorrentInfoMultiEntity.VIEW_TYPE_HOT: {
                    final TorrentWrapper mTorrentWrapper = item.getTorrentWrapper();
                    if (mTorrentWrapper != null) {
                        //region title
                        helper.setText(R.id.tv_vendor_group, "24小时热门搜索");
                        //endregion
                        CardView cardView = helper.getView(R.id.card_view);
                        // The hot and newest sections tint the shared layout's card with
                        // alpha_72_white; the other sections that use this layout do not set the
                        // tint here.
                        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.alpha_72_white));
                        //region torrent recycler view
                        RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                        // Two-column vertical staggered grid.
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        recycler_view.setLayoutManager(layoutManager);
                        if (recycler_view.getItemDecorationCount() < 1) {
                            // Computed once, when the decoration is first added to this
                            // RecyclerView, and captured by it.
                            final int space = ViewUtils.dip2px(10);
                            recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {

                                @Override
                                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                    super.getItemOffsets(outRect, view, parent, state);

                                    int currentPosition = parent.getChildLayoutPosition(view);
                                    int left = space;
                                    int right = space;
                                    int top = 0;
                                    int bottom = space;
                                    // Even positions halve their right inset and odd positions
                                    // halve their left, so two neighbours are space/2 + space/2 =
                                    // space apart while the outer edges keep the full space; with
                                    // space at 30 px, position 0 gets left 30 and right 15, and
                                    // position 1 gets left 15 and right 30.
                                    if (currentPosition % 2 == 0) {
                                        right = right / 2;
                                    } else {
                                        left = left / 2;
                                    }
                                    // Only positions 0 and 1 get a top inset, giving the first row
                                    // the same gap above it that every row has below.
                                    if (currentPosition == 0 || currentPosition == 1) {
                                        top = space;
                                    }
                                    outRect.set(left, top, right, bottom);
                                }
                            });
                        }
                        final TorrentHotAdapter mAdapter = new TorrentHotAdapter(mTorrentWrapper.getHotMagnet());
                        mAdapter.setNewData(mTorrentWrapper.getHotMagnet());
                        mAdapter.bindToRecyclerView(recycler_view);
                        // The tapped item is cast to TorrentInfo and shared through copyTorrent;
                        // any exception is caught, so a bad item does nothing.
                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                try {
                                    TorrentInfo info = (TorrentInfo) adapter.getItem(position);
                                    copyTorrent(info);
                                } catch (Exception e) {
                                }
                            }
                        });
                        //endregion
                    }
                    break;
                }
                case TorrentInfoMultiEntity.VIEW_TYPE_FANS: {
                    TorrentWrapper mTorrentWrapper = item.getTorrentWrapper();
                    if (mTorrentWrapper != null) {
                        //region title
                        helper.setText(R.id.tv_vendor_group, "上传达人");
                        //endregion
                        RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                        recycler_view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                        if (recycler_view.getItemDecorationCount() < 1) {
                            recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                                final int space = ViewUtils.dip2px(6);

                                @Override
                                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                    super.getItemOffsets(outRect, view, parent, state);
                                    outRect.left = space;
                                    outRect.right = space;
                                }
                            });
                        }
                        final VendorUserAdapter mAdapter = new VendorUserAdapter();
                        // Uploaders come from getShareFans and reuse VendorUserAdapter, so taps
                        // open VendorActivity just as in the user section.
                        mAdapter.setNewData(mTorrentWrapper.getShareFans());
                        mAdapter.bindToRecyclerView(recycler_view);
                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Vendor item = mAdapter.getItem(position);
                                VendorActivity.startActivity(view.getContext(), item);
                            }
                        });
                    }
                    break;
                }
                case TorrentInfoMultiEntity.VIEW_TYPE_TORRENT_INFO_CURRENT: {
                    //region title
                    helper.setText(R.id.tv_vendor_group, "最新更新");
                    //endregion
                    List<TorrentInfo> torrentInfoList = item.getTorrentInfoList();
                    if (torrentInfoList != null && !torrentInfoList.isEmpty()) {
                        CardView cardView = helper.getView(R.id.card_view);
                        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.alpha_72_white));
                        RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
                        // Same nested torrent list as the first case, here inside the tinted card.
                        TorrentSearchAdapter adapter = new TorrentSearchAdapter(mContext, fragmentManager, activity);
                        adapter.setKeywords(mKeywordsList);
                        adapter.setNewData(torrentInfoList);
                        adapter.bindToRecyclerView(recycler_view);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Fills the template with title and magnet link only, and passes mContext rather than the
     * Activity that TorrentSearchAdapter uses for sharing.
     */
    private void copyTorrent(TorrentInfo info) {
        String extraToast = String.format(TorrentSearchAdapter.COPY_LINK_TEMPLATE_WITHOUT_SIZE, info.getTitle(), info.getMagnet_url());
        ShareUtils.oneKeyShareText(mContext, extraToast, null, extraToast);
    }

}
