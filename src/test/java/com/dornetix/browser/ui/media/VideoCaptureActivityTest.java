/*
 * Walks the video upload flow across several activities. openProfile builds the profile.
 * openCapture taps its "+", builds the capture screen from the recorded intent and answers its
 * permission request. pick answers the chooser with a temporary file whose duration and size are
 * registered on ShadowMediaMetadataRetriever. upload runs the TransferService the screen started,
 * and submit fills the form and hands the result back to the profile. The helpers must run in that
 * order, because each reads the intent, service or view state the previous step left. Tests check
 * the storage path chosen by orientation, the bytes served back, the submit guards, the exits for
 * a denied permission, a cancelled pick and a short clip, and the splash's upload entry. Each test
 * logs in its own user.
 */
package com.dornetix.browser.ui.media;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.user.UserPostAdapter;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.bean.vendor.VendorCell;
import com.dornetix.browser.ui.LoadingPageActivity;
import com.dornetix.browser.ui.MainActivity;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.ui.user.UserProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.dornetix.browser.TestHelper.click;
import static com.dornetix.browser.TestHelper.login;
import static com.dornetix.browser.TestHelper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uploading a video (J17) from the profile's "+" or the splash's upload icon: the picked file goes
 * through AWSUtil's TransferUtility to the backend's S3 stand-in and is saved as a post.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCaptureActivityTest {

    /**
     * A fresh directory for each test, removed afterwards, holds the picked clips.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Starts the profile and, through its shadow, records started services and grants permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private UserProfileActivity openProfile() {
        // Started from the application, so the intent is read back from the application's shadow.
        UserProfileActivity.startActivity(app);
        return Robolectric.buildActivity(UserProfileActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * The capture screen the profile's "+" starts; its permission request, asked until granted
     * once, is answered with result.
     */
    private VideoCaptureActivity openCapture(UserProfileActivity profile, int result) {
        // The "+" starts the capture screen for a result, and the request code is checked against
        // REQUEST_VIDEO_CAPTURE.
        click(profile.findViewById(R.id.iv_bottom_add));
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(VideoCaptureActivity.REQUEST_VIDEO_CAPTURE, started.requestCode);
        VideoCaptureActivity capture = Robolectric.buildActivity(VideoCaptureActivity.class, started.intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(capture).getLastRequestedPermission();
        // Null when nothing was requested; the screen is then returned as built.
        if (request != null) {
            // Dropping the entry the permission request recorded leaves only the screen's own
            // starts for later checks.
            shadowOf(capture).clearNextStartedActivities(); // the system's permission dialog
            if (result == PackageManager.PERMISSION_GRANTED) {
                // Granting on the application before delivering the result means any later
                // permission check by the screen agrees with the answer.
                shadowOf(app).grantPermissions(request.requestedPermissions);
            }
            capture.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        }
        return capture;
    }

    /** Answers the picker with a file of random bytes whose metadata tells duration and size. */
    private byte[] pick(VideoCaptureActivity capture, int millis, int width, int height) throws Exception {
        File file = File.createTempFile("clip", ".mp4", tmp.getRoot());
        byte[] bytes = new byte[4096];
        new Random().nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        // The shadow returns these values for this path, so the random bytes need not form a real
        // video.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        Intent picker = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // Delivers the file URI as the chooser's RESULT_OK, which starts the screen's duration
        // check and the upload.
        shadowOf(capture).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return bytes;
    }

    /** Runs the TransferService that the upload started, as the system would, until it is done. */
    private static void upload(VideoCaptureActivity capture) throws Exception {
        // Robolectric records started services rather than running them, so the test builds
        // TransferService with the recorded intent and calls startCommand with flags 0 and start
        // id 1.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(TransferService.class, service).create().startCommand(0, 1);
        final View done = capture.findViewById(R.id.video_upload_completed);
        waitFor(() -> done.getVisibility() == View.VISIBLE);
        assertEquals("小视频已上传完成！", ((TextView) capture.findViewById(R.id.video_upload_text)).getText().toString());
    }

    /** Submits name and description and hands the result back to the profile, which reloads. */
    private static Video2 submit(UserProfileActivity profile, final VideoCaptureActivity capture, String name) throws Exception {
        ((EditText) capture.findViewById(R.id.et_video_name)).setText(name);
        ((EditText) capture.findViewById(R.id.et_video_desc)).setText("周末拍的");
        click(capture.findViewById(R.id.btn_video_submit));
        // Submitting finishes the screen once the backend has saved the post, so this waits for
        // that.
        waitFor(capture::isFinishing);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // Returns the capture's intent with RESULT_OK to the profile, which reloads its posts.
        shadowOf(profile).receiveResult(capture.getIntent(), Activity.RESULT_OK, null);
        final UserPostAdapter adapter = (UserPostAdapter) ((RecyclerView) profile.findViewById(R.id.recycler_view)).getAdapter();
        // The reload is asynchronous and the list may still hold older data, so this waits until
        // the newest post carries the submitted name.
        waitFor(() -> !adapter.getData().isEmpty() && name.equals(adapter.getData().get(0).getVideo().getTitle()));
        VendorCell post = adapter.getData().get(0);
        assertEquals(name, post.getVideo().getTitle());
        assertEquals("周末拍的", post.getVideo().getDescription());
        return post.getVideo();
    }

    @Test
    public void uploadsAPortraitClipToS3AndSavesItAsABriefVideoThatTheProfileShowsAndPlays() throws Exception {
        login("hB-upload");
        UserProfileActivity profile = openProfile();
        VideoCaptureActivity capture = openCapture(profile, PackageManager.PERMISSION_GRANTED);
        // 8000 ms at 720x1280: taller than wide, and above the five-second minimum.
        byte[] clip = pick(capture, 8000, 720, 1280);
        upload(capture);
        Video2 video = submit(profile, capture, "街角");

        // A portrait clip is a brief video, and the player reads the bytes that were picked.
        assertTrue(video.getVideo_url(), video.getVideo_url().contains("/external_storage/browser-user-brief-video/original/"));
        // Fetches the saved URL with a plain OkHttp client; try-with-resources closes the
        // response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(video.getVideo_url()).build()).execute()) {
            assertArrayEquals(clip, response.body().bytes());
        }

        // The own post opens in the player, whose avatar leads back to the own profile.
        RecyclerView recycler = profile.findViewById(R.id.recycler_view);
        click(recycler.findViewHolderForAdapterPosition(1).itemView);
        Intent play = shadowOf(profile).getNextStartedActivity();
        VideoPlayFragmentActivity player = Robolectric.buildActivity(VideoPlayFragmentActivity.class, play).setup().get();
        // Support-library pagers tag their fragments as "android:switcher:<pager id>:<position>",
        // so this finds the first page.
        VideoPlayFragment page = (VideoPlayFragment) player.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.video_viewpager + ":0");
        assertEquals("街角", ((TextView) page.getView().findViewById(R.id.video_title)).getText().toString());
        click(page.getView().findViewById(R.id.video_avatar));
        assertEquals(UserProfileActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLandscapeClipIsAVideoAndSubmitWaitsForTheUploadAndAName() throws Exception {
        login("hB-upload-wide");
        UserProfileActivity profile = openProfile();
        VideoCaptureActivity capture = openCapture(profile, PackageManager.PERMISSION_GRANTED);
        // 1280x720 is wider than tall, which gives the file-video path checked at the end.
        pick(capture, 5000, 1280, 720);

        click(capture.findViewById(R.id.btn_video_submit));
        // A submit before the upload completes is refused with a toast.
        assertEquals("请在视频上传成功后点击！", ShadowToast.getTextOfLatestToast());
        upload(capture);
        click(capture.findViewById(R.id.btn_video_submit));
        // After the upload, an empty name is shown as an error on the name field.
        assertEquals("请输入名称！", ((EditText) capture.findViewById(R.id.et_video_name)).getError().toString());

        Video2 video = submit(profile, capture, "江景");
        assertTrue(video.getVideo_url(), video.getVideo_url().contains("/external_storage/browser-user-file-video/original/"));
    }

    @Test
    public void aDeniedPermissionACancelledPickAndAClipUnderFiveSecondsCloseTheScreen() throws Exception {
        login("hB-upload-refused");
        UserProfileActivity profile = openProfile();

        VideoCaptureActivity denied = openCapture(profile, PackageManager.PERMISSION_DENIED);
        // Denial finishes the screen without opening the picker.
        assertTrue(denied.isFinishing());
        assertNull(shadowOf(denied).getNextStartedActivityForResult());

        VideoCaptureActivity cancelled = openCapture(profile, PackageManager.PERMISSION_GRANTED);
        Intent picker = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        // Cancelling the chooser closes the screen.
        shadowOf(cancelled).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());

        VideoCaptureActivity tooShort = openCapture(profile, PackageManager.PERMISSION_GRANTED);
        // 4999 ms, one below the 5000 ms that passes elsewhere, is rejected. The screen finishes
        // and no TransferService is started.
        pick(tooShort, 4999, 720, 1280);
        assertEquals("视频太短，上传失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(tooShort.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theSplashUploadIconOpensCaptureOverTheProfileOrLoginWhenLoggedOut() throws Exception {
        // Runs logged out first, then logged in; the login persists for the second pass.
        for (boolean loggedIn : new boolean[]{false, true}) {
            if (loggedIn) {
                login("hB-upload-splash");
            }
            LoadingPageActivity splash = Robolectric.buildActivity(LoadingPageActivity.class).setup().get();
            shadowOf(splash).clearNextStartedActivities(); // the permission request
            // The upload icon starts MainActivity and finishes the splash in both passes.
            click(splash.findViewById(R.id.ic_lp_upload));
            Intent home = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            assertTrue(splash.isFinishing());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
            Intent next = shadowOf(main).getNextStartedActivity();
            // Logged out, home sends the user to login, and the pass ends there.
            if (!loggedIn) {
                assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
                continue;
            }
            assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
            UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, next).setup().get();
            // Logged in, home opens the profile, which starts the capture screen for a result with
            // REQUEST_VIDEO_CAPTURE.
            ShadowActivity.IntentForResult capture = shadowOf(profile).getNextStartedActivityForResult();
            assertEquals(VideoCaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
            assertEquals(VideoCaptureActivity.REQUEST_VIDEO_CAPTURE, capture.requestCode);
        }
    }
}
