package com.tt.ecoolscan.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The native module ScanPackage registers. Scan results reach JS as the views' scanResult events.
 */
public class ScanModule extends ReactContextBaseJavaModule {

    ScanModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ScanModule";
    }
}
