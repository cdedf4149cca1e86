/*
 * Runs the main screen: a two-page pager of installed user and system apps, a row of shortcut
 * buttons that open app pickers and share screens, and a side drawer with account, membership and
 * settings rows. onCreate binds views, attaches drawer listeners, checks the signature in release
 * builds, then starts a background app scan whose results return to the UI thread to build the
 * pager and tabs. Each onResume picks between the ad-mode drawer and the account drawer, and in
 * account mode refreshes user data, which ends in freshView repainting the drawer's user section
 * from stored session values. Several handlers reuse the mIntent field for the next Intent they
 * start.
 */
package com.rensalia.sdapkfile.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensalia.sdapkfile.AD.ADSDK;
import com.rensalia.sdapkfile.AD.MyApp;
import com.rensalia.sdapkfile.AD.OnBasicListener;
import com.rensalia.sdapkfile.R;
import com.rensalia.sdapkfile.Util.ActivityUtil;
import com.rensalia.sdapkfile.Util.DataUtil;
import com.rensalia.sdapkfile.Util.DebugUtli;
import com.rensalia.sdapkfile.Util.LayoutDialogUtil;
import com.rensalia.sdapkfile.Util.LogUtil;
import com.rensalia.sdapkfile.inteface.ShareFile.FileShareSDK;
import com.rensalia.sdapkfile.wxapi.AboutUsActivity;
import com.rensalia.sdapkfile.wxapi.DelUserActivity;
import com.rensalia.sdapkfile.wxapi.HttpUtilXYPro;
import com.rensalia.sdapkfile.wxapi.LoginActivity;
import com.rensalia.sdapkfile.wxapi.PayVIPActivity;
import com.rensalia.sdapkfile.wxapi.PhoneUtil;
import com.rensalia.sdapkfile.wxapi.YYPaySDK;
import com.youyi.tablayout.YYTabLayout;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Its onClick serves the five views registered with setOnClickListener(this) in initView: the
 * three top buttons and the two share rows; other drawer rows use their own listeners from
 * initSetting.
 */
