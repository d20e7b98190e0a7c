/*
 * Builds a chain of ICC color conversions from profiles and runs single pixels through it. Each
 * added profile becomes a ColorTransform stage, and stage direction alternates (color space to
 * PCS, then PCS to color space), so two profiles make a source-to-destination conversion.
 * addProfile checks that each stage connects to the previous one and sizes three shared float
 * buffers from the first stage's input and the last stage's output. The transform methods copy a
 * pixel into the work buffer, run every stage on it in order with a PCS adjustment before each,
 * and copy the result out.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.core.common.lang.base.types.Conversions;

import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;

public class PixelTransform {
    /**
     * Direction in which the next added profile is used; it flips after every addProfile call, so
     * stages alternate between color-space-to-PCS and PCS-to-color-space.
     */
    private boolean forward;

    /**
     * Chosen once, from the first forward profile's header or defaulting to 0, and then reused for
     * every later stage.
     */
    private int renderingIntent;
    private ObjectArrayList stages;
    /**
     * Scratch buffers reused on every call. inputBuffer matches the first stage's input channels,
     * outputBuffer matches the last stage's output channels, and workBuffer is at least as long as
     * both because stages transform it in place.
     */
    private float[] inputBuffer;
    private float[] workBuffer;
    private float[] outputBuffer;

    // 1061109567 marks a rendering intent that has not been chosen yet
    public PixelTransform() {
        this(true, 1061109567);
    }

    /**
     * Builds the usual two-profile chain: the first stream is read forward as the source, and the
     * second is read backward as the destination.
     */
    public PixelTransform(AbstractStream stream, AbstractStream stream2) {
        this(true, 1061109567);
        this.readProfile(stream);
        this.readProfile(stream2);
    }

    public PixelTransform(boolean forward, int renderingIntent) {
        this.forward = forward;
        this.renderingIntent = renderingIntent;
        this.stages = new ObjectArrayList();
        this.inputBuffer = new float[3];
        this.workBuffer = new float[3];
        this.outputBuffer = new float[3];
    }

    /**
     * Parses a whole profile from the stream and appends it as the next stage; reset is called
     * only after the stage has been built from it.
     */
    public void readProfile(AbstractStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        } else {
            IccProfileReader profile = new IccProfileReader();
            profile.read(stream);
            this.addProfile(profile);
            profile.reset();
        }
    }

    public void addProfile(IccProfileReader profile) {
        int inputSpace;
        int outputSpace;
        if (profile == null) {
            throw new ArgumentNullException("profile");
        } else {
            int profileClass = profile.getHeader().deviceClass;
            // only input, display and output device profiles are accepted
            if (profileClass != 1935896178
                    && profileClass != 1835955314
                    && profileClass != 1886549106) {
                throw new NotSupportedException(StringUtils2.format("Type of profile {0} is not supported", TransformFactory.profileClassName(profileClass)));
            } else {
                // Example: the first profile is read forward (color space to PCS), and the flip at
                // the end makes the second read PCS to color space, so it consumes what the first
                // produced.
                if (this.forward) {
                    inputSpace = profile.getHeader().colorSpace;
                    outputSpace = profile.getHeader().pcs;
                } else {
                    inputSpace = profile.getHeader().pcs;
                    outputSpace = profile.getHeader().colorSpace;
                }

                // An explicit intent passed to the constructor is never overwritten; a backward
                // first profile leaves the intent unset, so it falls to 0.
                if (this.renderingIntent == 1061109567) {
                    if (this.forward) {
                        this.renderingIntent = profile.getHeader().renderingIntent;
                    }

                    if (this.renderingIntent == 1061109567) {
                        this.renderingIntent = 0;
                    }
                }

                if (this.stages.size() > 0) {
                    int source = ((ColorTransform) this.stages.get(this.stages.size() - 1)).getOutputSpace();
                    // The link is accepted when the spaces match exactly, when both are Lab or
                    // XYZ, or when both are monochrome.
                    if (source != inputSpace && (!TransformFactory.isLabOrXyzSpace(source) || !TransformFactory.isLabOrXyzSpace(inputSpace))
                            && (!TransformFactory.isMonochromeSpace(source) || !TransformFactory.isMonochromeSpace(inputSpace))) {
                        throw new ProfileMismatchException();
                    }
                }

                // Only the first stage fixes the input size. For example, a three-channel source
                // then a four-channel destination leaves inputBuffer at 3 and outputBuffer at 4,
                // and grows workBuffer from 3 to 4.
                if (this.stages.size() == 0
                        && this.inputBuffer.length != Conversions.toInt(Byte.valueOf(TransformFactory.channelCount(inputSpace)), 6)) {
                    this.inputBuffer = new float[TransformFactory.channelCount(inputSpace)];
                }

                if (this.outputBuffer.length != Conversions.toInt(Byte.valueOf(TransformFactory.channelCount(outputSpace)), 6)) {
                    this.outputBuffer = new float[TransformFactory.channelCount(outputSpace)];
                }

                // workBuffer never shrinks, so it still fits the sizes required by earlier stages.
                if (this.workBuffer.length < MathUtils.maxInt(this.inputBuffer.length, this.outputBuffer.length)) {
                    this.workBuffer = new float[MathUtils.maxInt(this.inputBuffer.length, this.outputBuffer.length)];
                }

                ColorTransform transform = ColorTransform.create(profile, this.forward, this.renderingIntent);
                transform.setup();
                this.stages.add(transform);
                this.forward = !this.forward;
            }
        }
    }

    public int outputChannels() {
        return this.outputBuffer.length;
    }

    /**
     * Values pass through float buffers, so doubles are narrowed to float for the whole chain.
     */
    public void transform(double[] srcPixel, double[] dstPixel) {
        if (srcPixel == null) {
            throw new ArgumentNullException("srcPixel");
        } else if (dstPixel == null) {
            throw new ArgumentNullException("dstPixel");
        } else {
            int lutWrappers = this.stages.size();
            int i;
            // With no stages the pixel is copied as is and no lengths are checked, so dstPixel
            // must be at least as long as srcPixel.
            if (lutWrappers == 0) {
                for (i = 0; i < srcPixel.length; ++i) {
                    dstPixel[i] = srcPixel[i];
                }
            } else {
                if (srcPixel.length != this.inputBuffer.length) {
                    throw new ChannelCountMismatchException();
                }

                if (dstPixel.length != this.outputBuffer.length) {
                    throw new ChannelCountMismatchException();
                }

                for (i = 0; i < srcPixel.length; ++i) {
                    this.inputBuffer[i] = (float) srcPixel[i];
                }

                // Delegates to the float overload, whose length checks pass because these buffers
                // define the expected sizes.
                this.transform(this.inputBuffer, this.outputBuffer);

                for (i = 0; i < dstPixel.length; ++i) {
                    dstPixel[i] = this.outputBuffer[i];
                }
            }

        }
    }

    public void transform(float[] srcPixel, float[] dstPixel) {
        if (srcPixel == null) {
            throw new ArgumentNullException("srcPixel");
        } else if (dstPixel == null) {
            throw new ArgumentNullException("dstPixel");
        } else {
            int lutWrapper = this.stages.size();
            int i;
            // Same pass-through as the double overload: no stages means a plain copy with no
            // length checks.
            if (lutWrapper == 0) {
                for (i = 0; i < srcPixel.length; ++i) {
                    dstPixel[i] = srcPixel[i];
                }
            } else {
                if (srcPixel.length != this.inputBuffer.length) {
                    throw new ChannelCountMismatchException();
                }

                if (dstPixel.length != this.outputBuffer.length) {
                    throw new ChannelCountMismatchException();
                }

                for (i = 0; i < srcPixel.length; ++i) {
                    this.workBuffer[i] = srcPixel[i];
                }

                ColorTransform previous = null;

                // Each stage transforms workBuffer in place; before each step, convertColorSpace
                // receives the previous stage (null for the first) and the current one.
                for (ColorTransform current : (Iterable<ColorTransform>) (Iterable<?>) this.stages) {
                    LabXyzConverter.convertColorSpace(this.workBuffer, previous, current);
                    current.transform(this.workBuffer);
                    previous = current;
                }

                // After the last stage the values are adjusted once more using that final stage,
                // then the first dstPixel.length entries are copied out.
                LabXyzConverter.normalizeColorForPcs(this.workBuffer, previous);

                for (i = 0; i < dstPixel.length; ++i) {
                    dstPixel[i] = this.workBuffer[i];
                }
            }

        }
    }
}
