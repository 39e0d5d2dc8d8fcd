package com.dornetix.browser.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers with the default EventBus. Both calls are safe to repeat: some callers unregister in
 * onDestroy without having registered.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
