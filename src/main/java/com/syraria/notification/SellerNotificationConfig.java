/*
 * Default notification settings: icons, a title, and vibrate and ring switches, all public fields
 * callers can overwrite.
 */
package com.syraria.notification;

import com.syraria.R;

public class SellerNotificationConfig {
    public int smallIconRes = R.drawable.icon_seller_notifiy_small;
    public int largeIconRes = R.mipmap.ic_launcher;
    public String contentTitle = "示例商城";
    public boolean vibrate = true;
    public boolean ring = true;
}
