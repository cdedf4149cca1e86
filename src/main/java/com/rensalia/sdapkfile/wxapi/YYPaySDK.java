/*
 * Setters and getters share one private preferences file: a stored session ID means logged in, and
 * clearing the file logs out. Reads of keys never written give an empty string or false.
 * checkLogin sends the user to LoginActivity when no session is stored. checkVIP builds on it and
 * also offers the pay screen through a dialog.
 */
package com.rensalia.sdapkfile.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.rensalia.sdapkfile.AD.MyApp;
import com.rensalia.sdapkfile.Util.ActivityUtil;
import com.rensalia.sdapkfile.Util.LayoutDialogUtil;

/**
 * Keeps the account that the account server answers in SharedPreferences and reads it back.
 */
public class YYPaySDK {
    private static final YYPaySDK INSTANCE = new YYPaySDK();

    /**
     * Extends the dialog callback, so a listener given to showSureDialog passes straight to
     * LayoutDialogUtil without wrapping.
     */
    public interface OnResultClickListener extends LayoutDialogUtil.OnResultClickListener {
    }

    public static YYPaySDK getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("yypay_account", Context.MODE_PRIVATE);
    }

    public static String getSessionID(Context context) {
        return getSp(context).getString("sessionID", "");
    }

    public static boolean getLoginByWx(Context context) {
        return getSp(context).getBoolean("loginByWx", false);
    }

    public static String getWxNickName(Context context) {
        return getSp(context).getString("wxNickName", "");
    }

    public static String getWxImg(Context context) {
        return getSp(context).getString("wxImg", "");
    }

    public static boolean getVip(Context context) {
        return getSp(context).getBoolean("vip", false);
    }

    public static String getOffTime(Context context) {
        return getSp(context).getString("offTime", "");
    }

    public static void setSessionID(Context context, String sessionID) {
        // Setting a session also resets loginByWx to false, in the same edit.
        getSp(context).edit().putString("sessionID", sessionID).putBoolean("loginByWx", false).apply();
    }

    public static void setVip(Context context, boolean vip, String offTime) {
        // Writes both values in one edit. apply() updates the in-memory values at once and saves
        // them to disk in the background.
        getSp(context).edit().putBoolean("vip", vip).putString("offTime", offTime).apply();
    }

    /**
     * With no session the login screen opens and true is answered.
     */
    public boolean checkLogin(Activity activity) {
        // A true result means the login screen was opened and the caller should stop its action,
        // as checkVIP does.
        if (getSessionID(activity).isEmpty()) {
            ActivityUtil.skipActivity(activity, LoginActivity.class);
            return true;
        }
        return false;
    }

    public void loginOut() {
        // Clears every key of the file, vip and offTime included, not only the session.
        getSp(MyApp.getContext()).edit().clear().apply();
    }

    public void showSureDialog(Activity activity, boolean showTitle, String title, String msg, boolean showCancel,
                               boolean cancelable, String cancel, String sure, OnResultClickListener listener) {
        // A false showTitle passes null, so the dialog shows without a title.
        LayoutDialogUtil.showSureDialog(activity, showTitle ? title : null, msg, showCancel, cancelable, cancel, sure, listener);
    }

    public static void checkVIP(final Activity activity, String msg) {
        // Without a session the login screen opens and no dialog appears. With one, the dialog
        // always appears, because the vip flag is not read here.
        if (getInstance().checkLogin(activity)) {
            return;
        }
        LayoutDialogUtil.showSureDialog(activity, "温馨提示", msg, true, true, "取消", "开通会员",
                new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            ActivityUtil.skipActivity(activity, PayVIPActivity.class);
                        }
                    }
                });
    }
}
