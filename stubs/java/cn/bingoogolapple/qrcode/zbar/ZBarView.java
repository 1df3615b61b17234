// Stand-in for BGAQRCode's ZBarView: a camera view that decodes QR codes with ZXing core.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;

public class ZBarView extends QRCodeView {
    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs, EnumSet.of(BarcodeFormat.QR_CODE));
    }
}
