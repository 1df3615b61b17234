package com.syraria.mutiImagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

class PickerModule extends ReactContextBaseJavaModule {

    /**
     * This code ties the result back to the picker; results with any other code are ignored but
     * still remove the listener.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;
    private ReactApplicationContext reactContext;
    /**
     * Overwritten on each successful pick with the paths Matisse returns.
     */
    List<String> mSelected;
    /**
     * Static, so every instance shares it and the latest selectImgs call replaces any callback
     * still waiting.
     */
    private static Callback callback;


    PickerModule(ReactApplicationContext reactContext) {
        super(reactContext);//required by React Native
        this.reactContext = reactContext;
    }



    @Override
    public String getName() {
        return "MultiImagePicker";
    }

    // 回调活动
    private ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // 选择结果回调方法
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
                mSelected = Matisse.obtainPathResult(data);

                if (PickerModule.callback != null) {
                    WritableArray imgPaths = Arguments.createArray();
                    if (mSelected != null) {
                        for (String path : mSelected) {
                            ExifInterface ei=null;
                            try {
                                // When EXIF cannot be read, ei stays null and the orientation
                                // below falls back to normal, which leaves the file untouched.
                                ei = new ExifInterface(path);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Assuming the image is a JPEG or supported raw format

                            int orientation = ei != null
                                    ? ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                                    : ExifInterface.ORIENTATION_NORMAL;
                            // The file is rewritten before its path is pushed, so JS reads the
                            // upright version from the same path.
                            rewriteUpright(path, orientation);
                            imgPaths.pushString(path);
                        }
                    }
                    //调用js回调函数,参数是图片路径数组
                    PickerModule.callback.invoke(imgPaths);
                }
            }
            // 移除回调监听
            reactContext.removeActivityEventListener(mActivityEventListener);
        }
    };


    @ReactMethod
    public void selectImgs(ReadableMap params, final Callback callFunction) {
        // 配置回调函数
        reactContext.addActivityEventListener(mActivityEventListener);
        Activity ctx = getActivity(this.getReactApplicationContext());
        if (ctx != null) {
            // 保存回调
            PickerModule.callback = callFunction;

            Matisse.from(ctx)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .captureStrategy(new CaptureStrategy(true, "com.szt.myapplicationee.fileprovider"))
                    .maxSelectable(params.getInt("maxNum"))
                    .thumbnailScale(0.9f)
                    .imageEngine(new Glide4Engine())
                    .forResult(REQUEST_CODE_CHOOSE);

        }
    }



    /**
     * Undefined and normal need no rewrite. Bitmap.compress writes no EXIF, so the rewritten file
     * carries no orientation tag and is not rotated twice.
     */
    private void rewriteUpright(String path, int orientation) {
        // e.g. ROTATE_90 passes this test, and the file is decoded, turned 90 degrees and saved
        // again as JPEG at quality 100.
        if (orientation != ExifInterface.ORIENTATION_UNDEFINED && orientation != ExifInterface.ORIENTATION_NORMAL) {
            Bitmap fixBm = getFixBitMapFromFile(path, orientation);
            // A photo that doesn't decode or fit in memory is left as it is.
            if (fixBm != null) {
                File outFile = new File(path);
                try (FileOutputStream outFileStream = new FileOutputStream(outFile)) {
                    fixBm.compress(Bitmap.CompressFormat.JPEG, 100, outFileStream);
                    outFileStream.flush();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

        /**
         * 处理部分图片拍照后自动旋转问题
         */
        private Bitmap getFixBitMapFromFile(String path, int orientation) {

            File file = new File(path);
            // Default options decode at full size with no sampling.
            BitmapFactory.Options options = new BitmapFactory.Options();

            // decodeFile returns null when the file cannot be decoded, and so does this method.
            Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bm == null) {
                return null;
            }

            Matrix m = new Matrix();
            // Each case sets the matrix for one EXIF tag: ROTATE_270 turns by -90, and the
            // flip-and-rotate tags first rotate and then mirror across the vertical axis with
            // postScale(-1, 1).
            switch(orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    // Do nothing. The original image is fine.
                    return bm;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    m.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    m.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    m.setRotate(-90);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    m.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    m.setRotate(180);
                    m.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    m.setRotate(90);
                    m.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    m.setRotate(-90);
                    m.postScale(-1, 1);
                    break;
                default:
                    // Unknown tag values keep the decoded bitmap unchanged, and the caller then
                    // rewrites the file with it anyway.
                    return bm;
            }
            try {
                // filter true smooths pixels while transforming; the original bitmap is recycled
                // only after the copy succeeds.
                Bitmap bmRotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
                bm.recycle();
                return bmRotated;
            }catch(OutOfMemoryError ex) {
                ex.printStackTrace();
                return null;
            }
        }




    @ReactMethod
    public void rotatetImg(String filePath, final Callback callFunction) {
        ExifInterface ei=null;
        // 去掉 "file://" 前缀
        String path = filePath.split("//")[1];
        try {
            ei = new ExifInterface(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assuming the image is a JPEG or supported raw format

        int orientation = ei != null
                ? ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                : ExifInterface.ORIENTATION_NORMAL;
        rewriteUpright(path, orientation);
         // The callback gets the path with the scheme put back, even when the rewrite failed or
         // was not needed.
         callFunction.invoke("file://"+ path);
    }


    /**
     * 获取Activity
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ReactContext) {
            // A ReactApplicationContext is a ReactContext, not an Activity, so selectImgs always
            // takes this branch and gets whichever activity is in the foreground, possibly null.
            return ((ReactContext) context).getCurrentActivity();
        }
        return null;
    }
}
