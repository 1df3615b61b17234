package com.syraria;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.syraria.imageDownload.ImageDownloadPackage;
import com.syraria.mutiImagepicker.PickerPackage;
import com.syraria.shareByMulti.ShareByMultiPackage;
import com.syraria.toast.ToastPackage;
import com.syraria.update.Utils;
import com.syraria.utils.SPUtils;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new SyrariaPackage(),
                    new ToastPackage(),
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
    }
}
