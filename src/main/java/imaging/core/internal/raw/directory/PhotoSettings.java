package imaging.core.internal.raw.directory;

/**
 * TIFF's float entry.
 */
public final class PhotoSettings {
    /**
     * Array of 35 sample values.
     */
    private long[] samples;

    private float exposure;

    private float aperture;

    /**
     * Stores focal length for this file.
     */
    private float focalLength;

    /**
     * Initializes a new instance of the {@link PhotoSettings}
     * class.
     */
    PhotoSettings() {
        // The sample array is fixed at 35 entries from construction, and getSamples returns that
        // same array, so callers write into it in place.
        this.samples = new long[35];
    }
    public final long[] getSamples(){
        return samples;
    }
    /**
     * Gets the exposure value.
     *
     * @return The value.
     */
    public final float getExposure() {
        return this.exposure;
    }
    public final float getAperture() {
        return this.aperture;
    }
    public final void setExposure(float aFloat){ this.exposure=aFloat;  }
    /**
     * Gets focal length.
     *
     * @return The value.
     */
    public final float getFocalLength() {
        return this.focalLength;
    }

    public final void setFocalLength(float f){ this.focalLength=f;  }

    public final void setAperture(float aFloat) { this.aperture=aFloat; }
}
