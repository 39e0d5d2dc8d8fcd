package com.dornetix.browser;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.widget.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The host's part between tests (a Robolectric plugin, run before each test): library state that
 * a device loses with its process starts fresh. A click on a ButterKnife view that is not attached
 * to a window leaves ButterKnife's clicks switched off, and screens of earlier tests stay
 * subscribed to the default EventBus. ApiServiceFactory builds its clients again, so one that a
 * test made fail (TestHelper.failCalls) works in the next. Calls and image loads that the last
 * test left open are ended first: what they post to the main looper is then posted, and
 * Robolectric clears that looper after this plugin, so no reply reaches a later test's screens,
 * bus, dialog or toasts. The image loaders and the shared progress dialog start anew.
 */
public class ResetBetweenTests implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // The open calls must be ended before the api fields are cleared below, because
        // endOpenCalls finds the clients through those fields.
        endOpenCalls();
        endImageLoads();
        // The shared dialog would still belong to an earlier test's activity.
        ReflectionHelpers.setStaticField(LoadingDialog.class, "sDialog", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The next EventBus.getDefault() builds a fresh bus with no subscribers.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        for (Field field : ApiServiceFactory.class.getDeclaredFields()) {
            // Only fields named like "mIQuantaApi" hold clients; other static fields of the
            // factory are left as they are.
            if (field.getName().matches("m\\w+Api")) {
                ReflectionHelpers.setStaticField(field, null);
            }
        }
    }

    /** Cancels every call of ApiServiceFactory's clients and OkGo's, and waits until each has ended. */
    private static void endOpenCalls() {
        List<Dispatcher> dispatchers = new ArrayList<>();
        for (Field field : ApiServiceFactory.class.getDeclaredFields()) {
            Object api = field.getName().matches("m\\w+Api") ? ReflectionHelpers.getStaticField(field) : null;
            if (api != null) {
                dispatchers.add(clientOf(api).dispatcher());
            }
        }
        OkHttpClient okGo = ReflectionHelpers.getStaticField(OkGo.class, "sClient");
        if (okGo != null) {
            dispatchers.add(okGo.dispatcher());
        }
        // A single ten-second deadline is shared by all dispatchers; it is not reset for each one.
        long end = System.currentTimeMillis() + 10000;
        for (Dispatcher dispatcher : dispatchers) {
            // Cancelled calls leave the counts only once their threads have ended, so the loop
            // waits for the counts to reach zero.
            dispatcher.cancelAll();
            while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("calls of the last test did not end");
                }
                Thread.yield();
            }
        }
    }

    /**
     * Stops Glide's and Picasso's threads once their loads have ended, and drops both loaders.
     * Before the first test there is no main looper yet, which Picasso's class needs, and no load.
     */
    private static void endImageLoads() {
        // Picasso's class is not touched before a main looper exists.
        if (Looper.getMainLooper() == null) {
            return;
        }
        try {
            Glide glide = ReflectionHelpers.getStaticField(Glide.class, "glide");
            if (glide != null) {
                Object jobs = ReflectionHelpers.getField(ReflectionHelpers.getField(glide, "engine"), "engineJobFactory");
                for (String name : new String[]{"diskCacheService", "sourceService"}) {
                    ExecutorService service = ReflectionHelpers.getField(jobs, name);
                    service.shutdownNow();
                    // Waits up to ten seconds for each executor, then goes on.
                    service.awaitTermination(10, TimeUnit.SECONDS);
                }
                ReflectionHelpers.setStaticField(Glide.class, "glide", null);
                // The retriever's application manager holds on to the old Glide, so it is dropped
                // too. A later load then builds a new one.
                ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
            }
            Picasso picasso = ReflectionHelpers.getStaticField(Picasso.class, "singleton");
            if (picasso != null) {
                // Picasso refuses to shut down its default singleton, so the field is cleared
                // before shutdown().
                ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
                picasso.shutdown();
                Thread dispatcher = ReflectionHelpers.getField(ReflectionHelpers.getField(picasso, "dispatcher"), "dispatcherThread");
                // Waits up to ten seconds for the dispatcher thread to finish what it posts.
                dispatcher.join(10000);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The OkHttpClient of the Retrofit that made a service (the Retrofit its proxy's handler holds). */
    private static OkHttpClient clientOf(Object api) {
        // Retrofit's services are dynamic proxies. The handler's Retrofit field is found by its
        // type, not by its name.
        InvocationHandler handler = Proxy.getInvocationHandler(api);
        for (Field field : handler.getClass().getDeclaredFields()) {
            if (field.getType() == Retrofit.class) {
                Retrofit retrofit = ReflectionHelpers.getField(handler, field.getName());
                // This cast holds only for a Retrofit built on an OkHttpClient.
                return (OkHttpClient) retrofit.callFactory();
            }
        }
        throw new IllegalStateException("no Retrofit behind " + api);
    }
}
