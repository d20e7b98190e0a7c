/*
 * The view listens to its own SurfaceTexture events. deliver is the single gate: it hands a
 * texture to the listener at most once per attachment. Whichever of init, the posted check in
 * onAttachedToWindow or onSurfaceTextureAvailable comes first with a listener set does the
 * delivery. Detaching clears that flag and releases any texture made here.
 */
package com.ixrotra.camera45.widget.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface a video plays on. init(listener) hands the listener the SurfaceTexture once the
 * view is laid out: the TextureView's own where the window draws it with hardware, else a
 * SurfaceTexture of its own (windows drawn in software, as under a host without a GPU).
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private OnTextureReadyListener listener;
    /**
     * Exists only while attached to a window that never supplied its own texture.
     */
    private SurfaceTexture ownTexture;
    /**
     * Set by the first delivery; only detaching clears it.
     */
    private boolean delivered;

    public VideoTextureView(Context context) {
        this(context, null);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void init(OnTextureReadyListener listener) {
        this.listener = listener;
        // If neither texture exists yet, the listener is only stored and the attach or
        // availability callback delivers later.
        if (isAvailable()) {
            deliver(getSurfaceTexture());
        } else if (ownTexture != null) {
            deliver(ownTexture);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after this traversal: a hardware window has drawn the view and made its texture
        // by then; a window that draws in software never does, so the view makes its own. Either
        // way the video is fitted to the laid-out size.
        post(() -> {
            if (ownTexture == null && !isAvailable()) {
                // false selects SurfaceTexture's normal, non-single-buffered mode.
                ownTexture = new SurfaceTexture(false);
                deliver(ownTexture);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared so that a reattached view delivers its new texture again.
        delivered = false;
        if (ownTexture != null) {
            ownTexture.release();
            ownTexture = null;
        }
    }

    private void deliver(SurfaceTexture texture) {
        // Without a listener nothing happens and delivered stays false, so a later init can still
        // deliver.
        if (listener != null && !delivered) {
            delivered = true;
            listener.onTextureReady(texture);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        deliver(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // the player keeps drawing into the same texture
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // each new frame is shown by the TextureView itself
    }

    /** Hears when the surface for the video is ready. */
    public interface OnTextureReadyListener {
        void onTextureReady(SurfaceTexture texture);
    }
}
