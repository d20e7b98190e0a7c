/*
 * Describes something made of colour segments with offsets, sizes, spacing and closed state.
 */
package app.forms.imaging.drawing;

public interface Segmented
{
    int[] getOffsets();

    int getSpacing(int value);

    int getSize(int index);

    int getCount();

    Color2 getSegment(int value);

    Color2[] getSegments();

    boolean isClosed();
}
