/*
 * Wraps one android.hardware.Camera held in a static field, so all instances and the static
 * queries share the same device. Callers open the camera, size its preview, attach a surface and
 * optionally an encoder, start the preview, then release it. Every instance method except
 * openCamera assumes a camera is already open. Once an encoder is set, preview frames are copied
 * into the codec and its output is drained without being rendered.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraController {
    /**
     * Null means closed; any instance opening or releasing changes what isCameraOpen reports.
     */
    private static Camera camera;

    public CameraController(Context context) {
    }

    public static boolean isCameraOpen() {
        return camera != null;
    }

    public static boolean hasCamera(int cameraId) {
        // Ids count from zero, so with two cameras ids 0 and 1 pass and 2 fails.
        return cameraId < Camera.getNumberOfCameras();
    }

    public boolean openCamera(int cameraId, int rotation) {
        try {
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(rotation);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean setupCamera(int width, int height) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void setEncoder(MediaCodec encoder) {
        camera.setPreviewCallback((data, camera) -> {
            // A zero timeout means no waiting: the frame is skipped if no input buffer is free.
            int index = encoder.dequeueInputBuffer(0);
            if (index >= 0) {
                encoder.getInputBuffer(index).put(data);
                // Presentation time is expected in microseconds, hence nanoTime divided by 1000.
                encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
            }
            while ((index = encoder.dequeueOutputBuffer(new MediaCodec.BufferInfo(), 0)) >= 0) {
                encoder.releaseOutputBuffer(index, false);
            }
        });
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void release() {
        camera.release();
        // Clearing the field is what makes isCameraOpen return false afterwards.
        camera = null;
    }
}
