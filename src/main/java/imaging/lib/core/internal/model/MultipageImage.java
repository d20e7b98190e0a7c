package imaging.lib.core.internal.model;

/**
 * Marks an image made of several pages or frames (for example a multi-frame TIFF); exporters
 * accept such images whole.
 */
public interface MultipageImage {
}
