/*
 * Checks that a TIFF directory's photometric interpretation, sample layout and compression fit
 * together. On failure it either throws an ArgumentException with a message and a code or, when
 * errors are suppressed, returns false. The constructor copies the commonly used tag values into
 * fields. validate then runs two switches in order: the first settles validity for the photometric
 * kind, and only a directory that passes it reaches the compression switch. Subclasses read the
 * protected fields, add their own rules, then call validate through super, and formatArray renders
 * sample arrays for their messages.
 */
package app.forms.imaging.formats.tiff.validators;

import app.forms.lib.core.system.text.TextBuilder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.CodePoints;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.shapes.TiffDirectory;
import app.forms.runtime.core.system.ArgumentException;

public class TiffValidator implements PhotometricValidator {
    /**
     * The length of this array serves as the samples-per-pixel count throughout validate.
     */
    protected int[] bitsPerSample;
    protected int photometric;
    /**
     * Kept for values that validate reads on demand rather than from fields: YCbCr subsampling,
     * image width and length, predictor, rows per strip and tile tags.
     */
    private TiffDirectory options;
    private int[] colorMap;
    private int extraSamples;
    protected int compression;
    /**
     * Paired with extraSamples so that a value of 0 only counts when the directory reports that
     * extra samples are present.
     */
    private boolean hasExtraSamples;

    /**
     * Rejects a null directory before any getter runs, so every later use of options and of the
     * copied fields has a source.
     */
    public TiffValidator(TiffDirectory options) {
        if (options == null)
            throw new ArgumentNullException("options");

        this.bitsPerSample = options.getBitsPerSample();
        this.photometric = options.getPhotometricInterpretation();
        this.extraSamples = options.getExtraSamples();
        this.compression = options.getCompression();
        this.colorMap = options.getColorMap();
        this.hasExtraSamples = options.hasExtraSamples();
        this.options = options;
    }

    /**
     * Appends each value followed by a comma, then overwrites the last comma with a closing
     * bracket, so {8,8,8} becomes [8,8,8].
     */
    public static String formatArray(int[] array) {
        TextBuilder buffer = new TextBuilder("[");
        for (int item : array) {
            buffer.appendString(CodePoints.formatCodePointWith(item, "G"));
            buffer.append(',');
        }
        buffer.setCharChecked(buffer.length() - 1, ']');
        return buffer.toString();
    }

