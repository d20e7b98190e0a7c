/*
 * Builds a chain of ICC profile conversion steps and runs pixels through it. Each appended profile
 * is checked for a supported device class and for an input space compatible with the previous
 * step's output. It is then wrapped in a prepared step and added to the chain, and the direction
 * flag flips after each add, so profiles alternate between color-space-to-PCS and
 * PCS-to-color-space use. convertPixel copies the input into a scratch array, configures the
 * engine from the first step, applies every step in order, and asks the engine for the final space
 * before copying the result out. The double variant narrows values to float and reuses the float
 * path.
 */
package app.lib.core.media.color.icc.transform;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.forms.imaging.core.internal.exceptions.DefaultValue;
import app.forms.imaging.core.internal.exceptions.OverflowValue;
import lib.engine.core.imaging.color.cms.transform.ColorConverter;
import app.forms.engine.imaging.internal.icc.IccProfileReader;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;

public class ColorTransform {
    private ColorConverter engine = new ColorConverter();
    /**
     * Direction for the next appended profile: true maps the profile's color space to its PCS,
     * false maps the reverse; each append toggles it.
     */
    private boolean forward;
    private ObjectArrayList chain;
    /**
     * Working pixel that every step transforms in place; it grows to the wider of the source and
     * destination channel counts.
     */
    private float[] scratch;
    /**
     * Sized to the first profile's input channel count and checked against input length;
     * convertPixelDouble also uses it as its float input buffer.
     */
    private float[] srcSpace;
    /**
     * Sized to the latest profile's output channel count, which sets the required output length.
     */
    private float[] dstSpace;
    /**
     * Last resolved rendering intent; a backward profile added with the undefined intent falls
     * back to it.
     */
    private int intent;
    private boolean blackPoint;
    private boolean usePcs;
    /**
     * Requested source and destination spaces; the undefined marker lets the first profile, or the
     * latest one, decide.
     */
    private long srcSpaceSig;
    private long dstSpaceSig;
    // output space of the most recently added profile
    private long lastSrc;
    // space the final result is converted to
    private long lastDst;


    public ColorTransform() {
        // 0x3F3F3F3F ('????') marks an undefined intent or color space
        this(true, 0x3F3F3F3F, false, false, 0x3F3F3F3FL, 0x3F3F3F3FL);
    }

    /**
     * The forward flag starts true, so the first stream is read from color space to PCS and the
     * second, after the flip, from PCS to color space.
     */
    public ColorTransform(AbstractStream src, AbstractStream dst) {
        this();
        this.addProfile(src);
        this.addProfile(dst);
    }

    /**
     * The float arrays start at 3 channels; appendProfile resizes them to match each profile.
     */
    private ColorTransform(boolean forward, int intent, boolean blackPold, boolean usePcs, long srcCsp, long dstCsp) {

        this.forward = forward;
        this.chain = new ObjectArrayList();
        this.scratch = new float[3];
        this.srcSpace = new float[3];
        this.dstSpace = new float[3];
        this.intent = intent;
        this.blackPoint = blackPold;
        this.usePcs = usePcs;
        this.srcSpaceSig = srcCsp;
        this.dstSpaceSig = dstCsp;
        this.lastDst = dstSpaceSig;
        this.lastSrc = srcSpaceSig;
    }

    public ColorTransform(boolean forward, long srcSigSpace, long dstSigSpace) {
        this(forward, 0x3F3F3F3F, false, false, srcSigSpace, dstSigSpace);
    }

    public ColorTransform(boolean forward, boolean blackHold, boolean usePcs) {
        this(forward, 0x3F3F3F3F, blackHold, usePcs, 0x3F3F3F3FL, 0x3F3F3F3FL);
    }

    private void addProfile(IccProfileReader iccProfile) {
        this.appendProfile(iccProfile, 0x3F3F3F3F, this.blackPoint, this.usePcs);
    }

    // parses a profile from the stream and appends it with the undefined intent
    public void addProfile(AbstractStream stream) {
        if (stream == null)
            throw new ArgumentNullException("stream");

        IccProfileReader reader = new IccProfileReader();
        reader.parse(stream);
        this.addProfile(reader);
    }

