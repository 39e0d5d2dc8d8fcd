/*
 * Exercises the profile screen against the backend that ApiServiceFactory reaches. Each test first
 * logs a user in with thirdPartyLogin and stores the token with UserUtils, then opens
 * UserProfileActivity and waits until its mUserInfo is set. One test uploads five videos and saves
 * them as posts, then checks the paged list, a cancelled delete and a confirmed delete. The other
 * tests check logout, the edit dialog for unedited fields, the balance dialog and the influence
 * page. The local waitFor and click helpers run the main looper so that work posted by clicks and
 * requests reaches the views before each assertion.
 */
package com.dornetix.browser.ui.user;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dornetix.browser.R;
import com.dornetix.browser.adapter.user.UserPostAdapter;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.user.UserToken;
import com.dornetix.browser.bean.vendor.VendorCell;
import com.dornetix.browser.dialog.UserMoneyDialog;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen (J15), logout (J14), the unedited fields and the balance (J16, J20), for a
 * user logged in through the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    /**
     * Polls the condition up to 100 times, sleeping 20 ms and then idling the main looper each
     * round, so the wait is capped near two seconds. On timeout it returns without failing, which
     * leaves the next assertion to report the problem.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks and runs what the click posts (dialog buttons, ButterKnife's debounce reset). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UserToken login(String oauthId) throws Exception {
        // Calls the login endpoint synchronously with the Wechat platform name and a nick name of
        // 用户 followed by the id, which is the name the profile header is expected to show.
        UserToken token = ApiServiceFactory.getUserApi().thirdPartyLogin(oauthId, "Wechat", "用户" + oauthId, "").execute().body().getInfos();
        // Storing the token is what the later UserUtils checks read as the logged-in user.
        UserUtils.setUserInfo(token);
        return token;
    }

    /** Uploads count videos to the S3 stand-in and saves them as posts of uid, "视频1" first. */
    private static void post(String uid, int count) throws Exception {
        OkHttpClient client = new OkHttpClient();
        for (int i = 1; i <= count; i++) {
            // The key embeds uid and the index, so each post gets its own object; for i = 3 the
            // key ends in uid + "3.mp4".
            String key = "external_storage/browser-user-file-video/original/" + uid + i + ".mp4";
            // PUTs 16 zero bytes as video/mp4 under the bucket path on the backend host and closes
            // the response to release the connection; the status code is not checked.
            client.newCall(new Request.Builder()
                    .url(ApiServiceFactory.HOST_BACKEND + "i-quanta-production/" + key)
                    .header("Authorization", "AWS STANDINACCESSKEY:test")
                    .put(RequestBody.create(MediaType.parse("video/mp4"), new byte[16]))
                    .build()).execute().close();
            // Saves the uploaded key as a post titled 视频 plus the index; posts are saved from 1 to
            // count, so the last one saved is listed first.
            ApiServiceFactory.getVideoApi().saveVideoInfo(uid, "视频" + i, "", key, "video").execute();
        }
    }

    private static UserProfileActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserProfileActivity.startActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        final UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        // The header and list assertions in the tests depend on this field being filled; if it
        // stays null, the wait gives up after about two seconds.
        waitFor(() -> activity.mUserInfo != null);
        return activity;
    }

    private static List<String> titles(UserPostAdapter adapter) {
        List<String> titles = new ArrayList<>();
        // Collects the video title of each cell in the adapter's current data, in list order.
        for (VendorCell cell : adapter.getData()) {
            titles.add(cell.getVideo().getTitle());
        }
        return titles;
    }

    private static String text(UserProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfilePagesThePostsAndDeletesOneAfterConfirming() throws Exception {
        UserToken token = login("hB-profile");
        // Five posts are more than the first page holds, so the last one only arrives when the
        // list pages on.
        post(token.getUid(), 5);
        UserProfileActivity activity = open();
        RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        final UserPostAdapter adapter = (UserPostAdapter) recycler.getAdapter();
        assertEquals("用户hB-profile", text(activity, R.id.tv_user_name));
        assertEquals("提现0.00元", text(activity, R.id.tv_money));
        // The list is newest first and shows only four items, so the first page stops at 视频2.
        assertEquals(Arrays.asList("视频5", "视频4", "视频3", "视频2"), titles(adapter));

        // Scrolling to the last item asks for the next page; the wait lets it arrive, bringing the
        // count to five with 视频1 at the end.
        recycler.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getData().size() == 5);
        assertEquals("视频1", titles(adapter).get(4));

        // Back at the top and idled, so the holder at adapter position 1 is bound and laid out;
        // findViewHolderForAdapterPosition gives null for items that are not laid out. That holder
        // shows 视频5, the post expected to vanish.
        recycler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        click(recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_video_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels, so nothing is removed and the next tap must open a new
        // confirm dialog.
        click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        click(recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_video_delete));
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the delete; the removal arrives asynchronously, so the test
        // waits until 视频5 is gone.
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> !titles(adapter).contains("视频5"));
        assertEquals(Arrays.asList("视频4", "视频3", "视频2", "视频1"), titles(adapter));
    }

    @Test
    public void logoutAfterConfirmingClearsTheUserAndOpensLogin() throws Exception {
        login("hB-logout");
        UserProfileActivity activity = open();
        // The quit icon asks for confirmation first; only its positive button clears the stored
        // user, starts UserLoginActivity and finishes the profile.
        click(activity.findViewById(R.id.iv_head_quit));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(UserUtils.isUserLogin());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uneditedFieldsAskToEditOnThePcAndBalanceAndInfluenceOpenTheirPages() throws Exception {
        login("hB-edit");
        UserProfileActivity activity = open();
        assertEquals("微博（未编辑）", text(activity, R.id.tv_weibo));
        assertEquals("签名（未编辑）", text(activity, R.id.tv_desc));

        // Each of the four fields opens the same tagged dialog fragment;
        // executePendingTransactions commits the show so findFragmentByTag finds it at once.
        for (int id : new int[]{R.id.tv_weibo, R.id.tv_weixin, R.id.tv_guanwang, R.id.tv_desc}) {
            click(activity.findViewById(id));
            activity.getSupportFragmentManager().executePendingTransactions();
            DialogFragment edit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UserEditDialogFragment");
            // The dialog's link must read HOST_DUJIN, the address given for editing on the PC.
            assertEquals(ApiServiceFactory.HOST_DUJIN, ((TextView) edit.getView().findViewById(R.id.tv_pc_link)).getText().toString());
            click(edit.getView().findViewById(R.id.tv_edit_close));
            // Closing commits a removal, so the tag lookup returns null before the next field is
            // tried.
            activity.getSupportFragmentManager().executePendingTransactions();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("UserEditDialogFragment"));
        }

        click(activity.findViewById(R.id.tv_money));
        Dialog money = ShadowDialog.getLatestDialog();
        // The balance text opens a UserMoneyDialog, and its OK view dismisses it.
        assertTrue(money instanceof UserMoneyDialog && money.isShowing());
        click(money.findViewById(R.id.tv_money_ok));
        assertFalse(money.isShowing());

        click(activity.findViewById(R.id.tv_influence));
        // The influence text opens WebActivity on URL_ICON_DETAIL.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ApiServiceFactory.URL_ICON_DETAIL, web.getStringExtra(Const.EXTRA_WEB_URL));
    }
}
