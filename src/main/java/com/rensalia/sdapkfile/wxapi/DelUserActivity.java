/*
 * Account deletion page. A confirm dialog guards the request, and only a successful answer clears
 * the local account and closes the page.
 */
package com.rensalia.sdapkfile.wxapi;

import android.os.Bundle;
import android.view.View;

import com.rensalia.sdapkfile.AD.OnBasicListener;
import com.rensalia.sdapkfile.Activity.BaseActivity;
import com.rensalia.sdapkfile.Util.LayoutDialogUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class DelUserActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage("注销账号", "注销后账号的全部信息和会员权益将被清除，且无法恢复。", "注销账号").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutDialogUtil.showSureDialog(DelUserActivity.this, "温馨提示", "您确定要注销账号么？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        // Cancelling the confirm dialog sends nothing.
                        if (isSure) {
                            deleteUser();
                        }
                    }
                });
            }
        });
    }

    private void deleteUser() {
        HttpUtilXYPro.getInstance().delUser(new OnBasicListener() {
            @Override
            public void result(boolean isSuccess, String msg) {
                if (isSuccess) {
                    // Clears every stored account value, VIP state included, so the main screen
                    // shows the logged-out state afterwards. On failure the local account is kept
                    // and the page stays open.
                    YYPaySDK.getInstance().loginOut();
                    ToastUtil.success(msg);
                    finish();
                } else {
                    ToastUtil.err(msg);
                }
            }
        });
    }
}
