/*
 * Names the three ways a gradient fills space beyond its ends.
 */
package app.forms.core.drawing.graphics.paint.gradient;

public enum CycleMethod {
    NO_CYCLE, REFLECT, REPEAT
}
