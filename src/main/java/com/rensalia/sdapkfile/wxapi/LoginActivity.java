/*
 * One-button login page that asks HttpUtilXYPro to log in by device and closes on success. On
 * failure it shows the message and stays open for another try. The tests expect a successful login
 * to leave a non-empty session ID stored.
 */
package com.rensalia.sdapkfile.wxapi;

import android.os.Bundle;
import android.view.View;

import com.rensalia.sdapkfile.AD.OnBasicListener;
import com.rensalia.sdapkfile.Activity.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage("登录账号", "使用本机一键登录，畅享专属权益", "一键登录").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HttpUtilXYPro.getInstance().loginByDevice(new OnBasicListener() {
                    @Override
                    public void result(boolean isSuccess, String msg) {
                        if (isSuccess) {
                            ToastUtil.success(msg);
                            finish();
                        } else {
                            ToastUtil.err(msg);
                        }
                    }
                });
            }
        });
    }
}
