/*
 * Declares one callback that takes a Rect2 region and an int pixel array.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.Rect2;

public interface ArrayProcessor
{
    void process(Rect2 region, int[] pixels);
}
