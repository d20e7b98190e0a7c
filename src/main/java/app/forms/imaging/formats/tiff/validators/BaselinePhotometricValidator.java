/*
 * Checks a TIFF directory's photometric interpretation, compression and bits per sample against a
 * fixed table of accepted combinations. The constructor refuses any directory whose mode is not 0.
 * validate dispatches on photometric to one of three private checks: 0 and 1 go to the
 * bi-level/grayscale check, 3 to the palette check and 2 to the RGB check. Each check reads the
 * inherited photometric, compression and bitsPerSample fields. With soft false a failing
 * combination throws ArgumentException with a numeric code; with soft true it returns false
 * instead.
 */
package app.forms.imaging.formats.tiff.validators;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.shapes.TiffDirectory;
import app.forms.runtime.core.system.ArgumentException;

/**
 * Photometric validator for TIFF Baseline mode.
 *
 */
public class BaselinePhotometricValidator extends TiffValidator implements PhotometricValidator {
    /**
     * Creates BaselinePhotometricValidator for cur file.
     *
     * @param cur cursor from TIFF file
     */
    public BaselinePhotometricValidator(TiffDirectory cur) {
        super(cur);

        // Only a directory whose getMode() returns 0 can be validated here; any other mode throws
        // from the constructor, after super(cur) has already run.
        int mode = cur.getMode();
        if(mode != 0) {
            throw new ArgumentException(StringUtils2.format("Invalid photometric validator for {0} TIFF file standard.", mode));
        }
    }

    @Override
    public boolean validate(boolean soft) {
        // Photometric 0 and 1 share one check; any value outside 0 to 3 falls to default, which
        // reports photometric, compression and bits per sample together with code 8.
        switch(photometric) {
            case 0:
            case 1:
                // bi-level and grayscale part
                return validateBiLevelAndGrayScalePixels(soft);
            case 3:
                // The Palette-color photometric values image
                return validatePalletedColorPixels(soft);
            case 2:
                // The RGB full color image
                return validateFullColorPixels(soft);
            default:
                if(!soft)
                    throw new ArgumentException(StringUtils2.format("The TIFF options parameters: photometric {0}, compression {1}, bits per sample {2} don't conform to TIFF Baseline 6.0 standard.",
                            photometric,
                            compression,
                            formatArray(bitsPerSample)), 8);
                // Reached only in soft mode, because the throw above otherwise leaves the method.
                return false;
        }
    }

    /**
     * Validates bi-level and grayscale pixels for Baseline TIFF.
     * 
     * @param soft type of validation
     * @return whether the pixels are valid
     */
    private boolean validateBiLevelAndGrayScalePixels(boolean soft) {
        // Starts false and is set true only by an accepted compression case, so every failing
        // branch that does not throw in soft mode still returns false.
        boolean bValid = false;
        // TIFF Bi level picture data validation
        if(bitsPerSample.length != 1) {
            // Exactly one sample is required, so a length of 0 or 2 ends here before
            // bitsPerSample[0] is read.
            if(!soft)
                throw new ArgumentException("The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.",
                        5);
            return bValid;
        }
        else if((bitsPerSample[0] & 0xFFFF) == 1) {
            // bi-level part
            // check the compression
            switch(compression) {
                // Each entry is masked with 0xFFFF so it is compared as an unsigned 16-bit value.
                // At 1 bit per sample, compressions 1, 2 and 32773 are accepted; for example [1]
                // with compression 2 returns true.
                case 1:
                case 32773:
                case 2:
                    bValid = true;
                    break;
                default:
                    if(!soft) {
                        String message = StringUtils2.format("Invalid compression {0} for bi-level images. " +
                                "The bi-level images with MinIsWhite or MinIsBlack photometric could only support three compression schemes: {1}, {2} or {3}.",
                                compression,
                                1,
                                2,
                                32773);
                        throw new ArgumentException(message, 4);
                    }
                    break;
            }
        }
        else if((bitsPerSample[0] & 0xFFFF) == 4 || (bitsPerSample[0] & 0xFFFF) == 8) {
            // Grayscale part
            // check the compressions
            switch(compression) {
                // At 4 or 8 bits compression 2 is not in the accepted set, so [8] with compression
                // 2 throws code 4 or, in soft mode, returns false.
                case 1:
                case 32773:
                    bValid = true;
                    break;
                default:
                    if(!soft) {
                        String message = StringUtils2.format("Invalid compression {0} for grayscale images. " +
                                "The grayscale images with MinIsWhite or MinIsBlack photometric could only support two compression schemes: {1} or {2}.",
                                compression,
                                1,
                                32773);
                        throw new ArgumentException(message, 4);
                    }
                    break;
            }
        }
        else {
            // Bit depths other than 1, 4 and 8, such as [16], reach here; in soft mode control
            // falls through to return false.
            if(!soft)
                throw new ArgumentException(StringUtils2.format("For photometric {0} expected 1, {1} or {2} bit per sample values.",
                                photometric,
                                4,
                                8),
                        7);
        }

        return bValid;
    }

