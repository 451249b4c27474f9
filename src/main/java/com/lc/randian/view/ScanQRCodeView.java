/*
 * QR code scanner view. The camera opens once the surface exists, and preview frames are requested
 * one at a time. Each frame goes to a decode thread started in onResume, zxing tries it for QR
 * codes, and the outcome returns to the main-thread handler. A failure requests the next frame at
 * once. A recognised code beeps; a web address opens WebActivity and finishes the host activity,
 * and any other text is shown as a toast with scanning resuming two seconds later. The host
 * forwards its onResume, onPause and onDestroy here.
 */
package com.lc.randian.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.fenrilio.helper.util.UtilToast;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lc.randian.activity.WebActivity;
import com.module.zxing.R;

import java.util.Collections;

/**
 * 扫码：相机预览的每一帧在解码线程里交给 zxing，认出二维码后响一声，网址用网页打开，其他内容提示出来
 */
public class ScanQRCodeView extends FrameLayout implements SurfaceHolder.Callback, Handler.Callback {

    private SurfaceView surfaceView;
    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether onResume calls openDriver
     * itself or waits for the surface callback.
     */
    private boolean hasSurface;
    private CameraManager cameraManager = new CameraManager();
    /**
     * Main-thread handler whose messages this view handles in handleMessage.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Set in onResume to a new decode thread's handler; onPreviewFrame posts to it, so frames must
     * not arrive before onResume.
     */
    private Handler decodeHandler;
    private MultiFormatReader reader = new MultiFormatReader();
    private SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    private int beep;

    public ScanQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_qr_code, this);
        surfaceView = (SurfaceView) findViewById(R.id.view_qr_surface_view);
        // Restricts zxing to QR codes only.
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE)));
        // SoundPool loads asynchronously, so a code recognised before loading finishes plays no
        // beep.
        beep = soundPool.load(context, R.raw.beep, 1);
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void onResume() {
        // Each resume starts a fresh decode thread; the previous one was told to quit in onPause.
        HandlerThread thread = new HandlerThread("decode");
        thread.start();
        decodeHandler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == R.id.quit) {
                    // quit runs on the decode thread itself and ends its loop after this message.
                    Looper.myLooper().quit();
                } else if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
                return true;
            }
        });
        // If the surface already exists, openDriver is called here; otherwise the view registers
        // for surface callbacks and surfaceCreated opens the camera and starts the preview.
        if (hasSurface) {
            cameraManager.openDriver(surfaceView.getHolder());
        } else {
            surfaceView.getHolder().addCallback(this);
        }
    }

    public void onPause() {
        // The quit message is queued behind any pending frames, so the decode thread handles those
        // before stopping.
        decodeHandler.sendEmptyMessage(R.id.quit);
        // Drops results and restart requests already queued on the main thread so they do not
        // request another frame.
        handler.removeCallbacksAndMessages(null);
        // The callback registered in onResume is removed only when no surface was created;
        // otherwise it stays registered.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    public void onDestroy() {
        soundPool.release();
    }

    private void decode(byte[] data, int width, int height) {
        // The buffer is read as luminance over its full width and height, with no crop and no
        // flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            // The Result travels back to the main thread as the message object.
            handler.obtainMessage(R.id.decode_succeeded, reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)))).sendToTarget();
        } catch (ReaderException e) {
            // No QR code in this frame; the main thread will request another one.
            handler.sendEmptyMessage(R.id.decode_failed);
        } finally {
            // The reader is reset after every attempt, success or failure, before the next frame.
            reader.reset();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            soundPool.play(beep, 1, 1, 0, 0, 1);
            String text = ((Result) message.obj).getText();
            if (text.startsWith("http://") || text.startsWith("https://")) {
                // finish requires this view's context to be an Activity, or the cast throws.
                getContext().startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", text).putExtra("title", "扫描结果"));
                ((Activity) getContext()).finish();
            } else {
                UtilToast.show(text);
                // The toast gets two seconds before the next frame is requested, so the same code
                // is not read back at once.
                handler.sendEmptyMessageDelayed(R.id.restart_preview, 2000);
            }
        } else if (message.what == R.id.decode_failed || message.what == R.id.restart_preview) {
            // A failed decode and the delayed restart both continue the same one-frame-at-a-time
            // loop.
            cameraManager.requestPreviewFrame();
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening or starting the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera object is left as it is.
        hasSurface = false;
    }

    /**
     * 相机：打不开（没有相机或还没有权限）时预览和取帧都不做
     */
    public class CameraManager implements Camera.PreviewCallback {

        private Camera camera;
        /**
         * True between startPreview and closeDriver; requestPreviewFrame does nothing while it is
         * false.
         */
        private boolean previewing;

        void openDriver(SurfaceHolder holder) {
            // An already held camera is kept, so repeated calls never open a second one.
            if (camera != null) {
                return;
            }
            try {
                camera = Camera.open();
                camera.setPreviewDisplay(holder);
                // Rotates only the on-screen preview for portrait; frame data still arrives in the
                // sensor's orientation.
                camera.setDisplayOrientation(90);
            } catch (Exception e) {
                // Releases a camera that opened but could not be set up and leaves camera null, so
                // later preview and frame requests do nothing.
                closeDriver();
            }
        }

        public void startPreview() {
            if (camera != null && !previewing) {
                camera.startPreview();
                previewing = true;
                // The first frame request starts the decode loop.
                requestPreviewFrame();
            }
        }

        void requestPreviewFrame() {
            if (camera != null && previewing) {
                // A one-shot callback delivers a single frame, so the next is requested only after
                // the previous decode reports back and at most one frame is in flight.
                camera.setOneShotPreviewCallback(this);
            }
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The size is read from the camera's parameters for each frame and used as the
            // luminance source's dimensions.
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Width and height travel in arg1 and arg2, matching how the decode handler unpacks
            // them.
            decodeHandler.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
        }

        public void closeDriver() {
            if (camera != null) {
                // Any pending one-shot request is cleared before the camera is stopped and
                // released.
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                previewing = false;
            }
        }
    }
}
