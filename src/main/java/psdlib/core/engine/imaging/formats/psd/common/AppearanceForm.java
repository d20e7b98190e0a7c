package psdlib.core.engine.imaging.formats.psd.common;

/**
 * A table of pixel values laid out as rows of the given width; the layer effects work on these.
 */
public interface AppearanceForm {
    int[] getLookup();

    int getWidth();

    int getHeight();
}
