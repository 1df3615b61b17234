/*
 * Exercises the React Native bar-code and QR-code view managers against Robolectric's camera. A
 * shadow remembers each Camera the view opens. The tests show or hide the window to start and stop
 * the camera, and feed synthetic NV21 preview frames through its preview callback. A decoded code
 * reaches JS as a scanResult device event with a vibration, and repeats wait for the interval
 * time. The flashlight icon toggles the torch, and hiding the window releases the camera. Without
 * camera permission no camera is opened and a toast is shown.
 */
package com.tt.ecoolscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.ReadableMap;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.syraria.testing.JsSide;
import com.tt.ecoolscan.rn.RNBarCodeView;
import com.tt.ecoolscan.rn.RNQrCodeView;
import com.tt.ecoolscan.widget.BarCodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * Installs OpenedCamera for every test here so that each Camera.open() call is recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanViewTest.OpenedCamera.class)
public class ScanViewTest {
    /** The device camera as Robolectric plays it, remembering the one the view opened. */
    @Implements(Camera.class)
    public static class OpenedCamera extends ShadowCamera {
        /**
         * Set by each open and reset in setUp, so null means no camera was opened in this test.
         */
        static Camera last;

        @Implementation
        protected static Camera open() {
            // Delegates to Robolectric's camera 0 and keeps the instance, so tests can drive its
            // preview callback and check its release and flash mode.
            return last = ShadowCamera.open(0);
        }
    }

    private Activity activity;
    private JsSide js;

    @Before
    public void setUp() {
        // The field is static, so it is cleared per test. Otherwise a camera from an earlier test
        // would break the null check in the denied-permission test.
        OpenedCamera.last = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        js = new JsSide(activity);
    }

    /** What the window manager tells the view tree when the window is shown or hidden. */
    private void setWindowVisibility(int visibility) {
        // Pending main-thread tasks run before the visibility change is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(visibility);
    }

    /** A 640x480 NV21 preview frame (the camera's preview size) holding a Code 128 bar code. */
    private static byte[] frameWithBarCode(String text) {
        // The 400x160 matrix is placed at x 120 to 519 and y 160 to 319. That centres it in the
        // 640x480 frame: 120 + 400 + 120 = 640 and 160 + 160 + 160 = 480.
        BitMatrix code = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 400, 160);
        // NV21 holds a full-size Y plane followed by quarter-size interleaved chroma: 307200 luma
        // bytes plus 153600, 460800 in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // The loop below overwrites only the Y plane, so the chroma bytes keep 128, the neutral
        // value.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                boolean dark = x >= 120 && x < 520 && y >= 160 && y < 320 && code.get(x - 120, y - 160);
                // Luma is 0 for a dark module and 255 elsewhere, giving the binarizer a sharp
                // black-on-white code.
                frame[y * 640 + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void scansBarCodeWithCameraPermission() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RNBarCodeView manager = js.viewManager("RNBarCodeView");
        BarCodeView view = manager.createView(1, js.themed(), null, null, null);
        manager.setDesc(view, "将条码放入框内");
        // 500 ms must pass before another result is sent.
        manager.setIntervalTime(view, 500);
        activity.setContentView(view);
        // Showing the window is what opens the camera, so OpenedCamera.last is read only after
        // this.
        setWindowVisibility(View.VISIBLE);
        Camera camera = OpenedCamera.last;
        byte[] frame = frameWithBarCode("6901234567892");

        // Two identical frames in a row: the first is decoded and reported, and the second comes
        // inside the 500 ms interval and sends nothing.
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(camera).invokePreviewCallback(frame);

        assertEquals(1, js.deviceEvents.size());
        assertEquals("6901234567892", ((ReadableMap) js.lastEvent("scanResult")).getString("result"));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A successful scan also vibrates for 200 ms.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        // Once the interval has passed in virtual time, the same frame is reported again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(2, js.deviceEvents.size());

        assertEquals("将条码放入框内", ((TextView) view.findViewById(R.id.tv_desc)).getText().toString());
        ImageView light = view.findViewById(R.id.iv_light);
        // Each click flips both the icon and the camera's flash mode between torch and off.
        light.performClick();
        assertEquals(R.mipmap.flashlight_on, shadowOf(light.getDrawable()).getCreatedFromResId());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        light.performClick();
        assertEquals(R.mipmap.flashlight_off, shadowOf(light.getDrawable()).getCreatedFromResId());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // Hiding the window releases the camera. Showing it again opens a new one, so the next
        // frame goes to the Camera now in OpenedCamera.last.
        setWindowVisibility(View.INVISIBLE);
        assertTrue(shadowOf(camera).isReleased());
        setWindowVisibility(View.VISIBLE); // shown again
        shadowOf(OpenedCamera.last).invokePreviewCallback(frame);
        assertEquals(3, js.deviceEvents.size());
    }

    @Test
    public void deniedCameraPermissionShowsToast() throws Exception {
        RNQrCodeView manager = js.viewManager("RNQRCodeView");
        activity.setContentView(manager.createView(1, js.themed(), null, null, null));
        setWindowVisibility(View.VISIBLE);
        // The permission request runs through a fragment tagged RxPermissions on the activity.
        // Answering it directly with a denial takes the place of the user's choice.
        Fragment request = activity.getFragmentManager().findFragmentByTag("RxPermissions");

        request.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});

        assertEquals("没有照相机权限", ShadowToast.getTextOfLatestToast());
        // With the permission refused, Camera.open() was never called.
        assertNull(OpenedCamera.last);
    }
}
