package com.rensalia.sdapkfile.inteface.ShareFile;

import android.app.Activity;

import com.rensalia.sdapkfile.Util.ActivityUtil;

public class FileShareSDK {
    private static final FileShareSDK INSTANCE = new FileShareSDK();

    public static FileShareSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the scan screen, which opens the text of the first QR code that the camera sees.
     */
    public void zxing(Activity activity) {
        ActivityUtil.skipActivity(activity, ScanActivity.class);
    }
}
