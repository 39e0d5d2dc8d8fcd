package com.dornetix.browser;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The host's part between tests (a Robolectric plugin, run before each test): library state that
 * a device loses with its process starts fresh. A click on a ButterKnife view that is not attached
 * to a window leaves ButterKnife's clicks switched off, and screens of earlier tests stay
 * subscribed to the default EventBus.
 */
public class ResetBetweenTests implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }
}