    /**
     * Validates pallet pixels for Baseline TIFF
     * 
     * @param soft type of validation
     * @return whether the pixels are valid
     */
    private boolean validatePalletedColorPixels(boolean soft) {
        // Same shape as the grayscale check, except that depth 1 is not accepted: [1] with
        // photometric 3 fails with code 7.
        boolean bValid = false;
        // palette color part
        if(bitsPerSample.length != 1) {
            if(!soft)
                throw new ArgumentException("The palette-color images with Palette photometric require samples per pixels to be equal 1.",
                        5);
            return bValid;
        }
        else if((bitsPerSample[0] & 0xFFFF) == 4 || (bitsPerSample[0] & 0xFFFF) == 8) {
            // enter the sample combination 4 or 8 bit
            switch(compression) {
                case 32773:
                case 1:
                    bValid = true;
                    break;
                default:
                    if(!soft)
                        throw new ArgumentException(StringUtils2.format("Invalid compression {0} for palette-color images. " +
                                "The palette-color images with Palette photometric could only support two compression schemes: {1} or {2}.",
                                compression,
                                1,
                                32773),
                                4);
                    break;
            }
        }
        else {
            // Reached for any single-sample depth other than 4 or 8; in soft mode it falls through
            // to return false.
            if(!soft)
                throw new ArgumentException(StringUtils2.format("Invalid bits per sample values for palette-color images. For photometric {0} expected {1} or {2} bit per sample values.",
                        photometric,
                        4,
                        8),
                        7);
        }
        return bValid;
    }

    /**
     * Validates full color pixels for Baseline TIFF
     * 
     * @param soft type of validation
     * @return whether the pixels are valid
     */
    private boolean validateFullColorPixels(boolean soft) {
        boolean bValid = false;
        // Full color part
        if(bitsPerSample.length < 3) {
            // Fewer than three samples fails here, which also ensures that indices 0 to 2 exist
            // for the check below.
            if(!soft) {
                throw new ArgumentException("The RGB full color images with RGB photometric require 3 or more samples per pixels.",
                        5);
            }
            return bValid;
        }
        else {
            // check the combination of samples per pixel and bits per sample
            if((bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 &&
                    (bitsPerSample[2] & 0xFFFF) == 8) {
                // enter the sample combination [8,8,8]
                switch(compression) {
                    // Only the first three entries are compared, so a fourth sample is not
                    // checked: [8,8,8,8] with compression 1 returns true.
                    case 1:
                    case 32773:
                        bValid = true;
                        break;
                    default:
                        if(!soft) {
                            throw new ArgumentException(StringUtils2.format("Invalid compression {0} for RGB full color images. " +
                                        "The RGB full color images with RGB photometric could only support two compression schemes: {1} or {2}.",
                                        compression,
                                        1,
                                        32773),
                                        4);
                        }
                        break;
                }
            }
            else if(!soft) {
                // Mixed or non-8 depths such as [8,8,16] or [4,4,4] throw code 7; in soft mode the
                // else-if skips the throw and bValid stays false.
                throw new ArgumentException(StringUtils2.format("Invalid bits per sample values for RGB full color images. For photometric {0} expected [{1}, {1}, {1}] bit per sample values.",
                        photometric,
                        8),
                        7);
            }
        }
        return bValid;
    }
}
