/*
 * Declares one operation over two float arrays, the second named output.
 */
package app.forms.core.graphics.drawing.transform;

public interface FloatTransform {
    void apply(float[] temp, float[] output);
}
