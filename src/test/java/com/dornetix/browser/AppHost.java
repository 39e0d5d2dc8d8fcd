/*
 * Each pass of the loop builds the activity named by the current intent, then ticks the main
 * looper while answering permission requests, and stops early once the activity starts another
 * screen. That started intent becomes the next pass's input, so screens are followed one after
 * another until none is started or the cap is reached.
 */
package com.dornetix.browser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): does the host's part of starting the app as Android would. It
 * launches the manifest's launcher activity, answers each permission request as a user who
 * allows it, lets each screen run for a few seconds (timers, network replies from the backend
 * stand-in that BackendListener started), saves a screenshot to target/screens/ and prints the
 * texts it shows, then follows the screen it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /**
     * Caps the chain so screens that keep starting one another still end the run.
     */
    private static final int MAX_SCREENS = 6;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A package with no launcher activity gives null, and the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume before the ticks begin.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            ShadowActivity shadow = shadowOf(activity);
            Intent next = null;
            ShadowActivity.PermissionsRequest answered = null;
            // At most 50 ticks of 100 ms looper time each, about five seconds per screen; the loop
            // ends as soon as a component intent is started.
            for (int tick = 0; tick < 50 && next == null; tick++) {
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                // The last request stays reported until a new one arrives, so comparing against
                // the answered one answers each request once.
                if (request != null && request != answered) {
                    answered = request;
                    // Granting first makes later permission checks pass; the callback then reports
                    // every permission as granted.
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    int[] results = new int[request.requestedPermissions.length];
                    for (int i = 0; i < results.length; i++) {
                        results[i] = PackageManager.PERMISSION_GRANTED;
                    }
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Tick 30 is about three seconds of looper time; a finishing activity is captured
                // on each tick, overwriting the same file.
                if (tick == 30 || activity.isFinishing()) {
                    screenshot(activity, new File(dir, String.format("%02d-%s.png", n, cls.getSimpleName())));
                }
                next = shadow.getNextStartedActivity();
                // An intent with no component is the system's permission dialog, not a screen to
                // follow.
                if (next != null && next.getComponent() == null) {
                    // The system's permission dialog, answered above.
                    next = null;
                }
            }
            System.out.println("== " + n + ". " + cls.getSimpleName() + " shows: " + texts(activity.getWindow().getDecorView()));
            intent = next;
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Lays the window out at a fixed 720 by 1280 so every screenshot has the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Skips invisible and gone views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Collects non-empty texts depth-first, parents before their children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
