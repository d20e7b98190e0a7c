/*
 * Chains color-profile conversions so that a pixel passes through each loaded profile in turn.
 * addProfile loads a profile and checks its device class. It also checks that the profile's space
 * can follow the previous stage, sizes the shared buffers and appends a ColorTransform2 stage.
 * Each added profile flips the direction, so profiles alternate between color-space-to-PCS and
 * PCS-to-color-space. transform converts a double pixel to floats, runs it through every stage in
 * a reused scratch array with Lab re-encoding between stages, and copies the result back. The
 * rendering intent must be fixed before the first profile is added.
 */
package app.forms.core.graphics.icc;

import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.system.MathUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.platform.system.io.AbstractStream;

/**
 * Class for conversion pixels between color profiles.
 */
public final class ColorTransform {
    public ColorTransform() {
        // Starts in the forward direction with the rendering intent at its unset marker value, so
        // that the first profile can supply it.
        this(true, 1061109567);
    }

    private ColorTransform(boolean forward, int preview) {
        this.forward = forward;
        this.renderingIntent = 1061109567;
        this.chain = new lib.shared.core.runtime.port.system.xml.NodeList2();
        this.scratch = new float[3];
        this.srcBuf = new float[3];
        this.dst = new float[3];
    }

    /**
     * Direction for the next profile: true maps color space to PCS, false the reverse; toggled
     * after every addProfile.
     */
    private boolean forward;
    private int renderingIntent;
    /**
     * Receives the last stage's output; its length is the channel count of the most recently added
     * profile's destination space.
     */
    private float[] dst;
    /**
     * Working array the stages transform in place; kept at least as long as both srcBuf and dst,
     * and never shrunk.
     */
    private float[] scratch;
    /**
     * Input staging array; its length is set only by the first profile's source space.
     */
    private float[] srcBuf;
    private lib.shared.core.runtime.port.system.xml.NodeList2 chain;

    /**
     * Resets the rendering intent. It must be called before
     * adding profiles.
     */
    public final void setRenderingIntent(int value) {
        // Stages are created with the intent in force when they are added, so changing it later
        // would leave the chain with mixed intents.
        if (this.chain.size() != 0) {
            throw new IccException("Set this value before adding profiles.");
        }
        this.renderingIntent = value;
    }

    /**
     * Convert pixels using profiles.
     */
    public final void transform(double[] srcPixel, double[] dstPixel) {
        if (srcPixel == null) {
            throw new app.forms.runtime.core.system.ArgumentNullException("srcPixel");
        }
        if (dstPixel == null) {
            throw new app.forms.runtime.core.system.ArgumentNullException("dstPixel");
        }
        // With no profiles the pixel is copied unchanged and the length checks below are skipped,
        // so dstPixel must be at least as long as srcPixel.
        if (this.chain.size() == 0) {
            // Empty chain.
            for (int i = 0; i < srcPixel.length; ++i) {
                dstPixel[i] = srcPixel[i];
            }
            return;
        }
        if (srcPixel.length != this.srcBuf.length) {
            throw new ColorTransformException();
        }
        if (dstPixel.length != this.dst.length) {
            throw new ColorTransformException();
        }


        for (int i = 0; i < srcPixel.length; ++i) {
            this.srcBuf[i] = (float) srcPixel[i];
        }

        // Passing the member buffers means the private overload's length checks always pass.
        this.transform(srcBuf, dst);
        for (int i = 0; i < dstPixel.length; ++i) {
            dstPixel[i] = this.dst[i];
        }
    }

