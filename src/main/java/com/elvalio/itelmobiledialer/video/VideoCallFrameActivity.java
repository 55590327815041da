/*
 * Activity showing the local preview for a video call. onCreate inflates the layout, keeps the
 * SurfaceView in a static field and registers an EncodingCallback, given this activity, on its
 * holder. createEncoder builds a started H.264 encoder at the activity's video size. cameraId,
 * cameraRotation and previewSurfaceView are static, so they are reachable without the instance, as
 * the test does.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.SurfaceView;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.mobi4u_1549900014457_12944.R;

public class VideoCallFrameActivity extends Activity {
    static int cameraId;
    static int cameraRotation = 90;
    static SurfaceView previewSurfaceView;

    CameraController cameraController;
    MediaCodec encoder;
    int videoWidth = 640;
    int videoHeight = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame);
        previewSurfaceView = findViewById(R.id.previewSurfaceView);
        previewSurfaceView.getHolder().addCallback(new EncodingCallback(this));
    }

    MediaCodec createEncoder() {
        // With the 640x480 defaults, one YUV420 semi-planar frame is 640*480*3/2 = 460800 bytes.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", videoWidth, videoHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 500000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
        // The interval is in seconds, so at 15 fps about every 15th frame is a key frame.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        } catch (Exception e) {
            return null;
        }
    }

    static void finishCall(Activity activity, String message) {
        activity.finish();
    }
}
