package com.dornetix.browser;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dornetix.browser.ui.navi.ColumnSwitchActivity;
import com.dornetix.browser.util.DisplayUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests of ColumnSwitchActivity's pages: opening it as the home feed's "更多 ›"
 * arrows do, and finding its page fragments.
 */
public final class ColumnPages {

    private ColumnPages() {
    }

    /** Started through the starter with a site/section id, as the news, hot and small rows do. */
    public static ColumnSwitchActivity open(int page, String id) {
        Application app = RuntimeEnvironment.getApplication();
        ColumnSwitchActivity.startActivity(app, page, id);
        // The activity is built from the intent the starter actually sent, so a wrong extra or
        // target in the starter shows up in these tests.
        return build(shadowOf(app).getNextStartedActivity());
    }

    /** Started through the starter without an id, as the e-business and video rows do. */
    public static ColumnSwitchActivity open(int page) {
        Application app = RuntimeEnvironment.getApplication();
        ColumnSwitchActivity.startActivity(app, page);
        return build(shadowOf(app).getNextStartedActivity());
    }

    private static ColumnSwitchActivity build(Intent intent) {
        ActivityController<ColumnSwitchActivity> controller = Robolectric.buildActivity(ColumnSwitchActivity.class, intent);
        // The home screen, which these pages are opened from, has measured the screen first.
        DisplayUtils.initScreen(controller.get());
        return controller.setup().get();
    }

    /** The first fragment of cls in fm whose argument key is value (any, when key is null). */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> cls, String key, String value) {
        for (Fragment fragment : fm.getFragments()) {
            if (cls.isInstance(fragment)
                    && (key == null || value.equals(fragment.getArguments().getString(key)))) {
                return cls.cast(fragment);
            }
        }
        // Reaching here fails the test; with a null key the message reads "null".
        throw new AssertionError("no " + cls.getSimpleName() + " " + value);
    }
}
