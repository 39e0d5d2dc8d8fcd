/*
 * Plays one video as a page in the vertical video pager. newInstance stores a Video2 in the
 * fragment arguments, and onLayoutCreated reads it back through init, which sets up the player
 * with Exo playback and caching, fills in the title, description and avatar, and wires like taps.
 * Liking, sharing and the avatar click each check login or the video first; a like changes local
 * state only after the server accepts it. Each instance registers a local broadcast receiver in
 * onLayoutCreated that re-runs the share, and onDestroy unregisters it and releases the player.
 */
package com.dornetix.browser.ui.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.themes.classic.PlatformPage;

import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.bean.user.Vendor;
import com.dornetix.browser.ui.base.BaseFragment;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.ui.user.UserProfileActivity;
import com.dornetix.browser.ui.vendor.VendorActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.ShareUtils;
import com.dornetix.browser.util.UserUtils;
import com.dornetix.browser.util.ViewUtils;
import com.dornetix.browser.widget.DouYinVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

public class VideoPlayFragment extends BaseFragment {

    /**
     * 传入视频对象的参数名
     */
    private static final String EXTRA_VIDEO = "EXTRA_VIDEO";

    /**
     * 视频播放器
     */
    @BindView(R.id.video_player)
    DouYinVideoPlayer videoPlayer;

    @BindView(R.id.video_title)
    TextView video_title;

    @BindView(R.id.tv_video_like_count)
    TextView tv_video_like_count;

    @BindView(R.id.video_desc)
    TextView video_desc;

    @BindView(R.id.video_avatar)
    ImageView video_avatar;

    /**
     * 当前视频
     */
    Video2 video;

    /**
     * 设置旋转
     */
    OrientationUtils orientationUtils;

    /**
     * Both share buttons land here; a user who is not logged in is sent to the login screen and
     * nothing is shared on that tap.
     */
    @OnClick({R.id.video_money_share,R.id.video_share})
    public void video_share_click() {
        if(!UserUtils.isUserLogin()) {
            UserLoginActivity.startActivity(getActivity());
        } else {
            doShare(false);
        }
    }

    @OnClick({R.id.video_avatar})
    public void video_avatar_click() {
        // Does nothing when there is no video or the creator id is empty, so the avatar click
        // never opens a profile without an id.
        if(video != null && !TextUtils.isEmpty(video.getCreator_id())) {
            if(video.getCreator_id().equals(UserUtils.getId())) {
                // 跳转到自己的用户中心
                UserProfileActivity.startActivity(getActivity());
            } else {
                // 跳转到用户中心
                Vendor vendor = new Vendor();
                vendor.setPartner_id(video.getCreator_id());
                // The Vendor passed on carries only the partner id, copied from the video's
                // creator id.
                VendorActivity.startActivity(getActivity(), vendor);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_play_fragment;
    }

    /**
     * haveGetAd is false when the user taps a share button and true when the re-share broadcast
     * arrives; it goes both into PlatformPage's static field and into the ShareUtils call.
     */
    public void doShare(boolean haveGetAd) {

        // 设置只有当前页面可以分享
        if((!isVisible() || !getUserVisibleHint())) {
            return;
        }

        Log.i("Robot","videoShareMethod");

        // 分享视频
        if(video != null && video.isShare_available()) {

            // These static fields are global, not per fragment, and are set just before the share
            // sheet is opened.
            PlatformPage.haveGetAd = haveGetAd;
            // 标识是1
            PlatformPage.shareFragment = 1;

            String shareTitle = video.getTitle();
            // A null, empty or blank title falls back to default_share_title formatted with the
            // logged-in user's nickname, or with an empty string when there is no user info.
            if(shareTitle == null || shareTitle.trim().length() == 0) {
                String nickName = UserUtils.getUserInfo() != null ? UserUtils.getUserInfo().getNick_name() : "";
                shareTitle = getString(R.string.default_share_title, nickName);
            }

            // The avatar shared is the logged-in user's, not the video creator's; it stays empty
            // when no user info is available.
            String avatar = "";
            if(UserUtils.getUserInfo() != null) {
                avatar = UserUtils.getUserInfo().getAvatar();
            }
            ShareUtils.oneKeyShare(getActivity(), video.getShare_url(), shareTitle, video.getDescription(), avatar, null, null,false,haveGetAd);
        }
    }

    /**
     * 接收再次分享视频广播的bradcastReceiver
     */
    BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Always asks for the ad-aware share; doShare's visibility check decides whether this
            // page acts on it.
            doShare(true);
        }
    };

    //广播
    LocalBroadcastManager broadcastManager;

    @Override
    public void onLayoutCreated() {
        hideHeaderBar();
        init();

        // Registration happens after init, once per fragment instance, and must stay paired with
        // the unregister in onDestroy, or the receiver outlives the page.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_SHARE_VIDEO_AGAIN");

        broadcastManager.registerReceiver(myBroadcastReceiver, intentFilter);
    }

