/*
 * Callback base whose subclasses act on each Box passed to handle.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.core.Annotation2;

@Annotation2
public abstract class ChunkHandler {
    public abstract void handle(Box box);
}
