/*
 * Registers QrCodeView with React Native as a native view. Three JS props go straight to its
 * setters. Call setContext first, because each view created afterwards is handed that context for
 * emitting scan results.
 */
package com.tt.ecoolscan.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tt.ecoolscan.widget.QrCodeView;

public class RNQrCodeView extends SimpleViewManager<QrCodeView> {
    /**
     * JS must use this exact name. Its capitals differ from the Java class name.
     */
    public static final String REACT_CLASS = "RNQRCodeView";
    private ReactApplicationContext reactApplicationContext;

    public void setContext(ReactApplicationContext context) {
        reactApplicationContext = context;
    }

    @Override
    protected QrCodeView createViewInstance(ThemedReactContext reactContext) {
        QrCodeView view = new QrCodeView(reactContext);
        // Without this context the view has nothing to emit its "scanResult" events through.
        view.setReactApplicationContext(reactApplicationContext);
        return view;
    }

    @ReactProp(name = "vibrator")
    public void setVibrator(QrCodeView qrCodeView, boolean param) {
        qrCodeView.setVibrator(param);
    }

    @ReactProp(name = "intervalTime")
    public void setIntervalTime(QrCodeView qrCodeView, int param) {
        qrCodeView.setIntervalTime(param);
    }
    @ReactProp(name = "desc")
    public void setDesc(QrCodeView qrCodeView, String desc) {
         qrCodeView.setDesc(desc);
    }
    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