    /**
     * 初始化播放器
     */
    private void init() {
        //EXO模式
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        //EXO缓存模式
        CacheFactory.setCacheManager(ExoPlayerCacheManager.class);

        // Kept in a field so onDestroy can release its listener.
        orientationUtils = new OrientationUtils(getActivity(), videoPlayer);

        //显示返回键
        if (videoPlayer.getBackButton() != null) {
            videoPlayer.getBackButton().setVisibility(View.VISIBLE);
            videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back finishes the whole hosting activity, not just this page.
                    getActivity().finish();
                }
            });
        }

        // Arguments are always set by newInstance; if the key were missing, video stays null, no
        // content or like handlers are set, and the share and avatar clicks do nothing.
        if (getArguments().containsKey(EXTRA_VIDEO)) {
            video = (Video2) getArguments().getSerializable(EXTRA_VIDEO);

            //设置视频内容
            videoPlayer.setUp(video.getVideo_url(), true, video.getTitle());
            // This only prepares the video; playback itself is started by startPlayVideo in
            // onLazyLoad.
            videoPlayer.startPrepareVideo();

            //加载头像
            ViewUtils.loadImageByPicasso(getActivity(),video_avatar, video.getCreator_head_photo(), R.color.font_gray_light, R.color.font_gray_light);
            video_title.setText(video.getTitle());
            video_desc.setText(video.getDescription());

            // 初始化视频点赞左侧侧按钮
            refreshLikeStatus();

            // 对视频点赞，处理小心心点击事件
            tv_video_like_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any exception from the like request is caught and printed, so a tap
                        // never crashes the page.
                        updateVideoLike();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // 对视频点赞，处理双击事件
            videoPlayer.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    try {
                        // A double tap on the player toggles the like the same way as tapping the
                        // heart; false is returned so the gesture is not consumed here.
                        updateVideoLike();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
        }
    }

    /**
     * 刷新视频点赞左侧按钮的显示
     */
    private void refreshLikeStatus() {

        // Also runs from the network callback, which may arrive after unbind has set the view
        // fields to null, so both are checked first.
        if(video != null && tv_video_like_count != null) {
            ViewUtils.setTextView(tv_video_like_count, String.valueOf(video.getFav_number()));
            // Liked videos get the filled icon and red text, unliked ones the empty icon and white
            // text.
            int drawableTop = video.isFav_status() ? R.mipmap.icon_video_like_yes : R.mipmap.icon_video_like_no;

            // 更新左侧顶部图标
            tv_video_like_count.setCompoundDrawablesWithIntrinsicBounds(0, drawableTop, 0, 0);

            // 点赞字样颜色
            if(video.isFav_status()) {
                tv_video_like_count.setTextColor(getResources().getColor(R.color.red));
            } else {
                tv_video_like_count.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * The request toggles the like on the server; local state changes only on success. Example:
     * fav_status false and fav_number 10 becomes true and 11, and a second successful tap returns
     * it to false and 10. Failures leave everything unchanged.
     */
    private void updateVideoLike() {
        // 如果未登录，则启动登录页面
        if (!UserUtils.isUserLogin()) {
            UserLoginActivity.startActivity(getActivity());
            return;
        }

        if (video != null) {
            String userId = UserUtils.getUserId();
            String video_id = video.getVideo_id();
            ApiServiceFactory.getVideoApi().updateVideoLike(userId, video_id).enqueue(new Callback<ApiResult<Void>>() {
                @Override
                public void onResponse(Call<ApiResult<Void>> call, Response<ApiResult<Void>> response) {
                    ApiResult<Void> result = ApiUtils.checkResponse(response);
                    if (ApiUtils.checkResult(result)) {
                        // The body is Void, so the new state comes from flipping the current local
                        // flag, not from the response.
                        video.setFav_status(!video.isFav_status());
                        boolean currentFavStatus = video.isFav_status();
                        int likeCount = video.getFav_number();
                        if(currentFavStatus) {
                            likeCount++;
                        } else {
                            likeCount--;
                        }
                        video.setFav_number(likeCount);
                        refreshLikeStatus();
                    }
                }
                @Override
                public void onFailure(Call<ApiResult<Void>> call, Throwable t) {
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Playback follows the fragment: paused here and resumed in onResume.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        videoPlayer.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every player managed by GSYVideoManager is released only when the whole screen closes;
        // a single page releases just its own player below.
        if (getActivity().isFinishing()) {
            GSYVideoManager.releaseAllVideos();
        }
        try {
            // orientationUtils is null if init never ran, so it is checked; exceptions while
            // releasing are only printed.
            if (orientationUtils != null) {
                orientationUtils.releaseListener();
            }
            videoPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Matches the registration in onLayoutCreated.
        broadcastManager.unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        // The player field is null before binding and after unbind, so playback starts only while
        // the view is bound.
        if (videoPlayer != null) {
            videoPlayer.startPlayVideo();
        }
    }

    /**
     * 显示视频播放界面
     */
    public static Fragment newInstance(Video2 video) {

        // A null video yields a null fragment instead of a page without arguments.
        if (video == null) {
            return null;
        }

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_VIDEO, video);
        Fragment fragment = new VideoPlayFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
