/*
 * Shows one goods item as a full-screen translucent dialog, with a horizontal strip of the items
 * that came after it in the caller's list. The caller builds it with newInstance. onCreate reads
 * that Bundle back before any view exists, and onViewCreated then fills the top image and the
 * strip. mCurrentItem is the shared state: setTopGoods replaces it whenever a strip item is
 * tapped, and each share button sends whatever it holds at the moment of the click to WeChat,
 * WeChat Moments or Weibo.
 */
package com.dornetix.browser.ui.ebusiness;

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
import com.dornetix.browser.adapter.ebusiness.GoodsHorizontalAdapter;
import com.dornetix.browser.bean.ebusiness.Goods;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.ShareUtils;
import com.dornetix.browser.util.ViewUtils;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailFragment extends DialogFragment {

    @BindView(R.id.iv_goods) ImageView iv_goods;
    @BindView(R.id.recycler_view) RecyclerView recycler_view;

    private Goods mCurrentItem;
    private List<Goods> mRemainingItems;

    private GoodsHorizontalAdapter mAdapter;

    @NonNull
    public static GoodsDetailFragment newInstance(@NonNull Goods currentItem, List<Goods> remainingItems) {
        Bundle args = new Bundle();
        args.putSerializable(Const.EXTRA_CURRENT_GOODS, currentItem);
        args.putSerializable(Const.EXTRA_REMAINING_GOODS_LIST, (Serializable) remainingItems);
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initData(Bundle bundle) {
        if (bundle != null) {
            mCurrentItem = (Goods) bundle.getSerializable(Const.EXTRA_CURRENT_GOODS);
            // The list comes back as a plain Serializable and is cast unchecked, so its element
            // type depends on newInstance having stored a List of Goods.
            mRemainingItems = (List<Goods>) bundle.getSerializable(Const.EXTRA_REMAINING_GOODS_LIST);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen Holo theme makes the dialog cover the whole screen instead of floating as
        // a window.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        initData(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e_business_goods_detail_fragment, container, false);
        ButterKnife.bind(this, view);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Alpha 0xcc (204 of 255, about 80 percent) gives a translucent white backdrop over
            // whatever lies behind the dialog.
            window.setBackgroundDrawable(new ColorDrawable(0xccffffff));
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs here, after onCreateView has bound iv_goods and recycler_view, because it
        // uses both at once.
        initView(view.getContext());
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick(View view) {
        dismiss();
    }

    private void initView(final Context context) {
        // The top item is shown even when there is nothing left to list.
        setTopGoods(context, mCurrentItem);

        // With no remaining items the strip gets no layout manager or adapter, so it stays empty.
        if (mRemainingItems == null || mRemainingItems.isEmpty()) {
            return;
        }

        // Two rows that scroll sideways.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(layoutManager);

        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Each child gets 5dp on all four sides, so neighbouring items sit 10dp apart.
            final int space = ViewUtils.dip2px(5);
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(space, space, space, space);
            }
        });

        ViewUtils.disableRecyclerViewChangeAnimation(recycler_view);

        mAdapter = new GoodsHorizontalAdapter(context);
        mAdapter.bindToRecyclerView(recycler_view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a strip item makes it the top item. The strip itself keeps every item,
                // including the one tapped.
                Goods item= mAdapter.getItem(position);
                setTopGoods(view.getContext(), item);
            }
        });

        mAdapter.setNewData(mRemainingItems);
    }

    private void setTopGoods(@NonNull final Context context, final Goods item) {
        // The field is set before the null check, so a null item also clears what the share
        // buttons send, and each of them then does nothing.
        this.mCurrentItem = item;
        if (item == null) {
            return;
        }
        // Size the image after layout so the measured width is known
        iv_goods.post(new Runnable() {
            @Override
            public void run() {
                // Height follows the goods' own aspect ratio. For a 1080px wide view and an image
                // 800 wide by 600 high, the ratio is 0.75 and the height becomes 810px.
                int viewWidth = iv_goods.getMeasuredWidth();
                float scaleRatio = item.getHeight() / (float) item.getWidth();
                int viewHeight = (int)(viewWidth * scaleRatio);
                iv_goods.getLayoutParams().height = viewHeight;
                // The same gray color serves both as the placeholder while loading and as the
                // error image.
                ViewUtils.loadImageByPicasso(context, iv_goods, item.getFig_url(), R.color.font_gray_light, R.color.font_gray_light);
            }
        });
        // Each call replaces the previous listener, so a tap always opens the page of the item
        // currently on top.
        iv_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startActivity(v.getContext(), item.getHtml_url());
            }
        });
    }

    @OnClick(R.id.iv_share_to_wechat)
    public void onShareToWechatClick(View view) {
        // All three share handlers send the same page URL, title and image, with an empty string
        // in the fourth argument. Only the platform name differs between them.
        if (mCurrentItem != null) {
            ShareUtils.oneKeyShare(getActivity(),
                    mCurrentItem.getHtml_url(),
                    mCurrentItem.getTitle(),
                    "",
                    mCurrentItem.getFig_url(),
                    Wechat.NAME,
                    true);
        }
    }

    @OnClick(R.id.iv_share_to_wechat_moments)
    public void onShareToWechatMomentsClick(View view) {
        if (mCurrentItem != null) {
            ShareUtils.oneKeyShare(getActivity(),
                    mCurrentItem.getHtml_url(),
                    mCurrentItem.getTitle(),
                    "",
                    mCurrentItem.getFig_url(),
                    WechatMoments.NAME,
                    true);
        }
    }

    @OnClick(R.id.iv_share_to_wechat_weibo)
    public void onShareToWeiboClick(View view) {
        if (mCurrentItem != null) {
            ShareUtils.oneKeyShare(getActivity(),
                    mCurrentItem.getHtml_url(),
                    mCurrentItem.getTitle(),
                    "",
                    mCurrentItem.getFig_url(),
                    SinaWeibo.NAME,
                    true);
        }
    }

}
