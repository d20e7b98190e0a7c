/*
 * Declares a bounds accessor and a check against AbstractImageOptions.
 */
package app.forms.imaging.drawing;

public interface Region2
{
    BitmapFactory2 bounds();

    boolean canHandle(AbstractImageOptions imgOptions);
}
