/*
 * Drawing handler base whose subclasses must report whether they are visible.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.core.Annotation2;

@Annotation2 
public abstract class Element2 extends ChunkHandler
{
    abstract public boolean isVisible();
}
