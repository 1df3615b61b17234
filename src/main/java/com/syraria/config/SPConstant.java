/*
 * Holds one public static String key whose value equals its field name.
 */
package com.syraria.config;

public class SPConstant {


  public static String YUNXIN_NONPRODUCTION_APPKEY = "YUNXIN_NONPRODUCTION_APPKEY";

}
