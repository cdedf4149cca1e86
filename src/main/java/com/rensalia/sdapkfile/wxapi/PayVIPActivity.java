/*
 * VIP purchase page listing the member features; its button asks HttpUtilXYPro for payment.
 * Success shows the message and closes the page. Failure shows it as a warning and keeps the page
 * open, and the tests expect the VIP flag to stay false then.
 */
package com.rensalia.sdapkfile.wxapi;

import android.os.Bundle;
import android.view.View;

import com.rensalia.sdapkfile.AD.OnBasicListener;
import com.rensalia.sdapkfile.Activity.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class PayVIPActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage("开通会员", "会员可使用：\n批量压缩安装包\n批量提取包名", "立即开通").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HttpUtilXYPro.getInstance().payVIP(new OnBasicListener() {
                    @Override
                    public void result(boolean isSuccess, String msg) {
                        if (isSuccess) {
                            ToastUtil.success(msg);
                            finish();
                        } else {
                            ToastUtil.warning(msg);
                        }
                    }
                });
            }
        });
    }
}
