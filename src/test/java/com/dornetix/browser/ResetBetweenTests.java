package com.dornetix.browser;

import com.dornetix.browser.api.ApiServiceFactory;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The host's part between tests (a Robolectric plugin, run before each test): library state that
 * a device loses with its process starts fresh. A click on a ButterKnife view that is not attached
 * to a window leaves ButterKnife's clicks switched off, and screens of earlier tests stay
 * subscribed to the default EventBus. ApiServiceFactory builds its clients again, so one that a
 * test made fail (TestHelper.failCalls) works in the next.
 */
public class ResetBetweenTests implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        for (Field field : ApiServiceFactory.class.getDeclaredFields()) {
            if (field.getName().matches("m\\w+Api")) {
                ReflectionHelpers.setStaticField(field, null);
            }
        }
    }
}
