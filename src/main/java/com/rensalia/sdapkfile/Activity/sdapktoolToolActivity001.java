/*
 * Debug page listing brand, model, Android release, ANDROID_ID and this app's version name as one
 * text; the null button label hides the button.
 */
package com.rensalia.sdapkfile.Activity;

import android.os.Bundle;

import com.rensalia.sdapkfile.wxapi.PhoneUtil;

/**
 * Debug screen: what PhoneUtil reports.
 */
public class sdapktoolToolActivity001 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage("设备信息", "品牌：" + PhoneUtil.getBrand()
                + "\n型号：" + PhoneUtil.getModel()
                + "\nAndroid：" + PhoneUtil.getSystemVersion()
                + "\n设备ID：" + PhoneUtil.getIMEI(this)
                + "\n版本：" + PhoneUtil.getVersion(), null);
    }
}
