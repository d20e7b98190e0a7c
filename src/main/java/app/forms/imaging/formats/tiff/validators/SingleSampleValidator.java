package app.forms.imaging.formats.tiff.validators;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.shapes.TiffDirectory;
import app.forms.runtime.core.system.ArgumentException;

/**
 * Validator for single sample per pixel values.
 * 
 */
public class SingleSampleValidator extends TiffValidator implements PhotometricValidator {
    /**
     * Creates SingleSampleValidator for cur file.
     * 
     * @param cur cursor from TIFF file
     */
    public SingleSampleValidator(TiffDirectory cur) {
        super(cur);
    }

    /**
     * Only compressions 6 and 7 are checked here, and a failure stops before the inherited
     * validation runs. Any other compression goes straight to super.validate.
     */
    @Override
    public boolean validate(boolean soft) {
        // compressions 6 and 7 require a single sample with 2 to 8 bits
        if((compression == 7 || compression == 6)
                && (bitsPerSample.length != 1 || (bitsPerSample[0] & 0xFFFF) < 2 || (bitsPerSample[0] & 0xFFFF) > 8)) {
            if(!soft) {
                String message = StringUtils2.format("Invalid bits per sample combination {0} for " +
                        "Photometric={1} and " + "Compression={2}. " + "The bits per sample should be [{3}-{4}]",
                        formatArray(bitsPerSample),
                        photometric,
                        compression,
                        2,
                        8);
                // Error code 7 matches the bits-per-sample errors that
                // BaselinePhotometricValidator reports.
                throw new ArgumentException(message, 7);
            }
            return false;
        }

        // Runs only after the one-sample, 2 to 8 bit check has passed or did not apply.
        return super.validate(soft);
    }
}
