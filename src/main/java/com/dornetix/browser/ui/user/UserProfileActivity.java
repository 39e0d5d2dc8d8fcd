/*
 * Shows the current user's profile: a header with avatar, name, counters and social links sits
 * above a pull-to-refresh list of the user's posts. On layout creation it builds the header and
 * the adapter, starts a shake on the add hint, and requests the profile. The response fills the
 * header and replaces the list. Scrolling to the end asks for another page, keyed by the last
 * cell's video id. Pull-to-refresh, a confirmed delete and a successful video capture all rerun
 * the full profile request. mUserInfo is set by that request, read by the header's click handlers,
 * and gates load-more.
 */
package com.dornetix.browser.ui.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.user.UserPostAdapter;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.bean.user.UserInfo;
import com.dornetix.browser.bean.user.UserInfoWrapper;
import com.dornetix.browser.bean.vendor.VendorCell;
import com.dornetix.browser.dialog.UserMoneyDialog;
import com.dornetix.browser.event.LoginEvent;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.ui.media.VideoCaptureActivity;
import com.dornetix.browser.ui.media.VideoPlayFragmentActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.UserUtils;
import com.dornetix.browser.util.ViewUtils;
import com.dornetix.browser.widget.EasyLoadMoreView;
import com.dornetix.browser.widget.EasyRefreshHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileActivity extends BaseFragmentActivity {

    @BindView(R.id.recycler_view) RecyclerView recycler_view;
    @BindView(R.id.refresh_layout) EasyRefreshLayout refresh_layout;
    @BindView(R.id.iv_qrcode_container) View iv_qrcode_container;
    @BindView(R.id.iv_qrcode) ImageView iv_qrcode;
    @BindView(R.id.iv_bottom_add_alert) View iv_bottom_add_alert;
    @BindView(R.id.iv_bottom_add) ImageView iv_bottom_add;

    private HeaderView mHeaderView;
    private UserPostAdapter mAdapter;
    /**
     * Stays null until a profile response passes both API checks and carries infos. Until then,
     * load-more does nothing and every header link tap opens the edit dialog.
     */
    UserInfo mUserInfo;

    @Override
    public int getLayoutId() {
        return R.layout.user_profile_activity;
    }

    @Override
    public void onLayoutCreated() {
        hideHeaderBar();
        StatusBarUtil.setTransparentForImageView(this, null);
        initView();
        startAnimation(iv_bottom_add_alert);
        getUserProfile();
        // Only the presence of the extra is tested, not its value. The capture screen opens right
        // after the profile request has been queued, and its result comes back through
        // onActivityResult.
        if (getIntent().hasExtra(Const.EXTRA_AUTO_TO_UPLOAD)) {
            // 直接跳转到拍摄视频页
            VideoCaptureActivity.startActivityForResult(this);
        }
    }

    public static void startActivity(Context context) {
        final Intent intent = new Intent(context, UserProfileActivity.class);
        context.startActivity(intent);
    }

    public static void startActivityWithAutoUpload(Context context) {
        final Intent intent = new Intent(context, UserProfileActivity.class);
        // The boolean value is never read, because onLayoutCreated only checks that the key
        // exists.
        intent.putExtra(Const.EXTRA_AUTO_TO_UPLOAD, true);
        context.startActivity(intent);
    }

    @OnClick(R.id.iv_head_close)
    public void onCloseClick(View view) {
        finish();
    }

    @OnClick(R.id.tv_user_edit)
    public void onUserEditClick(View view) {
        // A tap while logged out does nothing, and no login prompt is shown.
        if (UserUtils.isUserLogin()) {
            WebActivity.startActivity(this, ApiServiceFactory.getCardUrl(), false, false);
        }
    }

    @OnClick(R.id.iv_bottom_add)
    public void onBottomAddClick(View view) {
        VideoCaptureActivity.startActivityForResult(this);
    }

    @OnClick(R.id.iv_qrcode_container)
    public void onQrcodeContainerClick() {
        // Hides the QR overlay that onWeixinClick makes visible.
        iv_qrcode_container.setVisibility(View.GONE);
    }

    private void initView() {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        // The HeaderView constructor binds into this view right away, so the layout must hold
        // every id the binding requires.
        final View header = getLayoutInflater().inflate(R.layout.user_profile_header, null);
        mHeaderView = new HeaderView(header);
        refresh_layout.setEnablePullToRefresh(true);
        refresh_layout.setRefreshHeadView(new EasyRefreshHeaderView(this));
        refresh_layout.setLoadMoreView(new EasyLoadMoreView(this));
        // Load-more on the refresh layout is switched off, and its onLoadMore is empty. Paging is
        // driven only by the adapter's load-more listener set below.
        refresh_layout.setLoadMoreModel(LoadModel.NONE);
        refresh_layout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                // Pull-to-refresh reloads the first page. setUserInfo then replaces the list,
                // discarding any pages loaded so far.
                getUserProfile();
            }
        });

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserPostAdapter();
        mAdapter.addHeaderView(header);
        mAdapter.bindToRecyclerView(recycler_view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only video cells react to a tap. Any other item type matches no case and does
                // nothing.
                final VendorCell item = (VendorCell) mAdapter.getItem(position);
                switch (item.getItemType()) {
                    case VendorCell.CELL_TYPE_VIDEO:
                        VideoPlayFragmentActivity.startActivity(UserProfileActivity.this, null, item.getVideo());
                        break;
                }
            }
        });
        mAdapter.setOnDeleteClickListener(new UserPostAdapter.OnDeleteClickListener() {
            @Override
            public void onClick(Video2 video) {
                deleteVideoWithAlert(video);
            }
        });
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recycler_view);
    }

    /**
     * The page request uses the stored user id, not a field of mUserInfo. Here mUserInfo only
     * serves as the flag that a first profile has loaded.
     */
    private void loadMore() {
        if (mUserInfo != null) {
            getUserProfileFromPage(UserUtils.getUserId());
        }
    }

    /**
     * Loads the header data and the first page of posts. On success or failure it hides the
     * progress dialog and ends the refresh spinner. Only a result that passes both ApiUtils checks
     * and has non-null infos updates mUserInfo and the screen; otherwise the data already shown
     * stays.
     */
    private void getUserProfile() {
        showProgressDialog();
        ApiServiceFactory.getUserApi().getUserProfile("", UserUtils.getUserId()).enqueue(new Callback<ApiResult<UserInfoWrapper>>() {
            @Override
            public void onResponse(Call<ApiResult<UserInfoWrapper>> call, Response<ApiResult<UserInfoWrapper>> response) {
                hideProgressDialog();
                refresh_layout.refreshComplete();
                final ApiResult<UserInfoWrapper> result = ApiUtils.checkResponse(response);
                if (ApiUtils.checkResult(result)) {
                    final UserInfoWrapper infos = result.getInfos();
                    if (infos != null) {
                        mUserInfo = infos.getUser_info();
                        setUserInfo(infos.getUser_info());
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResult<UserInfoWrapper>> call, Throwable t) {
                hideProgressDialog();
                refresh_layout.refreshComplete();
            }
        });
    }

    /**
     * Builds the next-page request from the id of the last cell's video. If the adapter holds no
     * cells, it returns without making a request.
     */
    private void getUserProfileFromPage(String userId) {
        List<VendorCell> allCellList = mAdapter.getData();
        if (allCellList == null || allCellList.size() == 0) {
            return;
        }
        VendorCell endVendorCell = allCellList.get(allCellList.size() - 1);
        Video2 endVideo = endVendorCell.getVideo();
        String endId = endVideo.getVideo_id();
        ApiServiceFactory.getUserApi().getUserProfileFromPage("", userId, endId).enqueue(new Callback<ApiResult<UserInfoWrapper>>() {
            @Override
            public void onResponse(Call<ApiResult<UserInfoWrapper>> call, Response<ApiResult<UserInfoWrapper>> response) {
                // Both loading states are ended before the result is checked, so a rejected result
                // still stops the spinners.
                refresh_layout.refreshComplete();
                mAdapter.loadMoreComplete();

                final ApiResult<UserInfoWrapper> result = ApiUtils.checkResponse(response);
                if (ApiUtils.checkResult(result)) {
                    UserInfoWrapper infoWrapper = result.getInfos();
                    UserInfo userInfo = infoWrapper.getUser_info();
                    // A missing or empty cell list marks the end, and the adapter then stops
                    // requesting more. Any other list is appended after the existing cells.
                    if (userInfo.getCell_list() == null || userInfo.getCell_list().size() == 0) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.addData(userInfo.getCell_list());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResult<UserInfoWrapper>> call, Throwable t) {
                refresh_layout.refreshComplete();
                // Marks the load as failed rather than ended, so paging is not shut off the way
                // loadMoreEnd would shut it off.
                mAdapter.loadMoreFail();
            }
        });
    }

    /**
     * The video is deleted only after the positive button of the confirmation dialog is pressed. A
     * null video shows no dialog.
     */
    private void deleteVideoWithAlert(final Video2 video) {
        if (video != null) {
            new AlertDialog.Builder(this)
                    .setMessage("确定删除吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteVideo(video);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    private void deleteVideo(Video2 video) {
        if (video != null) {
            final String user_id = UserUtils.getUserId();
            final String video_id = video.getVideo_id();
            // No request is sent when the user id or the video id is empty. The progress dialog is
            // shown only after this check, so an early return leaves nothing to hide.
            if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(video_id)) {
                return;
            }
            showProgressDialog();
            ApiServiceFactory.getVideoApi().deleteVideoInfo(user_id, video_id).enqueue(new Callback<ApiResult<Void>>() {
                @Override
                public void onResponse(Call<ApiResult<Void>> call, Response<ApiResult<Void>> response) {
                    hideProgressDialog();
                    // Success is judged by the HTTP status alone, not by the ApiResult body. It is
                    // followed by a full reload so the list and counters reflect the deletion.
                    if (response.isSuccessful()) {
                        getUserProfile();
                    }
                }

                @Override
                public void onFailure(Call<ApiResult<Void>> call, Throwable t) {
                    hideProgressDialog();
                    t.printStackTrace();
                }
            });
        }
    }

    private void setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            // Each social label gets a not-edited marker when its value is empty. The click
            // handlers apply the same emptiness tests to mUserInfo to choose between opening the
            // link and opening the edit dialog.
            if (TextUtils.isEmpty(userInfo.getWeibo_url())) {
                mHeaderView.tv_weibo.setText("微博（未编辑）");
            } else {
                mHeaderView.tv_weibo.setText("微博");
            }
            if (TextUtils.isEmpty(userInfo.getWechat_qr_code())) {
                mHeaderView.tv_weixin.setText("微信（未编辑）");
            } else {
                mHeaderView.tv_weixin.setText("微信");
            }
            if (TextUtils.isEmpty(userInfo.getWebsite_url())) {
                mHeaderView.tv_guanwang.setText("官网（未编辑）");
            } else {
                mHeaderView.tv_guanwang.setText("官网");
            }
            ViewUtils.setTextView(mHeaderView.tv_user_name, userInfo.getName());
            ViewUtils.loadImageByPicasso(this, mHeaderView.iv_user_avatar, userInfo.getPhoto(), R.color.font_gray_light, R.color.font_gray_light);
            ViewUtils.setTextView(mHeaderView.tv_influence, String.valueOf(userInfo.getShare_view_number()));
            // Two decimals are always shown; for example, an advance money of 3.5 displays as
            // 提现3.50元.
            ViewUtils.setTextView(mHeaderView.tv_money, String.format("提现%.2f元", userInfo.getAdvance_money()));
            if (TextUtils.isEmpty(userInfo.getDescription())) {
                ViewUtils.setTextView(mHeaderView.tv_desc, "签名（未编辑）");
            } else {
                ViewUtils.setTextView(mHeaderView.tv_desc, userInfo.getDescription());
            }
            ViewUtils.setTextView(mHeaderView.tv_click_count, String.valueOf(userInfo.getView_number()));
            ViewUtils.setTextView(mHeaderView.tv_like_count, String.valueOf(userInfo.getFav_number()));
            // Replaces the whole list with the first page from this response, so earlier appended
            // pages are dropped.
            mAdapter.setNewData(userInfo.getCell_list());
        }
    }

    /**
     * Shows the edit dialog fragment with a fade transition, tagged with its class name.
     */
    private void showUserEditDialog() {
        final UserEditDialogFragment dialogFragment = UserEditDialogFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        dialogFragment.show(ft, UserEditDialogFragment.class.getSimpleName());
    }

    /**
     * Holds the header views, bound when it is constructed. The click handlers are inner-class
     * methods, so they read the activity's mUserInfo and reach its QR overlay views directly.
     */
    class HeaderView {
        @BindView(R.id.iv_user_avatar) RoundedImageView iv_user_avatar;
        @BindView(R.id.tv_user_name) TextView tv_user_name;
        @BindView(R.id.tv_desc) TextView tv_desc;
        @BindView(R.id.tv_influence) TextView tv_influence;
        @BindView(R.id.tv_money) TextView tv_money;
        @BindView(R.id.tv_click_count) TextView tv_click_count;
        @BindView(R.id.tv_like_count) TextView tv_like_count;

        @BindView(R.id.tv_weibo) TextView tv_weibo;
        @BindView(R.id.tv_weixin) TextView tv_weixin;
        @BindView(R.id.tv_guanwang) TextView tv_guanwang;
        @BindView(R.id.tv_weibo_divider) View tv_weibo_divider;
        @BindView(R.id.tv_weixin_divider) View tv_weixin_divider;

        @OnClick(R.id.iv_head_quit)
        public void iv_head_quit_click(View view) {
            // On confirm, the stored user data is cleared and a logged-out LoginEvent is posted.
            // Then the login screen is started and this activity finishes; the negative button
            // just closes the dialog.
            new AlertDialog.Builder(UserProfileActivity.this)
                    .setMessage("是否确定退出？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserUtils.removeUserInfo();
                            EventBus.getDefault().post(new LoginEvent(false));
                            startActivity(new Intent(UserProfileActivity.this, UserLoginActivity.class));
                            finish();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }

        @OnClick(R.id.tv_influence)
        public void tv_influence_click() {
            WebActivity.startActivityMethod(UserProfileActivity.this);
        }


        @OnClick(R.id.tv_money)
        public void tv_money_click() {
            final UserMoneyDialog dialog = new UserMoneyDialog(UserProfileActivity.this);
            dialog.show();
        }

        @OnClick(R.id.upload_invitation_image)
        public void onBottomInviteClick(View view) {
            WebActivity.startActivity(UserProfileActivity.this, "https://www.app.example/browser/strategy", false);
        }

        @OnClick(R.id.tv_weibo)
        public void onWeiboClick() {
            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getWeibo_url())) {
                WebActivity.startActivity(UserProfileActivity.this, mUserInfo.getWeibo_url());
            } else {
                showUserEditDialog();
            }
        }

        @OnClick(R.id.tv_weixin)
        public void onWeixinClick() {
            // Instead of leaving the screen, this loads the QR image into the activity's overlay
            // and shows it. A tap on the overlay hides it again.
            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getWechat_qr_code())) {
                ViewUtils.loadImageByPicasso(UserProfileActivity.this, iv_qrcode, mUserInfo.getWechat_qr_code(), R.color.font_gray_light, R.color.font_gray_light);
                iv_qrcode_container.setVisibility(View.VISIBLE);
            } else {
                showUserEditDialog();
            }
        }

        @OnClick(R.id.tv_guanwang)
        public void onGuanwangClick() {
            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getWebsite_url())) {
                WebActivity.startActivity(UserProfileActivity.this, mUserInfo.getWebsite_url());
            } else {
                showUserEditDialog();
            }
        }

        @OnClick(R.id.tv_desc)
        public void onDescClick() {
            // When a description exists, the tap does nothing.
            if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getDescription())) {
                showUserEditDialog();
            }
        }

        public HeaderView(View root) {
            ButterKnife.bind(this, root);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a capture that returns RESULT_OK triggers a reload; a cancelled capture leaves the
        // list as it is.
        if (requestCode == VideoCaptureActivity.REQUEST_VIDEO_CAPTURE) {
            if (resultCode == RESULT_OK) {
                getUserProfile();
            }
        }
    }

    /**
     * Shakes the view 10 pixels left and back with an overshoot, 300 ms per pass. A repeat count
     * of 20 in reverse mode gives 21 passes, about 6.3 s in all. At the end the listener hides the
     * view, and nothing here shows it again. A null view is skipped.
     */
    private void startAnimation(final View view) {
        if (view != null) {
            final TranslateAnimation animation = new TranslateAnimation(0, -10, 0, 0);
            animation.setInterpolator(new OvershootInterpolator());
            animation.setDuration(300L);
            animation.setRepeatCount(20);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }
    }
}
