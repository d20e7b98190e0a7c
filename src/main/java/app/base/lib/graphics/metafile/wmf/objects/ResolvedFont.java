/*
 * Turns a FontRecord read from a metafile into Java2D fonts plus the style flags a renderer
 * queries. populate derives the size, charset, family, weight, posture and decoration flags from
 * the record's fields and builds a plain Font from an attribute map. It can then stretch that
 * font's width to match a requested average glyph width, and it derives a rotated copy when the
 * record's advance and baseline differ. applyTo later installs either the plain or the rotated
 * font on the context's graphics, chosen by mode; no method changes the fields after construction.
 */
package app.base.lib.graphics.metafile.wmf.objects;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.base.lib.graphics.metafile.wmf.gdi.GdiObject;
import app.forms.core.drawing.impl.fonts.FontFallback;
import java.awt.Font;

import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.HashMap;

public final class ResolvedFont implements GdiObject {
    private Font plainFont;
    private Font rotatedFont;
    private float size;
    private int charset;
    private boolean italic;
    private boolean underlined;
    private boolean outlined = false;
    private boolean shadowed = false;
    private boolean embossed = false;
    private String family;

    public ResolvedFont(AbstractElement context, RecordCodec recordCodec) {
        this.populate(context, recordCodec.header);
    }

    public ResolvedFont(AbstractElement context, FontRecord record) {
        this.populate(context, record);
    }

    /**
     * Builds without a record: size stays 0, both fonts are the same instance so no mode rotates,
     * and the charset is fixed at 1.
     */
    public ResolvedFont(String fontName, int styles, int size) {
        this.size = 0.0f;
        this.rotatedFont = FontSpec.create(fontName, size, styles).getFont();
        this.plainFont = this.rotatedFont;
        this.family = fontName;
        this.charset = 1;
    }

