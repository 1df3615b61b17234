/*
 * Exercises the image download module as the JS side calls it, under Robolectric. One test covers
 * the overlay permission path. Without the permission, the progress tip falls back to a toast,
 * repeated permission requests open a prompt dialog, and its positive button opens the overlay
 * settings screen. The other test saves local and remote images, served by a local HttpServer,
 * into a DCIM album, and checks both the boolean callbacks and the JPEG files that land there.
 * Answers accumulate in one list across a test and await compares the whole list, so each
 * expectation repeats the earlier ones.
 */
package com.syraria.imageDownload;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.sun.net.httpserver.HttpServer;
import com.syraria.testing.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadModuleTest {
    /**
     * A copy-on-write list, so answers appended by callbacks off the test thread can be read by
     * await's polling without concurrent modification errors.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    /**
     * Each callback invocation records only its first argument.
     */
    private final Callback callback = args -> answers.add(args[0]);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ImageDownloadModule module;

    public ImageDownloadModuleTest() throws Exception {
        // Field initialisers run before this body, so activity already exists when JsSide looks
        // the module up by its JS name.
        module = new JsSide(activity).module("YKImageModule");
    }

    @Test
    public void withoutOverlayPermissionPromptsAndToasts() {
        // Overlays are not allowed by default here, so showing the tip produces this toast
        // instead.
        module.showLoadingTip("0/2");
        assertEquals("未授权悬浮窗权限，无法查看下载进度条", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            module.applyFloatPermission(1); // totals 1, 2, 3, 4: two prompts
        }
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 开启
        // Runs the tasks the click posted, so the settings activity start is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Answers false before overlays are allowed and true after, giving the list [false, true].
        module.checkFloatPremission(callback);
        ShadowSettings.setCanDrawOverlays(true);
        module.checkFloatPremission(callback);
        assertEquals(Arrays.asList(false, true), answers);
    }

    @Test
    public void savesEachImageOnceInAlbum() throws Exception {
        // as on a device: DCIM under storage root, no bitmap from bad data
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Overlays allowed so the progress float can be shown during the list save.
        ShadowSettings.setCanDrawOverlays(true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 30 by 20 bitmap compressed to JPEG serves both as the local file's contents and as
        // every HTTP response body.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Port 0 picks a free port, which url reads back. The single context at / answers any path
        // with the JPEG.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, jpeg.size());
            jpeg.writeTo(exchange.getResponseBody());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            File photo = File.createTempFile("photo", ".jpg");
            Files.write(photo.toPath(), jpeg.toByteArray());
            module.savePhotoToAlbum("file://" + photo, callback); // into a new album folder
            await(true);
            // With invalid image data disallowed, a text file decodes to no bitmap, so this save
            // answers false and the album still holds one JPEG.
            module.savePhotoToAlbum("file://" + File.createTempFile("note", ".txt"), callback);
            await(true, false);
            assertEquals(1, albumJpegs());
            module.savePhotoToAlbum(url, callback);
            await(true, false, true);
            module.savePhotoToAlbum("http://127.0.0.1:1/", callback); // unreachable
            await(true, false, true, false);
            assertEquals(2, albumJpegs());
            ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = network.getActiveNetworkInfo();
            // With no active network the save answers false and adds nothing. The network is
            // restored afterwards for the list save.
            shadowOf(network).setActiveNetworkInfo(null);
            module.savePhotoToAlbum(url, callback);
            await(true, false, true, false, false);
            shadowOf(network).setActiveNetworkInfo(online);

            // Three entries, with 2 as the second argument. The empty string fails, so one false
            // answer comes back, while the two URL entries add two JPEGs and take the count from 2
            // to 4.
            module.savePhotoToAlbumList(JavaOnlyArray.of(url, "", url), 2, callback);
            await(true, false, true, false, false, false); // one of three failed
            assertEquals(4, albumJpegs());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, windowsShown()); // 3 of 3 done: the float closes
        } finally {
            server.stop(0);
        }
    }

    private static int albumJpegs() throws Exception {
        int count = 0;
        // The album folder must exist by the first call, since listFiles gives null for a missing
        // directory. A file counts only if it is non-empty and its first byte is 0xFF.
        for (File file : new File(Environment.getExternalStoragePublicDirectory("DCIM"), "商陆微店").listFiles()) {
            count += file.length() > 0 && Files.readAllBytes(file.toPath())[0] == (byte) 0xFF ? 1 : 0; // JPEG
        }
        return count;
    }

    private static int windowsShown() {
        // Counts the views added through the application's window manager, read from its
        // Robolectric shadow.
        Object windowManager = RuntimeEnvironment.getApplication().getSystemService("window");
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size();
    }

    private void await(Boolean... expected) throws InterruptedException {
        // Polls up to 1000 times, 10 ms apart, idling the main looper each round so posted
        // callbacks run, and stops early once answers has as many entries as expected. The final
        // assert checks the whole list: for example, await(true, false) needs exactly those two
        // answers in that order.
        for (int i = 0; i < 1000 && answers.size() < expected.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList(expected), answers);
    }
}
