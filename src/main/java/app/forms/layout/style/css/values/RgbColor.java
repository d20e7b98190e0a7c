package app.forms.layout.style.css.values;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Holds each channel as an expression and builds the CSS text once, at construction.
 */
public class RgbColor extends AbstractCssValue {
    private Code red;
    private Code green;
    private Code blue;
    private Code alpha;
    private final String css;

    public RgbColor(final Code red, final Code green, final Code blue) {
        super((short) 27);
        this.red = red;
        this.green = green;
        this.blue = blue;
        // Without an explicit alpha the default alpha is stored, but the rgb() text omits it.
        alpha = AttributeKind.DEFAULT_ALPHA;
        css = StringUtils2.format("rgb({0}, {1}, {2})", red.describe(), green.describe(),
                blue.describe());
    }

    /**
     * Alpha comes first in this constructor, unlike its position in the rgba() output.
     */
    public RgbColor(final Code alpha, final Code red, final Code green, final Code blue) {
        super((short) 27);
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        // The text is fixed here, so later changes to the channel expressions do not show in
        // describe().
        css = StringUtils2.format("rgba({0}, {1}, {2}, {3})", red.describe(), green.describe(),
                blue.describe(), alpha.describe());
    }

    /**
     * Create a new RGB color.
     *
     * @param r red component
     * @param g green component
     * @param b blue component
     * @return a new RgbColor.
     */
    public static RgbColor of(float r, float g, float b) {
        return new RgbColor(Length.create(r, (short) 1),
                Length.create(g, (short) 1),
                Length.create(b, (short) 1));
    }

    /**
     * Create a new RGB color with alpha (transparency).
     *
     * @param a alpha component
     * @param r red component
     * @param g green component
     * @param b blue component
     * @return a new RgbColor.
     */
    public static RgbColor ofAlpha(float a, float r, float g, float b) {
        // The argument order a, r, g, b matches the four-argument constructor, not the rgba()
        // text.
        return new RgbColor(Length.create(a, (short) 1),
                Length.create(r, (short) 1),
                Length.create(g, (short) 1),
                Length.create(b, (short) 1));
    }

    @Override
    public String describe() {
        return css;
    }
}