    private void populate(AbstractElement context, FontRecord record) {
        // Baseline and advance are in tenths, so baseline 900 gives size 90.0, and advance 1350
        // against it gives a 45.0 degree rotation; records filled by FontRecord.readFrom hold the
        // same value in both, so their rotation is zero.
        float size = (float)record.baseline / 10.0f;
        this.size = size;
        float rotation = (record.advance - record.baseline) / 10.0f;
        // Only values 3, 4 and 5 set a decoration flag, and at most one of them; any other value
        // leaves all three false.
        switch (record.decorFlag) {
            case 5: {
                this.embossed = true;
                break;
            }
            case 4: {
                this.shadowed = true;
                break;
            }
            case 3: {
                this.outlined = true;
            }
        }
        HashMap<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
        // The charset comes from the record's shadowFlag byte and also controls how a raw face
        // name in extraData is decoded just below.
        this.charset = Conversions.toInt(record.shadowFlag, 6);
        this.family = record.familyName;
        if (this.family == null) {
            this.family = context.decodeText(this.charset, record.extraData);
        }
        String genericFamily = "";
        if (!"".equals(this.family)) {
            attributes.put(TextAttribute.FAMILY, this.family);
        } else {
            // no face name: pick a generic family from the high nibble
            switch (record.extraFlag & 0xF0) {
                case 16: {
                    genericFamily = "serif";
                    break;
                }
                case 32: {
                    genericFamily = "sansserif";
                    break;
                }
                case 48: {
                    genericFamily = "monospaced";
                    break;
                }
                case 64: {
                    genericFamily = "script";
                    break;
                }
                case 80: {
                    genericFamily = "decorative";
                }
            }
            // The nibble is masked, so extraFlag 0x25 gives 0x20 and sansserif; values outside
            // 0x10 to 0x50 leave the family as the empty string.
            attributes.put(TextAttribute.FAMILY, genericFamily);
            this.family = genericFamily;
        }
        Float fontSize = null;
        // A positive height is divided by 1.2, so 24 becomes 20; a negative one is used as is, so
        // -12 becomes 12; zero adds no SIZE, leaving the 16-point base size.
        if (record.height > 0) {
            fontSize = (float)record.height / 1.2f;
        } else if (record.height < 0) {
            fontSize = (float)-record.height;
        }
        if (fontSize != null) {
            attributes.put(TextAttribute.SIZE, fontSize);
        }
        if (record.weight != 0) {
            // Weights fall into 100-wide bands, for example 400 to 499 regular and 700 to 799
            // bold, with anything under 300 extra light and 900 or more ultra bold; zero adds no
            // WEIGHT.
            Float weight = record.weight < 400 ? (record.weight < 300 ? TextAttribute.WEIGHT_EXTRA_LIGHT : TextAttribute.WEIGHT_DEMILIGHT) : (record.weight < 700 ? (record.weight < 500 ? TextAttribute.WEIGHT_REGULAR : (record.weight < 600 ? TextAttribute.WEIGHT_MEDIUM : TextAttribute.WEIGHT_DEMIBOLD)) : (record.weight < 800 ? TextAttribute.WEIGHT_BOLD : (record.weight < 900 ? TextAttribute.WEIGHT_EXTRABOLD : TextAttribute.WEIGHT_ULTRABOLD)));
            attributes.put(TextAttribute.WEIGHT, weight);
        }
        Float posture = record.italicFlag != 0 ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR;
        attributes.put(TextAttribute.POSTURE, posture);
        attributes.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        this.italic = record.italicFlag != 0;
        this.underlined = record.underlineFlag != 0;
        // The name FontFallback reports replaces the FAMILY put earlier in the map, while the
        // family field keeps the record's name or the generic one.
        FontFamily fontFamily = FontFallback.createMetrics(this.family);
        FontSpec spec = new FontSpec(fontFamily, 16.0f);
        attributes.put(TextAttribute.FAMILY, fontFamily.getFamilyName());
        this.plainFont = spec.getFont().deriveFont(attributes);
        if (record.spacing != 0 && fontSize != null) {
            // scale the width so the average glyph width matches the requested one
            int[] widths = context.getGraphics().getFontMetrics(this.plainFont).getWidths();
            float averageWidth = 0.0f;
            for (int i = 0; i < widths.length; ++i) {
                averageWidth += (float)widths[i];
            }
            averageWidth /= (float)widths.length;
            // For example, spacing 6 against an average glyph width of 8 gives a WIDTH of 0.75,
            // and the plain font is derived again with it.
            float widthScale = (float)record.spacing / averageWidth;
            attributes.put(TextAttribute.WIDTH, Float.valueOf(widthScale));
            this.plainFont = this.plainFont.deriveFont(attributes);
        }
        // Rotations within 0.05 degrees reuse the plain font; otherwise the angle in degrees is
        // converted to radians for the transform.
        this.rotatedFont = Math.abs(rotation) > 0.05 ? this.plainFont.deriveFont(AffineTransform.getRotateInstance(Math.toRadians(rotation))) : this.plainFont;
    }

    public final String getFamily() {
        return this.family;
    }

    public final boolean isUnderlined() {
        return this.underlined;
    }

    public final void applyTo(AbstractElement context, int mode) {
        Font font = this.plainFont;
        // Only mode 2 draws with the rotated font; any other mode uses the plain one.
        if (mode == 2) {
            font = this.rotatedFont;
        }
        context.getGraphics().setFont(font);
    }

    public final int getCharset() {
        return this.charset;
    }

    public final boolean isEmbossed() {
        return this.embossed;
    }

    public final Font getRotatedFont() {
        return this.rotatedFont;
    }

    public final boolean isOutlined() {
        return this.outlined;
    }

    public final float getSize() {
        return this.size;
    }

    public final boolean isShadowed() {
        return this.shadowed;
    }

    public final Font getPlainFont() {
        return this.plainFont;
    }

    public final boolean isItalic() {
        return this.italic;
    }
}
