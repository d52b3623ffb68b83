/*
 * Round-trips text through QrCodeGenerator.createQrBitmap and ZXing's QRCodeReader. It checks that
 * a 300 by 300 bitmap of a URL with non-ASCII characters decodes back to the same text, and that
 * empty text gives a null bitmap.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeGeneratorTest {

    @Test
    public void qrCodeMadeFromTextReadsBackAsThatText() throws Exception {
        // The text mixes URL punctuation with CJK characters, so the generator's handling of
        // non-ASCII text is tested.
        String text = "https://example.org/circle?id=42 圈子";
        Bitmap bitmap = QrCodeGenerator.createQrBitmap(text, 300, 300);
        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        // PURE_BARCODE tells the reader the image holds only an upright code, so it reads the
        // generator's output without a detection step.
        assertEquals(text, new QRCodeReader().decode(image, java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        assertNull(QrCodeGenerator.createQrBitmap("", 300, 300));
    }
}
