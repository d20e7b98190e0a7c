/*
 * Tightens the inherited TIFF directory check for compression 6 or 7 by first requiring matching
 * bit depths. The base photometric and compression validation runs only when that check passes, or
 * when the compression is any other value.
 */
package app.forms.imaging.formats.tiff.validators;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.shapes.TiffDirectory;
import app.forms.runtime.core.system.ArgumentException;

public class BitsPerSampleValidator extends TiffValidator implements PhotometricValidator {

    public BitsPerSampleValidator(TiffDirectory options) {
        super(options);
    }

    @Override
    public boolean validate(boolean suppressErrors) {
        if (compression == 7 || compression == 6) {
            // Values are compared as unsigned 16-bit numbers. There must be exactly three samples,
            // all equal, each from 2 to 8. So [8,8,8] passes, while [8,8], [8,8,4] and [1,1,1]
            // fail.
            if (bitsPerSample.length != 3
                || (bitsPerSample[0] & 0xffff) != (bitsPerSample[1] & 0xffff)
                || (bitsPerSample[0] & 0xffff) != (bitsPerSample[2] & 0xffff)
                || (bitsPerSample[0] & 0xffff) < 2 || (bitsPerSample[0] & 0xffff) > 8) {
                if (suppressErrors)
                    return false;

                String message = StringUtils2.format(StringUtils2.concatAll("Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. ",
                        "The bits per sample should be [8,8,8], [7,7,7], [6,6,6], [5,5,5], [4,4,4], [3,3,3] or [2,2,2]"),
                    TiffValidator.formatArray(bitsPerSample),
                    photometric,
                    compression);
                throw new ArgumentException(message, 5);
            }

        }
        return super.validate(suppressErrors);
    }
}
