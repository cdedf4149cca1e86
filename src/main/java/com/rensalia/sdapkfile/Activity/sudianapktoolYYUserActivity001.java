/*
 * Debug page showing the account values kept by YYPaySDK; values never stored show as an empty
 * string or false, and the null label hides the button.
 */
package com.rensalia.sdapkfile.Activity;

import android.os.Bundle;

import com.rensalia.sdapkfile.wxapi.YYPaySDK;

/**
 * Debug screen: the stored account.
 */
public class sudianapktoolYYUserActivity001 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage("账号信息", "SessionID：" + YYPaySDK.getSessionID(this)
                + "\n微信登录：" + YYPaySDK.getLoginByWx(this)
                + "\n会员：" + YYPaySDK.getVip(this)
                + "\n到期时间：" + YYPaySDK.getOffTime(this), null);
    }
}