    /**
     * A failure in either switch throws or returns false depending on suppressErrors. A false
     * result from the photometric switch skips the compression checks entirely.
     */
    @Override
    public boolean validate(boolean suppressErrors) {

        /* Validate photometric */
        boolean valid;
        // Although default is listed first, it runs only for photometric values with no case of
        // their own, that is, anything other than 0, 1, 2, 3, 5 or 6.
        switch (photometric) {
            default: {
                if (suppressErrors) {
                    valid = false;
                    break;
                }
                throw new ArgumentException(StringUtils2.format("The Photometric={0} format is not supported at the moment.", photometric));
            }
            case 0:
            case 1: {
                // MinIsWhite or MinIsBlack
                if (bitsPerSample.length != 1) {
                    // Grayscale needs exactly one sample here. Any limit on its bit depth comes
                    // only from the compression switch below.
                    if (suppressErrors) {
                        valid = false;
                        break;
                    }
                    throw new ArgumentException("The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.", 5);
                }
                valid = true;
                break;
            }

            case 2: {
                // RGB
                if (bitsPerSample.length >= 3) {
                    // Any count of three or more samples is accepted, so a fourth channel does not
                    // fail this check.
                    valid = true;
                    break;
                }

                if (suppressErrors) {
                    valid = false;
                    break;
                }
                throw new ArgumentException("The samples per pixel are invalid. Samples per pixels should be at least 3 for RGB images.", 5);
            }

            case 3: {
                // palette
                if (bitsPerSample.length != 1) {
                    if (suppressErrors) {
                        valid = false;
                        break;
                    }

                    throw new ArgumentException("The palette TIFF images require samples per pixels to be equal 1.", 5);
                }

                if (colorMap == null) {
                    if (suppressErrors) {
                        valid = false;
                        break;
                    }

                    throw new ArgumentException("The palette TIFF images require ColorMap to be defined. Use ColorMap or Palette property to specify the ColorMap.", 1);
                }

                // The expected entry count is three channels of 2^bits entries, with the depth
                // read as unsigned 16-bit. For 4 bits that is 2^4 * 3 = 48, and for 8 bits it is
                // 768.
                int size = Conversions.doubleToInt(MathUtils.power(2.0, bitsPerSample[0] & 0xffffL) * 3.0);
                if (colorMap.length != size) {
                    if (suppressErrors) {
                        valid = false;
                        break;
                    }

                    throw new ArgumentException("The palette TIFF images require ColorMap length corresponding to the followign formula: 3 * (2**BitsPerSample).", 2);
                }

                valid = true;
                break;
            }

            case 5: {
                // separated (CMYK) is accepted whether or not errors are suppressed
                valid = true;
                break;
            }

            case 6: {
                // YCbCr
                if (bitsPerSample.length != 3) {
                    if (suppressErrors) {
                        valid = false;
                        break;
                    }
                    throw new ArgumentException("The samples per pixel are invalid. Samples per pixels should be at least 3 for YCbCr images.", 5);
                }

                // Compression 6 and 7 skip the subsampling, size, predictor, strip and tile checks
                // that follow. Their own rules run in the compression switch instead.
                if (compression == 7 || compression == 6) {
                    valid = true;
                    break;
                }

                int[] subSampling = options.getYCbCrSubsampling();
                // The array must hold exactly two entries. Each factor, read as unsigned 16-bit,
                // must be 1, 2 or 4, and the vertical factor may not exceed the horizontal one:
                // [2,1] and [2,2] pass, while [1,2] and [3,1] fail.
                if (subSampling.length != 2 || !((subSampling[0] & 0xffff) == 1 || (subSampling[0] & 0xffff) == 2 || (subSampling[0] & 0xffff) == 4) || !((subSampling[1] & 0xffff) == 1 || (subSampling[1] & 0xffff) == 2 || (subSampling[1] & 0xffff) == 4) || !((subSampling[1] & 0xffff) <= (subSampling[0] & 0xffff))) {
                    if (suppressErrors) {
                        valid = false;
                        break;
                    }
                    throw new ArgumentException(StringUtils2.format("Invalid image subsampling factors for chrominance components. YCbCrSubsampleHoriz ={0}, YCbCrSubsampleVert={1}", subSampling[0], subSampling[1]));
                }

                int subSamplingHorizontal = subSampling[0];
                int subSamplingVertical = subSampling[1];
                // Width is read as unsigned 32-bit and must divide evenly by the horizontal
                // factor, which the check above keeps nonzero. For example, width 641 with factor
                // 2 leaves 1 and fails.
                if ((options.getImageWidth() & 0xffffffffL) % (long) (subSamplingHorizontal & 0xffff) != 0) {
                    if (suppressErrors) {
                        valid = false;
                        break;
                    }
                    throw new ArgumentException(StringUtils2.format("Invalid image width={0}. The image width must be integer multiples of YCbCrSubsampleHoriz={1}.", options.getImageWidth(), subSamplingHorizontal));
                }

                if ((options.getImageLength() & 0xffffffffL) % (long) (subSamplingVertical & 0xffff) != 0) {
                    if (suppressErrors) {
                        valid = false;
                        break;
                    }

                    throw new ArgumentException(StringUtils2.format("Invalid image height={0}. The image height must be integer multiples of YCbCrSubsampleVert={1}.", options.getImageLength(), subSamplingVertical));
                }

                if (options.getPredictor() == 2) {
                    if (suppressErrors) {
                        valid = false;
                        break;
                    }

                    throw new ArgumentException("The horizontal differencing isn't supported for YCbCr images.");
                }

                long rowsPerStrip = options.getRowsPerStrip();
                // The all-ones 32-bit value is exempt. Any other rows-per-strip count must be a
                // multiple of the vertical factor, so 16 rows pass with factor 2 but 15 fail.
                if ((rowsPerStrip & 0xffffffffL) != 0xFFFFFFFFL && (rowsPerStrip & 0xffffffffL) % (long) (subSamplingVertical & 0xffff) != 0) {
                    if (suppressErrors) {
                        valid = false;
                        break;
                    }
                    throw new ArgumentException(StringUtils2.format("Invalid rows per strip value RowsPerStrip={0}. Rows per strip must be an integer multiple of YCbCrSubsampleVert = {1}", rowsPerStrip, subSamplingVertical));
                }

                int compression = this.compression;
                // Compression 6 and 7 already left the switch above, so at this point YCbCr is
                // limited to compressions 1, 5 and 32946.
                if (compression != 1 && compression != 5 && compression != 32946) {
                    if (suppressErrors) {
                        valid = false;
                        break;
                    }

                    throw new ArgumentException(StringUtils2.format("The compression {0} is not supported fro YCbCr images.", compression));
                }

                // validate if has tiles
                TiffDirectory ifd = options;
                // Tile checks run only when all four tags 322 through 325 are present. Otherwise
                // the directory is accepted without them.
                if (!(ifd.containsTag(324) && ifd.containsTag(325) && ifd.containsTag(322) && ifd.containsTag(323))) {
                    valid = true;
                    break;
                }

                // 322 holds the tile width, 323 the tile height
                int[] array1 = Conversions.castNullable(ifd.getTag(322).getValue(), int[].class);
                // A tile dimension value that is null or empty ends the checks with success rather
                // than failure.
                if (array1 == null || array1.length == 0) {
                    valid = true;
                    break;
                }

                int[] array2 = Conversions.castNullable(ifd.getTag(323).getValue(), int[].class);
                if (array2 == null || array2.length == 0) {
                    valid = true;
                    break;
                }

                int webTileWidth = Conversions.castNullable(options.getTag(322).getValue(), int[].class)[0];
                // Only the first entry of each tile tag is used, read as unsigned 16-bit, and it
                // must be a multiple of the matching subsampling factor. A tile width of 16 with
                // factor 4 passes, and 18 fails.
                if ((webTileWidth & 0xffff) % (subSamplingHorizontal & 0xffff) != 0) {
                    if (suppressErrors) {
                        valid = false;
                        break;
                    }

                    throw new ArgumentException(StringUtils2.format("Invalid image tile width={0}. The image tile width must be integer multiples of YCbCrSubsampleHoriz={1}.", webTileWidth, subSamplingHorizontal));
                }

                int webTileHeight = Conversions.castNullable(options.getTag(323).getValue(), int[].class)[0];
                if ((webTileHeight & 0xffff) % (subSamplingVertical & 0xffff) != 0) {
                    if (suppressErrors) {
                        valid = false;
                        break;
                    }
                    throw new ArgumentException(StringUtils2.format("Invalid image tile height={0}. The image tile height must be integer multiples of YCbCrSubsampleVert={1}.", webTileHeight, subSamplingVertical));
                }

                valid = true;
                break;
            }
        }

        /* Validate compression */
        if (valid) {
            // The default rejects any compression without a case, so an unlisted code fails even
            // when the photometric checks passed.
            switch (compression) {
                default: {
                    if (suppressErrors)
                        return false;
                    throw new ArgumentException(StringUtils2.format("The compression {0} is not supported at the moment.", compression));
                }

                // These compressions add no constraints and return at once with the current
                // result, which is always true at this point.
                case 1:
                case 32773:
                case 5:
                case 32946:
                case 8: {
                    return valid;
                }

                // Only photometric 1, 2 or 6 is allowed here. When the checks below pass, control
                // breaks to the final return with valid still true.
                case 6:
                case 7: {
                    if (photometric != 1
                            && photometric != 2
                            && photometric != 6) {
                        if (suppressErrors)
                            return false;
                        throw new ArgumentException(StringUtils2.format("For compression {0} the photometric should be MinIsBlack, RGB or YCbCr only.", compression), 4);
                    }
                    // This returns false when suppressErrors is set and throws otherwise. It applies
                    // when extra samples are present with value 0.
                    if (hasExtraSamples && extraSamples == 0) {
                        if (suppressErrors)
                            return false;
                        throw new ArgumentException(StringUtils2.format("The unspecified data is not supported by {0} compression", compression), 6);
                    }
                    break;
                }

                // compressions that require one bit per sample
                case 2:
                case 3:
                case 4:
                case 32771: {
                    // Sample count is checked before bitsPerSample[0] is read, so the single-bit
                    // test below always has an element to inspect.
                    if (bitsPerSample.length != 1) {
                        if (suppressErrors)
                            return false;
                        throw new ArgumentException(StringUtils2.format("For compression {0} expected 1 sample per pixel.", compression), 3);
                    }

                    if (photometric != 0 && photometric != 1) {
                        if (suppressErrors)
                            return false;
                        throw new ArgumentException(StringUtils2.format("For compression {0} the photometric should be MinIsWhite or MinIsBlack only.", compression), 4);
                    }

                    if ((bitsPerSample[0] & 0xffff) != 1) {
                        if (suppressErrors)
                            return false;
                        throw new ArgumentException(StringUtils2.format("For compression {0} expected 1 bit per sample.", compression), 3);
                    }

                    break;
                }
            }
        }
        // Returns false only when the photometric switch failed under suppressErrors, and true
        // after the compression 6, 7 or single-bit branches pass.
        return valid;
    }
}
