/*
 * Checks the scan screen. The capture screen decodes the image file named by the
 * templetshop.camera system property. pointCameraAt draws a QR code, or a blank picture, into a
 * PNG under target and sets that property; noCamera clears it after each test. A product link must
 * open StockDetailActivity for its ID and end the scan, while a picture with no code leaves the
 * screen open with its prompt.
 */
package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import dravara.android.TempletShop.activity.StockDetailActivity;
import dravara.android.TempletShop.qrcode.CaptureActivity;

/** the camera (stand-in: the image named by templetshop.camera) sees a QR code; its link is followed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    @After
    public void noCamera() {
        // Clearing the property keeps the picture from leaking into later tests.
        System.clearProperty("templetshop.camera");
    }

    /** Points the camera at a picture of a QR code holding the text (or at a blank picture when text is null). */
    private static void pointCameraAt(String text) throws Exception {
        int size = 200;
        int[] pixels = new int[size * size];
        // With no text, a fresh 200 by 200 BitMatrix has no set bits, which gives an all-white
        // picture.
        BitMatrix code = text == null ? new BitMatrix(size) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are stored row by row: i % size is the column and i / size the row, so i =
            // 201 is (1, 1). Set modules are opaque black and the rest opaque white.
            pixels[i] = code.get(i % size, i / size) ? 0xFF000000 : 0xFFFFFFFF;
        }
        File file = new File("target/camera.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect on the pixels.
        Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // An absolute path, so the file is found whatever the working directory.
        System.setProperty("templetshop.camera", file.getAbsolutePath());
    }

    @Test
    public void aScannedProductLinkOpensThatProduct() throws Exception {
        // A link to the server's page/link with type=product and keys=7 should open product 7.
        pointCameraAt(Constants.Hosturl + "page/link?type=product&keys=7");
        Activity capture = AppDriver.launch(CaptureActivity.class, new Intent());
        // The scan runs as the screen launches, so the started intent is already recorded.
        Intent started = shadowOf(capture).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("productID"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void aPictureWithoutACodeKeepsScanning() throws Exception {
        pointCameraAt(null);
        Activity capture = AppDriver.launch(CaptureActivity.class, new Intent());
        // No activity is started and the screen stays open, showing its prompt to scan again.
        assertEquals(null, shadowOf(capture).getNextStartedActivity());
        assertFalse(capture.isFinishing());
        assertTrue(AppDriver.texts(capture).contains("未识别到二维码，请对准二维码后点击画面重新扫描"));
    }
}
