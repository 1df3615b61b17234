/*
 * Tests the multi-image picker module against the picker activity it launches and the rotation
 * rewriting it does. The first part adds a photo row to MediaStore and writes a 40 by 20 JPEG
 * tagged rotate-90 at the row's data path. It then opens the picker through selectImgs, selects
 * the first grid item, confirms, and hands the result back through js.context.onActivityResult.
 * The answer is the photo's path, and the file on disk has been rewritten upright. rotatetImg is
 * then checked on a plain file URL and on a file the decoder cannot read, which keeps its bytes
 * and still gets its URL as the answer.
 */
package com.syraria.mutiImagepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.widget.GridView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.syraria.testing.JsSide;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PickerModuleTest {
    private final List<Object> answers = new ArrayList<>();
    private final Callback callback = args -> answers.add(args[0]);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final JsSide js = new JsSide(activity);

    @Test
    public void picksPhotosAndRewritesRotatedOnesUpright() throws Exception {
        ContentValues row = new ContentValues(); // a photo in the device's MediaStore
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "a.jpg");
        // The _data column of the inserted row gives the file path the picker reports, and the
        // photo is written there.
        Cursor cursor = activity.getContentResolver().query(activity.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), new String[] {"_data"}, null, null, null);
        cursor.moveToFirst();
        File photo = rotatedPhoto(new File(cursor.getString(0)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        PickerModule picker = js.module("MultiImagePicker");
        picker.selectImgs(JavaOnlyMap.of("maxNum", 9), callback);
        // selectImgs starts the picker for a result. Its intent and request code are reused to
        // build the picker screen and to route the result back.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        MatisseActivity screen = Robolectric.buildActivity(MatisseActivity.class, opened.intent).setup().get();
        ((GridView) screen.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        screen.findViewById(android.R.id.button1).performClick();
        // The result code and data are whatever the picker screen set when the confirm button
        // finished it.
        js.context.onActivityResult(activity, opened.requestCode,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // The first answer is a ReadableArray; toArrayList turns it into a plain list for
        // comparison.
        assertEquals(Arrays.asList(photo.getPath()), ((ReadableArray) answers.get(0)).toArrayList());
        assertUpright(photo);

        File other = rotatedPhoto(File.createTempFile("photo", ".jpg"));
        picker.rotatetImg("file://" + other, callback);
        // rotatetImg answers with the same URL it was given, after rewriting that file upright.
        assertEquals("file://" + other, answers.get(1));
        assertUpright(other);

        File raw = File.createTempFile("photo", ".orf"); // a raw photo that BitmapFactory can't decode
        ByteBuffer orf = ByteBuffer.allocate(26).order(ByteOrder.LITTLE_ENDIAN).put("IIRO".getBytes()).putInt(8)
                .putShort((short) 1).putShort((short) 0x0112).putShort((short) 3).putInt(1).putInt(6).putInt(0);
        Files.write(raw.toPath(), orf.array());
        // From here on, decoding invalid data yields no bitmap, so the raw file cannot be decoded.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        picker.rotatetImg("file://" + raw, callback);
        assertEquals("file://" + raw, answers.get(2));
        // The undecodable file is left untouched at its original 26 bytes.
        assertEquals(26, raw.length());
    }

    private static File rotatedPhoto(File file) throws Exception {
        // Creates the parent folder, which the MediaStore path needs before the image can be
        // written.
        file.getParentFile().mkdirs();
        // ImageIO writes a real JPEG on the JVM: a black image 40 wide by 20 high.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6"); // ORIENTATION_ROTATE_90
        exif.saveAttributes();
        return file;
    }

    private static void assertUpright(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // BitmapFactory does not apply the EXIF tag, so 20 wide by 40 high, a quarter turn of 40
        // by 20, shows that the pixels themselves were rewritten.
        assertEquals(Arrays.asList(20, 40), Arrays.asList(bitmap.getWidth(), bitmap.getHeight()));
    }
}
