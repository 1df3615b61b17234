/*
 * Shared integer manufacturer codes that PhoneUtil assigns to PhoneBean, plus fixed key names for
 * push extras and app credential values.
 */
package com.syraria.utils;

public class Constants {
    /**
     * PhoneUtil.getPhoneInfo's manufacturer codes. NONE is the fallback for any unlisted manufacturer.
     */
    public static final int NONE = 0;
    public static final int HUAWEI = 1;
    public static final int XIAOMI = 2;
    public static final int VIVO = 3;
    public static final int OPPO = 4;
    public static final int MEIZU = 5;
    public static final int SAMSUNG =6;
    public static final int SMARTISAN =7;
    public static final int LG= 8;
    public static final int ZTE=9;
    public static final int LENOVO=10;
    public static final int SONY=11;

    /**
     * Each key constant holds a short camel-case key name, not the value stored under it.
     */
    public static final String PUSH_ACTION = "pushAction";
    public static final String PUSH_MESSAGGE = "pushMessage";

    public static final String APPKEY = "appKey";
    public static final String APPID = "appId";
    public static final String APPSECRET = "appSecret";

}
