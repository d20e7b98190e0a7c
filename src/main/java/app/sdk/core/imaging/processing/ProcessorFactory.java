package app.sdk.core.imaging.processing;

import app.forms.imaging.tiff.TiffField;

// Factory that creates TiffField instances from an int value
public interface ProcessorFactory {

    /**
     * Creates a TiffField for the given value.
     *
     * @param extraData value passed on by the registry
     * @return the resulting TiffField
     */
    TiffField forId(int extraData);
}
