package com.netease.nim.uikit.hzecool.onlineState;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.hzecool.EcoolIMCache;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * The IM account and token kept on the device by the login.
 */
public class UserPreferences {

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_TOKEN = "token";

    /**
     * Null when no account and token are stored, so NIMClient.init does not log in.
     */
    public static LoginInfo getUserLoginfo() {
        SharedPreferences sp = EcoolIMCache.getContext().getSharedPreferences("ecool_im_user", Context.MODE_PRIVATE);
        String account = sp.getString(KEY_ACCOUNT, null);
        String token = sp.getString(KEY_TOKEN, null);
        if (account == null || token == null) return null;
        return new LoginInfo(account, token);
    }
}
