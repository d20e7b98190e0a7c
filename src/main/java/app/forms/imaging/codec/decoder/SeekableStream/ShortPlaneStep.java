/*
 * Step run at one column and row of a short plane.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

import app.lib.core.base.data.array.flat.FlatArray;

public interface ShortPlaneStep {
    void apply(FlatArray<Short> category, int x, int y);
}
