// Stand-in for the maker's com.youyi.yyviewsdklibrary (not served by any registry): the installed apps, the app chooser,
// the share lists and the maker's signature check, which always refuses here as the maker's signature is not known.
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.youyi.yyviewsdklibrary.Bean.AppBean;

import java.util.ArrayList;
import java.util.List;

public class YYSDK {
    private static final YYSDK INSTANCE = new YYSDK();

    public enum APPType {
        USER, SYSTEM, ALL
    }

    public interface OnAppChoseListener {
        void result(boolean isSuccess, AppBean apk);
    }

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    public static List<AppBean> getAllApp(Context context, APPType type) {
        PackageManager pm = context.getPackageManager();
        List<AppBean> list = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            boolean isSystem = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (type == APPType.ALL || isSystem == (type == APPType.SYSTEM)) {
                list.add(new AppBean(app.loadLabel(pm).toString(), info.packageName, info.versionName, app.loadIcon(pm)));
            }
        }
        return list;
    }

    public boolean isRightSign(SignEnum signEnum) {
        return false;
    }

    public void choseAPP(Activity activity, String title, final OnAppChoseListener listener) {
        final List<AppBean> apps = getAllApp(activity, APPType.ALL);
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = apps.get(i).getAppName();
        }
        new AlertDialog.Builder(activity).setTitle(title)
                .setItems(names, (dialog, which) -> listener.result(true, apps.get(which)))
                .setOnCancelListener(dialog -> listener.result(false, null)).show();
    }

    public void jumpShareList(Activity activity) {
        showList(activity, "个人信息共享清单");
    }

    public void jumpShareSDK(Activity activity) {
        showList(activity, "第三方SDK共享清单");
    }

    private void showList(Activity activity, String title) {
        new AlertDialog.Builder(activity).setTitle(title)
                .setMessage("此清单由开发者的服务器提供，当前无法获取。").setPositiveButton("确定", null).show();
    }
}
