/*
 * Stand-in for CameraView of the cameraview library (com.google.android.cameraview, a modified
 * fork that is not served). This host has no camera: the view shows a plain preview, and
 * takePicture hands the callbacks a JPEG of the image file that the system property
 * "cameraview.picture" names, else a plain frame of the preview's size.
 */
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    public static final String PICTURE_PROPERTY = "cameraview.picture";

    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;
    public static final int FLASH_AUTO = 3;

    private final View mPreview;
    private final List<Callback> mCallbacks = new ArrayList<>();
    private boolean mOpened;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new View(context);
        mPreview.setBackgroundColor(Color.DKGRAY);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The preview surface. */
    public View getCameraView() {
        return mPreview;
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public void start() {
        mOpened = true;
        for (Callback callback : mCallbacks) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (!mOpened) {
            return;
        }
        mOpened = false;
        for (Callback callback : mCallbacks) {
            callback.onCameraClosed(this);
        }
    }

    /** No flash on this host. */
    public void setFlash(int flash) {
    }

    /** A fixed-focus device: there is no lens to move. */
    public void setFocusPoint(int x, int y) {
    }

    public void takePicture() {
        if (!mOpened) {
            return;
        }
        Bitmap frame = null;
        String path = System.getProperty(PICTURE_PROPERTY);
        if (path != null) {
            frame = BitmapFactory.decodeFile(path);
        }
        if (frame == null) {
            frame = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
        frame.recycle();
        final byte[] data = out.toByteArray();
        post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : new ArrayList<>(mCallbacks)) {
                    callback.onPictureTaken(CameraView.this, data);
                }
            }
        });
    }

    public abstract static class Callback {

        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
