/*
 * Robolectric tests that drive the main screen's account drawer and the account screens. Each test
 * runs on a fresh application, with ANDROID_ID fixed so that expectations based on the ID are
 * stable. The main screen comes from AppHost.startMain, and child screens are started from the
 * intents the main screen records. Login, deletion and payment go through HttpUtilXYPro as the app
 * does. The tests check what those calls leave in YYPaySDK's preferences, and which toasts and
 * dialogs appear.
 */
package com.rensalia.sdapkfile;

import static android.os.Looper.getMainLooper;
import static com.rensalia.sdapkfile.AppHost.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensalia.sdapkfile.AD.ADSDK;
import com.rensalia.sdapkfile.AD.OnBasicListener;
import com.rensalia.sdapkfile.Activity.AppMainActivity;
import com.rensalia.sdapkfile.Activity.WebViewActivity;
import com.rensalia.sdapkfile.wxapi.AboutUsActivity;
import com.rensalia.sdapkfile.wxapi.DelUserActivity;
import com.rensalia.sdapkfile.wxapi.HttpUtilXYPro;
import com.rensalia.sdapkfile.wxapi.LoginActivity;
import com.rensalia.sdapkfile.wxapi.PayVIPActivity;
import com.rensalia.sdapkfile.wxapi.PhoneUtil;
import com.rensalia.sdapkfile.wxapi.YYPaySDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setDeviceId() {
        // Runs before each test; this is the value PhoneUtil.getIMEI returns, so the ID row and
        // the copied ID can be compared with a literal.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1234");
    }

    private static String text(AppMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The result is ignored; the tests read the stored session right after this returns, so they
     * rely on the login being done by then.
     */
    private static void login() {
        HttpUtilXYPro.getInstance().loginByDevice(new OnBasicListener() {
            @Override
            public void result(boolean isSuccess, String msg) {
            }
        });
    }

    /**
     * Clicks a view and pops the next intent the activity started, or null if it started none.
     */
    private static Intent clickAndGetStarted(AppMainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist on return.
     */
    private static <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Presses the newest dialog's positive button, then idles the main looper so work posted by
     * the click runs before the assertions.
     */
    private static void clickSure() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void loggedOutPanelInvitesToLogin() {
        // Without a session, both text rows show the login invitation, and the ID row and the
        // logout button are hidden.
        AppMainActivity activity = startMain(true);
        assertEquals("登录账号", text(activity, R.id.id_user_name));
        assertEquals("登录账号，畅享专属权益", text(activity, R.id.id_offtime));
        assertEquals(View.GONE, activity.findViewById(R.id.id_user_id_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_login_out).getVisibility());
    }

    @Test
    public void loginFromThePanelShowsTheDeviceAccount() {
        AppMainActivity activity = startMain(true);
        Intent intent = clickAndGetStarted(activity, R.id.id_login_layout);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, intent);
        login.findViewById(R.id.id_bt).performClick();
        assertTrue(login.isFinishing());
        assertFalse(YYPaySDK.getSessionID(app).isEmpty());

        // Restarts the main screen so it reads the account that login just stored; the name row
        // joins brand and model with a carriage return.
        activity = startMain(true);
        assertEquals(PhoneUtil.getBrand() + "\r" + PhoneUtil.getModel(), text(activity, R.id.id_user_name));
        assertEquals("普通用户", text(activity, R.id.id_offtime));
        assertEquals("device-1234", text(activity, R.id.id_user_id));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_vip_layout).getVisibility());
    }

    @Test
    public void offTimeFromTwentyOneOnIsPermanentVip() {
        YYPaySDK.setSessionID(app, "session");
        // An off time in the year 2199 must show as permanent membership, with the VIP badge shown
        // and the buy row hidden; the active network is removed before the screen starts.
        YYPaySDK.setVip(app, true, "2199-12-31");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppMainActivity activity = startMain(true);
        assertEquals("到期时间：永久会员", text(activity, R.id.id_offtime));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_vip_yes).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_vip_layout).getVisibility());
    }

    @Test
    public void expiredSessionOffersLoginAgain() {
        // A stored session that is rejected must bring up the expiry dialog, and its sure button
        // must open LoginActivity.
        YYPaySDK.setSessionID(app, "a-session-the-server-never-issued");
        startMain(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的登录信息已过期，请重新登录！", shadowOf(dialog).getMessage().toString());
        clickSure();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void copiedIdIsTheDeviceId() {
        login();
        AppMainActivity activity = startMain(true);
        activity.findViewById(R.id.id_user_id_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must be the device ID, the same ANDROID_ID the ID row shows.
        assertEquals(PhoneUtil.getIMEI(app), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void logOutAfterConfirming() {
        login();
        AppMainActivity activity = startMain(true);
        // Logout asks for confirmation first. Afterwards the session is empty and the same
        // activity shows the logged-out name again.
        activity.findViewById(R.id.id_login_out).performClick();
        clickSure();
        assertEquals("", YYPaySDK.getSessionID(app));
        assertEquals("登录账号", text(activity, R.id.id_user_name));
    }

    @Test
    public void vipRowWhileLoggedOutOpensLogin() {
        AppMainActivity activity = startMain(true);
        // The VIP row redirects to LoginActivity while no one is logged in.
        assertEquals(LoginActivity.class.getName(), clickAndGetStarted(activity, R.id.id_vip_layout).getComponent().getClassName());
    }

    @Test
    public void feedbackMailCarriesTheDeviceAndWarnsWithoutAMailApp() {
        AppMainActivity activity = startMain(true);
        Intent mail = clickAndGetStarted(activity, R.id.id_bt_quetion);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains(PhoneUtil.getModel()) && body.contains("device-1234"));

        // checkActivities(true) makes Robolectric refuse intents that no known activity handles,
        // so the second click finds no mail app and must show a toast instead.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.id_bt_quetion).performClick();
        assertEquals("未找到邮件应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateOpensTheMarketAndShareOffersTheLink() {
        AppMainActivity activity = startMain(true);
        ViewGroup update = (ViewGroup) activity.findViewById(R.id.id_bt_update);
        // The update row's second child holds the version label, built from the test build's
        // version name 1.0. The share chooser carries the real share intent in EXTRA_INTENT.
        assertEquals("当前版本1.0", ((TextView) update.getChildAt(1)).getText().toString());
        assertEquals("market://details?id=com.rensalia.sdapkfile", clickAndGetStarted(activity, R.id.id_bt_update).getDataString());
        Intent chooser = clickAndGetStarted(activity, R.id.id_bt_share);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("apkName=com.rensalia.sdapkfile"));
    }

    @Test
    public void agreementOpensInTheWebView() {
        AppMainActivity activity = startMain(true);
        // The agreement link opens WebViewActivity at ADSDK.HOST plus the page path, and the title
        // bar's first child works as back.
        WebViewActivity web = start(WebViewActivity.class, clickAndGetStarted(activity, R.id.id_server));
        ViewGroup titleBar = (ViewGroup) web.findViewById(R.id.id_title_bar);
        assertEquals("《服务协议》", ((TextView) titleBar.getChildAt(1)).getText().toString());
        assertEquals(ADSDK.HOST + "/server.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        titleBar.getChildAt(0).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void shareListsOpenTheirDialogs() {
        AppMainActivity activity = startMain(true);
        // Each list button opens its own titled dialog; the newest dialog is read after each
        // click.
        activity.findViewById(R.id.bt_share_list).performClick();
        assertEquals("个人信息共享清单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        activity.findViewById(R.id.bt_share_sdk).performClick();
        assertEquals("第三方SDK共享清单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void deleteAccountEndsTheSession() {
        login();
        AppMainActivity activity = startMain(true);
        // Deletion goes through the confirm dialog. After it, the page closes and the stored
        // session is gone.
        DelUserActivity delete = start(DelUserActivity.class, clickAndGetStarted(activity, R.id.id_del_user));
        delete.findViewById(R.id.id_bt).performClick();
        clickSure();
        assertTrue(delete.isFinishing());
        assertEquals("", YYPaySDK.getSessionID(app));
    }

    @Test
    public void paymentIsNotCompletedAndVipStaysOff() {
        login();
        AppMainActivity activity = startMain(true);
        PayVIPActivity pay = start(PayVIPActivity.class, clickAndGetStarted(activity, R.id.id_vip_layout));
        pay.findViewById(R.id.id_bt).performClick();
        // Payment does not complete here, so a warning toast appears and the VIP flag stays false.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(YYPaySDK.getVip(app));
    }

    @Test
    public void aboutUsShowsTheVersion() {
        AppMainActivity activity = startMain(true);
        AboutUsActivity about = start(AboutUsActivity.class, clickAndGetStarted(activity, R.id.id_about_us));
        // The about text must end with the version label.
        assertTrue(((TextView) about.findViewById(R.id.id_text)).getText().toString().endsWith("当前版本1.0"));
    }

    @Test
    public void exitFinishesTheActivitiesAndEndsTheProcess() {
        AppMainActivity activity = startMain(true);
        AboutUsActivity about = start(AboutUsActivity.class, clickAndGetStarted(activity, R.id.id_about_us));
        // Exit must finish every tracked activity, not just the one clicked, and kill the process;
        // Robolectric's ShadowProcess records the kill instead of dying.
        activity.findViewById(R.id.id_bt_exit).performClick();
        assertTrue(activity.isFinishing() && about.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
