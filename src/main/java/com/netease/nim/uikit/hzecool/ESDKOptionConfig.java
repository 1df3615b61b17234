package com.netease.nim.uikit.hzecool;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;

/**
 * SDK options for NIMClient.init; SDKInitHelper sets the app key on them.
 */
public class ESDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        return new SDKOptions();
    }
}
