package com.syraria.imageDownload;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syraria.R;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageDownloadModule extends ReactContextBaseJavaModule {

  private RelativeLayout rlContent;
  private TextView tvDownLoad;
  private RingProgressBar ringProgressBar;
  /**
   * Running sum of every count passed to applyFloatPermission, and it decides when the prompt
   * reappears.
   */
  private int totalTime = 0;
  /**
   * Items finished so far across all batches that are still running; reset to 0 together with
   * downAll.
   */
  private int downLoadNow = 0;
  /**
   * Total items queued by every savePhotoToAlbumList call since the last reset, so a new batch
   * added mid-run raises the denominator.
   */
  private int downAll =0;
  private AlertDialog dialog;
  private List<PicBean> mPicList = new ArrayList<>();


  ImageDownloadModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JavaScript reaches this module under this name through NativeModules.
    return "YKImageModule";
  }


  // 6.0以上检查权限是否开启
  public static class WindowPermissionCheck {

    @TargetApi(Build.VERSION_CODES.M)
    static void checkPermission(Activity activity) {
      // Before Android M this does nothing; from M on it opens the overlay-permission settings
      // screen for this package, but only while the permission is still missing.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (!Settings.canDrawOverlays(activity)) {
          activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                  Uri.parse("package:" + activity.getPackageName())),0);
        }
      }
    }
  }
  /**
   * 申请全局下载提示悬浮窗显示权限
   * */
  @ReactMethod
  public void applyFloatPermission(int dowmCount) {
    // Example: three calls with 1 give totals 1, 2 and 3, so the prompt shows on the first and the
    // third. A first call with 2 gives 2 and shows nothing, while a first call with 0 gives 0,
    // which passes the modulo test.
    totalTime = dowmCount + totalTime;
    if (totalTime == 1 || totalTime%3 == 0){
      // The dialog needs an Activity, which getActivity resolves from the React context's current
      // activity.
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(getReactApplicationContext()));
      builder.setTitle("提示：");
      builder.setMessage("未开启全局悬浮窗权限，可能导致下载进度无法展示，是否开启?");
      builder.setCancelable(false);

      builder.setPositiveButton("开启", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Goes through checkPermission, so the settings screen only opens when overlay
          // permission is still absent.
          WindowPermissionCheck.checkPermission(getCurrentActivity());
          dialog.dismiss();
        }
      });

      builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });

      // Each prompt replaces the reference to the previous dialog in this field.
      dialog = builder.create();
      dialog.show();
    }
  }

  /**
   * 检查有没有全局悬浮窗权限
   */
  @ReactMethod
  public void checkFloatPremission(Callback callback) {
    // 如果有权限
    if (PermissionUtils.checkPermission(getReactApplicationContext())) {
      // The result comes from EasyFloat's overlay-permission check and is passed to JavaScript as
      // a boolean.
      callback.invoke(true);
    } else {
      callback.invoke(false);
    }
  }

  /**
   * 显示下载提示
   * */
  @ReactMethod
  public void showLoadingTip(final String text){
    // Both overlay permission and a live activity are required; otherwise the user only sees a
    // toast.
    if (PermissionUtils.checkPermission(getReactApplicationContext()) && getCurrentActivity()!=null){
      EasyFloat.with(getCurrentActivity())
              // 设置浮窗显示类型，默认只在当前Activity显示
              .setShowPattern(ShowPattern.ALL_TIME)
              // 设置吸附方式，支持上下左右近边四个方向和左上左下右上右下四个角的模式
              .setSidePattern(SidePattern.RESULT_SIDE)
              // 设置浮窗的对齐方式和坐标偏移量
              .setGravity(Gravity.END, -100, 200)
              // 设置浮窗布局
              .setLayout(R.layout.float_download, new OnInvokeView() {
                @Override
                public void invoke(View view) {
                  // These views are kept in fields so that updateLoadingTip can redraw them; until
                  // this callback runs they stay null.
                  ringProgressBar = (RingProgressBar) view.findViewById(R.id.ringProgressBar);
                  tvDownLoad = (TextView) view.findViewById(R.id.tvDownLoad);
                  rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);

                  // The ring starts empty, with the caller's text, e.g. "0/3".
                  ringProgressBar.setProgress(0,text);
                  tvDownLoad.setText(text);

                  rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // Tapping the float closes it, but downloading goes on and the counters keep
                      // growing.
                      EasyFloat.dismissAppFloat();
                    }
                  });
                }
              })
              // 展示浮窗
              .show();
    } else {
      Toast.makeText(getReactApplicationContext(),"未授权悬浮窗权限，无法查看下载进度条",Toast.LENGTH_SHORT).show();
    }
  }

  @ReactMethod
  public void updateLoadingTip(String text , Integer downNow, Integer downAll){
    try {
      // Multiplying before dividing keeps the integer percentage: 2 of 3 gives 200/3 = 66.
      ringProgressBar.setProgress(downNow*100/downAll,text);
      tvDownLoad.setText(text);
      // equals compares the Integer values. Once every item is done, the float closes after one
      // second on a separate thread, so the full ring stays visible briefly.
      if (downNow.equals(downAll)){
        new Thread(new Runnable() {
          @Override
          public void run() {
            try {
              Thread.sleep(1000);
              EasyFloat.dismissAppFloat();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }).start();
      }
    }catch (Exception e) {
      // Any exception here, including a view that was never assigned, is only printed, and the
      // caller is not told.
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void dismissLoadingTop(){
    // Closes the app-level float whether or not a batch is still running.
    EasyFloat.dismissAppFloat();
  }

  @ReactMethod
  public void savePhotoToAlbumList(ReadableArray imgUrlArray, final int dpi, final Callback callback) {
    // Copies the JavaScript array into a final list so the permission and AsyncTask callbacks can
    // read it.
    final List<String> imgUrls = new ArrayList<>();
    for (int i = 0; i <imgUrlArray.size() ; i++) {
      imgUrls.add(imgUrlArray.getString(i));
    }

    // All the work runs inside onGranted, so the callback is only ever invoked after both storage
    // permissions are granted.
    AndPermission.with(getReactApplicationContext())
      .runtime()
      .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
      .onGranted(new Action<List<String>>() {
        @Override
        public void onAction(List<String> permissions) {
          // 图片开始下载, 即将要下载数等于本地当前下载已经完成数加上即将要下载的数
          downAll = downAll + imgUrls.size();
          // downLoadNow of 0 means no batch is running, so a new float opens. Otherwise the
          // existing float is updated with the larger total, e.g. 2 done of 5 plus 3 new URLs
          // shows "2/8".
          if (PermissionUtils.checkPermission(getReactApplicationContext())) {
            if (downLoadNow == 0) {
              showLoadingTip(downLoadNow + "/" + downAll);
            } else {
              updateLoadingTip(downLoadNow + "/" + downAll,
                downLoadNow,
                downAll);
            }
          }
          // Network and file I/O run off the UI thread. updateLoadingTip runs on the UI thread
          // through publishProgress.
          new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
              // Stays true only if no item's download or save threw.
              boolean saved = true;
              for (int i = 0; i < imgUrls.size(); i++) {
                try {
                  // An empty URL leaves bitmap null, so saveFile throws. A failed item still
                  // counts as done, so downLoadNow reaches downAll, and the callback gets false.
                  try {
                    Bitmap bitmap = null;
                    if (!TextUtils.isEmpty(imgUrls.get(i))) {
                      URL url = new URL(imgUrls.get(i));
                      InputStream inputStream = url.openStream();
                      bitmap = BitmapFactory.decodeStream(inputStream);
                      inputStream.close();
                    }
                    saveFile(bitmap, getReactApplicationContext(),dpi);
                  } catch (Exception e) {
                    e.printStackTrace();
                    saved = false;
                  }

                  // 图片下载完成
                  downLoadNow++;
                  // Progress is published only while overlay permission holds. The values reach
                  // onProgressUpdate on the UI thread.
                  if (PermissionUtils.checkPermission(getReactApplicationContext())) {
                    publishProgress(downLoadNow + "/" + downAll, downLoadNow, downAll);
                  }

                  // 全部下载完成后关闭浮窗
                  if (downLoadNow == downAll) {
                    // Batches smaller than 4 wait 300 ms before closing, so their last count stays
                    // visible; larger ones close at once. Both branches check the overlay
                    // permission first.
                    if (downAll < 4) {
                      Thread.sleep(300);
                      if (PermissionUtils.checkPermission(getReactApplicationContext())) {
                        dismissLoadingTop();
                      }
                    } else {
                      if (PermissionUtils.checkPermission(getReactApplicationContext())) {
                        dismissLoadingTop();
                      }
                    }
                    // 重置计数变量
                    downLoadNow = 0;
                    // After the reset, the next savePhotoToAlbumList call takes the showLoadingTip
                    // branch and opens a fresh float.
                    downAll = 0;
                  }

                  // 全部保存完成, 回调给上层RN
                  if (i == imgUrls.size() - 1) {
                    // true only when every item was saved.
                    callback.invoke(saved);
                  }
                } catch (Exception e) {
                  // Catches failures from sleeping or invoking the callback for one item, so the
                  // loop still goes on to the next URL.
                  e.printStackTrace();
                }
              }
              // The result is not used, because no onPostExecute is defined.
              return null;
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
              // The three values come in the order publishProgress passed them: text, items done,
              // total.
              updateLoadingTip((String) values[0], (Integer) values[1], (Integer) values[2]);
            }
          }.execute();

        }
      }).start();
  }

  /**
   * Returns true only when an active network exists and reports itself connected; with no active
   * network it returns false.
   */
  private boolean isWebConnect() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getReactApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();//得到网络状态对象
    if (null != info) {
      return info.isConnected();
    }
    return false;
  }

  @ReactMethod
  public void savePhotoToAlbum(final String imgUrl, final Callback callback) {
    AndPermission.with(getReactApplicationContext())
      .runtime()
      .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
      .onGranted(new Action<List<String>>() {
        @Override
        public void onAction(List<String> permissions) {
          if (imgUrl.startsWith("file://")) {
            try {
              copyFile2Galarry(imgUrl.substring(7),getReactApplicationContext(),0);
              callback.invoke(true);
            } catch (Exception e) {
              callback.invoke(false);
            }
            return;
          }

          new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
              // While offline, the caller gets false at once, then this task keeps its pool thread
              // and polls once per second until a network returns.
              if (isWebConnect()) {
                try {
                  Bitmap bitmap = null;
                  if (!TextUtils.isEmpty(imgUrl)) {
                    URL url = new URL(imgUrl);
                    InputStream inputStream = url.openStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                  }
                  // A null bitmap (empty URL or undecodable data) is skipped without saving, and the
                  // caller gets false.
                  if (bitmap != null) {
                    saveFile(bitmap, getReactApplicationContext(), 0);
                  }
                  callback.invoke(bitmap != null);
                } catch (IOException e) {
                  e.printStackTrace();
                  callback.invoke(false);
                }
              } else {
                try {
                  callback.invoke(false);
                  while (!isWebConnect()) {
                    Thread.sleep(1000);
                  }
                } catch (InterruptedException e) {
                  e.printStackTrace();
                }
              }
              return null;
            }
          }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
      }).start();
  }

  private static void saveFile(Bitmap bitmap, Context context, int dpi) throws IOException {
    // mkdir creates just this last folder level under DCIM.
    File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/商陆微店");
    if (!appDir.exists()) {
      appDir.mkdir();
    }
    // The name is dpi, "aaa", the current millis and ".jpg", e.g. dpi 2 at millis 12345 gives
    // "2aaa12345.jpg". Two saves with the same dpi in the same millisecond reuse a name, and the
    // later write replaces the earlier file.
    String fileName = dpi + "aaa" + System.currentTimeMillis() + ".jpg";
    String path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/商陆微店/" + fileName;
    File file = new File(path);
    // try-with-resources closes the stream even when compress throws.
    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
      // Every image is re-encoded as JPEG at quality 95, whatever its source format.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 95, bos);
      bos.flush();
    }
    // 插入图片到系统相册
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    Uri uri = Uri.fromFile(file);
    intent.setData(uri);
    context.sendBroadcast(intent);
  }

  /**
   * 使用io流，图片进行转化
   * 把图片放入相册中
   *
   */
  private static void copyFile2Galarry(String srcPath, Context context,int dpi) throws IOException {
    File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/商陆微店");
    if (!appDir.exists()) {
      appDir.mkdir();
    }
    String fileName = dpi + "aaa" + System.currentTimeMillis() + ".jpg";
    String path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/商陆微店/" + fileName;
    // Only files that decode as images are copied. Anything else, a missing file too, fails.
    if (!isImageFile(srcPath)) {
      throw new IOException("Not an image: " + srcPath);
    }
    // fileCopy returns false only when the source is missing; then no broadcast is sent and no
    // error is raised.
    boolean ret = fileCopy(srcPath, path);
    if (ret) {
      File destFile = new File(path);
      // 插入图片到系统相册
      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      Uri uri = Uri.fromFile(destFile);
      intent.setData(uri);
      context.sendBroadcast(intent);
    }
  }

  private static boolean isImageFile(String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // inJustDecodeBounds reads only the header and fills outWidth and outHeight without allocating
    // pixels. For data that does not decode, these are not both positive, so the method returns
    // false.
    BitmapFactory.decodeFile(path, options);
    return options.outWidth > 0 && options.outHeight > 0;
  }

  /**
   * 复制文件
   * */
  public static boolean fileCopy(String srcFileName, String destFileName) throws IOException {
    if (!fileExists(srcFileName)) {
      return false;
    }

    // Copies in 1 KB chunks. Writing only len bytes keeps the last partial chunk from being
    // padded.
    byte[] buffer = new byte[1024];
    // 有就覆盖,没有就创建
    try (FileInputStream in = new FileInputStream(new File(srcFileName));
         FileOutputStream out = new FileOutputStream(new File(destFileName))) {
      int len;
      while ((len = in.read(buffer)) != -1) {
        out.write(buffer, 0, len);
      }
    }

    return true;
  }

  /**
   * 检查文件是否存在
   * */
  public static boolean fileExists(String fileName) {
    File file = new File(fileName);
    return file.exists();
  }

  /**
   * 获取当前Activity
   * */
  public static Activity getActivity(Context context) {
    // A null context gives null and an Activity is returned as is. A ReactContext recurses with
    // its current activity, which may itself be null, and any other context gives null.
    if (context == null) {
      return null;
    } else if (context instanceof Activity) {
      return (Activity) context;
    } else if (context instanceof ReactContext) {
      return getActivity(((ReactContext) context).getCurrentActivity());
    } else {
      return null;
    }
  }

}
