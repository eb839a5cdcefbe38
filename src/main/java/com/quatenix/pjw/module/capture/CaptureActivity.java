/*
 * Opens the camera while resumed and releases it on pause, starting the preview only when both the
 * camera and the surface holder exist, whichever comes second. Each preview frame goes to a QR
 * reader as a full-frame luminance source. The first frame that decodes sets the result and
 * finishes the activity; frames that don't decode are ignored. A camera that cannot be opened or
 * attached ends the screen with a toast.
 */
package com.quatenix.pjw.module.capture;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quatenix.pjw.R;
import com.quatenix.pjw.util.CUtil;

import java.io.IOException;

/**
 * QR scanner: decodes camera preview frames and returns the text as "codedContent" with
 * RESULT_OK.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceHolder holder;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.sv_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open returns null when the device has no back-facing camera and throws when
            // the camera is busy, so both cases reach the toast and finish below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            CUtil.showToast(this, R.string.err_camera);
            finish();
            return;
        }
        // Rotates only the on-screen preview; the frames handed to onPreviewFrame keep the
        // sensor's orientation.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        // If the surface is not ready yet, surfaceCreated starts the preview instead.
        if (holder != null) startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so no frame arrives for a released camera,
            // and camera is set to null so surfaceCreated won't start one.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            CUtil.showToast(this, R.string.err_camera);
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames can still arrive after finish has been called; skipping them prevents a second
        // setResult.
        if (isFinishing()) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Uses the whole preview frame, width by height from offset 0, as the luminance plane at
        // the start of the default preview data, not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            Intent intent = new Intent();
            intent.putExtra("codedContent", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // 本帧未识别到二维码，等下一帧
        } finally {
            // Reset after every attempt, hit or miss, so reader state from one frame does not
            // carry into the next.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later onResume does not start a preview on a destroyed surface.
        this.holder = null;
    }
}
