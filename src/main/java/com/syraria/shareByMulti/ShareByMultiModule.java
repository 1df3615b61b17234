/*
 * Exposes React Native methods that load each given image URI into a Bitmap through the content
 * resolver and pass the whole array to WXShareMultiImageHelper, which shares it to a session or
 * the timeline. Other methods open or query the helper's service and report a boolean through a
 * JavaScript callback. Every method does nothing when no Activity is current, so in that case the
 * callback is never invoked.
 */
package com.syraria.shareByMulti;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.sch.share.WXShareMultiImageHelper;
import com.sch.share.service.ServiceManager;

import java.io.IOException;

public class ShareByMultiModule extends ReactContextBaseJavaModule {
  ShareByMultiModule(ReactApplicationContext context) {
    super(context);
  }

  @ReactMethod
  public void ShareMultiPicture(ReadableArray imgUrls,Boolean isWechat) {
    Activity activity = getCurrentActivity();
    if (activity != null) {
      // The array keeps the input order, and an image that fails to load leaves null in its slot
      // instead of stopping the loop.
      Bitmap bitmapArry[] = new Bitmap[imgUrls.size()];
      for(int i=0; i< imgUrls.size(); i++){
        String path = imgUrls.getString(i);
        Bitmap bitmap = null  ;
        try {
          Uri uri = Uri.parse(path);
          //path就是图片地址
          bitmap = MediaStore.Images.Media.getBitmap(getCurrentActivity().getContentResolver(),uri);
        } catch (IOException e) {
          e.printStackTrace();
        }
        bitmapArry[i] = bitmap;
      }

      // true sends the images to shareToSession and false sends them to shareToTimeline.
      if(isWechat){
        WXShareMultiImageHelper.shareToSession(activity,bitmapArry);
      }else{
        WXShareMultiImageHelper.shareToTimeline(activity,bitmapArry);
      }
    }
  }

  @ReactMethod
  public void openService(final Callback callback) {
    Activity activity = getCurrentActivity();
    if (activity != null) {
      WXShareMultiImageHelper.openService(activity, new ServiceManager.OnOpenServiceListener() {

        @Override
        public void onResult(boolean isOpenSuccess) {
          //isOpenSuccess：表示开启服务是否成功
          callback.invoke(isOpenSuccess);

        }
      });
    }

  }

  @ReactMethod
  public void enableService(final Callback callback) {
    Activity activity = getCurrentActivity();
    if (activity != null) {
        boolean isServiceEnable = WXShareMultiImageHelper.isServiceEnabled(activity);
        callback.invoke(isServiceEnable);

    }

  }

  @Override
  public String getName() {
    // JavaScript reaches this module under this name.
    return "ShareByMultiModule";
  }
}
