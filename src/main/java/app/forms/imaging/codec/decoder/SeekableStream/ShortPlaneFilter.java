/*
 * Contract for a filter applied at one position of a short plane.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

import app.lib.core.base.data.array.flat.FlatArray;

public interface ShortPlaneFilter {
    void apply(FlatArray<Short> plane, int x, int y);
}
