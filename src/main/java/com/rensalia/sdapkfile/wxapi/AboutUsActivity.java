/*
 * About page showing the app name and version name, with the app icon drawn above the text; the
 * version part is empty when it cannot be read.
 */
package com.rensalia.sdapkfile.wxapi;

import android.os.Bundle;
import android.widget.TextView;

import com.rensalia.sdapkfile.Activity.BaseActivity;
import com.rensalia.sdapkfile.R;

public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage("关于我们", getString(R.string.app_name) + "\n当前版本" + PhoneUtil.getVersion(), null);
        ((TextView) findViewById(R.id.id_text)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon, 0, 0);
    }
}
