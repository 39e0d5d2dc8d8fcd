/*
 * Binds Video2 items into list rows with a GIF cover, a like count shown with a liked or unliked
 * icon and colour, and a title whose container visibility is fixed by the constructor flag. Unlike
 * the brief adapter, the cover keeps the size its layout gives it. A private helper sends a like
 * toggle and, on success, updates the item and rebinds the list.
 */
package com.dornetix.browser.adapter.media;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.ViewUtils;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class HotVideoAdapter extends BaseQuickAdapter<Video2, BaseViewHolder> {

    private Observable<Void> videoLikeClickObservable;

    private boolean isTitleVisible;
    public HotVideoAdapter(boolean isTitleVisible) {
        super(R.layout.hot_video_vertical_recycle_item);

        this.isTitleVisible = isTitleVisible;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Video2 item) {
        if (item != null) {

            final GifImageView iv_video_cover = helper.getView(R.id.iv_video_cover);
            // No height is set here, so the cover takes its size from the row layout.
            ViewUtils.loadGifByGlide(mContext, iv_video_cover, item.getVideo_cover());


            TextView tv_like_count = helper.getView(R.id.tv_video_like_count);
            // A zero or negative count hides the label. A positive count shows it, with the icon
            // and text colour chosen by fav_status: red with the liked icon, white with the
            // unliked one.
            if (item.getFav_number() > 0) {
                ViewUtils.setTextView(tv_like_count, String.valueOf(item.getFav_number()));
                int img = item.isFav_status() ? R.mipmap.ic_liked_true : R.mipmap.ic_liked_false;
                tv_like_count.setCompoundDrawablesWithIntrinsicBounds(0, img, 0, 0);
                if (item.isFav_status()) {
                    tv_like_count.setTextColor(mContext.getResources().getColor(R.color.red));
                } else {
                    tv_like_count.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                tv_like_count.setVisibility(View.VISIBLE);
            } else {
                tv_like_count.setVisibility(View.GONE);
            }

            //视频文字
            TextView tv_video_title = helper.getView(R.id.tv_video_title);
            // The title is passed as is, with no String conversion.
            ViewUtils.setTextView(tv_video_title, item.getTitle());


            // Both branches set visibility so a recycled row never keeps the previous bind's
            // state.
            if (isTitleVisible) {
                helper.getView(R.id.tv_video_title_container).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_video_title_container).setVisibility(View.GONE);
            }


        }
    }

    public void onDestroy(){
        if (videoLikeClickObservable != null){
            videoLikeClickObservable.unsubscribeOn(AndroidSchedulers.mainThread());
        }
    }
    /**
     * On a response that passes both checks, the like flag flips first and the count follows the
     * new flag: +1 when the item is now liked, -1 when it is now unliked. Failures change nothing.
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
                            // Refreshes the whole list, since the item's position is not tracked.
                            notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onFailure(Call<ApiResult<Void>> call, Throwable t) {

                    }
                });
    }
}
