/*
 * Opens the creator page for partner p1 under Robolectric and checks what the page shows for p1.
 * This covers header texts, which social links are visible, cell types, paging, pull-to-refresh
 * and the like button. open returns only once the first posts are listed. The helpers scroll the
 * RecyclerView or drag the refresh layout, idling the main looper after each step so posted work
 * runs. The like test logs a user in after the first tap and sleeps past the one-second tap guard
 * before each further tap. The paging test checks that a pull drops the list back to the first
 * page and that paging then works again.
 */
package com.dornetix.browser.ui.vendor;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.user.Vendor;
import com.dornetix.browser.bean.vendor.VendorCell;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A creator's page (J18) from the backend stand-in: its posts page on and a pull starts them over,
 * and its like toggle.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorActivityTest {

    /**
     * Same capped poll as the other screen tests: up to 100 rounds of a 20 ms sleep and a looper
     * idle, about two seconds, then a silent return.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens p1's page, as the player's avatar does, once its first posts are shown. */
    private static VendorActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Vendor vendor = new Vendor();
        // Only the partner id is set on the Vendor handed to the starter; the name, influence and
        // links asserted later are not set here.
        vendor.setPartner_id("p1");
        VendorActivity.startActivity(app, vendor);
        Intent intent = shadowOf(app).getNextStartedActivity();
        VendorActivity activity = Robolectric.buildActivity(VendorActivity.class, intent).setup().get();
        final BaseQuickAdapter adapter = adapter(activity);
        // The tests start from a loaded first page; on timeout this returns anyway and their
        // counts fail.
        waitFor(() -> !adapter.getData().isEmpty());
        return activity;
    }

    private static BaseQuickAdapter adapter(VendorActivity activity) {
        return (BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    /** Scrolls to the end of the posts, where the next page is asked for. */
    private static void scrollToTheEnd(VendorActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        // Targets whatever item is last, which is where the list asks for its next page.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the page down from its top far enough to refresh it. */
    private static void pull(VendorActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        // A pull only refreshes from the top, so the list is scrolled back and laid out first.
        recycler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = activity.findViewById(R.id.refresh_layout);
        // All events share one down time t, as one gesture must, while event times step by 10 ms.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Ten moves of 100 pixels take y from 10 to 1010 (for i = 10, 10 + 1000), a 1000-pixel
        // drag; the up that follows ends the gesture.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + i * 100, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, 1010, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int likeIcon(ImageView like) {
        // Compares like states by the resource the current drawable was created from, not by image
        // content.
        return shadowOf(like.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheCreatorsPageAndTheLikeNeedsLoginThenToggles() throws Exception {
        VendorActivity activity = open();
        BaseQuickAdapter adapter = adapter(activity);

        assertEquals("张明远", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("影响力 98", ((TextView) activity.findViewById(R.id.tv_influence)).getText().toString());
        // p1 has a Weibo page and a WeChat code but no website.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_weibo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_weibo_divider).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_weixin_divider).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_guanwang).getVisibility());
        // The first cell is a video and the second a torrent, following p1's posts in order.
        assertEquals(VendorCell.CELL_TYPE_VIDEO, ((VendorCell) adapter.getItem(0)).getItemType());
        assertEquals(VendorCell.CELL_TYPE_TORRENT, ((VendorCell) adapter.getItem(1)).getItemType());

        final ImageView like = activity.findViewById(R.id.iv_vendor_like);
        assertEquals(R.mipmap.vendor_like_false, likeIcon(like));
        // With no user logged in, the tap opens UserLoginActivity instead of liking.
        like.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logs a user in directly through the API and stores it, so the next tap is allowed to
        // like.
        UserUtils.setUserInfo(ApiServiceFactory.getUserApi().thirdPartyLogin("hB-vendor", "Wechat", "点赞者", "").execute().body().getInfos());
        // Taps within a second of the last one are dropped.
        Thread.sleep(1100);
        like.performClick();
        // The like result arrives asynchronously, so the wait polls the icon until it switches.
        waitFor(() -> likeIcon(like) == R.mipmap.vendor_like_true);
        assertEquals(R.mipmap.vendor_like_true, likeIcon(like));
        // Another pause past the one-second guard, so this tap is not dropped and the like turns
        // off.
        Thread.sleep(1100);
        like.performClick();
        waitFor(() -> likeIcon(like) == R.mipmap.vendor_like_false);
        assertEquals(R.mipmap.vendor_like_false, likeIcon(like));
    }

    @Test
    public void postsPageOnAndAfterAPullPageOnFromTheRefreshedFirstPage() throws Exception {
        VendorActivity activity = open();
        final BaseQuickAdapter adapter = adapter(activity);
        // p1 has six posts, four on the first page.
        assertEquals(4, adapter.getData().size());
        scrollToTheEnd(activity);
        waitFor(() -> adapter.getData().size() == 6);
        assertEquals(6, adapter.getData().size());

        // After the pull, the list must fall back to the refreshed first page of four rather than
        // keep all six.
        pull(activity);
        waitFor(() -> adapter.getData().size() == 4);
        assertEquals(4, adapter.getData().size());
        // Paging from the refreshed page must reach six again, so the next page is still requested
        // after a refresh.
        scrollToTheEnd(activity);
        waitFor(() -> adapter.getData().size() == 6);
        assertEquals(6, adapter.getData().size());
    }
}
