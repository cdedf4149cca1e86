package com.rensalia.sdapkfile;

import static com.rensalia.sdapkfile.AppHost.install;
import static com.rensalia.sdapkfile.AppHost.startMain;

import android.support.v4.view.ViewPager;

import com.rensalia.sdapkfile.Activity.AppMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, with a few apps installed on the device, and prints the main
 * screen. Not a test: run it with `mvn -q test -Dtest=StartApp`, and add -Ddebug=true for a debug build.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        install("Notes", "com.example.notes", false);
        install("Camera", "com.example.camera", false);
        install("Settings", "com.android.settings", true);
        AppMainActivity activity = startMain(Boolean.getBoolean("debug"));
        System.out.println("App closed: " + activity.isFinishing());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.id_view_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println(pager.getAdapter().getPageTitle(i) + ": " + MainScreenTest.page(activity, i));
        }
    }
}
