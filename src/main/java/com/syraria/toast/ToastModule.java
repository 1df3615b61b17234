/*
 * Exposes a React Native method, found by JavaScript under the name ToastCustomAndroid, that shows
 * a short toast with the given text in the middle of the screen.
 */
package com.syraria.toast;

import android.view.Gravity;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ToastModule extends ReactContextBaseJavaModule {
  ToastModule(ReactApplicationContext context) {
    super(context);
  }

  @ReactMethod
  public void showAndroidToast(String messageString) {

    Toast toast = Toast.makeText(this.getReactApplicationContext(),null, Toast.LENGTH_SHORT);

    toast.setText( messageString);
    // Zero offsets keep the toast exactly at the screen center.
    toast.setGravity(Gravity.CENTER,0,0);
    toast.show();
  }


  @Override
  public String getName() {
    return "ToastCustomAndroid";
  }
}
