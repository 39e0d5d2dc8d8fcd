/*
 * Builds each subclass screen inside onCreate in a fixed order: the shared frame and header views
 * first, then the subclass layout, then view binding, then optional EventBus registration, and
 * only then onLayoutCreated, so that hook can rely on bound views. The header title tracks
 * setTitle, and the left header button finishes the activity.
 */
package com.dornetix.browser.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornetix.browser.R;
import com.dornetix.browser.util.EventBusUtils;
import com.dornetix.browser.widget.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base activity, as BaseFragment is for fragments: getLayoutId()'s layout goes into activity_base's
 * container below the header bar (shown until hideHeaderBar), ButterKnife binds it, then
 * onLayoutCreated() runs. An activity with @Subscribe methods is registered with EventBus until it
 * is destroyed.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    private View mHeaderBar;
    private TextView mTvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mHeaderBar = findViewById(R.id.header_bar);
        mTvTitle = findViewById(R.id.header_title);
        // getTitle() is whatever title exists at this point; later setTitle calls reach the header
        // through the override below, because mTvTitle is set from here on.
        mTvTitle.setText(getTitle());
        findViewById(R.id.header_btn_left1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FrameLayout container = findViewById(R.id.base_container);
        // The container is passed only so the root's layout params resolve against a FrameLayout;
        // attachToRoot is false and the next line replaces them with match-parent on both axes.
        View content = getLayoutInflater().inflate(getLayoutId(), container, false);
        container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Binding must follow addView, because ButterKnife looks views up in the activity's
        // window; any earlier, the @BindView fields of the subclass layout would not be found.
        ButterKnife.bind(this);
        if (hasSubscribers()) {
            EventBusUtils.register(this);
        }
        onLayoutCreated();
    }

    @Override
    protected void onDestroy() {
        // Called for every activity, including ones hasSubscribers() kept from registering in
        // onCreate.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    private boolean hasSubscribers() {
        // Walks from the concrete class up to, but not including, this class, so @Subscribe
        // methods in intermediate subclasses count. For example, ScanActivity declares none and
        // gives false, while BookmarkActivity's onMessageEvent gives true.
        for (Class<?> c = getClass(); c != BaseFragmentActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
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

    /**
     * 标题: also shown in the header bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // A call before onCreate has found the header view would otherwise throw; such a title
        // still reaches the header, since onCreate copies getTitle().
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void hideHeaderBar() {
        // Only valid after onCreate has set mHeaderBar, as in onLayoutCreated; an earlier call
        // throws NullPointerException.
        mHeaderBar.setVisibility(View.GONE);
    }

    public void showProgressDialog() {
        LoadingDialog.showDialog(this);
    }

    public void hideProgressDialog() {
        LoadingDialog.dismissDialog();
    }
}
