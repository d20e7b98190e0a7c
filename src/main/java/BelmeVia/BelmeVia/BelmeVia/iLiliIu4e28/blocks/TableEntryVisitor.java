package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.imaging.drawing.StreamWrapper;

/**
 * Visitor that checks whether a stream holds an entry it handles, then reads that entry.
 */
public interface TableEntryVisitor
{
    boolean accepts(StreamWrapper stream);

    KeyedEntry visitEntry(StreamWrapper stream);
}
