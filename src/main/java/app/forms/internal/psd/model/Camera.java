/*
 * Plain camera record filled by setters and read by getters, with no checks, derived values or
 * links between fields. Position and target are made in the constructor and never reassigned, so
 * they are always non-null and their getters return the live objects. The enabled field starts
 * false, and every number starts at zero until set.
 */
package app.forms.internal.psd.model;

import app.forms.imaging.drawing.FloatPoint;

public final class Camera extends Entity {
    /**
     * Zoom, aspect, the clip distances and fov are stored unvalidated; nothing here keeps nearClip
     * below farClip or aspect above zero.
     */
    private float zoom;
    private float aspect;
    private float nearClip;
    private float farClip;
    private float fov;
    private int flags;
    private int layer;
    private int mode;
    private boolean enabled;
    /**
     * Position and target are the only members allocated eagerly; copyPositionInto and
     * copyTargetInto pass them to FloatPoint.copyInto and never replace them.
     */
    private FloatPoint position;
    private FloatPoint target;

    public Camera() {
        position = new FloatPoint();
        target = new FloatPoint();
    }

    public final void setAspect(float aspect) {
        this.aspect = aspect;
    }

    public final void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public final float getAspect() {
        return aspect;
    }

    public final float getZoom() {
        return zoom;
    }

    public final int getLayer() {
        return layer;
    }

    public final float getNearClip() {
        return nearClip;
    }

    public final int getMode() {
        return mode;
    }

    public final void copyTargetInto(FloatPoint floatPoint) {
        floatPoint.copyInto(target);
    }

    public final float getFarClip() {
        return farClip;
    }

    /**
     * Returns the live point, so edits to the result change this camera.
     */
    public final FloatPoint getPosition() {
        return position;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final void setFov(float fov) {
        this.fov = fov;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final FloatPoint getTarget() {
        return target;
    }

    public final void copyPositionInto(FloatPoint floatPoint) {
        floatPoint.copyInto(position);
    }

    public final float getFov() {
        return fov;
    }

    public final void setFarClip(float farClip) {
        this.farClip = farClip;
    }

    public final void setNearClip(float nearClip) {
        this.nearClip = nearClip;
    }
}
