package app.forms.core.imaging.internal.common.jpeg;

import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.common.runtime.interop.system.core.MathUtils;

/**
 * Coding parameters with modulo wrap-around of the prediction error.
 */
public class WrappedIndexer extends AbstractRasterCodec {
    /**
     * Creates the coding parameters with a quality of 64.
     * @param levels The maximum sample value.
     * @param range The allowed error (stride).
     */
    public WrappedIndexer(int levels, int range) {
        this(levels, range, 64);
    }

    /**
     * Creates the coding parameters.
     * @param levels The maximum sample value.
     * @param sound The allowed error (stride).
     * @param scale The quality value.
     */
    public WrappedIndexer(int levels, int sound, int scale) {
        setBitDepth(levels);
        // Levels is the number of quantized error bins. With levels 255 and stride 1, (255 + 2) /
        // 3 + 1 = 86.
        setLevels((levels + 2 * sound) / (2 * sound + 1) + 1);
        setStride(sound);
        setCols(ceilLog2(getLevels()));
        setRows(ceilLog2(levels));
        // The row bit count is used, with a floor of 8 applied to the second term.
        setPhase(2 * (getRows() + MathUtils.maxInt(8, getRows())));
        setQuality(scale);
    }

    /**
     * Combine the byte and prediction into single value to work with.
     * @param reference The prediction byte.
     * @param trueColor The true colored byte.
     * @return The combined and order corrected byte.
     */
    @Override
    public int combine(int reference, int trueColor) {
        // Rebuilds the sample from the prediction and the quantized error, where each step covers
        // 2*stride+1 values.
        int rawValue = reference + trueColor * (2 * getStride() + 1);
        // A result outside [-stride, bitDepth+stride] is pulled back by one full wrap of
        // (2*stride+1)*levels.
        if (rawValue < -getStride()) {
            rawValue += (2 * getStride() + 1) * getLevels();
        } else if (rawValue > getBitDepth() + getStride()) {
            rawValue -= (2 * getStride() + 1) * getLevels();
        }
        // Any remaining out-of-range value is clamped to [0, bitDepth].
        return transformValue(rawValue);
    }

    /**
     * Quantizes a prediction error by the stride and wraps it.
     * @param combined The prediction error.
     * @return The wrapped, quantized value.
     */
    @Override
    public int transform(int combined) {
        // Rounds away from zero before the integer division, so errors within the stride map to 0.
        // With stride 1, an error of 2 gives (2+1)/3 = 1, and -2 gives -4/3 = -1.
        return wrapError((combined > 0 ? combined + getStride() : -(getStride() - combined)) /
                (2 * getStride() + 1));
    }

    /**
     * Check if the values lie within the stride of each other.
     * @param expected The predicted byte.
     * @param trueColor The true colored byte.
     * @return {@code true} if the values differ by at most the stride,
     * {@code false} otherwise.
     */
    @Override
    public boolean matches(int expected, int trueColor) {
        return MathUtils.absInt(expected - trueColor) <= getStride();
    }

    /**
     * The wrapped error value.
     * @param singleValue The error value.
     * @return the error value wrapped into the coding range.
     */
    public int wrapError(int singleValue) {
        // The caller must pass a value within one wrap of the levels. Otherwise a single shift
        // cannot bring it into range.
        Logger2.require(MathUtils.absInt(singleValue) <= getLevels(),
                "Condition Abs(errorValue) <= RANGE is violated.");
        if (singleValue < 0) {
            singleValue += getLevels();
        }

        // Folds the value into a symmetric range around zero. With levels 86, a value of 43
        // becomes -43.
        if (singleValue >= (getLevels() + 1) / 2) {
            singleValue -= getLevels();
        }


        Logger2.require(-getLevels() / 2 <= singleValue && singleValue <= (getLevels() + 1) / 2 - 1,
                "The error doesn't lie in the range relevant for coding");

        return singleValue;
    }

    /** {@inheritDoc} */
    @Override
    public int transformValue(int rawValue) {
        // Returns values that fit the bitDepth mask unchanged. Negative values become 0, and
        // values that are too large become bitDepth, since rawValue >> 31 is -1 only for negative
        // values. This assumes bitDepth is an all-ones mask.
        return ((getBitDepth() & rawValue) == rawValue) ? rawValue :
                (getBitDepth() & ~(rawValue >> 31));
    }
}
