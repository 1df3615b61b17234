// Stand-in for the NetEase IM SDK's per-message settings.
package com.netease.nimlib.sdk.msg.model;

public class CustomMessageConfig {
    /** Whether the message, once received, counts as unread. */
    public boolean enableUnreadCount = true;
}
