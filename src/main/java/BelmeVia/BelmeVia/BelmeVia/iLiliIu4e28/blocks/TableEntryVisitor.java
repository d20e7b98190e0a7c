/*
 * Pairs a check, accepts, with a reader, visitEntry, that produces a KeyedEntry from a stream.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.imaging.core.PixelStreamWrapper;

public interface TableEntryVisitor
{
    boolean accepts(PixelStreamWrapper stream);

    KeyedEntry visitEntry(PixelStreamWrapper stream);
}
