/*
 * Reads QR codes from the old Camera API preview. Control runs from onCreate through the camera
 * permission to openCamera, then to surfaceCreated, which starts the preview, then to
 * onPreviewFrame for each frame until one decodes. The decoded text is opened as a URI and the
 * screen closes. onDestroy releases the camera if one was opened.
 */
package com.rensalia.sdapkfile.inteface.ShareFile;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rensalia.sdapkfile.Activity.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.IOException;

/**
 * Decodes the camera's preview frames as QR codes and opens the first text found.
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    Camera mCamera;
    private SurfaceView mSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSurfaceView = new SurfaceView(this);
        setContentView(mSurfaceView);
        // The result callback does not check request code 1; it looks only at the first grant
        // result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ToastUtil.warning("扫码需要相机权限");
            finish();
        }
    }

    private void openCamera() {
        // Opens the default camera. The preview callback is registered now, but frames arrive only
        // after surfaceCreated starts the preview.
        mCamera = Camera.open();
        mCamera.setPreviewCallback(this);
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            ToastUtil.err("相机打开失败");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview format is left at its default, NV21, whose first width times height bytes
        // are the luminance plane that PlanarYUVLuminanceSource reads. The crop spans the whole
        // frame and is not mirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
                    size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (ReaderException e) {
            // No QR code in this frame: wait for the next one.
            return;
        }
        // Clearing the callback first stops further frames, so only the first decoded code is
        // opened, even though finish() takes effect later.
        camera.setPreviewCallback(null);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
        } catch (ActivityNotFoundException e) {
            // Text with no scheme or handler cannot be opened, so it is shown as a warning toast
            // instead.
            ToastUtil.warning(text);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mCamera stays null when the permission was refused, so there is nothing to release then.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
        }
    }
}
