/*
 * Holds a run of text with its identifier, scale, origin and label, plus size and offset points.
 * The constructor derives colorValue from the identifier only when it ends with "&#x". In that
 * case it strips every "&#x" and ";" and parses what remains using IntConversions.parseInt with
 * the second argument shown. Otherwise colorValue keeps its default of 0.
 */
package app.forms.engine.internal.core.text;

import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class TextRun {
    private String code;
    private int colorValue;
    private float scale = 0.0F;

    public String label;
    public FloatPoint origin = new FloatPoint(0.0F, 0.0F);
    public String text;
    GlyphPath parentRun = null;

    private FloatPoint size = new FloatPoint();
    private FloatPoint offset = new FloatPoint();


    /**
     * The label always starts empty, and origin starts at (0, 0). The text is stored as given,
     * after the identifier has been processed.
     */
    public TextRun(String identifier, float scaling, String sourceText) {
        new FloatRectangle();
        this.code = identifier;
        label = "";
        scale = scaling;

        // "&#x...;" references carry a hexadecimal value
        if (StringUtils2.endsWith(identifier, "&#x")) {
            // Strips the "&#x" prefix and ";" so only the hex digits remain, e.g. "&#xFF;" gives
            // "FF".
            String colorStr = StringUtils2.replace(identifier, "&#x", "");
            // Removing ";" catches a terminator anywhere in the string, not just at its end.
            colorStr = StringUtils2.replace(colorStr, ";", "");
            colorValue = IntConversions.parseInt(colorStr, 0x0200);
        }

        this.text = sourceText;
    }
}
