/*
 * Lets the user pick installed apps from a searchable grid, then either copies each app's name,
 * version and package name to the clipboard or zips their APK files into a folder the user
 * chooses. The "isZip" intent extra decides which of the two happens. The app list loads off the
 * UI thread into mAppBeanList, and the adapter shows either that list or a filtered copy of it.
 * Selections are kept in mChoseSet by package name, separate from the filter. Zipping asks for
 * storage permission and a folder, copies each APK into private files, zips the copies in the
 * background, and finishes the activity on the UI thread.
 */
package com.rensalia.sdapkfile.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensalia.sdapkfile.AD.MyApp;
import com.rensalia.sdapkfile.AppSDK.ZipUtilOld;
import com.rensalia.sdapkfile.R;
import com.rensalia.sdapkfile.Util.LogUtil;
import com.rensalia.sdapkfile.Util.TimeUtils;
import com.rensalia.sdapkfile.wxapi.YYPaySDK;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChoseAppListActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "ChoseAppListActivity";
    private GridView mIdGridview;
    private TitleBarView mIdTitleBar;
    private List<AppBean> mRecyImgList;
    /**
     * The full list from YYSDK.getAllApp, null until the background load in getAppIconList assigns
     * it. Search filtering and findByPackageName both read from this list, never from the filtered
     * one.
     */
    private List<AppBean> mAppBeanList;
    /**
     * Flipped by the title-bar menu; true means the last tap selected everything currently shown.
     */
    private boolean mIsAll;
    /**
     * Package names of the checked apps. Because it is a set, adding an already-checked app again
     * on select-all changes nothing. showListView replaces it with an empty set.
     */
    private Set<String> mChoseSet = new HashSet<>();
    private MyAdapter mMyAdapter;
    private Set<String> mNameSet;
    private TextView mBtStart;
    private LinearLayout mIdEmpty;
    private MySearchView mIdSearchView;
    /**
     * The last text typed into the search view. getView reads it for highlighting, and
     * showListView writes it back when the user typed before the list loaded.
     */
    private String mSearchName;
    /**
     * True zips the selected APKs; false copies their details to the clipboard.
     */
    private boolean mIsZip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttt_chose_app_list);
        mIsZip = getIntent().getBooleanExtra("isZip", false);
        initView();
        mIdTitleBar.setTitle(mIsZip?"批量压缩安装包":"批量提取包名");
        // The load returns at once and its result arrives later on the UI thread, so the search
        // listener registered next can fire before the adapter exists.
        getAppIconList();
        setSearchView();
    }

    private void setSearchView() {
        mIdSearchView.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override public void change(String s) {

                mSearchName = s;
                // Until the list has loaded there is nothing to filter; showListView applies the query.
                if (mMyAdapter == null) {
                    return;
                }
                // An empty query restores the full list rather than a filtered copy.
                if (TextUtils.isEmpty(mSearchName)) {
                    mMyAdapter.setData(mAppBeanList);
                } else {
                    List<AppBean> list = new ArrayList<>();
                    // Matching ignores case and keeps the order of mAppBeanList. An app matches
                    // when its name or its package name contains the query; for example, "chat"
                    // matches package "com.example.chat".
                    for (AppBean appBean : mAppBeanList) {
                        String app_name = appBean.getAppName().toLowerCase();
                        String packname = appBean.getPackageName().toLowerCase();
                        String search = mSearchName.toLowerCase();
                        if (app_name.equals(search)) {
                            list.add(appBean);
                        } else if (app_name.contains(search)) {
                            list.add(appBean);
                        } else if (packname.equals(search)) {
                            list.add(appBean);
                        } else if (packname.contains(search)) {
                            list.add(appBean);
                        }
                    }
                    // Selections are not cleared here, so checked apps hidden by the filter stay
                    // in mChoseSet and are still processed by the start button.
                    mMyAdapter.setData(list);
                }

            }

            @Override public void onclick(String s) {

            }
        });
    }

    /**
     * 从手机中的apk中获取图标
     */
    private void getAppIconList() {
        // mIdEmpty is shown while the list loads and hidden once the result is posted back.
        mIdEmpty.setVisibility(View.VISIBLE);
        BackgroundExecutor.execute(new Runnable() {
            @Override public void run() {
                // Runs on a background thread. UI code only uses this list through the adapter,
                // which is built after this assignment.
                mAppBeanList = YYSDK.getAllApp(MyApp.getContext(), YYSDK.APPType.ALL);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        mIdEmpty.setVisibility(View.GONE);
                        showListView();
                    }
                });
            }
        });
    }

    private void showListView() {
        // Each time the list is shown it starts with no selection.
        mChoseSet = new HashSet<>();
        mMyAdapter = new MyAdapter(mAppBeanList);
        mIdGridview.setAdapter(mMyAdapter);
        // Writes the early query back into the search view and moves the cursor to its end; the
        // new adapter itself starts with the full list.
        if (!TextUtils.isEmpty(mSearchName)) {
            mIdSearchView.setText(mSearchName);
            mIdSearchView.setSelection(mSearchName.length());
        }
    }

    /**
     * Uses 1024-based units with two decimals. For example, 1536 gives 1536/1024 = 1.5, printed
     * "1.50KB", and 3145728 gives "3.00MB". Sizes of a gigabyte or more still print in MB.
     */
    private String formatFileSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (size < 1024) {//B = 1024
            return decimalFormat.format(size) + "B";
        } else if (size < 1024 * 1024) {//KB = 1024x1024
            return decimalFormat.format(size / 1024f) + "KB";
        } else {
            return decimalFormat.format(size / 1024f / 1024f) + "MB";
        }
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdGridview = findViewById(R.id.id_gridview);

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override public void onBackClick(View v) {
                finish();
            }

            @Override public void onTitleClick(View v) {

            }

            // Select-all adds only the apps now in the adapter, so with a search active only the
            // matches get selected. Deselect clears every selection, including hidden ones.
            @Override public void onMenuClick(View v) {
                mIsAll = !mIsAll;
                mIdTitleBar.setMenu(mIsAll ? "反选" : "全选");
                if (mIsAll) {
                    if (mMyAdapter != null && mMyAdapter.mList!=null) {
                        for (AppBean appBean : mMyAdapter.mList) {
                            mChoseSet.add(appBean.getPackageName());
                        }
                    }
                } else {
                    mChoseSet.clear();
                }
                // Shows the selection count on the button, matching the text set by the row click
                // handler in getView.
                if(mIsZip){
                    mBtStart.setText("开始压缩: " + mChoseSet.size() + "个应用");
                } else {
                    mBtStart.setText("复制: " + mChoseSet.size() + "个应用的包名");
                }
                if(mMyAdapter!=null){
                    mMyAdapter.notifyDataSetChanged();
                }
            }
        });
        mBtStart = findViewById(R.id.bt_start);
        mBtStart.setOnClickListener(this);

        mIdEmpty = findViewById(R.id.id_empty);

        mIdSearchView = findViewById(R.id.id_search_view);
    }

    /**
     * Grid adapter over the current, possibly filtered, list. Check marks come from mChoseSet
     * rather than from the list, so swapping lists keeps selections.
     */
    private class MyAdapter extends BaseAdapter {
        private List<AppBean> mList;

        public MyAdapter(List<AppBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            // Assumes mList is non-null.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read items straight from mList in getView, so this method and getItemId return
            // placeholder values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so each row's
            // views and click listener belong to that row alone.
            convertView = View.inflate(ChoseAppListActivity.this,
                    R.layout.item_chose_app, null);
            ImageView idImg = convertView.findViewById(R.id.id_img);
            ImageView imgCheck = convertView.findViewById(R.id.id_check);
            ImageView imgUnCheck = convertView.findViewById(R.id.id_uncheck);
            TextView name = convertView.findViewById(R.id.id_app_name);
            TextView packname = convertView.findViewById(R.id.id_app_packname);

            final AppBean appBean = mList.get(position);
            String app_name = appBean.getAppName();
            String packageName = appBean.getPackageName();
            if (TextUtils.isEmpty(mSearchName)) {
                name.setText(app_name);
            } else {
                // Wraps each case-exact occurrence of the query in a red font tag and renders the
                // result through Html.fromHtml.
                String highlighted = app_name.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>");
                name.setText(Html.fromHtml(highlighted));
            }

            if (TextUtils.isEmpty(mSearchName)) {
                packname.setText(packageName);
            } else {
                String highlighted = packageName.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>");
                packname.setText(Html.fromHtml(highlighted));
            }
            Glide.with(ChoseAppListActivity.this).
                    load(appBean.getAppIcon()).into(idImg);

            // The check state is looked up by package name, so it survives filtering and list
            // swaps.
            if (mChoseSet.contains(appBean.getPackageName())) {
                imgCheck.setVisibility(View.VISIBLE);
                imgUnCheck.setVisibility(View.GONE);
            } else {
                imgCheck.setVisibility(View.GONE);
                imgUnCheck.setVisibility(View.VISIBLE);
            }
            // A tap flips the set entry and this row's two icons directly, without notifying the
            // adapter, then refreshes the button count.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (mChoseSet.contains(appBean.getPackageName())) {
                        mChoseSet.remove(appBean.getPackageName());
                        imgCheck.setVisibility(View.GONE);
                        imgUnCheck.setVisibility(View.VISIBLE);
                    } else {
                        mChoseSet.add(appBean.getPackageName());
                        imgCheck.setVisibility(View.VISIBLE);
                        imgUnCheck.setVisibility(View.GONE);
                    }
                    if(mIsZip){
                        mBtStart.setText("开始压缩: " + mChoseSet.size() + "个应用");
                    } else {
                        mBtStart.setText("复制: " + mChoseSet.size() + "个应用的包名");
                    }
                }
            });
            return convertView;
        }

        /**
         * Replaces the shown list by reference and redraws it.
         */
        public void setData(List<AppBean> list) {
            mList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the installed APK path from ApplicationInfo.sourceDir, or null when the package
     * manager no longer knows the package.
     */
    public String getApkPath(Context context, String packageName) {
        String apkPath = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            apkPath = appInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return apkPath;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_start) {
            // The checks run in order: an empty selection shows a warning, then a missing VIP
            // status opens the VIP prompt. Either one stops without touching the selection.
            if (mChoseSet.size() == 0) {
                ToastUtil.warning("请先选择应用");
                return;
            }
            if(!YYPaySDK.getVip(MyApp.getContext())){
                YYPaySDK.checkVIP(this, "批量提取安装包功能需要开通会员哦！");
                return;
            }
            if (mIsZip) {
                zipApks();
            } else {
                // Adds name, version and package lines plus a blank line for each selected app.
                // The order follows HashSet iteration, not the grid, and packages not found in
                // mAppBeanList are skipped.
                StringBuffer stringBuffer = new StringBuffer();
                for (String packageName : mChoseSet) {
                    AppBean appBean = findByPackageName(packageName);
                    if (appBean != null) {
                        String name = appBean.getAppName();
                        String vname = appBean.getVersionName();
                        String pak = appBean.getPackageName();
                        stringBuffer.append("名称：" + name + "\n");
                        stringBuffer.append("版本：" + vname + "\n");
                        stringBuffer.append("包名：" + pak + "\n\n");
                    }
                }
                // finish runs straight after the copy, since setCopyText catches its own errors
                // and reports nothing back.
                setCopyText(this, stringBuffer.toString());
                finish();
            }
        }
    }

    private void zipApks() {
        // Storage permission is requested first; if it is denied, nothing further happens.
        YYPerUtils.sdThree(this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
            @Override public void result(boolean isSuccess, String msg) {
                if (isSuccess) {
                    YYPickSDK.getInstance(ChoseAppListActivity.this).
                            choseFolder(new YYPickSDK.OnFolderListener() {
                                @Override public void result(boolean isSuccess, String name, String path) {
                                    if (isSuccess) {
                                        try {
                                            // Creates the chosen folder if it is missing; the zip
                                            // file is then created inside it with a
                                            // TimeUtils.createID() suffix.
                                            final File file = new File(path);
                                            if (!file.exists()) {
                                                file.mkdirs();
                                            }
                                            final File zipFile = new File(file, "压缩安装包" + TimeUtils.createID() + ".zip");
                                            if (!zipFile.exists()) {
                                                new File(zipFile.getParent()).mkdirs();
                                                zipFile.createNewFile();
                                            }
                                            // The dialog is shown only after the zip file exists,
                                            // and both outcomes below hide it.
                                            LoadingDialog.show(ChoseAppListActivity.this, LoadingDialog.DialogType.CENTER, true, "保存中……");
                                            BackgroundExecutor.execute(new Runnable() {
                                                @Override public void run() {
                                                    final List<File> fileList = new ArrayList<File>();
                                                    final List<String> failList = new ArrayList<String>();
                                                    // Reads mChoseSet from the background thread while
                                                    // the loading dialog covers the screen.
                                                    for (String packageName : mChoseSet) {
                                                        AppBean appBean = findByPackageName(packageName);
                                                        String apkPath = getApkPath(MyApp.getContext(), packageName);
                                                        // A package whose APK path can't be found is skipped
                                                        // without entering failList, so it doesn't make the
                                                        // result a failure.
                                                        if (apkPath != null) {
                                                            File sourceFile = new File(apkPath);
                                                            try {
                                                                // Each APK is first copied into the app's private
                                                                // files directory under its app name plus ".apk"
                                                                // (plus the package name when another app has the
                                                                // same name), and that copy is what gets zipped.
                                                                File apkFile = new File(MyApp.getContext().getFilesDir(),
                                                                        appBean.getAppName() + ".apk");
                                                                // fileList.contains compares paths, so a second app
                                                                // with the same name gets its package name appended
                                                                // instead of overwriting the first copy; for example
                                                                // "Notes.apk" then "Notes_com.b.notes.apk". If
                                                                // findByPackageName returned null, the name lookup
                                                                // above throws inside this try and the package goes
                                                                // to failList.
                                                                if (fileList.contains(apkFile)) {
                                                                    apkFile = new File(MyApp.getContext().getFilesDir(),
                                                                            appBean.getAppName() + "_" + packageName + ".apk");
                                                                }
                                                                if (!apkFile.exists()) {
                                                                    new File(apkFile.getParent()).mkdirs();
                                                                    apkFile.createNewFile();
                                                                }
                                                                // copyFile reports failure by its return value, so
                                                                // that is turned into an exception to reach the
                                                                // catch and record the package.
                                                                if (!copyFile(sourceFile,apkFile)) {
                                                                    throw new IOException("copy failed: " + apkPath);
                                                                }
                                                                fileList.add(apkFile);
                                                            } catch (Exception e) {
                                                                LogUtil.d(TAG, packageName + ": " + e.getMessage());
                                                                failList.add(packageName);
                                                            }
                                                        }
                                                    }
                                                    // Only copies that succeeded are zipped. The result
                                                    // is handled on the UI thread through runOnUiThread,
                                                    // since it shows toasts and finishes the activity.
                                                    ZipUtilOld.zipFiles(fileList, zipFile, new ZipUtilOld.ZipListener() {
                                                        @Override public void result(final boolean isSuccess) {

                                                            LogUtil.d(TAG, "数量=" + zipFile.getAbsolutePath() + ","
                                                                    + fileList.size() + "：" + isSuccess);
                                                            runOnUiThread(new Runnable() {
                                                                @Override public void run() {
                                                                    if(isSuccess && failList.isEmpty()){
                                                                        LoadingDialog.hidden();
                                                                        // The toast shows the folder path, not the zip file
                                                                        // path. An APK that could not be copied counts as
                                                                        // a failure. The activity finishes on both success
                                                                        // and failure.
                                                                        ToastUtil.success("压缩文件已保存到："+file.getAbsolutePath());
                                                                        finish();
                                                                    } else {
                                                                        LoadingDialog.hidden();
                                                                        ToastUtil.err("压缩失败！");
                                                                        finish();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            });
                                        } catch (Exception e) {
                                            // Errors before the background work starts, such as
                                            // failing to create the zip file, end up here before
                                            // the loading dialog has been shown.
                                            LogUtil.d(TAG, "ToastUtil=" + e.getMessage());
                                            ToastUtil.err("提取失败");
                                        }
                                    }
                                }
                            });
                }
            }
        });

    }

    /** 拷贝文件, 会覆盖掉target */
    public static boolean copyFile(File source, File target) {
        // Returns false instead of throwing for a missing source, a parent directory that can't be
        // created, or any I/O error. FileOutputStream truncates an existing target.
        if (!source.exists()) {
            LogUtil.d("copyFile","file not exist:" + source.getAbsolutePath());
            return false;
        }
        // mkdirs runs only when the parent is not already a directory.
        if (target.getParentFile().isDirectory() == false) {
            if (target.getParentFile().mkdirs() == false) {
                LogUtil.d("copyFile","mkdir failed:" + target.getParent());
                return false;
            }
        }
        BufferedInputStream bi = null;
        BufferedOutputStream bo = null;
        try {
            bi = new BufferedInputStream(new FileInputStream(source));
            bo = new BufferedOutputStream(new FileOutputStream(target));

            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            byte b[] = new byte[4096];
            int ret = -1;
            while ((ret = bi.read(b, 0, b.length)) != -1) {
                if (ret > 0) {
                    bo.write(b, 0, ret);
                }
            }
            bo.flush();
        } catch (Exception e) {
            return false;
        } finally {
            // Both streams are closed in finally, even after a failure. Close errors are printed
            // and do not change the returned result.
            if (bi != null) {
                try {
                    bi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bo != null) {
                try {
                    bo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


    /**
     * 文件回调
     */
    public interface OnFileListener {
        public void result(boolean isSuccess, List<AppBean> list);
    }

    /**
     * Puts the text on the clipboard as plain text labelled "Label" and shows a success toast. Any
     * exception is printed and swallowed, so callers can't tell whether it worked.
     */
    public void setCopyText(Context con, String content) {
        try {
            ClipboardManager clipboard = (ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", content);
            clipboard.setPrimaryClip(clip);
            ToastUtil.success("已复制到剪切板");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the full list, not the filtered one, and returns the first match or null. Each lookup
     * is linear, so the loops over mChoseSet cost the number of selected apps times the number of
     * apps.
     */
    private AppBean findByPackageName(String packagename) {
        for (AppBean appBean : mAppBeanList) {
            if (appBean.getPackageName().equals(packagename)) {
                return appBean;
            }
        }
        return null;
    }

}
