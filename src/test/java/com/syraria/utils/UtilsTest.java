/*
 * Checks two utility helpers under Robolectric: PhoneUtil turns the Build manufacturer string into
 * a Constants value, with NONE for one it does not recognise, and SPUtils returns the strings and
 * ints put into it, with -1 for an int key never written.
 */
package com.syraria.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void phoneInfoMapsManufacturer() {
        // ShadowBuild changes the manufacturer within this test, and the second assertion passes
        // only if getPhoneInfo reads the current value on each call.
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(Constants.XIAOMI, PhoneUtil.getPhoneInfo().getManufacturerEnum());
        ShadowBuild.setManufacturer("Nokia");
        assertEquals(Constants.NONE, PhoneUtil.getPhoneInfo().getManufacturerEnum());
    }

    @Test
    public void spUtilsReadsBackWhatItWrote() {
        // MainApplication.onCreate has initialised SPUtils.
        SPUtils.putString("k", "v");
        SPUtils.putInt("n", 7);
        assertEquals("v", SPUtils.getString("k"));
        assertEquals(7, SPUtils.getInt("n"));
        assertEquals(-1, SPUtils.getInt("missing"));
    }
}
