package com.tt.ecoolscan.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers the scanner bridge with React Native as one native module and two view managers, one
 * for bar codes and one for QR codes. Each manager gets the application context here, before React
 * asks it for a view.
 */
public class ScanPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ScanModule(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        RNBarCodeView rnBarCodeView = new RNBarCodeView();
        rnBarCodeView.setContext(reactContext);
        RNQrCodeView rnQrCodeView = new RNQrCodeView();
        rnQrCodeView.setContext(reactContext);
        // JS finds each manager by the name its getName returns.
        return Arrays.<ViewManager>asList(rnBarCodeView, rnQrCodeView);
    }
}
