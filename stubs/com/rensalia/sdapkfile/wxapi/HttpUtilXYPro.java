// Stand-in for the maker's account and payment server, its WeChat login and payment, which can't be had here. It keeps
// the sessions that it issued on this device: a device login issues a new random session ID, a session that it did not
// issue (or whose account was deleted) has expired, and the user is never paid.
package com.rensalia.sdapkfile.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensalia.sdapkfile.AD.MyApp;
import com.rensalia.sdapkfile.AD.OnBasicListener;

import java.util.UUID;

public class HttpUtilXYPro {
    private static final HttpUtilXYPro INSTANCE = new HttpUtilXYPro();

    public interface OnOffLine {
        void result(boolean isOffLine);
    }

    public static HttpUtilXYPro getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sessions() {
        return MyApp.getContext().getSharedPreferences("account_server_sessions", Context.MODE_PRIVATE);
    }

    public void loginByDevice(OnBasicListener listener) {
        String sessionID = UUID.randomUUID().toString();
        sessions().edit().putBoolean(sessionID, true).apply();
        YYPaySDK.setSessionID(MyApp.getContext(), sessionID);
        listener.result(true, "登录成功");
    }

    public void findUserBean(OnBasicListener listener, OnOffLine onOffLine) {
        if (!sessions().contains(YYPaySDK.getSessionID(MyApp.getContext()))) {
            onOffLine.result(true);
            return;
        }
        YYPaySDK.setVip(MyApp.getContext(), false, "");
        onOffLine.result(false);
        listener.result(true, "普通用户");
    }

    public void payVIP(OnBasicListener listener) {
        YYPaySDK.setVip(MyApp.getContext(), false, "");
        listener.result(false, "支付未完成");
    }

    public void delUser(OnBasicListener listener) {
        sessions().edit().remove(YYPaySDK.getSessionID(MyApp.getContext())).apply();
        listener.result(true, "账号已注销");
    }
}
