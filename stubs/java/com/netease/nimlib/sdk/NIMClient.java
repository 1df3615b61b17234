// Stand-in for the NetEase IM SDK's entry point: an in-memory IM client whose services live in this
// process; Server plays the IM server's side.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static LoginInfo loginInfo;
    private static SDKOptions options;
    private static boolean notification = true;

    /** Starts a fresh in-memory client; with login info, the client is logged in as that account. */
    public static void init(Context context, LoginInfo info, SDKOptions sdkOptions) {
        services.clear();
        loginInfo = info;
        options = sdkOptions;
    }

    /** The SDK's own status-bar notifications; this client posts none, it only keeps the switch. */
    public static void toggleNotification(boolean on) {
        notification = on;
    }

    /** One instance of each service per client. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            services.put(type, service);
        }
        return (T) service;
    }

    /** The logged-in account, or null. */
    public static String getAccount() {
        return loginInfo == null ? null : loginInfo.getAccount();
    }
}
