package app.forms.imaging.formats.tiff.validators;

/**
 * Validator for various photometric modes and compression schemes
 */
public interface PhotometricValidator {
    /**
     * @param soft indicates soft validation. Whether to throw or not exceptions if validation fails.
     * @return bool indicating that the photometric is valid.
     */
    public boolean validate(boolean soft);
}
