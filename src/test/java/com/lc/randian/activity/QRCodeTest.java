/*
 * Robolectric tests for the QR code screens, using ZXing both ways. One test opens
 * MyQRcodeActivity from the commission screen, reads the bitmap shown in its ImageView back into
 * pixels and decodes it, expecting the member share link for the current user. The other drives
 * ScanQRCodeActivity through a refused and then a granted camera permission. It fires the surface
 * callbacks so the camera preview starts, then feeds a blank preview frame and a frame holding an
 * encoded code. It expects a WebActivity for the decoded URL and a released camera once the
 * activity is destroyed.
 */
package com.lc.randian.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lc.randian.R;
import com.lc.randian.Stub;
import com.lc.randian.view.ScanQRCodeView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static com.lc.randian.activity.ConfirmOrderActivityTest.user;
import static com.lc.randian.activity.WalletTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h2000dp qualifier gives the emulated screen a height of 2000dp for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class QRCodeTest {

    @Test
    public void myCodeDecodesToMyLink() throws Exception {
        // The returned user's "id" is what the expected share link ends with.
        JSONObject u = user("0.00", false, false);
        CommisionActivity c = Robolectric.buildActivity(CommisionActivity.class).setup().get();
        c.findViewById(R.id.commision_secure_commissions).performClick();
        MyQRcodeActivity q = next(MyQRcodeActivity.class);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) q.findViewById(R.id.my_qrcode_image)).getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row with a stride of the bitmap width, which is the
        // layout RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns luminance into black and white modules; decode throws if no code
        // is found, which fails the test.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(q.getString(R.string.api_base_url) + "member/share?user_id=" + u.optString("id"), link);
    }

    @Test
    public void scanAsksForTheCameraPreviewsAndDecodesACodeInAFrame() throws Exception {
        Stub.server();
        ActivityController<ScanQRCodeActivity> controller = Robolectric.buildActivity(ScanQRCodeActivity.class).setup();
        ScanQRCodeActivity a = controller.get();
        // Setting up the activity must already have requested exactly the camera permission.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest refused = shadowOf(a).getLastRequestedPermission();
        controller.pause().resume();
        // After a denial, pausing and resuming must not ask again, so the last request is still
        // the same object.
        assertSame(refused, shadowOf(a).getLastRequestedPermission());
        // Pops whatever the activity started on denial, so the later next(WebActivity.class) sees
        // only the activity started by the scan.
        shadowOf(a).getNextStartedActivity();
        // The shadow application grants the permission first, so any permission check after the
        // result callback passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, a.findViewById(R.id.scan_qr_line).getVisibility());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) a.findViewById(R.id.view_qr_surface_view)).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that adds or removes callbacks cannot break the
        // loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The camera is read by reflection from the private "camera" field of the view's
        // CameraManager.
        Field field = ScanQRCodeView.CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(((ScanQRCodeView) a.findViewById(R.id.scan_qr_code_view)).getCameraManager());
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Preview frames are NV21: a width*height luminance plane followed by half as many chroma
        // bytes, e.g. 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // An all-zero frame holds no code; the test then continues, expecting the scanner to keep
        // running rather than open anything.
        shadowOf(camera).invokePreviewCallback(frame);
        Stub.settle();
        Arrays.fill(frame, (byte) 255);
        // The code is a square with the preview height as its side, so writing x < height along
        // each row stays inside the row only when width is at least height.
        BitMatrix code = new QRCodeWriter().encode("http://127.0.0.1/scan", BarcodeFormat.QR_CODE, size.height, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.height; x++) {
                // Only luminance bytes are written, at row stride size.width: dark modules 0,
                // light ones 255 on the white fill.
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        Intent web = next(WebActivity.class).getIntent();
        assertEquals("http://127.0.0.1/scan", web.getStringExtra("url"));
        assertTrue(a.isFinishing());
        controller.pause().stop().destroy();
        // Tearing down the activity must release the camera it opened.
        assertTrue(shadowOf(camera).isReleased());
    }
}
