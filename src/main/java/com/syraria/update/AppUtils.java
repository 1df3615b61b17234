/*
 * Builds and starts the system install intent for a downloaded APK. It picks a FileProvider
 * content URI or a plain file URI depending on the Android version, and reads file extensions to
 * look up a MIME type.
 */
package com.syraria.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.syraria.utils.StringCovertUtils;

import java.io.File;

public class AppUtils {

    public static void installApp(Context context, File file) {
        // A null or missing file is ignored with no message.
        if (!isFileExists(file)) return;
        context.startActivity(getInstallAppIntent(file));
    }
    public static boolean isFileExists(final File file) {
        return file != null && file.exists();
    }

    public static Intent getInstallAppIntent(final String filePath) {
        return getInstallAppIntent(FileUtils.getFileByPath(filePath));
    }

    public static Intent getInstallAppIntent(final File file) {
        if (file == null) return null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            type = "application/vnd.android.package-archive";
        } else {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file));
        }
        // From Android N on, it uses a content URI from the com.syraria.fileProvider authority
        // with a read grant and fixes the MIME type to the package archive type. Only older
        // versions use the computed type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(Utils.getContext(), "com.syraria.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
        // NEW_TASK lets the intent start from a context that is not an Activity.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static String getFileExtension(final File file) {
        if (file == null) return null;
        return getFileExtension(file.getPath());
    }
    /**
     * Returns the text after the last dot only when that dot comes after the last separator. For
     * example, /cache/syraRia1.apk gives apk, while /a.b/c gives an empty string.
     */
    public static String getFileExtension(String file) {
        if (StringCovertUtils.isSpace(file)) return file;
        int lastPoi = file.lastIndexOf('.');
        int lastSep = file.lastIndexOf(File.separator);
        if (lastPoi == -1 || lastSep >= lastPoi) return "";
        return file.substring(lastPoi + 1);
    }

}