    private void transform(float[] srcPixel, float[] dstPixel) {
        if (srcPixel == null) {
            throw new app.forms.runtime.core.system.ArgumentNullException("srcPixel");
        }
        if (dstPixel == null) {
            throw new app.forms.runtime.core.system.ArgumentNullException("dstPixel");
        }
        ColorTransform2 prev;
        if (this.chain.size() == 0) {
            // Empty chain.
            for (int i = 0; i < srcPixel.length; ++i) {
                dstPixel[i] = srcPixel[i];
            }
            return;
        }
        if (srcPixel.length != this.srcBuf.length) {
            throw new ColorTransformException();
        }
        if (dstPixel.length != this.dst.length) {
            throw new ColorTransformException();
        }

        for (int i = 0; i < srcPixel.length; ++i) {
            this.scratch[i] = srcPixel[i];
        }
        prev = null;
        // Before each stage, the scratch values are re-encoded from the previous stage's Lab
        // convention to the one this stage expects; prev is null for the first stage.
        for (app.forms.core.graphics.icc.ColorTransform2 tmp : (Iterable<ColorTransform2>) this.chain) {
            ColorTransform2 transform = tmp;
            LabConverter.convertLabEncoding(this.scratch, prev, transform);
            transform.transform(this.scratch);
            prev = transform;
        }
        // LabConverter inspects the last stage to decide whether the final values need Lab
        // decoding.
        LabConverter.decodeLabIfNeeded(this.scratch, prev);

        // Only dst.length values are copied, because scratch may be longer than the output.
        for (int i = 0; i < dstPixel.length; ++i) {
            dstPixel[i] = this.scratch[i];
        }
    }


    /**
     * Add profile to transform pixels.
     */
    public final void addProfile(AbstractStream stream) {
        if (stream == null) {
            throw new app.forms.runtime.core.system.ArgumentNullException("stream");
        }
        IccProfile p = new IccProfile();
        p.load(stream);
        // Only scanner, monitor and printer device classes are accepted.
        if (p.getHeader().deviceClass != 1935896178) {
            if (p.getHeader().deviceClass != 1835955314)
                if (p.getHeader().deviceClass != 1886549106) {
                    throw new app.forms.runtime.core.system.NotSupportedException(StringUtils2.format("Type of profile {0} is not supported",
                            Clut.profileClassName(p.getHeader().deviceClass)));
                }
        }
        int sourceSpace;
        int destSpace;
        {
            if (this.forward) {
                sourceSpace = p.getHeader().colorSpace;
                destSpace = p.getHeader().pcs;
            } else {
                sourceSpace = p.getHeader().pcs;
                destSpace = p.getHeader().colorSpace;
            }
        }
        // An unset intent is taken from the first forward profile's header, and falls back to 0 if
        // that is also unset. For example, a header intent of 1 makes every later stage use 1.
        if (this.renderingIntent == 1061109567) {
            if (this.forward) {
                this.renderingIntent = p.getHeader().renderingIntent;
            }
            if (this.renderingIntent == 1061109567) {
                this.renderingIntent = 0;
            }
        }
        // The new source space must equal the last stage's getInputSpace, or both must be in the
        // XYZ/Lab group, or both must be non-XYZ spaces.
        if (this.chain.size() > 0) {
            long curDest = ((ColorTransform2) this.chain.get(this.chain.size() - 1)).getInputSpace();
            long nextSrc = sourceSpace;

            boolean canChain = curDest == nextSrc ||
                    Clut.isXyzOrLab(curDest) && Clut.isXyzOrLab(nextSrc) ||
                    Clut.isNonXyzSpace(curDest) && Clut.isNonXyzSpace(nextSrc);
            if (!canChain) {
                throw new IccException();
            }
        }
        // Создаём приёмный и передающий буферы.
        if (this.chain.size() == 0) {
            if (this.srcBuf.length != (Clut.colorSpaceChannels(sourceSpace) & 0xFF)) {
                this.srcBuf = new float[(Clut.colorSpaceChannels(sourceSpace) & 0xFF)];
            }
        }
        if (this.dst.length != (Clut.colorSpaceChannels(destSpace) & 0xFF)) {
            this.dst = new float[(Clut.colorSpaceChannels(destSpace) & 0xFF)];
        }
        if (this.scratch.length < MathUtil.max(this.srcBuf.length, this.dst.length)) {
            this.scratch = new float[MathUtil.max(this.srcBuf.length, this.dst.length)];
        }
        ColorTransform2 transform = ColorTransform2.create(p, this.forward, this.renderingIntent);
        transform.initMatrix();
        this.chain.add(transform);
        // After the flip, a second profile runs PCS to color space, so a pair of profiles forms a
        // device-to-device conversion.
        this.forward ^= true;
        // The stage has already been built and its matrix initialized before the profile is
        // released.
        p.release();

    }

}
