/*
 * Shows a vendor's profile: a header with name, avatar, counters, like icon and up to three link
 * entries, above a paged list of the vendor's posts. Another screen opens it with startActivity,
 * passing a Vendor; onLayoutCreated reads it back, builds the views, then requests the first page.
 * That response goes to setVendorInfo, which fills the header and replaces the list. Scrolling to
 * the end calls getVendorInfoFromPage, which uses the last loaded cell's video id as its cursor
 * and appends. Pull-to-refresh starts over from the first page. Like taps are throttled and
 * require a login; the icon follows the state the server returns.
 */
package com.dornetix.browser.ui.vendor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.vendor.VendorPostAdapter;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.bean.user.Vendor;
import com.dornetix.browser.bean.vendor.LikeInfo;
import com.dornetix.browser.bean.vendor.VendorCell;
import com.dornetix.browser.bean.vendor.VendorInfo;
import com.dornetix.browser.bean.vendor.VendorInfoWrapper;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.ui.media.VideoPlayFragmentActivity;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.UserUtils;
import com.dornetix.browser.util.ViewUtils;
import com.dornetix.browser.widget.EasyLoadMoreView;
import com.dornetix.browser.widget.EasyRefreshHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VendorActivity extends BaseFragmentActivity {

  @BindView(R.id.refresh_layout)
  EasyRefreshLayout refresh_layout;
  /**
   * Holds the views of the inflated header layout, which the adapter shows above the posts.
   */
  private HeaderView mHeaderView;
  @BindView(R.id.iv_qrcode_container)
  View iv_qrcode_container;
  @BindView(R.id.iv_qrcode)
  ImageView iv_qrcode;
  @BindView(R.id.recycler_view)
  RecyclerView recycler_view;
  private Vendor mVendor;
  private VendorPostAdapter mAdapter;
  private VendorInfo vendorInfo;
  /**
   * Filled only from a loaded profile, so like taps before the first response do nothing.
   */
  private String mVendorId;
  private Observable<Void> mObservable;
  private Subscription mSubscription;
  /**
   * Paging cursor and list contents; set from the first page of the first load or of a
   * pull-to-refresh, and appended to by each later page.
   */
  private List allCellList = new ArrayList<>();
  /**
   * True until a first page has replaced allCellList; a pull-to-refresh sets it again, so paging
   * goes on from the refreshed page.
   */
  private boolean isFirstRefresh = true;

  @Override
  public int getLayoutId() {
    return R.layout.vendor_activity;
  }

  @Override
  public void onLayoutCreated() {
    initData(getIntent());
    initView();
    // Without a Vendor extra nothing is requested; the refresh and load-more paths check the same
    // thing.
    if (mVendor != null) {
      getVendorInfo(mVendor.getPartner_id(), UserUtils.getUserId());
    }
  }

  /**
   * The Vendor is passed as a Serializable extra under "EXTRA_VENDOR"; initData reads it back with
   * the same key.
   */
  public static void startActivity(Context context, Vendor vendor) {
    Intent intent = new Intent(context, VendorActivity.class);
    intent.putExtra("EXTRA_VENDOR", vendor);
    context.startActivity(intent);
  }

  private void initData(Intent intent) {
    if (intent != null) {
      mVendor = (Vendor) intent.getSerializableExtra("EXTRA_VENDOR");
    }
  }

  @OnClick(R.id.iv_qrcode_container)
  public void onQrcodeContainerClick() {
    this.iv_qrcode_container.setVisibility(View.GONE);
  }

  @OnClick(R.id.iv_head_close)
  public void onCloseClick(View v) {
    finish();
  }

  private void initView() {
    hideHeaderBar();
    // Lets the layout draw under a transparent status bar; null means no view is given to offset.
    StatusBarUtil.setTransparentForImageView(this, null);
    // Inflated with no parent because the adapter, not this layout, places it as the list header.
    View headerView = getLayoutInflater().inflate(R.layout.vendor_header, null);
    mHeaderView = new HeaderView(headerView);

    refresh_layout.setEnablePullToRefresh(true);
    refresh_layout.setRefreshHeadView(new EasyRefreshHeaderView(this));
    refresh_layout.setLoadMoreView(new EasyLoadMoreView(this));
    // Turns off the refresh layout's own load-more, so onLoadMore below stays empty and paging
    // goes through the adapter's listener instead.
    refresh_layout.setLoadMoreModel(LoadModel.NONE);
    refresh_layout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefreshing() {
      if (mVendor != null) {
        // Resetting the flag makes setVendorInfo replace allCellList with the fresh first page, so
        // later pages are requested from its last cell.
        isFirstRefresh = true;
        getVendorInfo(mVendor.getPartner_id(), UserUtils.getUserId());
      }
    }
  });
    // throttleFirst passes the first tap and ignores the rest for one second after it, e.g. taps
    // at 0s, 0.4s and 1.2s give requests at 0s and 1.2s. RxView.clicks must be subscribed on the
    // main thread, which subscribeOn ensures.
    mObservable = RxView.clicks(mHeaderView.iv_vendor_like)
      .throttleFirst(1, TimeUnit.SECONDS)
      .subscribeOn(AndroidSchedulers.mainThread());
    mSubscription = mObservable.subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        // Logged-out users are sent to login instead of toggling the like.
        if (!UserUtils.isUserLogin()) {
          UserLoginActivity.startActivity(VendorActivity.this);
        } else if(!TextUtils.isEmpty(mVendorId)) {
          updateVendorLike(UserUtils.getUserId(), mVendorId);
        }
      }
    });
    recycler_view.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new VendorPostAdapter();
    mAdapter.setHeaderView(headerView);
    mAdapter.bindToRecyclerView(recycler_view);
    mAdapter.setEnableLoadMore(true);
    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        loadMore();
      }
    }, recycler_view);
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        VendorCell vendorCell = (VendorCell) mAdapter.getItem(position);
        // Only video cells react, opening the player with that cell's video; other cell types
        // ignore taps.
        switch (vendorCell.getItemType()) {
          case VendorCell.CELL_TYPE_VIDEO:
            VideoPlayFragmentActivity.startActivity(VendorActivity.this, null, vendorCell.getVideo());
            break;
          default:
            break;
        }
      }
    });
  }
  private void loadMore(){
    if (mVendor != null) {
      getVendorInfoFromPage(mVendor.getPartner_id(), UserUtils.getUserId());
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mSubscription != null) {
      // Cancels the like-click subscription made in initView.
      mSubscription.unsubscribe();
    }
  }


  private void getVendorInfo(String partner_id, String session){
    ApiServiceFactory.getVendorApi().getVendorInfo(partner_id, session).enqueue(new Callback<ApiResult<VendorInfoWrapper>>() {
      @Override
      public void onResponse(Call<ApiResult<VendorInfoWrapper>> call, Response<ApiResult<VendorInfoWrapper>> response) {
        // Called on both success and failure, so the refresh spinner stops even when the result is
        // rejected or the call fails.
        refresh_layout.refreshComplete();
        ApiResult<VendorInfoWrapper> result = ApiUtils.checkResponse(response);
        // Only a result that passes ApiUtils.checkResult changes the screen; anything else leaves
        // the current header and list in place.
        if(ApiUtils.checkResult(result)){
          VendorInfoWrapper vendorInfoWrapper = result.getInfos();
          setVendorInfo(vendorInfoWrapper);
        }
      }
      @Override
      public void onFailure(Call<ApiResult<VendorInfoWrapper>> call, Throwable t) {
        refresh_layout.refreshComplete();
      }
    });
  }

  /**
   * An inner class, so its click handlers can reach the activity's QR overlay and start activities
   * from it.
   */
  class HeaderView {

    @BindView(R.id.iv_user_avatar)
    RoundedImageView iv_user_avatar;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_influence)
    TextView tv_influence;
    @BindView(R.id.tv_click_count)
    TextView tv_click_count;
    @BindView(R.id.tv_like_count)
    TextView tv_like_count;
    @BindView(R.id.iv_vendor_like)
    ImageView iv_vendor_like;
    @BindView(R.id.tv_weibo)
    View tv_weibo;
    @BindView(R.id.tv_weixin)
    View tv_weixin;
    @BindView(R.id.tv_guanwang)
    View tv_guanwang;
    @BindView(R.id.tv_weibo_divider)
    View tv_weibo_divider;
    @BindView(R.id.tv_weixin_divider)
    View tv_weixin_divider;

    /**
     * Set by setVendorInfo on each load. Until then the link handlers do nothing.
     */
    private VendorInfo vendorInfo;

    @OnClick(R.id.tv_weibo)
    public void onWeiboClick(){
      if(vendorInfo != null && !TextUtils.isEmpty(vendorInfo.getWeibo_url())){
        WebActivity.startActivity(VendorActivity.this, vendorInfo.getWeibo_url());
      }
    }

    @OnClick(R.id.tv_weixin)
    public void onWeixinClick(){
      if(vendorInfo != null && !TextUtils.isEmpty(vendorInfo.getWechat_qr_code())){
        // Loads the WeChat QR image into the activity's overlay and shows it; tapping the overlay
        // (onQrcodeContainerClick) hides it again.
        ViewUtils.loadImageByPicasso(VendorActivity.this, iv_qrcode, vendorInfo.getWechat_qr_code(), R.color.font_gray_light, R.color.font_gray_light);
        VendorActivity.this.iv_qrcode_container.setVisibility(View.VISIBLE);
      }
    }

    @OnClick(R.id.tv_guanwang)
    public void onGuanwangClick(){
      if(vendorInfo != null && !TextUtils.isEmpty(vendorInfo.getWebsite_url())){
        WebActivity.startActivity(VendorActivity.this, vendorInfo.getWebsite_url());
      }
    }

    public HeaderView(View view){
      ButterKnife.bind(this, view);
    }

    public VendorInfo getVendorInfo() {
      return vendorInfo;
    }

    public void setVendorInfo(VendorInfo vendorInfo) {
      this.vendorInfo = vendorInfo;
    }
  }

  private void setVendorInfo(VendorInfoWrapper vendorInfoWrapper){
    if (vendorInfoWrapper != null) {
      vendorInfo = vendorInfoWrapper.getUser_info();
      mHeaderView.setVendorInfo(vendorInfo);
      if(vendorInfo != null) {

        // Each link entry is shown only when its URL or QR code is non-empty, so a vendor with
        // none of them shows no entries.
        if(!TextUtils.isEmpty(vendorInfo.getWeibo_url())){
          mHeaderView.tv_weibo.setVisibility(View.VISIBLE);
        } else {
          mHeaderView.tv_weibo.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(vendorInfo.getWechat_qr_code())){
          mHeaderView.tv_weixin.setVisibility(View.VISIBLE);
        } else {
          mHeaderView.tv_weixin.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(vendorInfo.getWebsite_url())){
          mHeaderView.tv_guanwang.setVisibility(View.VISIBLE);
        } else {
          mHeaderView.tv_guanwang.setVisibility(View.GONE);
        }

        // A divider follows an entry only if some later entry is visible. With Weibo and website
        // but no WeChat, the Weibo divider shows and the WeChat one hides, leaving one separator
        // between the two visible entries.
        if(!TextUtils.isEmpty(vendorInfo.getWeibo_url()) && (!TextUtils.isEmpty(vendorInfo.getWechat_qr_code()) || !TextUtils.isEmpty(vendorInfo.getWebsite_url()))){
          mHeaderView.tv_weibo_divider.setVisibility(View.VISIBLE);
        } else {
          mHeaderView.tv_weibo_divider.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(vendorInfo.getWechat_qr_code()) && !TextUtils.isEmpty(vendorInfo.getWebsite_url())){
          mHeaderView.tv_weixin_divider.setVisibility(View.VISIBLE);
        } else {
          mHeaderView.tv_weixin_divider.setVisibility(View.GONE);
        }

        mVendorId = vendorInfo.getPartner_id();
        ViewUtils.setTextView(mHeaderView.tv_user_name,vendorInfo.getName());
        ViewUtils.loadImageByPicasso(this, mHeaderView.iv_user_avatar, vendorInfo.getPhoto() , R.color.font_gray_light, R.color.font_gray_light);
        ViewUtils.setTextView(mHeaderView.tv_desc,vendorInfo.getDescription());
        ViewUtils.setTextView(mHeaderView.tv_influence, vendorInfo.getBrowser_user_rank());
        // The counts are numbers, so they are turned into strings before going into the text
        // views.
        ViewUtils.setTextView(mHeaderView.tv_click_count, String.valueOf(vendorInfo.getView_number()));
        ViewUtils.setTextView(mHeaderView.tv_like_count, String.valueOf(vendorInfo.getFav_number()));
        // The initial like icon comes from the wrapper's fav status, not from the profile object.
        setLike(vendorInfoWrapper.isFav_status());
        // Each refresh shows only page one, replacing any paged-in cells, and paging starts over
        // from it.
        mAdapter.setNewData(vendorInfo.getCell_list());
        if (isFirstRefresh){
          // allCellList becomes the same list instance that was just handed to the adapter, so
          // later pages are appended to that list in place.
          allCellList = vendorInfo.getCell_list();
          isFirstRefresh=false;
        }
      }
    }
  }

  /**
   * The icon changes only from the status in the server's reply; a failed or rejected call leaves
   * it as it was.
   */
  private void updateVendorLike(String uid, String partner_id){
    ApiServiceFactory.getVendorApi().updateVendorLike(uid, partner_id).enqueue(new Callback<ApiResult<LikeInfo>>() {
      @Override
      public void onResponse(Call<ApiResult<LikeInfo>> call, Response<ApiResult<LikeInfo>> response) {
        ApiResult<LikeInfo> result = ApiUtils.checkResponse(response);
        if(ApiUtils.checkResult(result)){
          LikeInfo likeInfo = result.getInfos();
          if(likeInfo != null){
            setLike(likeInfo.isFav_status());
          }
        }
      }

      @Override
      public void onFailure(Call<ApiResult<LikeInfo>> call, Throwable t) {

      }
    });
  }
  private void setLike(boolean like){
    // Maps the like state to one of two icons; true shows the liked icon.
    mHeaderView.iv_vendor_like.setImageResource(like ? R.mipmap.vendor_like_true : R.mipmap.vendor_like_false);
  }
  // Requests the next page, keyed by the video id of the last loaded cell.
  private void getVendorInfoFromPage(String partner_id, String session){
    // With nothing loaded there is no cursor, so the request is skipped and paging ends here.
    if(allCellList==null||allCellList.size()==0){
      mAdapter.loadMoreEnd();
      return;
    }
    // Uses the last loaded cell, which must hold a video, since its video id is sent as the paging
    // cursor.
    VendorCell vendorCell = (VendorCell) allCellList.get((allCellList.size()-1));
    Video2 video = vendorCell.getVideo();
    String curvid = video.getVideo_id();
    ApiServiceFactory.getVendorApi().getVendorInfoFromPage(partner_id,session,curvid).enqueue(new Callback<ApiResult<VendorInfoWrapper>>() {
      @Override
      public void onResponse(Call<ApiResult<VendorInfoWrapper>> call, Response<ApiResult<VendorInfoWrapper>> response) {
        // Stops both the pull-to-refresh spinner and the adapter's load-more footer before the
        // result is checked, so neither stays busy after a rejected result.
        refresh_layout.refreshComplete();
        mAdapter.loadMoreComplete();
        ApiResult<VendorInfoWrapper> result = ApiUtils.checkResponse(response);
        if(ApiUtils.checkResult(result)){
          VendorInfoWrapper vendorInfoWrapper = result.getInfos();
          VendorInfo pageInfo = vendorInfoWrapper.getUser_info();
          // An empty or missing page marks the end of the list, so the adapter stops asking for
          // more.
          if(pageInfo.getCell_list()==null||pageInfo.getCell_list().size()==0){
            mAdapter.loadMoreEnd();
          } else {
            // New cells are appended to the accumulated list, and the whole list is set again so
            // the adapter shows everything loaded so far.
            allCellList.addAll(pageInfo.getCell_list());
            mAdapter.setNewData(allCellList);
            mAdapter.notifyDataSetChanged();
          }
        }
      }
      @Override
      public void onFailure(Call<ApiResult<VendorInfoWrapper>> call, Throwable t) {
        refresh_layout.refreshComplete();
        // Puts the adapter's load-more footer into its failed state instead of ending paging.
        mAdapter.loadMoreFail();
      }
    });
  }
}
