/*
 * Static readers of device facts from Build and Settings, plus this app's own version name.
 */
package com.rensalia.sdapkfile.wxapi;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.rensalia.sdapkfile.AD.MyApp;

public class PhoneUtil {
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device's ID. The IMEI itself needs a privilege that apps don't get, so this is ANDROID_ID.
     */
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersion() {
        try {
            // Uses the MyApp context, so MyApp.onCreate must have run. Any failure, such as a null
            // context or a missing package entry, yields an empty string.
            Context context = MyApp.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
