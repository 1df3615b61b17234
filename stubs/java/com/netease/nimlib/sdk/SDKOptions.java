// Stand-in for the NetEase IM SDK's options: only the app key.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
}
