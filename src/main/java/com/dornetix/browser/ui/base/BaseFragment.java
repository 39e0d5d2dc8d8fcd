/*
 * Base class for fragments that wrap a subclass layout in a shared shell holding a header bar, a
 * no-data text and a content container, and that defer data loading until the fragment is both
 * created and visible. onCreateView inflates the shell, finds the header parts, inflates
 * getLayoutId() into the container and binds the subclass's annotated fields against it.
 * onActivityCreated calls onLayoutCreated and marks the view as created, and setUserVisibleHint
 * records visibility. Both then try lazyLoad, so whichever of the two arrives last triggers
 * loading. lazyLoad calls onFragmentFirstVisible once and onLazyLoad every time both flags hold.
 */
package com.dornetix.browser.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornetix.browser.R;
import com.dornetix.browser.widget.LoadingDialog;

public abstract class BaseFragment extends Fragment {

    private View mHeaderBar;
    private ImageButton mBtnLeft1;
    private ImageButton mBtnLeft2;
    private ImageButton mBtnRight1;
    private ImageButton mBtnRight2;
    private TextView mTvText;
    private TextView mTvNoData;
    private boolean isViewCreated; // 界面是否已创建完成
    private boolean isUIVisible; // 是否可见状态
    private boolean isLazyLoaded; // 是否已被加载过一次，第二次就不再去请求数据了

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The shell is inflated without a parent; the fragment framework attaches the returned
        // root itself.
        View rootView = inflater.inflate(R.layout.activity_base,
                null);
        mHeaderBar = rootView.findViewById(R.id.header_bar);
        hideHeaderBar();
        mBtnLeft1 = rootView.findViewById(R.id.header_btn_left1);
        mBtnLeft2 = rootView.findViewById(R.id.header_btn_left2);
        mBtnRight1 = rootView.findViewById(R.id.header_btn_right1);
        mBtnRight2 = rootView.findViewById(R.id.header_btn_right2);
        mTvText = rootView.findViewById(R.id.header_title);
        mTvNoData = rootView.findViewById(R.id.base_nodata);

        // The first left header button finishes the hosting activity instead of popping this
        // fragment.
        mBtnLeft1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        FrameLayout baseContainer = rootView.findViewById(R.id.base_container);
        // Content is inflated without a parent, so its size comes from the MATCH_PARENT params
        // supplied when it is added below.
        View content = inflater.inflate(getLayoutId(), null);
        if (content != null) {
            // Binding runs against the content view only, so ids used by subclass @BindView fields
            // must be in the getLayoutId() layout.
            ButterKnife.bind(this, content);
            baseContainer.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (!isHeaderBarVisible()) {
            hideHeaderBar();
        }


        return rootView;
    }

    /**
     * 设置是否需要头部游览器（即头布局）
     */
    public boolean isHeaderBarVisible() {
        return false;
    }


    /**
     * 放置layout id
     */
    public abstract int getLayoutId();

    /**
     * 视图已经创建完成  获取数据
     */
    public abstract void onLayoutCreated();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclass setup runs before isViewCreated is set, so it always precedes any lazy-load
        // callback from this path.
        onLayoutCreated();
        isViewCreated = true;
        // If setUserVisibleHint(true) arrived before the view existed, this call is the one that
        // triggers loading.
        lazyLoad();

    }


    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
        onUserVisibleChange(isVisibleToUser);
    }

    /**
     * 界面可见状态改变时回调
     */
    protected void onUserVisibleChange(boolean isVisibleToUser) {
    }

    /**
     * 懒加载
     */
    private void lazyLoad() {
        // 这里进行双重标记判断是因为setUserVisibleHint会多次回调，并且会在onCreateView执行前回调，必须确保onCreateView加载完毕且为可见状态时才执行
        if (isViewCreated && isUIVisible && !isLazyLoaded) {
            // The flag is set before the callback, so a nested lazyLoad cannot repeat the
            // first-visible work.
            isLazyLoaded = true;
            onFragmentFirstVisible();
        }
        // On the first pass where both flags are true, onFragmentFirstVisible runs and then
        // onLazyLoad. Each later hint of true runs only onLazyLoad.
        if (isViewCreated && isUIVisible) {
            onLazyLoad();
        }
    }


    /**
     * fragment第一次可见时使用
     */
    public void onFragmentFirstVisible() {
    }

    /**
     * fragment可见时使用
     */
    public void onLazyLoad() {

    }


    /**
     * 标题
     */
    public void setTitle(int title) {
        // Resolving the resource id needs the fragment attached to a context.
        setTitle(getString(title));
    }

    /**
     * 标题
     */
    public void setTitle(String title) {
        // mTvText is only set in onCreateView; an earlier call is ignored.
        if (mTvText != null) {
            mTvText.setText(title);
        }
    }

    public ImageButton getBtnLeft() {
        return mBtnLeft1;
    }

    public ImageButton getBtnLeft2() {
        return mBtnLeft2;
    }

    public ImageButton getBtnRight() {
        return mBtnRight1;
    }

    public ImageButton getBtnRight2() {
        return mBtnRight2;
    }

    /**
     * Depends on onCreateView having run, since mTvNoData is not null-checked.
     */
    public void showNoDataView(boolean show) {
        if (show) {
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            mTvNoData.setVisibility(View.GONE);
        }
    }

    public void hideHeaderBar() {
        mHeaderBar.setVisibility(View.GONE);
    }


    public void showProgressDialog() {
        Context context = getContext();
        // With no context, no dialog is shown, but hideProgressDialog still dismisses
        // unconditionally.
        if (context != null) {
            LoadingDialog.showDialog(context);
        }
    }

    public void hideProgressDialog() {
        LoadingDialog.dismissDialog();
    }

    public TextView getNoDataView() {
        return mTvNoData;
    }
}
