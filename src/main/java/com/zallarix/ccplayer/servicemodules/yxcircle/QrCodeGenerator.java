/*
 * Encodes a string as a UTF-8 QR code with ZXing and paints it into a width by height ARGB_8888
 * bitmap, black where a module is set and white elsewhere. It returns null for null or empty text,
 * and also when encoding throws WriterException, which is only logged.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {
    public static Bitmap createQrBitmap(String str, int width, int height) {

        Bitmap bitmap = null;
        try {
            if (TextUtils.isEmpty(str) || str.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码字符编码

            BitMatrix matrix = new QRCodeWriter().
                    encode(str, BarcodeFormat.QR_CODE, width, height, hst);

            // Row-major layout: pixel (x, y) is at index y*width + x. For example, with width 200
            // the pixel (5, 2) is at index 405.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[offset + x] = 0xff000000;
                    } else {
                        pixels[offset + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // The stride equals width because rows are packed in the array with no padding between
            // them.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
