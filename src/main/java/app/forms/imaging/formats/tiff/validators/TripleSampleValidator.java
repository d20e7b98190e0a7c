/*
 * Adds a bit-depth rule for compressions 6 and 7 on top of the inherited validate: such
 * directories must list exactly three equal bits-per-sample entries, each between 2 and 8.
 * Directories that pass this rule, and all directories with other compressions, are judged by
 * super.validate.
 */
package app.forms.imaging.formats.tiff.validators;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.shapes.TiffDirectory;
import app.forms.runtime.core.system.ArgumentException;

/**
 * Three sample per pixel values (RGB images) validator.
 *
 */
public class TripleSampleValidator extends TiffValidator implements PhotometricValidator{
    /**
     * Creates TripleSampleValidator photometric validator for cur file.
     *
     * @param cur cursor from TIFF file
     */
    public TripleSampleValidator(TiffDirectory cur) {
        super(cur);
    }

    @Override
    public boolean validate(boolean soft) {
        // compressions 6 and 7 require three equal samples with 2 to 8 bits each
        if((compression == 7 || compression == 6)) {
            // [5,5,5] passes on to super.validate, while [8,8,16], [4,4,4,4] or [1,1,1] fail. Code
            // 5 is thrown unless soft is true, in which case false is returned without calling
            // super.
            if(bitsPerSample.length != 3 || (bitsPerSample[0] & 0xFFFF) != (bitsPerSample[1] & 0xFFFF) ||
                    (bitsPerSample[0] & 0xFFFF) != (bitsPerSample[2] & 0xFFFF)
                    || (bitsPerSample[0] & 0xFFFF) < 2 || (bitsPerSample[0] & 0xFFFF) > 8) {
                if(!soft) {
                    String message = StringUtils2.format(StringUtils2.concatAll("Invalid bits per sample combination {0}" +
                            " for Photometric={1} and Compression={2}. ",
                            "The bits per sample should be [8,8,8], [7,7,7], [6,6,6], [5,5,5], [4,4,4], [3,3,3] or [2,2,2]"),
                            formatArray(bitsPerSample),
                            photometric,
                            compression);
                    throw new ArgumentException(message, 5);
                }
                return false;
            }
        }

        return super.validate(soft);
    }
}
