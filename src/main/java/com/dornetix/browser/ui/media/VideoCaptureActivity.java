/*
 * Lets the user pick a local video, validates it, uploads it to S3 and then saves its name and
 * description through the video API. The flow runs in a fixed order: onLayoutCreated →
 * getPermissions → selectVideo → onActivityResult → previewVideo → uploadToS3. After that, the
 * transfer listener records the S3 key, and onVideoSubmitClick sends it. The flags uploading and
 * uploadCompleted, plus videoUrl or videoId, are the state shared between the upload callbacks and
 * the submit handler. Every failure or cancellation along the way finishes the activity instead of
 * leaving it open without a video.
 */
package com.dornetix.browser.ui.media;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.api.FileRequestBody;
import com.dornetix.browser.api.RetrofitProgressCallback;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.media.VideoUpload;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.util.AWSConstants;
import com.dornetix.browser.util.AWSConstantsCache;
import com.dornetix.browser.util.AWSUtil;
import com.dornetix.browser.util.GetPathFromUri4kitkat;
import com.dornetix.browser.util.RomUtils;
import com.dornetix.browser.util.UserUtils;
import com.dornetix.browser.widget.LibToast;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择视频并上传
 */
public class VideoCaptureActivity extends BaseFragmentActivity {
    /**
     * Request code used by startActivityForResult below. It is public so callers can match it in
     * their own onActivityResult, where RESULT_OK means the video info was saved.
     */
    public static final int REQUEST_VIDEO_CAPTURE = 101;
    /**
     * Request code for the chooser launched by selectVideo; onActivityResult acts only on this
     * code.
     */
    private final int REQUEST_VIDEO_SELECT = 100;
    /**
     * Matched in onRequestPermissionsResult to continue to the picker.
     */
    private final int PERMISSION_REQUEST = 200;

    @BindView(R.id.video_preview)
    ImageView mIvPreview;
    @BindView(R.id.video_loading)
    ImageView mIvLoading;
    @BindView(R.id.video_upload_progress)
    TextView mTvProgress;
    @BindView(R.id.video_upload)
    LinearLayout mLlUpload;
    @BindView(R.id.btn_video_submit)
    Button mBtnSubmit;
    @BindView(R.id.btn_video_cancel)
    Button mBtnCancel;
    @BindView(R.id.et_video_name)
    EditText mEtName;
    @BindView(R.id.et_video_desc)
    EditText mEtDesc;
    @BindView(R.id.video_upload_text)
    TextView mTvUploadText;
    @BindView(R.id.video_upload_completed)
    ImageView mIvCompleted;

    /**
     * Becomes true only when an upload finishes (S3 COMPLETED or multipart success). Submit is
     * refused until then, and S3 IN_PROGRESS or failure sets it back to false.
     */
    private boolean uploadCompleted = false;
    /**
     * Checked by the cancel button before cancelling videoUploadCall.
     */
    private boolean uploading = false;
    /**
     * -1 means no server-side id. It is set only by a successful multipart upload and is used on
     * submit only when videoUrl is empty.
     */
    private int videoId = -1;

    /**
     * Holds the S3 object key (not a full URL), set when the transfer completes. Submit prefers it
     * over videoId.
     */
    private String videoUrl;
    /**
     * Created in initView and started after an upload completes. onDestroy cancels it so onFinish
     * cannot touch views afterwards.
     */
    private CountDownTimer countDown;

    /**
     * Local file path resolved from the picker URI. It is cleared at the start of each selection.
     */
    private String videoPath;

    /** The S3 upload started by uploadToS3, cancelled when the activity is destroyed. */
    private TransferObserver transferObserver;

    @OnClick(R.id.btn_video_submit)
    public void onVideoSubmitClick(View view) {
        // The save request needs an uploaded video reference, so submitting before completion only
        // shows a toast.
        if (!uploadCompleted) {
            LibToast.show("请在视频上传成功后点击！");
            return;
        }

        // The name is required after trimming, so "   " counts as empty; the error is shown on the
        // field itself.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            mEtName.setError("请输入名称！");
            return;
        }

