// Stand-in for WXShareMultiImageHelper (com.sch.share): WeChat is another program, so the images are saved as
// files and handed through a FileProvider to WeChat's chat or Moments share screen in an ACTION_SEND_MULTIPLE
// intent; the share service's state is read from the system's accessibility settings.
package com.sch.share;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.sch.share.service.ServiceManager;
import com.sch.share.service.ShareService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WXShareMultiImageHelper {
    private static final String WECHAT = "com.tencent.mm";

    public static void shareToSession(Activity activity, Bitmap[] images) {
        share(activity, images, WECHAT + ".ui.tools.ShareImgUI");
    }

    public static void shareToTimeline(Activity activity, Bitmap[] images) {
        share(activity, images, WECHAT + ".ui.tools.ShareToTimeLineUI");
    }

    /** Null slots (images that failed to load) are left out. */
    private static void share(Activity activity, Bitmap[] images, String screen) {
        File dir = new File(activity.getCacheDir(), "wxshare");
        dir.mkdirs();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            if (images[i] == null) {
                continue;
            }
            File file = new File(dir, i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                images[i].compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".wxshare.fileprovider", file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setComponent(new ComponentName(WECHAT, screen))
                .setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isServiceEnabled(Activity activity) {
        String enabled = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        ComponentName service = new ComponentName(activity, ShareService.class);
        for (String name : TextUtils.split(enabled == null ? "" : enabled, ":")) {
            if (service.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Answers at once when the service is on; otherwise opens the accessibility settings and answers when the
     * user comes back to this activity.
     */
    public static void openService(final Activity activity, final ServiceManager.OnOpenServiceListener listener) {
        if (isServiceEnabled(activity)) {
            listener.onResult(true);
            return;
        }
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    listener.onResult(isServiceEnabled(activity));
                }
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }
}
