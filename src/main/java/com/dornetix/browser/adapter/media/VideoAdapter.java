/*
 * Builds a feed of sections from VideoWrapper items, where the item type picks one of three row
 * layouts: a vertical list of hot videos, a two-column staggered grid of short videos, or a
 * horizontal auto-scrolling list of vendors. Each section row holds its own RecyclerView. Every
 * bind creates a fresh child adapter, fills it from the wrapper's list and wires item clicks to
 * the video player or the vendor screen. Spacing decorations are added only when the row view has
 * none, because recycled rows keep theirs.
 */
package com.dornetix.browser.adapter.media;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.home.HomePersonListAdapter;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.bean.media.VideoWrapper;
import com.dornetix.browser.bean.user.Vendor;
import com.dornetix.browser.ui.AutoPollRecyclerView;
import com.dornetix.browser.ui.media.VideoPlayFragmentActivity;
import com.dornetix.browser.ui.vendor.VendorActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.DisplayUtils;
import com.dornetix.browser.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoAdapter extends BaseMultiItemQuickAdapter<VideoWrapper<Video2>, BaseViewHolder> {

    /**
     * Registers a layout for each wrapper type; the switch in convert handles the same three
     * types, and any other type binds nothing.
     */
    public VideoAdapter(List<VideoWrapper<Video2>> data) {
        super(data);

        addItemType(VideoWrapper.VIEW_TYPE_HOT_VIDEO, R.layout.video_recycle_item_video);
        addItemType(VideoWrapper.VIEW_TYPE_BRIEF_VIDEO, R.layout.video_recycle_item_brief_video);
        addItemType(VideoWrapper.VIEW_TYPE_PERSON_LIST, R.layout.home_recycle_item_person_list);

    }

    /**
     * Flips the like state and count only after the server result passes both checks. Rebinding
     * the whole feed also rebuilds every nested adapter.
     */
    private void updateVideoLike(@NonNull String userId, @NonNull final Video2 video) {
        ApiServiceFactory.getVideoApi().updateVideoLike(userId, video.getVideo_id())
                .enqueue(new Callback<ApiResult<Void>>() {
                    @Override
                    public void onResponse(Call<ApiResult<Void>> call, Response<ApiResult<Void>> response) {
                        ApiResult<Void> result = ApiUtils.checkResponse(response);
                        if (ApiUtils.checkResult(result)) {
                            video.setFav_status(!video.isFav_status());
                            boolean currentFavStatus = video.isFav_status();
                            int likeCount = video.getFav_number();
                            if (currentFavStatus) {
                                likeCount++;
                            } else {
                                likeCount--;
                            }
                            video.setFav_number(likeCount);
                            notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onFailure(Call<ApiResult<Void>> call, Throwable t) {

                    }
                });
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoWrapper<Video2> item) {
        if (item != null) {
            // The wrapper's type selects the branch; each branch finds the nested RecyclerView in
            // the row and gives it a new adapter.
            switch (item.getItemType()) {
                case VideoWrapper.VIEW_TYPE_HOT_VIDEO:
                    List<Video2> hotVideo = item.getFig_list();
                    // A null list skips the whole branch, so the nested view keeps whatever a
                    // previous bind put there.
                    if (hotVideo != null) {
                        RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));

                        // Checking the decoration count stops a recycled row from adding another
                        // spacer on every bind, which would stack the gaps.
                        if (recycler_view.getItemDecorationCount()<1){
                            recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                                final int space = ViewUtils.dip2px(8f);
                                @Override
                                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                    super.getItemOffsets(outRect, view, parent, state);
                                    // Each hot item gets 8dp above and below, so neighbouring
                                    // items sit 16dp apart.
                                    outRect.top = space;
                                    outRect.bottom = space;
                                }
                            });
                        }

                        // A new adapter per bind, attached to the nested view, with the title
                        // container shown.
                        HotVideoAdapter mVideoAdapter = new HotVideoAdapter(true);
                        mVideoAdapter.bindToRecyclerView(recycler_view);
                        mVideoAdapter.setNewData(hotVideo);
                        mVideoAdapter.setOnItemClickListener( new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Any exception while reading, casting or opening the clicked item
                                // is printed rather than thrown out of the click handler.
                                try{
                                    Video2 item = (Video2) adapter.getItem(position);
                                    if (item != null){
                                        VideoPlayFragmentActivity.startActivity(view.getContext(),"Hot",item);
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });

                    }
                    break;

                case VideoWrapper.VIEW_TYPE_BRIEF_VIDEO:
                    List<Video2> briefVideo = item.getFig_list();
                    if (briefVideo != null) {

                        RecyclerView recycler_view = helper.getView(R.id.recycler_view);

                        int space = ViewUtils.dip2px(10f);
                        int padding = ViewUtils.dip2px(0);
                        // The two columns share the screen width minus three gaps (left edge,
                        // middle, right edge) and twice the padding. For example, a 1080px screen
                        // with a 30px gap and zero padding gives (1080 - 90) / 2 = 495px, which
                        // BriefVideoAdapter then uses to size each cover.
                        final int itemWidth = (DisplayUtils.sScreenWidth - 3 * space - 2 * padding) / 2;

                        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        recycler_view.setLayoutManager(layoutManager);

                        if (recycler_view.getItemDecorationCount()<1){
                            recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                                @Override
                                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                    super.getItemOffsets(outRect, view, parent, state);
                                    int currentPosition = parent.getChildLayoutPosition(view);

                                    int left = space;
                                    int right = space;
                                    int bottom = space;
                                    int top = 0;

                                    // Even positions are treated as the left column and odd ones
                                    // as the right. Outer edges get the full gap and inner edges
                                    // get half each, so the two halves make one gap in the middle,
                                    // matching the three gaps in itemWidth.
                                    if (currentPosition % 2 == 0) {
                                        right /= 2;
                                    } else {
                                        left /= 2;
                                    }
                                    // Only positions 0 and 1, the top row, get a top gap; every
                                    // item gets a bottom gap, which spaces the rows.
                                    if (currentPosition == 0 || currentPosition == 1){
                                        top = space;
                                    }

                                    outRect.set(left, top, right, bottom);
                                }
                            });
                        }

                        // Covers are sized from itemWidth, and the title container is shown.
                        BriefVideoAdapter mBriefVideoAdapter = new BriefVideoAdapter(itemWidth, true);
                        mBriefVideoAdapter.bindToRecyclerView(recycler_view);
                        mBriefVideoAdapter.setNewData(briefVideo);
                        mBriefVideoAdapter.setOnItemClickListener( new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                try{
                                    Video2 item = (Video2) adapter.getItem(position);
                                    if (item != null){
                                        VideoPlayFragmentActivity.startActivity(view.getContext(),"Small",item);
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                    break;

                case VideoWrapper.VIEW_TYPE_PERSON_LIST:
                    AutoPollRecyclerView recycler_view_person_list = helper.getView(R.id.recycler_view_person_list);
                /*
                 * 模拟数据
                 */
                    List<String> list = new ArrayList<String>();
                    for (int j = 0; j < 5; j++) {
                        list.add(" Item: " + (j + 1));
                    }
                    // The vendor strip scrolls horizontally.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                    recycler_view_person_list.setLayoutManager(layoutManager);

                    //添加适配器
                    final HomePersonListAdapter personListAdapter = new HomePersonListAdapter();
                    personListAdapter.bindToRecyclerView(recycler_view_person_list);
                    personListAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            try{
                                Vendor vendor = (Vendor) adapter.getItem(position);
                                VendorActivity.startActivity(mContext, vendor);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

                    List<Vendor> homePersonList  = item.getPersons_list();

                    // With no persons list, the new adapter stays empty but start() is still
                    // called.
                    if (homePersonList != null){
                        personListAdapter.setNewData(homePersonList);
                    }

                    // start() runs on every bind, after the layout manager, adapter and data are
                    // in place.
                    recycler_view_person_list.start();
            }
        }
    }



}
