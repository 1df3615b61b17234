/*
 * Bridges React Native calls to AppUpdateService for checking, announcing and downloading app
 * updates. checkUpdate and downloadApkAndInstall post a task through HandlerUtil. That task asks
 * for WRITE_EXTERNAL_STORAGE on the current activity through RxPermissions and calls
 * AppUpdateService only once the permission is granted. showUpdateDlg builds a VersionInfoBean
 * from the JS map and shows the dialog straight away, without a permission step. Nothing is stored
 * between calls; each method reads getCurrentActivity() when it needs one.
 */
package com.syraria.update.rn;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.syraria.update.AppUpdateService;
import com.syraria.update.VersionInfoBean;
import com.syraria.utils.HandlerUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class UpdateModule extends ReactContextBaseJavaModule {

  public UpdateModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // The name JavaScript uses to look this module up in NativeModules.
    return "UpdateModule";
  }

  @ReactMethod
  public void checkUpdate(final String url, ReadableMap params, final Callback callback) {
    // Each value is read with getString into a plain String map on the calling thread, so the
    // posted task and AppUpdateService only see these copied strings.
    ReadableMapKeySetIterator iterator = params.keySetIterator();
    final Map<String, String> map = new HashMap<>();
    while (iterator.hasNextKey()) {
      String key = iterator.nextKey();
      map.put(key, params.getString(key));
    }

    // getCurrentActivity() is read again when the task runs. If no activity is current then,
    // nothing happens and the callback is never invoked.
    HandlerUtil.post(new Runnable() {
      @Override
      public void run() {
        if (getCurrentActivity() != null) {
          RxPermissions rxPermissions = new RxPermissions(getCurrentActivity());
          rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                  .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                      // A denied permission ends the call silently, and the JS callback is not
                      // called.
                      if (granted) {
                        AppUpdateService.updateService(url, map, getCurrentActivity(), callback);
                      }
                    }
                  });
        }
      }
    });
  }

  @ReactMethod
  public void showUpdateDlg(ReadableMap outerObj) {
    try {
      VersionInfoBean infoBean = new VersionInfoBean();
      infoBean.setForce(outerObj.getBoolean("force"));
      // The update is always flagged as needed. A missing "force", "version", "msg" or "url" key
      // throws, and the dialog is then silently skipped.
      infoBean.setNeedUpdate(true);
      infoBean.setServerVersion(outerObj.getString("version"));
      infoBean.setUpdateMsg(outerObj.getString("msg"));
      infoBean.setUrl(outerObj.getString("url"));

      // With no current activity, the bean is built and then dropped without any dialog.
      Activity activity = getCurrentActivity();
      if (activity != null) {
        AppUpdateService.showUpdateDialog(infoBean, new WeakReference<Activity>(activity));
      }
    } catch (Exception e) {
    }
  }

  @ReactMethod
  public void downloadApkAndInstall(final String downloadUrl, final boolean isShowProgress) {
    // A null or empty URL returns before any permission prompt or posted task.
    if (TextUtils.isEmpty(downloadUrl)) {
      return;
    }
    HandlerUtil.post(new Runnable() {
      @Override
      public void run() {
        if (getCurrentActivity() != null) {
          RxPermissions rxPermissions = new RxPermissions(getCurrentActivity());
          rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                  .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                      if (granted) {
                        // The weak reference wraps whichever activity is current when the grant
                        // arrives, and the same reference goes to both the progress dialog and
                        // downApk.
                        WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(getCurrentActivity());
                        // The progress dialog is opened before the download starts, and only when
                        // the caller asked for progress.
                        if (isShowProgress) {
                          AppUpdateService.showDownLoadDialog(activityWeakReference.get());
                        }
                        // Exceptions from downApk are only printed; nothing is reported back to
                        // JavaScript.
                        try {
                          AppUpdateService.downApk(downloadUrl, activityWeakReference, isShowProgress);
                        } catch (Exception e) {
                          e.printStackTrace();
                        }
                      }
                    }
                  });
        }
      }
    });
  }
}
