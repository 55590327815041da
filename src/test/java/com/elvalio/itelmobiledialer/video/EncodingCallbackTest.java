/*
 * Robolectric test that drives the preview surface's callback by hand. It builds the activity,
 * takes the callback registered on the fake holder of the static preview view, then calls
 * surfaceCreated and surfaceDestroyed. It checks that an encoder exists after creation and that
 * the shared camera is closed after destruction.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;

import com.elvalio.itelmobiledialer.customview.CameraController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class EncodingCallbackTest {
    @Test
    public void surfaceStartsAndReleasesCameraAndEncoder() {
        VideoCallFrameActivity activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(VideoCallFrameActivity.previewSurfaceView).getFakeSurfaceHolder();
        // onCreate registers one callback, so the first one is that callback.
        SurfaceHolder.Callback callback = holder.getCallbacks().iterator().next();
        callback.surfaceCreated(holder);
        assertNotNull(activity.encoder);
        callback.surfaceDestroyed(holder);
        assertFalse(CameraController.isCameraOpen());
    }
}
