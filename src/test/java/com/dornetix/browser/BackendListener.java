package com.dornetix.browser;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import backend.Backend;

/**
 * The host's part for the test run (surefire's listener): starts the backend stand-in on a free
 * port before any test class loads and points the app at it through browser.backend. It also
 * tells Retrofit it runs on Android, so its callbacks arrive on the main looper as on a device.
 */
public class BackendListener extends RunListener {

    private Backend backend;

    @Override
    public void testRunStarted(Description description) throws Exception {
        // A backend given from outside is used as it is: none is started here, and testRunFinished
        // then has nothing to stop.
        if (System.getProperty("browser.backend") == null) {
            // Port 0 lets the system pick a free port.
            backend = Backend.start(0);
            System.setProperty("browser.backend", backend.baseUrl());
        }
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Override
    public void testRunFinished(Result result) {
        if (backend != null) {
            backend.stop();
        }
    }
}
