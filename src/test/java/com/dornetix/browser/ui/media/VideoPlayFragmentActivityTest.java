/*
 * Robolectric tests drive the swipe-through video player as a user would. `open()` takes a hot
 * video straight from the backend API and starts the player through its static starter. It then
 * builds the activity from the recorded intent and waits until a further load has added videos.
 * Page views are found by the view pager's fragment tags, and small helpers read texts, read the
 * like icon's resource, send a double tap and find a labelled row in a dialog. Like and share are
 * each tried once while logged out, which opens the login screen, and again after `login`.
 */
package com.dornetix.browser.ui.media;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.bean.user.Vendor;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.ui.vendor.VendorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.dornetix.browser.TestHelper.click;
import static com.dornetix.browser.TestHelper.login;
import static com.dornetix.browser.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The swipe-through video player (J12) as the home feed's hot-video row opens it: more random
 * videos as the user swipes on, like and share for a logged-in user, the creator's page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayFragmentActivityTest {

    /**
     * The application context both starts the player and owns the clipboard that the share test
     * reads back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the player on a hot video of the backend, as HomeAdapter's hot row does. */
    private VideoPlayFragmentActivity open() throws Exception {
        // The first video of a random Hot list from the real API gives the test a video the
        // backend knows, so the player's later calls act on existing data.
        Video2 video = ApiServiceFactory.getVideoApi().getRandomVideoList("Hot", "").execute().body().getInfos().getFig_list().get(0);
        VideoPlayFragmentActivity.startActivity(app, "Hot", video);
        // The static starter only records its intent on the application's shadow. Building from
        // `getNextStartedActivity` creates the player with exactly that intent, and `setup()` runs
        // it to the resumed state.
        final VideoPlayFragmentActivity player = Robolectric.buildActivity(VideoPlayFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Only the passed-in video is present at first. The rest arrive from an asynchronous load,
        // so a size above 1 marks that load as done.
        waitFor(() -> player.mVideoList.size() > 1);
        return player;
    }

    private static View page(VideoPlayFragmentActivity player, int position) {
        // `FragmentPagerAdapter` tags its fragments `android:switcher:<pager id>:<position>`, so
        // this finds the fragment shown at that position. The lookup throws if the page has not
        // been created yet.
        return player.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.video_viewpager + ":" + position).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int likeIcon(TextView heart) {
        // Index 1 of `getCompoundDrawables` is the top drawable, and the shadow reports the
        // resource it came from, so the icon can be compared with a mipmap id.
        return shadowOf(heart.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static String startedClass(VideoPlayFragmentActivity player) {
        return shadowOf(player).getNextStartedActivity().getComponent().getClassName();
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Traced for i = 0..3: the down times are t, t, t+150 and t+150, and the event times
            // are t, t+50, t+150 and t+200. That gives two 50 ms taps 150 ms apart, both at point
            // (10,10).
            long down = t + (i / 2) * 150;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + (i % 2) * 50, actions[i], 10, 10, 0));
        }
    }

    private static TextView row(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // This is a depth-first search that returns the first match. The loop condition stops at
        // non-group views, and null comes back when no `TextView` has that exact text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView row = row(((ViewGroup) view).getChildAt(i), label);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void swipingOnAddsRandomVideosAndTheHeartOrADoubleTapTogglesTheLikeOnceLoggedIn() throws Exception {
        final VideoPlayFragmentActivity player = open();
        assertEquals(5, player.mVideoList.size());
        assertEquals(player.mVideoList.get(0).getTitle(), text(page(player, 0), R.id.video_title));

        // Moving to the second page triggers a further load that adds 4 videos, taking the list
        // from 5 to 9.
        player.mViewPager.setCurrentItem(1);
        waitFor(() -> player.mVideoList.size() == 9);
        assertEquals(9, player.mAdapter.getCount());
        View page = page(player, 1);
        Video2 video = player.mVideoList.get(1);
        assertEquals(video.getTitle(), text(page, R.id.video_title));
        assertEquals(video.getDescription(), text(page, R.id.video_desc));

        final TextView heart = page.findViewById(R.id.tv_video_like_count);
        final String count = String.valueOf(video.getFav_number());
        // A like is expected to raise the shown count by exactly one; a second toggle must bring
        // it back to the original count.
        final String liked = String.valueOf(video.getFav_number() + 1);
        assertEquals(count, heart.getText().toString());
        // Logged out, the tap opens the login screen instead of liking.
        click(heart);
        assertEquals(UserLoginActivity.class.getName(), startedClass(player));

        login("hB-watch");
        click(heart);
        waitFor(() -> heart.getText().toString().equals(liked));
        assertEquals(liked, heart.getText().toString());
        assertEquals(R.mipmap.icon_video_like_yes, likeIcon(heart));

        // The double tap lands on the player view rather than the heart, yet toggles the same like
        // back off.
        doubleTap(page.findViewById(R.id.video_player));
        waitFor(() -> heart.getText().toString().equals(count));
        assertEquals(count, heart.getText().toString());
        assertEquals(R.mipmap.icon_video_like_no, likeIcon(heart));
    }

    @Test
    public void shareNeedsLoginThenCopiesTheVideosLinkAndTheAvatarOpensTheCreatorsPage() throws Exception {
        VideoPlayFragmentActivity player = open();
        View page = page(player, 0);
        Video2 video = player.mVideoList.get(0);
        click(page.findViewById(R.id.video_share));
        assertEquals(UserLoginActivity.class.getName(), startedClass(player));

        login("hB-share");
        click(page.findViewById(R.id.video_share));
        // The share panel is the latest dialog. Its row is found by label in the decor view
        // because the row has no id used here.
        Dialog panel = ShadowDialog.getLatestDialog();
        click(row(panel.getWindow().getDecorView(), "复制链接"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the video's share URL with `?a=1` appended.
        assertEquals(video.getShare_url() + "?a=1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(page.findViewById(R.id.video_avatar));
        Intent vendor = shadowOf(player).getNextStartedActivity();
        assertEquals(VendorActivity.class.getName(), vendor.getComponent().getClassName());
        assertEquals(video.getCreator_id(), ((Vendor) vendor.getSerializableExtra("EXTRA_VENDOR")).getPartner_id());
    }
}