public class AppMainActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Placeholder made visible while the app scan runs and hidden again once setViewPager builds
     * the pages.
     */
    private LinearLayout mIdEmpty;
    /**
     * Scratch field: each handler that uses it assigns a new Intent just before startActivity, so
     * no value carries over between clicks.
     */
    private Intent mIntent;
    private static final String TAG = "AppMainActivity";
    //表头
    private TitleBarView mIdTitleBar;
    /**
     * Opened from the start edge when the title bar's back button is pressed.
     */
    private DrawerLayout mIdDrawlayout;
    /**
     * In debug builds a long press here opens two tool screens; release builds add no long-press
     * listener.
     */
    private LinearLayout mIdLeft;
    /**
     * Shown in place of the login section whenever ADSDK.mIsGDT is true at onResume.
     */
    private LinearLayout mIdGdtLayout;
    private ScrollView mIdScrollvewi;
    //用户信息布局
    private LinearLayout mIdLoginLayout;
    private RoundedImageView mImgUserLogo;
    private TextView mIdUserName;
    /**
     * Text and visibility are chosen by freshView: an expiry line for VIP users, "普通用户" for other
     * logged-in users, or a login prompt when there is no session.
     */
    private TextView mIdOfftime;
    private TextView mIdBtExit;
    private ImageView mIdVipYes;
    /**
     * Purchase entry; freshView shows it only for a logged-in user who is not VIP.
     */
    private RelativeLayout mIdVipLayout;
    /**
     * Displays the PhoneUtil.getIMEI value as the user ID; the copy icon copies the same value.
     */
    private TextView mIdUserId;
    private LinearLayout mIdUserIdLayout;

    //我的选项
    private MyNameDetailView mIdBtQuetion;
    private MyNameDetailView mIdBtUpdate,mBtShareList,mBtShareSdk;
    private MyNameDetailView mIdBtShare;
    private MyNameDetailView mIdServer;
    private MyNameDetailView mIdPrivate;
    private MyNameDetailView mIdDelUser;
    private MyNameDetailView mIdAboutUs;
    private MyNameDetailView mIdLoginOut;
    //复制功能
    private ImageView mIdUserIdCopy;
    private View mIdServerLine;
    //顶部
    private LinearLayout mBtListZip,mBtListPackage,mBtListPng;
    //类别标题
    private String[] mTitleArray;
    //线性布局tablinear
    private YYTabLayout mIdTbLine;
    //左右滑动布局ViewPager
    private ViewPager mIdViewPager;
    /**
     * Null until setViewPager runs; index 0 holds user apps and index 1 system apps, matching the
     * order of mTitleArray, since the adapter looks both up by the same position.
     */
    private List<ApkFileFragment> mFragments;

    /**
     * initView must run before initSetting, because initSetting attaches listeners to views that
     * initView looks up; swapping them would throw a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_main);
        initView();
        initSetting();
        // Release builds exit the app unless YYSDK confirms the signing signature matches
        // SignEnum.rensalia; debug builds skip this check.
        if(!DebugUtli.isDebugVersion(MyApp.getContext())){
            if (!YYSDK.getInstance().isRightSign(SignEnum.rensalia)) {
                MyApp.getInstance().exit();
            }
        }
        // The scan starts only after views exist, since its UI-thread callback touches mIdEmpty,
        // mIdViewPager and mIdTbLine.
        searchAllApp();
        // Returning true from the long-click listener consumes the event; the two screens are
        // started in order, so the second opens on top of the first.
        if(DebugUtli.isDebugVersion(MyApp.getContext())){
            mIdLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ActivityUtil.skipActivity(AppMainActivity.this,sudianapktoolYYUserActivity001.class);
                    ActivityUtil.skipActivity(AppMainActivity.this,sdapktoolToolActivity001.class);
                    return true;
                }
            });
        }
    }

    /**
     * 搜索所有的APP
     */
    private void searchAllApp() {
        // Made visible before scanning; setViewPager hides it once both lists are ready.
        mIdEmpty.setVisibility(View.VISIBLE);
        // Both package queries run on a background thread because listing every installed app can
        // be slow; the user list is fetched first, then the system list, and the pager is built
        // only after both finish.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<AppBean> appBeanList_User = YYSDK.getAllApp(MyApp.getContext(), YYSDK.APPType.USER);
                // Only the user-app count is logged.
                LogUtil.d(TAG,"应用列表："+appBeanList_User.size());
                final List<AppBean> appBeanList_System = YYSDK.getAllApp(MyApp.getContext(), YYSDK.APPType.SYSTEM);
                // Views may only be touched on the main thread, so the pager is built inside
                // runOnUiThread; the lists are final locals so the inner Runnable can capture
                // them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setViewPager(appBeanList_User,appBeanList_System);
                    }
                });
            }
        });
    }

    /**
     * 设置滑动显示布局
     * @param userAppList
     * @param systemAppList
     */
    private void setViewPager(List<AppBean> userAppList,List<AppBean> systemAppList) {
        // A fresh fragment list is created on each call, so repeating it replaces the pages rather
        // than appending to them.
        mIdEmpty.setVisibility(View.GONE);
        mFragments = new ArrayList<>();
        mFragments.add(new ApkFileFragment(this,userAppList));
        mFragments.add(new ApkFileFragment(this,systemAppList));
        // Title order must follow fragment order: position 0 is "用户应用" with the user list,
        // position 1 "系统应用" with the system list.
        List<String> list = new ArrayList<>();
        list.add("用户应用");
        list.add("系统应用");
        mTitleArray= list.toArray(new String[list.size()]);
        // FragmentPagerAdapter keeps its fragments in the support FragmentManager; the adapter
        // reads mFragments and mTitleArray at call time.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mIdViewPager.setAdapter(pagerAdapter);
        // Runs after the adapter is set, because the tab layout is given both the pager and
        // mTitleArray.
        bindTabLayout(mIdViewPager,mIdTbLine);
    }
    /**
     * getCount comes from mFragments, so mTitleArray must hold at least as many entries; both have
     * two here, and a shorter title array would throw ArrayIndexOutOfBoundsException in
     * getPageTitle.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return mFragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleArray[position];
        }
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
    private void bindTabLayout(ViewPager viewPager,YYTabLayout tabLayout) {
        // Both callbacks are empty, so selecting or reselecting a tab triggers no extra work in
        // this activity.
        tabLayout.setData(mTitleArray, viewPager, new YYTabLayout.OnSelectListener() {
            @Override
            public void select(int position) {
            }
            @Override
            public void selectAgain(int position) {

            }
        });
    }



    /**
     * Runs on every return to this screen, so coming back from login, payment or another screen
     * started here repaints the drawer with current values.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Ad mode hides the login section together with the logout and delete-account rows, and
        // does no user-data lookup.
        if(ADSDK.mIsGDT){
            mIdGdtLayout.setVisibility(View.VISIBLE);
            mIdLoginLayout.setVisibility(View.GONE);
            mIdLoginOut.setVisibility(View.GONE);
            mIdDelUser.setVisibility(View.GONE);
        }else{
            mIdGdtLayout.setVisibility(View.GONE);
            mIdLoginLayout.setVisibility(View.VISIBLE);
            mIdLoginOut.setVisibility(View.VISIBLE);
            mIdDelUser.setVisibility(View.VISIBLE);
            getUserData();
        }
    }
    public boolean hasApp(Context context) {
        ArrayList<String> appName2pkg = new ArrayList<>();
        final PackageManager pm = context.getPackageManager();
        // get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.MATCH_ALL | PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            String pkgName = packageInfo.packageName;
            String appName = pm.getApplicationLabel(packageInfo).toString();

            boolean isSystem = (packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

            if (!isSystem) {
                String entry = appName + " (" + pkgName + ")";
                appName2pkg.add(entry);
            }
        }
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ACTION_SENDTO with a mailto URI limits handlers to email apps; the body lists phone brand,
     * model, Android version and the PhoneUtil.getIMEI identifier, then a hint string.
     */
    private void sendMail() {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            String phone = getString(R.string.phone_brand)+ PhoneUtil.getBrand()+"\n"+getString(R.string.phone_model)+PhoneUtil.getModel();
            String system = "【手机版本】: Android"+PhoneUtil.getSystemVersion();
            String user = "【用户信息】:"+PhoneUtil.getIMEI(MyApp.getContext());
            String body = phone+"\n"+system+"\n"+user+"\n"+getString(R.string.problem_hint);
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            // Subject is the feedback string plus the version name, or plus nothing when
            // getVersion fails.
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject)+getVersion());
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(intent);
        } catch (Exception e) {
            // With no email app installed startActivity throws ActivityNotFoundException, which
            // lands here and shows a warning toast.
            ToastUtil.warning(getString(R.string.no_mail_app));
            e.printStackTrace();
        }
    }
    /**
     * Reads this package's versionName; any exception returns an empty string so callers can
     * concatenate without a null check.
     */
    private String getVersion() {
        try {
            String packageName = getPackageName();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Dispatches on view id; the zip and package buttons open the same list screen and differ only
     * in the boolean "isZip" extra.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_list_zip:
                mIntent = new Intent(this, ChoseAppListActivity.class);
                mIntent.putExtra("isZip",true);
                startActivity(mIntent);
                break;
            case R.id.bt_list_package:
                mIntent = new Intent(this, ChoseAppListActivity.class);
                mIntent.putExtra("isZip",false);
                startActivity(mIntent);
                break;
            case R.id.bt_list_png:
                // The image button opens no screen directly; getIcon first asks the user to pick
                // an app.
                getIcon();
                break;
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(this);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(this);
                break;
        }
    }

    /**
     * Only a successful pick stores the chosen AppBean in the static DataUtil.mAppBeanNow and then
     * opens AppIconActivity; the Intent carries no extras. A failed or cancelled pick does
     * nothing.
     */
    private void getIcon() {
        YYSDK.getInstance().choseAPP(this, "请选择安装包", new YYSDK.OnAppChoseListener() {
            @Override
            public void result(boolean isSuccess, AppBean apk) {
                if (isSuccess) {
                    DataUtil.mAppBeanNow = apk;
                    mIntent = new Intent(AppMainActivity.this, AppIconActivity.class);
                    startActivity(mIntent);
                }
            }
        });
    }


    /**
     * Looks up every view field; it must run before any other method that uses them.
     */
    private void initView(){
        //表头设置
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty =  findViewById(R.id.id_empty);
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        mIdTbLine = findViewById(R.id.id_tb_line);
        mIdViewPager = findViewById(R.id.id_view_pager);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                // The title bar's back button opens the drawer instead of leaving the screen.
                mIdDrawlayout.openDrawer(Gravity.START);
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                // The title bar's menu icon passes this activity to FileShareSDK.zxing; title
                // clicks are ignored.
                FileShareSDK.getInstance().zxing(AppMainActivity.this);
            }
        });
        mBtListZip = findViewById(R.id.bt_list_zip);
        mBtListPackage = findViewById(R.id.bt_list_package);
        mBtListPng = findViewById(R.id.bt_list_png);
        // These three buttons share the activity's onClick switch.
        mBtListZip.setOnClickListener(this);
        mBtListPackage.setOnClickListener(this);
        mBtListPng.setOnClickListener(this);
        mIdGdtLayout = findViewById(R.id.id_gdt_layout);
        mImgUserLogo = findViewById(R.id.img_user_logo);
        mIdUserName = findViewById(R.id.id_user_name);
        mIdUserId = findViewById(R.id.id_user_id);
        mIdUserIdCopy = findViewById(R.id.id_user_id_copy);
        mIdUserIdLayout = findViewById(R.id.id_user_id_layout);
        mIdOfftime = findViewById(R.id.id_offtime);
        mIdVipYes = findViewById(R.id.id_vip_yes);
        mIdLoginLayout = findViewById(R.id.id_login_layout);
        mIdVipLayout = findViewById(R.id.id_vip_layout);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdBtShare = findViewById(R.id.id_bt_share);
        mIdServer = findViewById(R.id.id_server);
        mIdServerLine =findViewById(R.id.id_server_line);
        mIdPrivate = findViewById(R.id.id_private);
        mIdAboutUs = findViewById(R.id.id_about_us);
        mIdDelUser = findViewById(R.id.id_del_user);
        mIdLoginOut = findViewById(R.id.id_login_out);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        mIdScrollvewi = findViewById(R.id.id_scrollvewi);
        mBtShareList = findViewById(R.id.bt_share_list);
        mBtShareSdk = findViewById(R.id.bt_share_sdk);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener( this);
    }

    /**
     * Attaches the drawer handlers; depends on initView having filled every field. Each row's
     * onChecked callback is left empty, so only item clicks act.
     */
    private void initSetting(){
        mIdVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Purchase opens only when checkLogin returns false; a true result stops here.
                if(YYPaySDK.getInstance().checkLogin(AppMainActivity.this)){
                    return;
                }
                ActivityUtil.skipActivity(AppMainActivity.this, PayVIPActivity.class);
            }
        });
        mIdLoginLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The login section only calls checkLogin and ignores its result.
                YYPaySDK.getInstance().checkLogin(AppMainActivity.this);
            }
        });
        // Version text is set once per onCreate, from PhoneUtil.getVersion.
        mIdBtUpdate.setDetail("当前版本"+PhoneUtil.getVersion());
        mIdBtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApp.getInstance().exit();
            }
        });
        mIdUserIdCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Copies the same identifier that freshView shows in the user-ID row.
                 setCopyText(MyApp.getContext(),PhoneUtil.getIMEI(MyApp.getContext()));
                ToastUtil.success("ID复制成功！");
            }
        });
        mIdDelUser.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ActivityUtil.skipActivity(AppMainActivity.this,DelUserActivity.class);
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdAboutUs.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ActivityUtil.skipActivity(AppMainActivity.this,AboutUsActivity.class);
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdLoginOut.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Only confirming logs out; freshView then repaints the drawer at once to the
                // logged-out look, without waiting for the next onResume.
                LayoutDialogUtil.showSureDialog(AppMainActivity.this, "温馨提示", "您是否要退出登录么？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            YYPaySDK.getInstance().loginOut();
                            freshView();
                        }
                    }
                });
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The service and privacy rows both open WebViewActivity, passing a title and a
                // URL built from ADSDK.HOST plus a page path.
                mIntent = new Intent(AppMainActivity.this,WebViewActivity.class);
                mIntent.putExtra("title","《服务协议》");
                mIntent.putExtra("url",ADSDK.HOST+"/server.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(AppMainActivity.this,WebViewActivity.class);
                mIntent.putExtra("title","《隐私政策》");
                mIntent.putExtra("url",ADSDK.HOST+"/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Opens the store page for this app's own package name.
                openByMarket(AppMainActivity.this, AppMainActivity.this.getPackageName());
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                sendMail();
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                shareApk();
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
    }


    /**
     * Asks the server only when a network is available and a session ID is stored; otherwise
     * repaints from local values. Example: no network but a saved session paints cached membership
     * data without a request.
     */
    private void getUserData() {
        if (isNetworkConnected(MyApp.getContext()) && !TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()))) {
            findUserBean();
        } else {
            freshView();
        }
    }
    /**
     * A null context or no active network gives false; otherwise the result is
     * NetworkInfo.isAvailable().
     */
    public  boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }
    /**
     * Paints stored state first so the drawer isn't stale while the request runs, then paints
     * again when the result arrives, whether it succeeded or failed; the message is ignored.
     */
    void findUserBean() {
        freshView();
        HttpUtilXYPro.getInstance().findUserBean(new OnBasicListener() {
            @Override
            public void result(boolean isSuccess, String msg) {
                freshView();
            }
        }, new HttpUtilXYPro.OnOffLine() {
            @Override
            public void result(boolean isOffLine) {
                // A true offline flag means the session is no longer accepted: the drawer is
                // repainted and the user chooses between logging in again and exiting.
                if (isOffLine) {
                    freshView();
                    YYPaySDK.getInstance().showSureDialog(AppMainActivity.this, true, "温馨提示", "您的登录信息已过期，请重新登录！", true, true, "退出系统", "重新登录", new YYPaySDK.OnResultClickListener() {
                        @Override
                        public void result(boolean isOk) {
                            if (isOk) {
                                Intent intent = new Intent(MyApp.getContext(), LoginActivity.class);
                                // The application context is not an Activity, so Android requires
                                // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApp.getContext().startActivity(intent);
                            } else {
                                MyApp.getInstance().exit();
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Paints one of three states: no session gives the login prompt; a session with getLoginByWx
     * shows the stored nickname and remote avatar; any other session shows phone brand and model
     * with the app icon. Any exception is caught and printed so a failed read or image load
     * doesn't crash the screen.
     */
    private void freshView() {
        try {
            if (!TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()))) {
                mIdUserIdLayout.setVisibility(View.VISIBLE);
                mIdUserId.setText(PhoneUtil.getIMEI(MyApp.getContext()));
                if (YYPaySDK.getLoginByWx(MyApp.getContext())) {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);
                    mIdUserName.setText(YYPaySDK.getWxNickName(MyApp.getContext()));
                    Glide.with(this)
                            .load(YYPaySDK.getWxImg(MyApp.getContext()))
                            .into(mImgUserLogo);
                } else {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);
                    // Brand and model are joined by a carriage return.
                    mIdUserName.setText(PhoneUtil.getBrand() + "\r" + PhoneUtil.getModel());
                    Glide.with(this)
                            .load(R.drawable.icon)
                            .into(mImgUserLogo);
                }
                // For VIP users the expiry line ends up hidden in ad mode and visible otherwise;
                // the first setVisibility is always overridden by the branch below it.
                if (YYPaySDK.getVip(MyApp.getContext())) {
                    mIdOfftime.setVisibility(View.VISIBLE);
                    if(ADSDK.mIsGDT){
                        mIdOfftime.setVisibility(View.GONE);
                    }else{
                        mIdOfftime.setVisibility(View.VISIBLE);
                    }
                    String offTime = YYPaySDK.getOffTime(MyApp.getContext());
                    // An expiry string with the "21" prefix gets the permanent-membership text;
                    // any other string is shown as the date.
                    if (offTime.startsWith("21")) {
                        mIdOfftime.setText("到期时间：永久会员");
                    } else {
                        mIdOfftime.setText("到期时间：" + offTime);
                    }
                    mIdVipYes.setVisibility(View.VISIBLE);
                    // VIP users get the badge and lose the purchase entry; non-VIP users get the
                    // reverse.
                    mIdVipLayout.setVisibility(View.GONE);
                } else {
                    mIdOfftime.setVisibility(View.VISIBLE);
                    mIdOfftime.setText("普通用户");
                    mIdVipYes.setVisibility(View.GONE);
                    mIdVipLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // With no session the ID row, purchase entry, logout and delete rows are all
                // hidden, so they come back only after a session exists.
                mIdUserIdLayout.setVisibility(View.GONE);
                mIdOfftime.setVisibility(View.VISIBLE);
                mIdUserName.setText("登录账号");
                Glide.with(this)
                        .load(R.drawable.http_login_bg)
                        .into(mImgUserLogo);
                mIdOfftime.setText("登录账号，畅享专属权益");
                mIdVipYes.setVisibility(View.GONE);
                mIdVipLayout.setVisibility(View.GONE);
                mIdLoginOut.setVisibility(View.GONE);
                mIdDelUser.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 跳转到应用商店
     */
    public void openByMarket(Context context, String packName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packName));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shares a plain-text web link that ends with this app's package name through the system
     * chooser, titled "分享到".
     */
    private void shareApk() {
        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_TEXT, "https://sj.qq.com/myapp/detail.htm?apkName=" + getPackageName());
        textIntent.setType("text/plain");
        startActivity(Intent.createChooser(textIntent, "分享到"));
    }
    /**
     * Replaces the current primary clip with a plain-text clip labelled "Label"; any failure is
     * only printed.
     */
    public void setCopyText(Context context, String text) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", text);
            clipboardManager.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
