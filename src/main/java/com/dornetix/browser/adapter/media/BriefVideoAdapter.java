/*
 * Binds Video2 items into grid cells: a GIF cover whose height is derived from a width fixed at
 * construction, a like count with a liked or unliked icon and colour, and a title whose container
 * a constructor flag shows or hides. The width and the title flag stay the same for the adapter's
 * life, so other sizing needs a new adapter. A private network helper changes an item's like state
 * after the server confirms the change, then rebinds the whole list.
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

public class BriefVideoAdapter extends BaseQuickAdapter<Video2, BaseViewHolder> {

    private Observable<Void> videoLikeClickObservable;

    /**
     * Column width in pixels used to size the cover; the cover height is computed from it, not
     * measured.
     */
    private int mImageWidth;
    private boolean isTitleVisible;

    public BriefVideoAdapter(int imageWidth,boolean isTitleVisible) {
        super(R.layout.brief_video_vertical_recycle_item);

        this.mImageWidth = imageWidth;
        this.isTitleVisible = isTitleVisible;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Video2 item) {
        if (item != null) {


            final GifImageView iv_video_cover = helper.getView(R.id.iv_video_cover);
            // The cover height is the given width times this fixed ratio, truncated to int; for
            // example, a width of 300 gives (int) 532.317 = 532.
            final float scaleRatio = 1.7743902F;
            iv_video_cover.getLayoutParams().height = (int) (mImageWidth * scaleRatio);
            ViewUtils.loadGifByGlide(mContext, iv_video_cover, item.getVideo_cover());


            TextView tv_like_count = helper.getView(R.id.tv_video_like_count);
            // A count of zero or less hides the like label entirely, so the liked icon and colour
            // only appear alongside a positive count.
            if (item.getFav_number() > 0) {
                ViewUtils.setTextView(tv_like_count, String.valueOf(item.getFav_number()));
                // Liked items get the liked icon above the text and red text; others get the
                // unliked icon and white text.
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
            ViewUtils.setTextView(tv_video_title, String.valueOf(item.getTitle()));

            // Visibility is set in both branches because a recycled row keeps whatever state the
            // previous bind left.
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
     * Sends a like toggle for one video. Only when the response passes both checks does it flip
     * fav_status and then move fav_number one step in the same direction, so an unliked item with
     * 5 becomes liked with 6. A failed call leaves the item unchanged.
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
                            // Rebinds every row rather than one, since the method does not know
                            // the item's position.
                            notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onFailure(Call<ApiResult<Void>> call, Throwable t) {

                    }
                });
    }

}
