/*
 * Shows one app's icon above its name and saves that icon as a PNG into a folder the user picks.
 * The steps run in order: storage permission, then folder choice, then drawing the icon into a
 * bitmap and writing it. A refusal or cancel at either of the first two steps ends silently.
 */
package com.rensalia.sdapkfile.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensalia.sdapkfile.R;
import com.rensalia.sdapkfile.Util.DataUtil;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the icon of the app chosen on the main screen (DataUtil.mAppBeanNow) and saves it as a PNG.
 */
public class AppIconActivity extends BaseActivity {
    private AppBean mAppBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataUtil.mAppBeanNow must be set before this screen starts; it is read once here, so
        // later changes to it do not reach this screen.
        mAppBean = DataUtil.mAppBeanNow;
        showPage("提取应用图标", mAppBean.getAppName(), "保存图标").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveIcon();
            }
        });
        ((TextView) findViewById(R.id.id_text)).setCompoundDrawablesWithIntrinsicBounds(null, mAppBean.getAppIcon(), null, null);
    }

    private void saveIcon() {
        YYPerUtils.sdThree(this, "本地存储权限申请目的：\n保存应用图标", new OnPerListener() {
            @Override
            public void result(boolean isSuccess, String msg) {
                if (isSuccess) {
                    YYPickSDK.getInstance(AppIconActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                        @Override
                        public void result(boolean isSuccess, String name, String path) {
                            if (isSuccess) {
                                // The file is named after the app, so saving the same app twice
                                // into one folder overwrites the earlier PNG.
                                writePng(new File(path, mAppBean.getAppName() + ".png"));
                            }
                        }
                    });
                }
            }
        });
    }

    private void writePng(File file) {
        Drawable icon = mAppBean.getAppIcon();
        // A drawable with no intrinsic size reports -1, and createBitmap rejects sizes below 1, so
        // such an icon becomes a 1 by 1 bitmap; a 144 by 144 icon stays 144 by 144. ARGB_8888
        // keeps the icon's transparency.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // A Drawable paints only inside its bounds, so the bounds are stretched to the whole
        // bitmap before draw.
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        // Creates the chosen folder if it is missing and leaves an existing one as it is.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ToastUtil.success("图标已保存到：" + file.getAbsolutePath());
        } catch (IOException e) {
            ToastUtil.err("保存失败");
        }
    }
}