    // appends a profile to the chain; an undefined intent falls back to the profile's or the previous one
    public void appendProfile(IccProfileReader iccProfile, int intent, boolean blackHold, boolean usePcs) {
        long iccSrcSpace, iccDstSpace;
        if (iccProfile == null)
            throw new ArgumentNullException("profile");

        // Only the input, display and output classes are accepted. Any other class listed by
        // profileClassName is rejected with its name in the message, and an unlisted class makes
        // profileClassName throw its own NotSupportedException.
        long profileClass = iccProfile.getHeader().deviceClass;
        if (profileClass != 0x73636e72L && //InputClass
                profileClass != 0x6D6E7472L && //DisplayClass
                profileClass != 0x70727472L//OutputClass
                ) {
            throw new NotSupportedException(StringUtils2.format("Type of profile {0} is not supported", IccUtils.profileClassName(profileClass)));
        }

        if (forward) {
            iccSrcSpace = iccProfile.getHeader().colorSpace;
            iccDstSpace = iccProfile.getHeader().pcs;
        } else {
            iccSrcSpace = iccProfile.getHeader().pcs;
            iccDstSpace = iccProfile.getHeader().colorSpace;

            if (iccProfile.getHeader().deviceClass == 0x61627374L) { //AbstractClass
                forward = true;
                intent = 0;
            }
        }

        // Example: a backward profile added with the undefined intent reuses the intent resolved
        // for the previous profile, while a forward profile takes the rendering intent from its
        // header; if the result is still undefined, 0 is used.
        if (intent == 0x3F3F3F3F) {
            if (forward) {
                // use intent from icc profile
                intent = iccProfile.getHeader().renderingIntent;
            } else {
                // fallback to the previous intent
                intent = this.intent;
            }

            if (intent == 0x3F3F3F3F)
                // fallback to intent 0 (perceptual)
                intent = 0;
        }

        // chain empty
        if (chain.isEmpty() && srcSpaceSig == 0x3F3F3F3FL) {
            lastSrc = srcSpaceSig = iccSrcSpace;
        } else if (chain.isEmpty()) {
            // check if ColorTransform srcSpace is compatible with first profile's input space
            if (!IccUtils.isCompatibleSpace(srcSpaceSig, iccSrcSpace))
                throw new DefaultValue();
        } else if (!IccUtils.isCompatibleSpace(lastSrc, iccSrcSpace)) {
            // compare previously added profile's output space with current profile's input space
            throw new DefaultValue();
        }

        // Input width is set only by the first profile, while output width follows every profile.
        // After adding a profile with a 3-channel input and then one with a 1-channel output,
        // input pixels need 3 values and output pixels need 1.
        if (chain.isEmpty() && srcSpace.length != (IccUtils.channelCount(iccSrcSpace) & 0xff))
            srcSpace = new float[IccUtils.channelCount(iccSrcSpace) & 0xFF];

        if (dstSpace.length != (IccUtils.channelCount(iccDstSpace) & 0xFF))
            dstSpace = new float[IccUtils.channelCount(iccDstSpace) & 0xFF];

        if (scratch.length < MathUtils.maxInt(srcSpace.length, dstSpace.length))
            // grow scratch to fit the widest pixel
            scratch = new float[MathUtils.maxInt(srcSpace.length, dstSpace.length)];

        BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.colortransform.ColorConverter step = BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.colortransform.ColorConverter.create(
                iccProfile,
                forward,
                intent,
                blackHold,
                usePcs
        );

        // Each step is prepared once here, before any pixel is converted.
        step.prepare();

        chain.add(step);

        // Flipping after each add makes a two-profile chain run forward and then backward.
        forward ^= true;
        this.intent = intent;

        // The next profile's input is checked against this output; the final conversion target
        // follows the latest profile only when no destination space was requested.
        lastSrc = iccDstSpace;

        if (dstSpaceSig == 0x3F3F3F3FL) {
            lastDst = iccDstSpace;
        }
    }

    public void convertPixel(float[] srcPixel, float[] dstPixel) {
        if (srcPixel == null) {
            throw new ArgumentNullException("srcPixel");
        }
        if (dstPixel == null) {
            throw new ArgumentNullException("dstPixel");
        }

        // With an empty chain the input is copied unchanged and no length checks run, so dstPixel
        // must be at least as long as srcPixel.
        if (chain.isEmpty()) {
            System.arraycopy(srcPixel, 0, dstPixel, 0, srcPixel.length);
            return;
        }
        // Lengths must equal the channel counts of the chain's first input and last output,
        // otherwise OverflowValue is thrown.
        if (srcPixel.length != srcSpace.length)
            throw new OverflowValue();

        if (dstPixel.length != dstSpace.length)
            throw new OverflowValue();

        System.arraycopy(srcPixel, 0, scratch, 0, srcPixel.length);

        // The engine is configured from the source space and the first step's isLinear flag before
        // any step runs.
        engine.setMode(srcSpaceSig, ((BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.colortransform.ColorConverter)chain.get(0)).isLinear());

        // Each step gets engine.apply on the shared scratch pixel and then transforms it in place,
        // so every step sees the previous step's output.
        for (Object stepItem : chain) {
            BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.colortransform.ColorConverter activeStep = (BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.colortransform.ColorConverter) stepItem;
            engine.apply(scratch, activeStep);
            activeStep.transform(scratch);
        }

        engine.convertIfNeeded(scratch, lastDst);

        // Only the destination channel count is copied out; any extra scratch entries are ignored.
        System.arraycopy(scratch, 0, dstPixel, 0, dstPixel.length);
    }

    public void convertPixelDouble(double[] srcPixel, double[] dstPixel) {
        if (srcPixel == null) {
            throw new ArgumentNullException("srcPixel");
        }
        if (dstPixel == null) {
            throw new ArgumentNullException("dstPixel");
        }

        if (chain.isEmpty()) {
            System.arraycopy(srcPixel, 0, dstPixel, 0, srcPixel.length);
            return;
        }
        if (srcPixel.length != srcSpace.length)
            throw new OverflowValue();

        if (dstPixel.length != dstSpace.length)
            throw new OverflowValue();

        // Values are narrowed to float in srcSpace and the result is read back from dstSpace, so
        // this path keeps only float precision.
        for (int m = 0; m < srcPixel.length; m++) {
            srcSpace[m] = (float)srcPixel[m];
        }

        convertPixel(srcSpace, dstSpace);

        for (int i = 0; i < dstPixel.length; i++) {
            dstPixel[i] = dstSpace[i];
        }
    }
}