        String desc = mEtDesc.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }

        // Picks the save call by what the upload produced. An S3 key is sent with the type string
        // from getVideoType, otherwise the server video id is sent. If neither is set, the click
        // does nothing.
        if (!TextUtils.isEmpty(videoUrl)) {
            showProgressDialog();
            ApiServiceFactory.getVideoApi().saveVideoInfo(UserUtils.getUserId(), name, desc, videoUrl, getVideoType()).enqueue(new Callback<ApiResult<Void>>() {
                @Override
                public void onResponse(Call<ApiResult<Void>> call, Response<ApiResult<Void>> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccessful()) {
                            LibToast.show("上传成功！");
                            // RESULT_OK reaches a caller that used startActivityForResult with
                            // REQUEST_VIDEO_CAPTURE.
                            VideoCaptureActivity.this.setResult(Activity.RESULT_OK);
                            VideoCaptureActivity.this.finish();
                        } else {
                            LibToast.show(response.body().getError_info());
                        }
                    } else {
                        LibToast.show(R.string.msg_network_fail);
                    }
                    // Runs on both the success and the error path, so the dialog shown before
                    // enqueue is always dismissed once a response arrives.
                    hideProgressDialog();
                }

                @Override
                public void onFailure(Call<ApiResult<Void>> call, Throwable t) {
                    t.printStackTrace();
                    hideProgressDialog();
                    LibToast.show(R.string.msg_network_fail);
                }
            });
        } else if (videoId != -1) {
            // Reached only when there is no S3 key but a multipart upload stored a video id.
            showProgressDialog();
            ApiServiceFactory.getVideoApi().saveVideoInfo(UserUtils.getUserId(), name, desc, videoId).enqueue(new Callback<ApiResult<Void>>() {
                @Override
                public void onResponse(Call<ApiResult<Void>> call, Response<ApiResult<Void>> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccessful()) {
                            LibToast.show("上传成功！");
                            VideoCaptureActivity.this.setResult(Activity.RESULT_OK);
                            VideoCaptureActivity.this.finish();
                        } else {
                            LibToast.show(response.body().getError_info());
                        }
                    } else {
                        LibToast.show(R.string.msg_network_fail);
                    }
                    hideProgressDialog();
                }

                @Override
                public void onFailure(Call<ApiResult<Void>> call, Throwable t) {
                    t.printStackTrace();
                    hideProgressDialog();
                    LibToast.show(R.string.msg_network_fail);
                }
            });
        }
    }

    @OnClick(R.id.btn_video_cancel)
    public void onVideoCancelClick(View view) {
        // Only the Retrofit multipart call is cancelled here; an S3 transfer started by uploadToS3
        // is cancelled in onDestroy.
        if (uploading && videoUploadCall != null) {
            videoUploadCall.cancel();
        }
        finish();
    }

    /**
     * 启动视频上传页面并等待结果
     */
    public static void startActivityForResult(Activity context) {
        // The caller receives REQUEST_VIDEO_CAPTURE with RESULT_OK only after a successful save.
        Intent intent = new Intent(context, VideoCaptureActivity.class);
        context.startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
    }

    public static void startActivity(Activity context) {
        // Starts the screen without waiting for a result, so the caller gets no notice of the
        // save.
        Intent intent = new Intent(context, VideoCaptureActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_capture;
    }

    @Override
    public void onLayoutCreated() {
        hideHeaderBar();
        initView();

        // The permission check immediately leads into the picker, so the picker opens as soon as
        // the layout is ready.
        getPermissions();
    }

    /**
     * Must run before any upload can complete, because both upload callbacks call
     * countDown.start().
     */
    private void initView() {
        // 加载动画
        Animation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per 1000 ms around the view's centre (pivot 0.5, 0.5 relative to self),
        // repeated indefinitely.
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        mIvLoading.startAnimation(rotateAnimation);

        // A 3000 ms timer ticking every 100 ms. onTick does nothing, so the only effect is that 3
        // s after completion the check mark is hidden and the status text changes.
        countDown = new CountDownTimer(3000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mIvCompleted.setVisibility(View.GONE);
                mTvUploadText.setText("快了！就差最后一步！");
            }
        };
    }

    private void selectVideo() {
        // Clears any earlier path so a failed new pick cannot fall back to the previous file.
        videoPath = null;
        if (RomUtils.isMiui()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
            startActivityForResult(Intent.createChooser(intent, "选择要上传的视频"), REQUEST_VIDEO_SELECT);
        } else {
            Intent intent = new Intent();
            // Below KitKat ACTION_GET_CONTENT is used. Otherwise ACTION_OPEN_DOCUMENT with
            // CATEGORY_OPENABLE is used, which limits results to URIs that can be opened as
            // streams.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
            } else {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("video/*");
            }
            startActivityForResult(Intent.createChooser(intent, "选择要上传的视频"), REQUEST_VIDEO_SELECT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as the user backing out of the chooser, a missing intent or
        // another request code, finishes the activity.
        if (requestCode == REQUEST_VIDEO_SELECT && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // The path may come back empty or null; previewVideo rejects that case with a
                // toast and finishes.
                videoPath = GetPathFromUri4kitkat.getPath(this, uri);
                previewVideo();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 预览视频并开始上传
     */
    private void previewVideo() {
        // Reads the file's metadata, rejects clips that are too short, classifies the clip, shows
        // a frame, and then starts the S3 upload without any further user action.
        if (!TextUtils.isEmpty(videoPath)) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(videoPath);
                // Duration metadata is in milliseconds. A 4200 ms clip is rejected, while 5000 ms
                // passes. A missing value makes parseInt throw, which the catch below turns into a
                // toast and finish.
                if (Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) < 5000) {
                    LibToast.show("视频太短，上传失败！");
                    finish();
                    return;
                }
                int width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                // Defaults to VIDEO, so square and landscape clips stay VIDEO. A 720x1280 clip has
                // width < height and becomes BRIEF_VIDEO. The type chooses the S3 key prefix and
                // the type string sent on submit.
                videoType = VideoType.VIDEO;
                if (width < height) {// 竖版视频
                    videoType = VideoType.BRIEF_VIDEO;
                }
                // With no time argument, the retriever returns a representative frame, which is
                // used as the preview image.
                Bitmap previewBitmap = mmr.getFrameAtTime();
                mIvPreview.setImageBitmap(previewBitmap);

                uploadToS3();
            } catch (Exception e) {
                // Any failure here, such as an unreadable source, missing metadata or a failed
                // upload start, shows the exception message and closes the screen.
                LibToast.show(e.getMessage());
                finish();
            } finally {
                // The retriever holds native resources, so it is released on every path.
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            LibToast.show("无效的视频地址！");
            finish();
        }
    }

    /**
     * Kept so the cancel button can cancel the in-flight multipart request.
     */
    private Call<ApiResult<VideoUpload>> videoUploadCall;

    /**
     * Multipart upload path. On success it stores the server's video_id, which onVideoSubmitClick
     * later sends instead of an S3 key.
     */
    private void upload() {
        uploading = true;
        mLlUpload.setVisibility(View.VISIBLE);
        RetrofitProgressCallback<ApiResult<VideoUpload>> callback = new RetrofitProgressCallback<ApiResult<VideoUpload>>() {

            @Override
            public void onSuccess(Call<ApiResult<VideoUpload>> call, Response<ApiResult<VideoUpload>> response) {
                mLlUpload.setVisibility(View.GONE);
                uploading = false;
                if (response.isSuccessful()) {
                    if (response.body().isSuccessful()) {
                        uploadCompleted = true;
                        videoId = response.body().getInfos().getVideo_id();
                        mIvCompleted.setVisibility(View.VISIBLE);
                        mTvUploadText.setText("小视频已上传完成！");
                        countDown.start();
                    } else {
                        LibToast.show(response.body().getError_info());
                        finish();
                    }
                } else {
                    LibToast.show(R.string.msg_network_fail);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ApiResult<VideoUpload>> call, Throwable t) {
                t.printStackTrace();
                // A call cancelled through onVideoCancelClick also arrives here, with isCanceled()
                // true, so no network-error toast is shown for it.
                if (!call.isCanceled()) {
                    LibToast.show(R.string.msg_network_fail);
                }

                mLlUpload.setVisibility(View.GONE);
                uploading = false;
                finish();
            }

            @Override
            public void onLoading(long total, long progress) {
                // Percent is truncated toward zero. For example, 3,500,000 of 10,000,000 bytes
                // gives 35. The text is set through runOnUiThread so the TextView is touched on
                // the main thread whatever thread reports progress.
                final int percent = (int) (((double) progress / (double) total) * 100d);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvProgress.setText(percent + "%");
                    }
                });
            }
        };
        File file = new File(videoPath);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserUtils.getUserId())
                .addFormDataPart("video", file.getName(), RequestBody.create(MediaType.parse("video/*"), file))
                .build();
        // The multipart body is paired with the same callback that also handles the final
        // response.
        FileRequestBody body = new FileRequestBody<>(requestBody, callback);
        videoUploadCall = ApiServiceFactory.getVideoApi().uploadVideo(body);
        videoUploadCall.enqueue(callback);
    }

    private void uploadToS3() {
        // Does nothing if no path was resolved; previewVideo only reaches this call with a
        // non-empty path.
        if (videoPath != null) {
            uploading = true;
            mLlUpload.setVisibility(View.VISIBLE);
            File file = new File(videoPath);
            // The key is computed once and captured by the listener, which copies it into videoUrl
            // on COMPLETED.
            final String key = getVideoFileName(videoType, file.getName());
            // The object is uploaded with a PublicRead ACL. The observer is kept in a field so
            // onDestroy can detach the listener and cancel the transfer.
            transferObserver = AWSUtil.getTransferUtility(this).upload(AWSConstants.getBucketName(), key, file, CannedAccessControlList.PublicRead);
            transferObserver.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    Log.e("AWS-UPLOAD", "onStateChanged: " + state.name());
                    if (state == TransferState.COMPLETED) {
                        mLlUpload.setVisibility(View.GONE);
                        uploading = false;
                        uploadCompleted = true;
                        videoUrl = key;
                        mIvCompleted.setVisibility(View.VISIBLE);
                        mTvUploadText.setText("小视频已上传完成！");
                        countDown.start();
                    } else if (state == TransferState.IN_PROGRESS) {
                        // Resetting uploadCompleted here means a transfer that resumes after a
                        // pause blocks submit again until it reaches COMPLETED.
                        uploading = true;
                        uploadCompleted = false;
                    } else if (state == TransferState.FAILED) {
                        LibToast.show(R.string.upload_video_failed);

                        mLlUpload.setVisibility(View.GONE);
                        uploading = false;
                        uploadCompleted = false;
                        finish();
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // Same truncating arithmetic as the multipart path. For example, 512 of 2048
                    // bytes gives 25.
                    final int percent = (int) (bytesCurrent * 1.0 / bytesTotal * 100);
                    Log.e("AWS-UPLOAD", "onProgressChanged: " + bytesCurrent + "/" + bytesTotal + ", " + percent + "%");
                    mTvProgress.setText(percent + "%");
                }

                @Override
                public void onError(int id, Exception ex) {
                    // Cleans up like the FAILED state: toast, hide the progress row, clear both
                    // flags and finish.
                    Log.e("AWS-UPLOAD", "onError" + ex.getMessage());
                    LibToast.show(R.string.upload_video_failed);

                    mLlUpload.setVisibility(View.GONE);
                    uploading = false;
                    uploadCompleted = false;
                    finish();
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST);
            } else {
                selectVideo();
            }
        } else {
            selectVideo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // Only the first result is checked, since only one permission is ever requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectVideo();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDown.cancel();
        // The observer is null when no S3 upload was started, for example when the pick was
        // cancelled or the clip was too short.
        if (transferObserver != null) {
            // Stops the S3 upload and its callbacks, which would otherwise keep touching this
            // finished activity.
            transferObserver.cleanTransferListener();
            // Cancels by transfer id through the same transfer utility that started the upload.
            AWSUtil.getTransferUtility(this).cancel(transferObserver.getId());
        }
    }

    /**
     * Set from the clip's aspect ratio in previewVideo: taller than wide is BRIEF_VIDEO,
     * everything else is VIDEO.
     */
    public enum VideoType {
        VIDEO,
        BRIEF_VIDEO
    }

    /**
     * Builds the key as prefix + random UUID + the extension from the last '.'. For example,
     * "clip.mp4" becomes prefix + uuid + ".mp4". A non-empty prefix from the cached AWS config
     * replaces the default for each type, and an empty filename yields "".
     */
    private String getVideoFileName(VideoType videoType, String filename) {
        String result = "";
        if (!TextUtils.isEmpty(filename)) {
            String uuid = UUID.randomUUID().toString();
            if (videoType == VideoType.BRIEF_VIDEO) {
                String prefix = "external_storage/browser-user-brief-video/original/";
                if (AWSConstantsCache.getAwsConfig() != null && !TextUtils.isEmpty(AWSConstantsCache.getAwsConfig().getS3UploadKeyNameXiaoShiPin())) {
                    prefix = AWSConstantsCache.getAwsConfig().getS3UploadKeyNameXiaoShiPin();
                }
                result = prefix + uuid + filename.substring(filename.lastIndexOf("."));
            } else {
                String prefix = "external_storage/browser-user-file-video/original/";
                if (AWSConstantsCache.getAwsConfig() != null && !TextUtils.isEmpty(AWSConstantsCache.getAwsConfig().getS3UploadKeyNameReBoShiPin())) {
                    prefix = AWSConstantsCache.getAwsConfig().getS3UploadKeyNameReBoShiPin();
                }
                result = prefix + uuid + filename.substring(filename.lastIndexOf("."));
            }
        }
        return result;
    }

    /**
     * Null until previewVideo classifies the clip; getVideoType maps null to "video".
     */
    private VideoType videoType;

    private String getVideoType() {
        // Converts the enum into the type string sent with the S3 key on submit: BRIEF_VIDEO
        // becomes "brief_video" and anything else becomes "video".
        return videoType == VideoType.BRIEF_VIDEO ? "brief_video" : "video";
    }

}
