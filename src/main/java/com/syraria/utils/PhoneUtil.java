/*
 * Builds a PhoneBean from android.os.Build, recording brand, model, lowercased manufacturer and
 * SDK level. It also maps the manufacturer to one of the Constants codes.
 */
package com.syraria.utils;

import android.os.Build;

import com.syraria.bean.PhoneBean;

public class PhoneUtil {

    public static PhoneBean getPhoneInfo(){
        // A fresh bean is built on every call; nothing is cached between calls.
        PhoneBean phoneBean = new PhoneBean();
        phoneBean.setBrand(Build.BRAND);
        phoneBean.setModel(Build.MODEL);
        // Lowercasing makes the comparisons below case-insensitive, so "HUAWEI" becomes "huawei"
        // and gets Constants.HUAWEI (1). Matching is still exact, so a longer name such as
        // "samsung electronics" gets NONE.
        phoneBean.setManufacturer(Build.MANUFACTURER.toLowerCase());
        phoneBean.setSdkInt(Build.VERSION.SDK_INT);
        // Any unlisted manufacturer falls through to Constants.NONE.
        if ("huawei".equals(phoneBean.getManufacturer())){
            phoneBean.setManufacturerEnum(Constants.HUAWEI);
        } else if ("xiaomi".equals(phoneBean.getManufacturer())){
            phoneBean.setManufacturerEnum(Constants.XIAOMI);
        } else if ("oppo".equals(phoneBean.getManufacturer())){
            phoneBean.setManufacturerEnum(Constants.OPPO);
        } else if ("vivo".equals(phoneBean.getManufacturer())){
            phoneBean.setManufacturerEnum(Constants.VIVO);
        } else if ("samsung".equals(phoneBean.getManufacturer())){
            phoneBean.setManufacturerEnum(Constants.SAMSUNG);
        } else if ("smartisan".equals(phoneBean.getManufacturer())){
            phoneBean.setManufacturerEnum(Constants.SMARTISAN);
        } else if ("lg".equals(phoneBean.getManufacturer())){
            phoneBean.setManufacturerEnum(Constants.LG);
        } else if ("zte".equals(phoneBean.getManufacturer())){
            phoneBean.setManufacturerEnum(Constants.ZTE);
        } else if ("lenovo".equals(phoneBean.getManufacturer())){
            phoneBean.setManufacturerEnum(Constants.LENOVO);
        } else if ("sony".equals(phoneBean.getManufacturer())){
            phoneBean.setManufacturerEnum(Constants.SONY);
        } else {
            phoneBean.setManufacturerEnum(Constants.NONE);
        }

        return phoneBean;
    }

}
