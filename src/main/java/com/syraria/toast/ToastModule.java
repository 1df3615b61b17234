package com.syraria.toast;

import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Exposed to JS as "ToastCustomAndroid".
 */
public class ToastModule extends ReactContextBaseJavaModule {
  ToastModule(ReactApplicationContext context) {
    super(context);
  }

  @ReactMethod
  public void showAndroidToast(String messageString) {

    Toast toast = Toast.makeText(this.getReactApplicationContext(),null, Toast.LENGTH_SHORT);

    toast.setText( messageString);
    // 17 is Gravity.CENTER, so the toast appears in the middle of the screen.
    toast.setGravity(17,0,0);
    toast.show();
  }


  @Override
  public String getName() {
    return "ToastCustomAndroid";
  }
}
