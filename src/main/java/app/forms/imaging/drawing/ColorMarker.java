/*
 * An empty public class with no members that carries only the Annotation2 annotation.
 */
package app.forms.imaging.drawing;

@app.forms.imaging.core.Annotation2()
public class ColorMarker
{
}
