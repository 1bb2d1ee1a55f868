package vr.render;

import android.graphics.SurfaceTexture;

/**
 * Holds the OpenGL texture ID, SurfaceTexture, and transform matrix for the video frame.
 * Also implements OnFrameAvailableListener to set a flag when new frames arrive.
 */
public final class SurfaceFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    /** OpenGL texture ID for the video frame */
    public int textureId;

    /** SurfaceTexture wrapping the video Surface */
    public SurfaceTexture surfaceTexture;

    /** Texture transform matrix read from the SurfaceTexture */
    public float[] transformMatrix;

    /** Set to true when a new frame is available, cleared by the GL thread after processing */
    public volatile boolean frameAvailable;

    /**
     * Called when the producer queues a new frame. This only sets a flag; the GL thread clears it
     * and calls updateTexImage.
     */
    @Override
    public final void onFrameAvailable(SurfaceTexture st) {
        this.frameAvailable = true;
    }
}
