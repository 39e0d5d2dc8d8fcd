/*
 * Shows videos as a vertical swipe pager, one VideoPlayFragment per entry in mVideoList. The list
 * starts with the video passed in the intent and grows by batches from the random video list
 * endpoint. A fetch runs at startup and again on every page change, but is skipped while a request
 * is in flight or while more than ten entries lie ahead of the current page. The optional type
 * extra picks the video site; without it each request picks Small or Hot at random. onDestroy
 * releases every player GSYVideoManager holds.
 */
package com.dornetix.browser.ui.media;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;

import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.bean.media.VideoWrapper;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.UserUtils;
import com.jaeger.library.StatusBarUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPlayFragmentActivity extends BaseFragmentActivity {

    private static final String TAG = VideoPlayFragmentActivity.class.getSimpleName();

    private static final String EXTRA_TYPE = "EXTRA_TYPE";

    private static final String EXTRA_VIDEO = "EXTRA_VIDEO";

    @BindView(R.id.video_viewpager)
    VerticalViewPager mViewPager;

    VideoFragmentAdapter mAdapter;

    /**
     * Creates each page on demand from the list entry at its position; getCount follows the list
     * size, so notifyDataSetChanged after appending adds new pages.
     */
    class VideoFragmentAdapter extends FragmentPagerAdapter {
        public VideoFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return VideoPlayFragment.newInstance(mVideoList.get(position));
        }

        @Override
        public int getCount() {
            return mVideoList.size();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_play_fragment_activity;
    }

    /**
     * 当前分类的类型
     */
    String currentType = null;

    /**
     * 当前的视频列表
     */
    List<Video2> mVideoList = new ArrayList<>();

    @Override
    public void onLayoutCreated() {
        hideHeaderBar();
        StatusBarUtil.setTransparentForImageView(this, null);

        // 初始化ViewPager
        mAdapter = new VideoFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // One page on each side stays alive, which is why the fragment checks its own visibility
        // before sharing.
        mViewPager.setOffscreenPageLimit(1);

        // 滑动到新的页面则读取列表
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Last loaded video's id, or empty when the list is empty.
                String endID = "";
                if(mVideoList.size() > 0) {
                    endID = mVideoList.get(mVideoList.size() - 1).getVideo_id();
                }

                getMoreData(endID);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 初始化数据
        if(getIntent().hasExtra(EXTRA_TYPE)) {
            currentType = getIntent().getStringExtra(EXTRA_TYPE);
        }

        // Without this extra the list starts empty and only the first fetched batch fills the
        // pager.
        if(getIntent().hasExtra(EXTRA_VIDEO)) {
            Video2 video = (Video2) getIntent().getSerializableExtra(EXTRA_VIDEO);

            mVideoList.add(video);

            mAdapter.notifyDataSetChanged();
        }

        // Initial fetch, with no end id.
        getMoreData("");
    }

    /**
     * Allows one list request at a time: set just before enqueue and cleared in both callbacks.
     */
    boolean isLoading = false;

    /**
     * 获取更多数据
     *
     * @param endID 结尾视频ID
     */
    private void getMoreData(String endID) {

        if(isLoading) {
            Logger.d(TAG, "正在获取视频列表");
            return;
        }

        // 如果视频列表够多了，则不用访问数据了
        if((mVideoList.size() - mViewPager.getCurrentItem()) > 10) {
            Logger.d(TAG, "视频列表足够，暂不获取");
            return;
        }

        Logger.d(TAG, "开始获取视频列表，最后一个编号：" + endID);

        // 获取用户ID
        String userId = UserUtils.getUserId();
        String videoSiteId = currentType;
        if(TextUtils.isEmpty(videoSiteId)) {
            // The choice is made per request, so consecutive batches may come from different
            // sites.
            if (new Random().nextBoolean()) {
                videoSiteId = "Small";
            } else {
                videoSiteId = "Hot";
            }
        }

        // Set before the call is queued, so page changes during the request return early.
        isLoading = true;

        ApiServiceFactory.getVideoApi().getRandomVideoList(videoSiteId, userId).enqueue(new Callback<ApiResult<VideoWrapper<Video2>>>() {
            @Override
            public void onResponse(Call<ApiResult<VideoWrapper<Video2>>> call, Response<ApiResult<VideoWrapper<Video2>>> response) {

                isLoading = false;

                ApiResult<VideoWrapper<Video2>> result = ApiUtils.checkResponse(response);
                if (ApiUtils.checkResult(result)) {
                    VideoWrapper<Video2> info = result.getInfos();
                    // A null wrapper, a null list or an empty list leaves the pager unchanged;
                    // otherwise videos are appended in the order received.
                    if(info != null && info.getFig_list() != null) {
                        List<Video2> videoList = info.getFig_list();
                        if(videoList != null && videoList.size() != 0) {
                            mVideoList.addAll(videoList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResult<VideoWrapper<Video2>>> call, Throwable t) {
                isLoading = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases every player GSYVideoManager holds, so no page's player outlives the screen.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * 显示第一个视频对象
     *
     * @param context 上下文
     * @param type 分类ID
     * @param video 当前视频对象
     */
    public static void startActivity(Context context, String type, Video2 video) {

        // A null context or video does nothing at all.
        if(context == null || video == null) {
            return;
        }

        Intent intent = new Intent(context, VideoPlayFragmentActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);

        // An empty type is left out, so the activity falls back to the random site choice.
        if(!TextUtils.isEmpty(type)) {
            intent.putExtra(EXTRA_TYPE, type);
        }

        context.startActivity(intent);
    }
}
