/*
 * Robolectric tests of the main screen, started through AppHost.startMain with one user app and
 * one system app installed. page() reads the package names that one ViewPager page shows: it takes
 * the fragment at a position from the FragmentPagerAdapter, treats its root view as a ListView,
 * and collects the AppBean package names from that list's adapter. StartApp uses page() as well.
 * The tests cover the release start, the split of apps between the two tabs, the drawer, and the
 * long press on the drawer.
 */
package com.rensalia.sdapkfile;

import static com.rensalia.sdapkfile.AppHost.install;
import static com.rensalia.sdapkfile.AppHost.startMain;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rensalia.sdapkfile.Activity.AppMainActivity;
import com.rensalia.sdapkfile.Activity.sdapktoolToolActivity001;
import com.rensalia.sdapkfile.Activity.sudianapktoolYYUserActivity001;
import com.youyi.yyviewsdklibrary.Bean.AppBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void installApps() throws Exception {
        // Only Settings carries FLAG_SYSTEM, so the two pages must split on that flag.
        install("Notes", "com.example.notes", false);
        install("Settings", "com.android.settings", true);
    }

    static List<String> page(AppMainActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.id_view_pager);
        // getItem has to return the fragment already attached; a new fragment would have no view
        // yet.
        ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            packages.add(((AppBean) list.getAdapter().getItem(i)).getPackageName());
        }
        return packages;
    }

    @Test
    public void releaseStartExitsAsTheSignatureCheckRefuses() {
        // The release build has no FLAG_DEBUGGABLE. ShadowProcess records killProcess without
        // ending the test JVM, so wasKilled can be checked afterwards.
        AppMainActivity activity = startMain(false);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // In a release start, the drawer's long press is not enabled.
        assertFalse(activity.findViewById(R.id.id_left).isLongClickable());
    }

    @Test
    public void debugStartShowsUserAndSystemPages() {
        AppMainActivity activity = startMain(true);
        assertFalse(activity.isFinishing());
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.id_tb_line);
        assertEquals("用户应用", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("系统应用", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(page(activity, 0).contains("com.example.notes"));
        assertFalse(page(activity, 0).contains("com.android.settings"));
        assertTrue(page(activity, 1).contains("com.android.settings"));
        assertFalse(page(activity, 1).contains("com.example.notes"));

        // Clicking a tab other than the current one moves the pager to that tab.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.id_view_pager)).getCurrentItem());
    }

    @Test
    public void titleBackOpensTheDrawer() {
        AppMainActivity activity = startMain(true);
        ((ViewGroup) activity.findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
        // The drawer slides in as the screen is drawn, frame by frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // 30 frames of 50 ms give 1.5 s of simulated time for the drawer to finish opening.
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.id_drawlayout)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void longPressOnTheDrawerOpensBothDebugScreens() {
        AppMainActivity activity = startMain(true);
        // performLongClick returns true only when a listener took the long press.
        assertTrue(activity.findViewById(R.id.id_left).performLongClick());
        // Robolectric hands back the most recent start first, so the first intent taken is the
        // later of the two.
        Intent last = shadowOf(activity).getNextStartedActivity();
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(sudianapktoolYYUserActivity001.class.getName(), first.getComponent().getClassName());
        assertEquals(sdapktoolToolActivity001.class.getName(), last.getComponent().getClassName());
        // The long press starts exactly two screens.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
