/*
 * A camera scanner view built on the library's ZXingView, with a flashlight toggle and a
 * description label. The window's visibility controls the camera. When the window becomes visible
 * the view requests the camera permission, then starts the preview and recognition. Any other
 * state stops and releases the camera. Each decoded result goes to JS as a "scanResult" event
 * holding a "result" string, with an optional vibration, and recognition resumes after
 * intervalTime milliseconds.
 */
package com.tt.ecoolscan.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tt.ecoolscan.R;
import com.tt.ecoolscan.utils.ContextUtls;
import com.tt.ecoolscan.utils.ToastUtil;

import javax.annotation.Nullable;

import rx.functions.Action1;

public class BarCodeView extends RelativeLayout implements QRCodeView.Delegate {
    private ZXingView mZXingView;
    private ImageView mIvLight;
    /**
     * Whether each successful scan vibrates for 200 ms. On by default.
     */
    private boolean vibrator = true;
    /**
     * Milliseconds between a result and the restart of recognition. Defaults to 1000.
     */
    private int intervalTime = 1000;
    private View rootView;
    private TextView mTvDesc;
    /**
     * The toggle goes only by this flag. It starts false and flips once per click.
     */
    private boolean isTurnOnLight = false;
    /**
     * The themed context from creation, used for system services and toasts. Events to JS go
     * through reactApplicationContext instead.
     */
    private ReactContext context;
    private ReactApplicationContext reactApplicationContext;

    public BarCodeView(ReactContext context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children directly under this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_bar_code_scan, this);
        mZXingView = rootView.findViewById(R.id.zxingview);
        mIvLight = rootView.findViewById(R.id.iv_light);
        mTvDesc = rootView.findViewById(R.id.tv_desc);
        // Sends decode results and camera errors back to this view's callbacks.
        mZXingView.setDelegate(this);
        mIvLight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // First click: the flag is false, so the light opens, the "on" icon shows, and the
                // flag becomes true. The next click reverses all three.
                if (isTurnOnLight) {
                    mZXingView.closeFlashlight();
                    mIvLight.setImageResource(R.mipmap.flashlight_off);
                } else {
                    mZXingView.openFlashlight();
                    mIvLight.setImageResource(R.mipmap.flashlight_on);
                }
                isTurnOnLight = !isTurnOnLight;
            }
        });

    }

    public void setReactApplicationContext(ReactApplicationContext context) {
        this.reactApplicationContext = context;
    }

    public void setVibrator(boolean vibrator) {
        this.vibrator = vibrator;
    }


    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setDesc(String desc) {
        // Appending "" turns a null prop into the literal text "null".
        mTvDesc.setText(desc + "");
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // The permission request needs the hosting Activity. Without one the camera does not
            // start and only a log line is written.
            final Activity activity = ContextUtls.getActivityFromView(rootView);
            if (activity != null) {
                RxPermissions rxPermissions = new RxPermissions(activity);
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        Log.e("scan", granted + "");
                        // Preview must start before recognition and the scan frame are turned on.
                        if (granted) {
                            mZXingView.setDelegate(BarCodeView.this); // onDestroy on hide cleared it
                            mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
                            mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
                        } else {
                            ToastUtil.show(BarCodeView.this.context.getApplicationContext(), "没有照相机权限");
                            Log.e("scan", "没有照相机权限");
                        }
                    }
                });
            } else {
                Log.e("scan", "内部错误1");
            }
        } else {
            // Any state other than VISIBLE releases the camera and clears the delegate, so both are
            // set again on the next VISIBLE.
            mZXingView.stopCamera();
            mZXingView.onDestroy();
        }
    }

    private void vibrate() {
        // Looks up the system vibrator service on every call.
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.e("-----", result);
        if (vibrator) {
            vibrate();
        }
        WritableMap map = Arguments.createMap();
        map.putString("result", result);
        // JS listeners subscribe to the name "scanResult" and read the decoded text from the
        // "result" key.
        sendEvent(reactApplicationContext, "scanResult", map);
        // The restart is posted through a Handler made on the thread running this callback. With
        // the default 1000, recognition resumes one second after each result.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mZXingView.startSpot();
            }
        }, intervalTime);//延迟 intervalTime 毫秒再次启动扫描
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 根据是否光线可以改变界面
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only a toast is shown. No event reaches JS when the camera fails to open.
        ToastUtil.show(context.getApplicationContext(), "打开相机出错");
    }

    /**
     * Emits params under eventName through React Native's device event emitter.
     */
    private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        Log.e("scan", "发送结果:" + params.toString());
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

}
