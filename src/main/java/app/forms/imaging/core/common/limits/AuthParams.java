package app.forms.imaging.core.common.limits;

/**
 * Implemented by a pixel source that needs working memory of its own beyond the pixel buffer a
 * reader allocates for it; the reader adds the estimate before checking the memory limit.
 */
public interface AuthParams {
    /** Extra bytes the source will use while the reader fills a buffer of allocatedBytes. */
    long estimateOverhead(long allocatedBytes);
}
