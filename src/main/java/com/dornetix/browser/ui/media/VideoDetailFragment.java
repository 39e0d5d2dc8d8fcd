/*
 * Shows one video in a full-screen dialog with a translucent white backdrop, a sideways two-row
 * strip of further videos, and share buttons. newInstance packs the chosen video and the videos
 * after it into the arguments, and onCreate reads them back. onCreateView binds the fields, and
 * onViewCreated then builds the content through initView. mCurrentItem is the state that the top
 * image, its click handler and the three share handlers all read. Tapping a strip item swaps the
 * top video through setTopVideo, while the strip keeps its items.
 */
package com.dornetix.browser.ui.media;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.media.VideoHorizontalAdapter;
import com.dornetix.browser.bean.media.Video;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.ShareUtils;
import com.dornetix.browser.util.ViewUtils;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class VideoDetailFragment extends DialogFragment {
    @BindView(R.id.iv_goods)
    ImageView iv_goods;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * The video shown at the top and the one each share button sends. setTopVideo overwrites it,
     * and it is null when no video was passed in.
     */
    private Video mCurrentItem;
    private List<Video> mRemainingItems;
    private VideoHorizontalAdapter mAdapter;

    /**
     * The list is cast to Serializable so it can go into the Bundle. Callers must pass a
     * Serializable list or null, or the cast throws ClassCastException; VideoFragment passes an
     * ArrayList copy or null.
     */
    public static VideoDetailFragment newInstance(Video currentItem, List<Video> remainingItems) {
        Bundle args = new Bundle();
        args.putSerializable(Const.EXTRA_CURRENT_GOODS, currentItem);
        args.putSerializable(Const.EXTRA_REMAINING_GOODS_LIST, (Serializable) remainingItems);

        VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initData(Bundle bundle) {
        if (bundle != null) {
            // A missing Bundle leaves both fields null, which initView treats as no top video and
            // no strip.
            mCurrentItem = (Video) bundle.getSerializable(Const.EXTRA_CURRENT_GOODS);
            mRemainingItems = (List<Video>) bundle.getSerializable(Const.EXTRA_REMAINING_GOODS_LIST);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the DialogFragment creates its dialog, for the
        // full-screen theme to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        initData(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_detail_fragment, container, false);
        ButterKnife.bind(this, view);
        // 背景亮度
        Window window = getDialog().getWindow();
        if (window != null) {
            // The colour is ARGB with alpha 0xcc, that is 204 of 255 or about 80% opaque, so the
            // screen behind shows faintly through the white.
            window.setBackgroundDrawable(new ColorDrawable(0xccffffff));
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound iv_goods and recycler_view, which initView needs.
        initView(view.getContext());
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick(View v) {
        dismiss();
    }

    private void initView(Context context) {
        setTopVideo(context, mCurrentItem);
        // With no remaining videos the strip never gets a layout manager or adapter, so it stays
        // empty.
        if (mRemainingItems != null && !mRemainingItems.isEmpty()) {
            // Two rows laid out horizontally, so the strip scrolls sideways with items filling
            // both rows.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
            recycler_view.setLayoutManager(layoutManager);
            recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                final int space = ViewUtils.dip2px(5);

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Each item gets 5dp on every side, so neighbouring items end up 10dp apart.
                    outRect.set(space, space, space, space);
                }
            });
            ViewUtils.disableRecyclerViewChangeAnimation(recycler_view);
            mAdapter = new VideoHorizontalAdapter(context);
            mAdapter.bindToRecyclerView(recycler_view);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the top video changes; the strip keeps all its items, including the one
                    // now shown on top.
                    Video item = mAdapter.getItem(position);
                    setTopVideo(view.getContext(), item);
                }
            });
            mAdapter.setNewData(mRemainingItems);
        }
    }

    private void setTopVideo(Context context, Video item) {
        mCurrentItem = item;
        if (item != null) {
            // The work is posted so it runs after layout, when getMeasuredWidth has a real value.
            // Example: a video 800 wide and 600 high, on a view measured 1080 wide, gives a ratio
            // of 0.75 and a height of 810.
            iv_goods.post(new Runnable() {
                @Override
                public void run() {
                    int width = iv_goods.getMeasuredWidth();
                    float scaleRatio = (float) item.getHeight() / item.getWidth();
                    iv_goods.getLayoutParams().height = (int) (width * scaleRatio);

                    ViewUtils.loadImageByPicasso(context, iv_goods, item.getFig_url(),
                            R.color.font_gray_light, R.color.font_gray_light);
                }
            });

            // The listener is replaced on each call, so a tap always opens the page of the video
            // now on top.
            iv_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebActivity.startActivity(v.getContext(), item.getHtml_url());
                }
            });
        }
    }

    @OnClick(R.id.iv_share_to_wechat)
    public void onShareToWechatClick(View view) {
        // The three share handlers differ only in the platform name. Each sends the page URL, the
        // title, an empty text and the image URL, and does nothing when no video is set.
        if (mCurrentItem != null) {
            ShareUtils.oneKeyShare(getActivity(), mCurrentItem.getHtml_url(), mCurrentItem.getTitle(),
                    "", mCurrentItem.getFig_url(), Wechat.NAME);
        }
    }

    @OnClick(R.id.iv_share_to_wechat_moments)
    public void onShareToWechatMomentsClick(View view) {
        if (mCurrentItem != null) {
            ShareUtils.oneKeyShare(getActivity(), mCurrentItem.getHtml_url(), mCurrentItem.getTitle(),
                    "", mCurrentItem.getFig_url(), WechatMoments.NAME);
        }
    }

    @OnClick(R.id.iv_share_to_wechat_weibo)
    public void onShareToWeiboClick(View view) {
        if (mCurrentItem != null) {
            ShareUtils.oneKeyShare(getActivity(), mCurrentItem.getHtml_url(), mCurrentItem.getTitle(),
                    "", mCurrentItem.getFig_url(), SinaWeibo.NAME);
        }
    }
}
