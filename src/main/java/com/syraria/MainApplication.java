/*
 * Application entry point that owns the React Native host and sets up native services before any
 * screen starts. In onCreate, SoLoader is initialised before React Native loads its native
 * libraries. The IM app key is read through SPUtils only after initSP has set it up with the
 * package name. The notification helper is initialised on its singleton before setConfig gives it
 * the title, icons and target activity.
 */
package com.syraria;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.netease.nim.uikit.hzecool.NotificationHelper;
import com.netease.nim.uikit.hzecool.SDKInitHelper;
import com.syraria.config.SPConstant;
import com.syraria.imageDownload.ImageDownloadPackage;
import com.syraria.mutiImagepicker.PickerPackage;
import com.syraria.notification.SellerNotificationConfig;
import com.syraria.shareByMulti.ShareByMultiPackage;
import com.syraria.toast.ToastPackage;
import com.syraria.update.Utils;
import com.syraria.utils.SPUtils;
import com.tt.ecoolscan.rn.ScanPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, React Native loads the JS bundle packaged in the app
            // instead of a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Each package in this list is asked for its native modules and view managers;
            // MainReactPackage supplies React Native's core ones.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new SyrariaPackage(),
                    new ToastPackage(),
                    new ScanPackage(),
                    new ImageDownloadPackage(),
                    new PickerPackage(),
                    new ShareByMultiPackage());
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SoLoader.init(this, /* native exopackage */ false);
        Utils.init(this);
        SPUtils.initSP(getPackageName());
        SDKInitHelper.init(this, SPUtils.getString(SPConstant.YUNXIN_NONPRODUCTION_APPKEY));
        SellerNotificationConfig notificationConfig = new SellerNotificationConfig();
        NotificationHelper.getInstance().init(this);
        // Title and icon resources come from SellerNotificationConfig's fields, so changing the
        // notification look means changing that class.
        NotificationHelper.getInstance().setConfig(notificationConfig.contentTitle,
                notificationConfig.smallIconRes, notificationConfig.largeIconRes, MainActivity.class);
    }
}
