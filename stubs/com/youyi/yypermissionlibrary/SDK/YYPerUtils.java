// Stand-in for the maker's com.youyi.yypermissionlibrary (not served by any registry): the storage permissions.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class YYPerUtils {
    private static final String[] SD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void sdThree(Context context, String reason, OnPerListener listener) {
        for (String permission : SD) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, reason, Toast.LENGTH_LONG).show();
                if (context instanceof Activity) {
                    ActivityCompat.requestPermissions((Activity) context, SD, 1);
                }
                listener.result(false, reason);
                return;
            }
        }
        listener.result(true, "已授权");
    }
}
