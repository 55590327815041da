/*
 * Ties the camera and a video encoder to the life of a preview surface, acting for
 * VideoCallFrameActivity and writing into its fields. When the surface appears it opens and sets
 * up a camera if one is not already open, builds the encoder, attaches it to the camera controller
 * and starts the preview. When the surface goes away it releases the camera and then stops and
 * releases the encoder.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.mobi4u_1549900014457_12944.R;

final class EncodingCallback implements android.view.SurfaceHolder.Callback {
    private static final String TAG = "VideoCallFrameActivity";

    final VideoCallFrameActivity activity;

    EncodingCallback(VideoCallFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(android.view.SurfaceHolder holder) {
        Log.i("encodingCallback", "surfaceCreated");
        // A controller whose camera is still open is reused as is, so a recreated surface skips
        // reopening and setup.
        if (activity.cameraController == null || !CameraController.isCameraOpen()) {
            activity.cameraController = new CameraController(activity.getApplicationContext());

            // Without a second camera there is nothing to switch to
            if (CameraController.hasCamera(1)) {
                // cameraId is static, so the chosen id is shared by every instance of the
                // activity.
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }

            // Any failure in opening or setup ends the activity before an encoder is built.
            if (!activity.cameraController.openCamera(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraRotation)) {
                Log.e("Camera", "Failed to open camera");
                activity.finish();
                return;
            }

            if (!activity.cameraController.setupCamera(activity.videoWidth, activity.videoHeight)) {
                Log.e("Camera", "Failed to access camera");
                activity.finish();
                return;
            }
        }

        // A new encoder is created on every surface creation, even when the camera was reused.
        activity.encoder = activity.createEncoder();

        if (activity.encoder == null) {
            Log.e(TAG, "Encoder is null! Exiting...");
            Toast.makeText(activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }

        Log.d(TAG, "encodingCallback surfaceCreated");

        try {
            // The encoder is attached before the preview display is set and the preview started.
            activity.cameraController.setEncoder(activity.encoder);
            activity.cameraController.setPreviewDisplay(holder);
            activity.cameraController.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(android.view.SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "encodingCallback surfaceChanged");

        // This runs again on every size or format change.
        VideoCallFrameActivity.previewSurfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(android.view.SurfaceHolder holder) {
        Log.w(TAG, "encodingCallback surfaceDestroyed");

        try {
            if (activity.cameraController != null) {
                // The camera is released before the encoder is stopped.
                activity.cameraController.release();
            }

            if (activity.encoder != null) {
                // The encoder is stopped before it is released.
                activity.encoder.stop();
                activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An error during teardown ends the call rather than only the activity.
            VideoCallFrameActivity.finishCall(activity, "");
        }
    }
}
