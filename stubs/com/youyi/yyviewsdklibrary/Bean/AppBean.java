// Stand-in for the maker's com.youyi.yyviewsdklibrary (not served by any registry): one installed app.
package com.youyi.yyviewsdklibrary.Bean;

import android.graphics.drawable.Drawable;

public class AppBean {
    private final String appName;
    private final String packageName;
    private final String versionName;
    private final Drawable appIcon;

    public AppBean(String appName, String packageName, String versionName, Drawable appIcon) {
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }
}
