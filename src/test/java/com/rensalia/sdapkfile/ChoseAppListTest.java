/*
 * Robolectric tests of the batch app-list screen, which the main screen opens from bt_list_package
 * (package mode, copying to the clipboard) or bt_list_zip (zip mode). Each test starts with two
 * apps installed, opens the screen through open() and drives it through its search box, title-bar
 * menu, grid rows and start button. Selection goes through select(), and button() reads the start
 * button's label, which carries the selection count. Payment state is set through YYPaySDK before
 * the screen is opened, because the start button's outcome depends on it.
 */
package com.rensalia.sdapkfile;

import static android.os.Looper.getMainLooper;
import static com.rensalia.sdapkfile.AppHost.install;
import static com.rensalia.sdapkfile.AppHost.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rensalia.sdapkfile.Activity.AppMainActivity;
import com.rensalia.sdapkfile.Activity.ChoseAppListActivity;
import com.rensalia.sdapkfile.wxapi.YYPaySDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class ChoseAppListTest {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards; the zip test uses it as the
     * destination folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() throws Exception {
        // Of these two apps, "NOTES" matches only Alpha's label and "Org.Sample" only Beta's
        // package name, each in a different case from the app's own.
        install("Alpha Notes", "com.example.alpha", false);
        install("Beta", "org.sample.beta", false);
    }

    /** Opens the batch screen as the main screen's button does. */
    private ChoseAppListActivity open(int button) {
        // A release start finishes the main screen (see MainScreenTest), so the batch screen is
        // reached only through a debug build.
        AppMainActivity main = startMain(true);
        main.findViewById(button).performClick();
        // Robolectric records the started intent but does not start the activity, so the screen is
        // built by hand from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        final ChoseAppListActivity activity = Robolectric.buildActivity(ChoseAppListActivity.class, intent).setup().get();
        // The list loads in the background; until id_empty is gone the grid may hold no rows yet.
        AppHost.waitFor(() -> activity.findViewById(R.id.id_empty).getVisibility() == View.GONE);
        return activity;
    }

    private static GridView grid(ChoseAppListActivity activity) {
        return (GridView) activity.findViewById(R.id.id_gridview);
    }

    private static void select(ChoseAppListActivity activity, String packageName) {
        GridView grid = grid(activity);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Rows are built through the adapter with no recycled view, so a row is found even if
            // the grid has not laid it out; the click goes to the row itself.
            View row = grid.getAdapter().getView(i, null, grid);
            if (((TextView) row.findViewById(R.id.id_app_packname)).getText().toString().equals(packageName)) {
                // The loop does not stop at a match; a package listed once is clicked once.
                row.performClick();
            }
        }
    }

    private static String button(ChoseAppListActivity activity) {
        return ((TextView) activity.findViewById(R.id.bt_start)).getText().toString();
    }

    @Test
    public void searchMatchesNameOrPackageInAnyCase() {
        ChoseAppListActivity activity = open(R.id.bt_list_package);
        // The unfiltered count includes any other app on the device, so it need not be 2.
        int all = grid(activity).getAdapter().getCount();
        EditText search = (EditText) activity.findViewById(R.id.id_search_view);
        // With the list loaded, the filter takes effect at once: the count is asserted with no
        // wait.
        search.setText("NOTES");
        assertEquals(1, grid(activity).getAdapter().getCount());
        search.setText("Org.Sample");
        assertEquals(1, grid(activity).getAdapter().getCount());
        search.setText("");
        assertEquals(all, grid(activity).getAdapter().getCount());
    }

    @Test
    public void selectAllAndClearCountTheSelection() {
        ChoseAppListActivity activity = open(R.id.bt_list_zip);
        // Child 2 of the title bar is its right-hand menu action, which toggles select-all here.
        View menu = ((ViewGroup) activity.findViewById(R.id.id_title_bar)).getChildAt(2);
        menu.performClick();
        // With N rows, the label reads "开始压缩: N个应用"; for example, 3 rows gives "开始压缩: 3个应用".
        assertEquals("开始压缩: " + grid(activity).getAdapter().getCount() + "个应用", button(activity));
        menu.performClick();
        assertEquals("开始压缩: 0个应用", button(activity));
        select(activity, "org.sample.beta");
        assertEquals("开始压缩: 1个应用", button(activity));
    }

    @Test
    public void selectAllStartAndSearchWaitForTheList() {
        // Only create() is called and there is no wait, so select-all and start are clicked while
        // the list is still loading.
        AppMainActivity main = startMain(true);
        main.findViewById(R.id.bt_list_zip).performClick();
        final ChoseAppListActivity activity = Robolectric.buildActivity(ChoseAppListActivity.class,
                shadowOf(main).getNextStartedActivity()).create().get();
        ((ViewGroup) activity.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        activity.findViewById(R.id.bt_start).performClick();
        // Select-all before the list has arrived selects nothing, so start reports an empty
        // selection.
        assertEquals("请先选择应用", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.id_search_view)).setText("NOTES");
        // The search text typed before loading still filters the list once it arrives.
        AppHost.waitFor(() -> activity.findViewById(R.id.id_empty).getVisibility() == View.GONE);
        assertEquals(1, grid(activity).getAdapter().getCount());
    }

    @Test
    public void startWithNothingSelectedWarns() {
        // No payment state is set, yet the empty-selection warning still comes first.
        ChoseAppListActivity activity = open(R.id.bt_list_package);
        activity.findViewById(R.id.bt_start).performClick();
        assertEquals("请先选择应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startWhileUnpaidShowsTheVipPrompt() {
        // A session exists but there is no VIP flag, so starting with one app selected shows the
        // members-only dialog instead of doing the work.
        YYPaySDK.setSessionID(app, "session");
        ChoseAppListActivity activity = open(R.id.bt_list_package);
        select(activity, "com.example.alpha");
        activity.findViewById(R.id.bt_start).performClick();
        assertEquals("批量提取安装包功能需要开通会员哦！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void paidPackageModeCopiesEachSelection() {
        // The VIP flag with an expiry far ahead counts as paid.
        YYPaySDK.setVip(app, true, "2199-12-31");
        ChoseAppListActivity activity = open(R.id.bt_list_package);
        select(activity, "com.example.alpha");
        activity.findViewById(R.id.bt_start).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each app gives a block of name, version ("1.0", from AppHost.install) and package,
        // ending in a blank line.
        assertEquals("名称：Alpha Notes\n版本：1.0\n包名：com.example.alpha\n\n",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidZipModeZipsTheSelectedApks() throws Exception {
        YYPaySDK.setVip(app, true, "2199-12-31");
        // Zip mode writes to storage, so both storage permissions are granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final ChoseAppListActivity activity = open(R.id.bt_list_zip);
        select(activity, "com.example.alpha");
        select(activity, "org.sample.beta");
        activity.findViewById(R.id.bt_start).performClick();
        // The folder picker here is a dialog whose view is an EditText; the test points it at the
        // temp folder and confirms.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(folder.getRoot().getPath());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Zipping finishes off the main thread; the screen finishing marks the end of it.
        AppHost.waitFor(activity::isFinishing);

        File[] zips = folder.getRoot().listFiles();
        // Exactly one file is written into the folder, whatever its name.
        assertEquals(1, zips.length);
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zips[0]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Scanner is not closed, since closing it would close the zip stream; the "\A"
                // delimiter reads up to the end of the current entry, where ZipInputStream reports
                // end of stream.
                entries.put(entry.getName(), new Scanner(in).useDelimiter("\\A").next());
            }
        }
        // Entries are named by label plus ".apk", and their content is the APK file that AppHost
        // wrote, which holds the package name.
        assertEquals("com.example.alpha", entries.get("Alpha Notes.apk"));
        assertEquals("org.sample.beta", entries.get("Beta.apk"));
        assertEquals(2, entries.size());
    }
}
