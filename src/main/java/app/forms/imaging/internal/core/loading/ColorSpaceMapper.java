package app.forms.imaging.internal.core.loading;

/**
 * Maps a TIFF photometric interpretation to the colour mode of the JPEG data it holds.
 */
public final class ColorSpaceMapper {

    private ColorSpaceMapper() {
    }

    /**
     * The JPEG colour mode for a TIFF photometric interpretation: 0 grayscale (photometric 0
     * and 1), 1 YCbCr (6), 2 CMYK (5, separated) and 4 RGB for the rest. Mode 3 (YCCK) is not
     * told by the photometric value alone, so it is never returned.
     */
    public static int toIndex(int photometric) {
        // Every value not listed maps to 4, including RGB (2), palette (3) and CIELab (8).
        switch (photometric) {
            case 0:
            case 1:
                return 0;
            case 6:
                return 1;
            case 5:
                return 2;
            default:
                return 4;
        }
    }
}
