/*
 * Stores the running Application in a static field so code without a Context can still reach one,
 * and keeps a list of live activities that exit() closes before ending the process. getContext()
 * and getInstance() return null until onCreate has run, and the system runs it before any activity
 * is created.
 */
package com.rensalia.sdapkfile.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {
    private static MyApp mInstance;
    /**
     * Holds each activity from onActivityCreated until onActivityDestroyed; lifecycle callbacks
     * arrive on the main thread.
     */
    private final List<Activity> mActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Every open activity is tracked, so exit() can finish them all.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivityList.add(activity);
            }

            @Override public void onActivityDestroyed(Activity activity) {
                mActivityList.remove(activity);
            }

            @Override public void onActivityStarted(Activity activity) {
            }

            @Override public void onActivityResumed(Activity activity) {
            }

            @Override public void onActivityPaused(Activity activity) {
            }

            @Override public void onActivityStopped(Activity activity) {
            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Context getContext() {
        return mInstance;
    }

    public static MyApp getInstance() {
        return mInstance;
    }

    public void exit() {
        // Iterates a copy, so the loop is unaffected if an activity leaves the list while it is
        // being finished; the process is killed right after the loop.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
