/*
 * Registers BarCodeView with React Native as a native view and passes three JS props to its
 * setters. Call setContext before React creates any view, because every new view gets that context
 * and emits its scan events through it.
 */
package com.tt.ecoolscan.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tt.ecoolscan.widget.BarCodeView;

public class RNBarCodeView extends SimpleViewManager<BarCodeView> {
    public static final String REACT_CLASS = "RNBarCodeView";
    /**
     * Shared by every view this manager creates. It stays null until setContext runs.
     */
    private ReactApplicationContext reactApplicationContext;

    public void setContext(ReactApplicationContext context) {
        reactApplicationContext = context;
    }

    @Override
    protected BarCodeView createViewInstance(ThemedReactContext reactContext) {
        BarCodeView view = new BarCodeView(reactContext);
        // Each view needs this context to send its "scanResult" events to JS.
        view.setReactApplicationContext(reactApplicationContext);
        return view;
    }

    @ReactProp(name = "vibrator")
    public void setVibrator(BarCodeView barCodeView, boolean param) {
        barCodeView.setVibrator(param);
    }

    @ReactProp(name = "intervalTime")
    public void setIntervalTime(BarCodeView barCodeView, int param) {
        barCodeView.setIntervalTime(param);
    }

    @ReactProp(name = "desc")
    public void setDesc(BarCodeView barCodeView, String desc) {
        barCodeView.setDesc(desc);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
