// Stand-in for the maker's com.youyi.yyfilepickerlibrary (not served by any registry): the user gives a folder in a
// dialog, filled in with the external storage folder.
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;

public class YYPickSDK {
    public interface OnFolderListener {
        void result(boolean isSuccess, String name, String path);
    }

    private final Context mContext;

    private YYPickSDK(Context context) {
        mContext = context;
    }

    public static YYPickSDK getInstance(Context context) {
        return new YYPickSDK(context);
    }

    public void choseFolder(final OnFolderListener listener) {
        final EditText input = new EditText(mContext);
        input.setText(Environment.getExternalStorageDirectory().getAbsolutePath());
        new AlertDialog.Builder(mContext).setTitle("选择文件夹").setView(input)
                .setPositiveButton("确定", (dialog, which) -> {
                    File folder = new File(input.getText().toString());
                    listener.result(true, folder.getName(), folder.getAbsolutePath());
                })
                .setNegativeButton("取消", (dialog, which) -> listener.result(false, null, null))
                .setOnCancelListener(dialog -> listener.result(false, null, null)).show();
    }
}
