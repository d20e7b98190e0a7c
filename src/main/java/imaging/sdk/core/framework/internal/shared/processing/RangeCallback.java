/*
 * Callback that receives a start index, an end index and a window size.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public interface RangeCallback {
    public void onRange(int startIndex, int endIndex, int window);
}
