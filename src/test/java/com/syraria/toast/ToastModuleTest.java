/*
 * Checks that ToastModule, found under the JS name ToastCustomAndroid, shows the given text as a
 * toast centred on screen.
 */
package com.syraria.toast;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;

import com.syraria.testing.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastModuleTest {
    @Test
    public void showsCentredToastFromAppPackage() throws Exception {
        JsSide js = new JsSide(Robolectric.buildActivity(Activity.class).setup().get());
        ToastModule toast = js.module("ToastCustomAndroid");

        toast.showAndroidToast("已保存");

        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // The gravity must be exactly Gravity.CENTER, with no other flags combined.
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }
}
