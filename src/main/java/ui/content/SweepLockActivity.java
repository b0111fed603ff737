/*
 * Scanning screen that opens the camera, shows its preview on a surface and reads each preview
 * frame as a QR code. The first text that decodes goes back to the caller as the result extra, and
 * the screen closes. The camera opens from onResume or once permission is granted. Preview starts
 * only when both the camera and the surface exist, at whichever of the two arrives second, and the
 * camera and hasSurface fields track this. onPause releases the camera so that onResume can open
 * it again, and a static field points at the live instance while it exists.
 */
package ui.content;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import baseframe.core.BaseActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;
import com.kaopudian.rdbike.R;

import java.io.IOException;

/**
 * 扫码解锁：相机预览帧中识别二维码，识别到的车号作为 result 返回
 */
public class SweepLockActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * Set to the newest instance in onCreate. onDestroy clears it only if it still points at this
     * one, so an older screen that closes does not wipe a newer screen's reference.
     */
    public static SweepLockActivity _instance;
    /**
     * Passed to requestPermission; doPhonesWindowContaces runs once this permission is granted.
     */
    private static final int REQUEST_CAMERA = 40;
    private ImageView sweepLock_backKey_imageView;
    private Button sweepLock_manualInput_button;
    private SurfaceHolder surfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed. openCamera uses it to decide whether
     * preview can start now or must wait for surfaceCreated.
     */
    private boolean hasSurface;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweeplock_layout);
        _instance = this;
        sweepLock_backKey_imageView = (ImageView) findViewById(R.id.sweepLock_backKey_imageView);
        sweepLock_manualInput_button = (Button) findViewById(R.id.sweepLock_manualInput_button);
        sweepLock_backKey_imageView.setOnClickListener(this);
        sweepLock_manualInput_button.setOnClickListener(this);
        surfaceHolder = ((SurfaceView) findViewById(R.id.sweepLock_preview_surfaceView)).getHolder();
        surfaceHolder.addCallback(this);
        // Without permission, the openCamera call in onResume returns early, and the camera opens
        // later from doPhonesWindowContaces when the grant arrives.
        if (!hasPermission(Manifest.permission.CAMERA)) {
            requestPermission(REQUEST_CAMERA, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    /**
     * 相机权限已获得
     */
    @Override
    public void doPhonesWindowContaces() {
        openCamera();
    }

    private void openCamera() {
        // Guards both callers, onResume and the permission handler, against opening a second
        // camera or opening one without permission.
        if (camera != null || !hasPermission(Manifest.permission.CAMERA)) {
            return;
        }
        camera = Camera.open();
        // Rotates only the on-screen preview by 90 degrees; frames passed to the callback keep the
        // sensor's orientation, and decode reads them as they are.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                String result = decode(data, size.width, size.height);
                if (result != null) {
                    // The callback is removed before finishing so that later frames are not
                    // decoded and the result is not set again while the screen closes.
                    camera.setPreviewCallback(null);
                    setResult(RESULT_OK, new Intent().putExtra("result", result));
                    finish();
                }
            }
        });
        // When the surface is not ready yet, surfaceCreated starts the preview later.
        if (hasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    /**
     * 从NV21预览帧中识别二维码，识别不到返回null
     */
    public String decode(byte[] data, int width, int height) {
        // The crop is the whole frame, and only the leading luminance plane is read, so at least
        // width times height bytes must be present; for a 640 by 480 preview that is the first
        // 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            // Any ReaderException, such as no code found, a checksum failure or a format error,
            // gives null, and the caller waits for the next frame.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Unhooks the frame callback before stopping and releasing, and clears the field so
            // that openCamera on the next resume opens a fresh camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (_instance == this) {
            _instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Whichever of camera and surface appears second starts the preview; here that happens
        // when the camera is already open.
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sweepLock_backKey_imageView:
                finish();
                break;
            case R.id.sweepLock_manualInput_button:
                // Manual entry opens another screen without finishing this one. The scanner stays
                // beneath it, with its camera released on pause and opened again on return.
                startActivity(new Intent(this, GradeUnlockActivity.class));
                break;
        }
    }
}
