/*
 * Checks a server for a new app version and, when one is offered, walks the user through download
 * and install. updateService posts the parameters, and checkData parses the reply, reports true or
 * false to the JavaScript callback and shows the update dialog. Accepting the dialog opens the
 * progress dialog and starts downApk, whose callbacks drive the shared downDialog and, on success,
 * call downFileSuccess, which checks the package signature before handing the file to
 * AppUtils.installApp. The Activity travels as a WeakReference, and showUpdateDialog,
 * showDownLoadDialog and downFileSuccess return early when it has been cleared.
 */
package com.syraria.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.react.bridge.Callback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AppUpdateService {
    /**
     * Shared by the download callbacks: showDownLoadDialog sets it and cancelDownDialog clears it,
     * so null means no progress dialog is open and progress updates are dropped.
     */
    private static MaterialDialog downDialog;

    /**
     * @param hostUrl 需要检查更新的地址
     *
     * */
    public static void updateService(String hostUrl, Map<String,String> paramsMap, final  Activity activity, final Callback callback) {
        // A blank URL or a null parameter map ends the check with no request and without invoking
        // the callback.
        if (TextUtils.isEmpty(hostUrl) || paramsMap == null){
            return;
        }
        OkGo.post(hostUrl)
                .params(paramsMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        checkData(data, activity, callback);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        checkData("sss",activity, callback);
                    }

                });
    }

    /**
     * 检查返回的数据
     */
    private static void checkData(String result,  final  Activity activity, final Callback callback) {
        // An empty body ends the check without invoking the callback.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        boolean answered = false;
        try {
            NetUpdateBean netBean = GsonUtils.jsonToObj(result, NetUpdateBean.class);
            VersionInfoBean versionInfo = new VersionInfoBean();
            // An upgrade flag of "1" marks an update, and a notice method of "2" in upgradeMsg
            // makes it forced, so the dialog's cancel button reads 退出 and closes the activity. Any
            // other flag reports false and shows no dialog.
            if ("1".equals(netBean.getUpgradeFlag())){
                versionInfo.setNeedUpdate(true);
                if("2".equals(netBean.getUpgradeMsg().getNoticemethod())){
                    versionInfo.setForce(true);
                }else{
                    versionInfo.setForce(false);
                }
                versionInfo.setServerVersion("");
                versionInfo.setUpdateMsg(netBean.getUpgradeMsg().getUpgradeMessage());
                versionInfo.setUrl(netBean.getUpgradeMsg().getAndroidupgradeurl());
                // The callback gets the answer before any dialog appears, and answered is set
                // right after so the catch block cannot report a second time.
                if(callback != null){callback.invoke(true);}
            }else{
                versionInfo.setNeedUpdate(false);
                if(callback != null){callback.invoke(false);}
            }
            answered = true;
            if (versionInfo.isNeedUpdate()) {
                // An update without a download URL has already been reported as true, but no
                // dialog is shown.
                if (TextUtils.isEmpty(versionInfo.getUrl())){
                    return;
                }else{
                    showUpdateDialog(versionInfo,new WeakReference<Activity>(activity));
                }
            }
        } catch (Exception e) {
            // Any failure while parsing or reading the response, such as malformed JSON or a
            // missing upgradeMsg, reports false; a failure after the answer reports nothing more.
            if(callback != null && !answered){callback.invoke(false);}
        }
    }

    /**
     * 显示更新dialog
     *
     * @param versionInfo 包含版本下载等相关信息
     */
    public static void showUpdateDialog(final VersionInfoBean versionInfo,final  WeakReference<Activity> activity) {
        String cancel = versionInfo.isForce() ? "退出" : "取消";
        if(activity.get()==null){return;}
        // cancelable(false) keeps the dialog open on back presses and outside taps, so the user
        // must pick one of the two buttons.
        MaterialDialog materialDialog = new MaterialDialog.Builder(activity.get())
                .positiveText("更新")
                .cancelable(false)
                .title("检测到新的版本")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The progress dialog is opened before the download starts so that the
                        // first progress callbacks find downDialog set. If the activity is gone,
                        // no dialog is shown and progress is dropped.
                        showDownLoadDialog(activity.get());
                        dialog.dismiss();
                        try {
                            downApk(versionInfo,activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .negativeText(cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (versionInfo.isForce()) {
                            // 强制更新 退出应用
                            activity.get().finish();
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .build();
        // The server's upgrade message becomes the dialog body.
        materialDialog.setContent(versionInfo.getUpdateMsg());
        materialDialog.show();
    }

    /**
     * 下载新版本
     */
    public static void downApk(final VersionInfoBean versionInfo,final  WeakReference<Activity> activity) {
        // Saves the file into the commonCache folder under the app cache with a timestamped name.
        // On failure the progress dialog is closed, and on success the file goes to
        // downFileSuccess.
        FileDownUpLoad.downLoadFile(
                "downApk",
                versionInfo.getUrl(),
                getNewApkFileDir(),
                getNewApkName(String.valueOf(versionInfo.getServerVersion())),
                new FileDownCallBackInterface() {
                    @Override
                    public void onProress(float progress) {
                        // progress is a 0-1 fraction. For example, 0.42 becomes 42 on the dialog's
                        // 0-100 scale. Updates are skipped once the dialog is gone.
                        if (downDialog == null){return;}
                        downDialog.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onSuccess(File file) {
                        downFileSuccess(file,activity.get());
                    }

                    @Override
                    public void onFail(Exception err) {
                        cancelDownDialog();
                    }
                });
    }

    /**
     * 下载新版本带进度
     */
    public static void downApk(final String url,final WeakReference<Activity> activity,final boolean isShowProgress) {
        // Runs the same download for a bare URL. When isShowProgress is false, an open progress
        // dialog stays at its current value.
        FileDownUpLoad.downLoadFile(
                "downApk",
                url,
                getNewApkFileDir(),
                getNewApkName(""),
                new FileDownCallBackInterface() {
                    @Override
                    public void onProress(float progress) {
                        if (downDialog == null || !isShowProgress){return;}
                        downDialog.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onSuccess(File file) {
                        downFileSuccess(file,activity.get());
                    }

                    @Override
                    public void onFail(Exception err) {
                        cancelDownDialog();
                    }
                });
    }

    /**
     * The progress dialog is closed before the activity check, so an activity that is gone does
     * not leave it open. A package whose signature does not match the installed app is deleted and
     * reported with a toast instead of being installed.
     */
    private static void downFileSuccess(File file,Activity activity) {
        checkApk(file,activity);
        cancelDownDialog();
        if(activity == null){
            return;
        }
        if (!hasSameSignature(file, activity)) {
            file.delete();
            ToastUtil.show(activity.getApplicationContext(), "安装包校验失败");
            return;
        }
        AppUtils.installApp(activity, file);
    }

    /**
     * Returns true only when the downloaded archive can be parsed, declares this app's package
     * name and carries the same signers as the installed app, compared element by element in
     * order. From Android P it compares signing certificates through signingInfo, while earlier
     * versions compare the legacy signatures array. For example, an archive built for another
     * package name returns false before any signer is read.
     */
    private static boolean hasSameSignature(File file, Context context) {
        if (file == null || !file.exists()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo apkInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNING_CERTIFICATES);
                if (apkInfo == null || apkInfo.signingInfo == null || !packageName.equals(apkInfo.packageName)) {
                    return false;
                }
                PackageInfo appInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                return appInfo.signingInfo != null
                        && Arrays.equals(apkInfo.signingInfo.getApkContentsSigners(), appInfo.signingInfo.getApkContentsSigners());
            }
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || !packageName.equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Only warns with a toast and does not stop the steps that follow.
     */
    private static void checkApk(File file,Context context) {
        if (!file.exists()){ToastUtil.show(context.getApplicationContext(), "安装包不存在");}
    }

    public static void showDownLoadDialog(Activity activity) {
        if(activity==null){return;}
        // progress(false, 100) makes a determinate bar from 0 to 100, which matches the scaled
        // values sent by onProress.
        downDialog = new MaterialDialog.Builder(activity)
                .cancelable(false)
                .title("正在下载").progress(false, 100)
                .build();
        downDialog.show();
    }

    private static void cancelDownDialog() {
        if (downDialog != null) {
            // Nulling the field makes later progress callbacks return early instead of touching a
            // cancelled dialog.
            downDialog.cancel();
            downDialog = null;
        }
    }

    public static String getNewApkFileDir() {
        // For example, a cache path of <cache> gives <cache>/commonCache.
        return AppUpdateService.getAppCachePath() + File.separator + "commonCache";
    }

    public static String getNewApkName(String serverVersion) {
        // The millisecond timestamp gives each download a fresh file name, such as
        // syraRia<millis>.apk.
        String newVerName = System.currentTimeMillis() + "";
        return "syraRia" + newVerName + ".apk";
    }

    public static String getAppCachePath() {
        String cachePath = "";
        // Uses the external cache when external storage is mounted and the internal cache
        // directory otherwise, both taken from Utils.getContext().
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = Utils.getContext().getExternalCacheDir().getAbsolutePath();
        } else {
            cachePath = Utils.getContext().getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }
}
