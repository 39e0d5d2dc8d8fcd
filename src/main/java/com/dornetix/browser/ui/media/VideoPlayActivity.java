/*
 * Plays one video passed in the launching intent and shows its title, description, creator avatar
 * and like state. onLayoutCreated hides the header, makes the status bar transparent and calls
 * init. init picks the ExoPlayer core and cache, attaches orientation handling, starts playback
 * and wires the like box. A like toggle by a logged-in user sends a request; success flips the
 * stored status and count and sets the box from them, while a rejected or failed call resets the
 * box to the stored status. Pause, resume, back and destroy are passed on to the player and the
 * orientation helper.
 */
package com.dornetix.browser.ui.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.ShareUtils;
import com.dornetix.browser.util.UserUtils;
import com.dornetix.browser.util.ViewUtils;
import com.dornetix.browser.widget.DouYinVideoPlayer;
import com.jaeger.library.StatusBarUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import retrofit2.Call;
import retrofit2.Response;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

@Deprecated
public class VideoPlayActivity extends BaseFragmentActivity {

    OrientationUtils orientationUtils;
    /**
     * Video from the intent. It stays null when the extra is absent, and then the share click does
     * nothing.
     */
    Video2 video;

    /**
     * Intent key shared by startActivity, which writes it, and init, which reads it.
     */
    private static final String EXTRA_VIDEO = "EXTRA_VIDEO";

    @BindView(R.id.video_player)
    DouYinVideoPlayer videoPlayer;

    @BindView(R.id.video_title)
    TextView video_title;

    @BindView(R.id.video_desc)
    TextView video_desc;

    @BindView(R.id.video_like)
    CheckBox video_like;

    @BindView(R.id.video_avatar)
    ImageView video_avatar;


    @OnClick(R.id.video_share)
    public void video_share_click() {
        if (video != null) {
            ShareUtils.oneKeyShare(this, video.getShare_url(), video.getTitle(), video.getDescription(), null, null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }


    @Override
    public void onLayoutCreated() {

        hideHeaderBar();

        StatusBarUtil.setTransparentForImageView(this, null);

        init();
    }

    private void init() {
        //exoplayer内核，支持格式更多
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        //exo缓存模式，支持m3u8，只支持exo
        CacheFactory.setCacheManager(ExoPlayerCacheManager.class);

        // Ties screen rotation to the player. onBackPressed reads its screen type and onDestroy
        // releases its listener.
        orientationUtils = new OrientationUtils(this, videoPlayer);

        // The player layout may have no back button, hence the null check. When present, it routes
        // through onBackPressed so that leaving fullscreen is handled first.
        if (videoPlayer.getBackButton() != null) {
            videoPlayer.getBackButton().setVisibility(View.VISIBLE);
            videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Without the extra nothing is loaded, and the like box gets no listener.
        if (getIntent().hasExtra(EXTRA_VIDEO)) {

            // startActivity stored the extra as a Serializable, so it is read back the same way.
            video = (Video2) getIntent().getSerializableExtra(EXTRA_VIDEO);

            videoPlayer.setUp(video.getVideo_url(), true, video.getTitle());

            videoPlayer.startPlayLogic();

            ViewUtils.loadImageByPicasso(this, video_avatar,
                    video.getCreator_head_photo(),
                    R.color.font_gray_light,
                    R.color.font_gray_light);

            video_title.setText(video.getTitle());
            video_desc.setText(video.getDescription());
            if (video.isFav_status()) {
                video_like.setChecked(true);
            } else {
                video_like.setChecked(false);
            }

            video_like.setTag(video);
            video_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (UserUtils.isUserLogin()) {
                            // The box keeps its toggled state while the request runs; the server
                            // response, or a failure, then sets it again from the stored status.
                            updateVideoLike(UserUtils.getUserId(), video);
                        } else {

                            // The click has already toggled the box, so for a logged-out user it
                            // is toggled back before the login screen opens.
                            video_like.setChecked(!video_like.isChecked());
                            UserLoginActivity.startActivity(v.getContext());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        }

    }


    private void updateVideoLike(@NonNull String user_id, @NonNull Video2 video) {
        ApiServiceFactory.getVideoApi().updateVideoLike(user_id, video.getVideo_id()).enqueue(new retrofit2.Callback<ApiResult<Void>>() {
            @Override
            public void onResponse(Call<ApiResult<Void>> call, Response<ApiResult<Void>> response) {

                ApiResult<Void> result = ApiUtils.checkResponse(response);
                if (ApiUtils.checkResult(result)) {

                    // Success flips the stored status and moves the count with it. Status false
                    // with count 10 becomes true with 11; unliking from 11 gives 10.
                    video.setFav_status(!video.isFav_status());

                    boolean currentFavStatus = video.isFav_status();
                    int likeCount = video.getFav_number();
                    if (currentFavStatus) {
                        likeCount++;
                    } else {
                        likeCount--;
                    }

                    video.setFav_number(likeCount);
                    if (currentFavStatus) {
                        video_like.setChecked(true);
                    } else {
                        video_like.setChecked(false);
                    }
                } else {
                    // A rejected result leaves the stored status as it was, so the box is reset to
                    // it.
                    video_like.setChecked(video.isFav_status());
                }
            }

            @Override
            public void onFailure(Call<ApiResult<Void>> call, Throwable t) {
                // The like did not change, so the box goes back to the stored status.
                video_like.setChecked(video.isFav_status());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses while the screen is hidden, and onResume continues it.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases every player held by the shared video manager, then detaches the orientation
        // listener. orientationUtils is null if init never ran.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {

        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // In landscape, back first leaves fullscreen through the player's own button and is
            // consumed there.
            videoPlayer.getFullscreenButton().performClick();
            return;
        }

        // Player callbacks are cleared before the activity finishes, so none fire into a closing
        // screen.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    public static void startActivity(Context context, Video2 video) {

        // A null context or video starts nothing.
        if (context == null || video == null) {
            return;
        }

        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        context.startActivity(intent);
    }
}
