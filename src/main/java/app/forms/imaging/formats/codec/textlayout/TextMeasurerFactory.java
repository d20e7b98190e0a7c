package app.forms.imaging.formats.codec.textlayout;

import app.forms.core.internal.port.system.geometry.FontSpec;
import java.awt.Font;

import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

public class TextMeasurerFactory {
    private final String text;
    private final FontSpec fontSource;
    private final FontSpec fallbackSource;
    private final FontRenderContext renderContext;

    /**
     * @param renderContext the {@link FontRenderContext}
     */
    public TextMeasurerFactory(String text, FontSpec fontSource, FontSpec fallbackSource, FontRenderContext renderContext) {
        this.text = text;
        this.fontSource = fontSource;
        this.fallbackSource = fallbackSource;
        this.renderContext = renderContext;
    }

    private AttributedString buildAttributedString(boolean tracking) {
        AttributedString attributedString = new AttributedString(text);
        // An empty string gets no attributes, because AttributedString rejects an empty range.
        if (text.length() == 0) {
            return attributedString;
        }
        Font source = FontSpec.toAwtFont(fontSource);
        Object font = source;
        // The tracked variant forces tracking to 0 on a derived copy of the main font.
        if (tracking) {
            Map attributes = source.getAttributes();
            attributes.put(TextAttribute.TRACKING, 0.0f);
            font = source.deriveFont(attributes);
        }
        // With no fallback, the main font covers the whole text.
        if (fallbackSource == null) {
            attributedString.addAttributes(buildAttributes((Font) font), 0, text.length());
        } else {
            // The loop alternates between runs the fallback can display and runs it cannot. For
            // "aXb" where the fallback shows only X, the first scan finds the undisplayable 'a' at
            // 0, which is zero length. The next scan assigns the main font to [0,1), then the
            // fallback to [1,2), then the main font to [2,3).
            int index = 0;
            int l = 0;
            boolean replacement = false;
            Font replacementSource = FontSpec.toAwtFont(fallbackSource);
            // Iterating over the characters.
            // Characters the fallback font can display use it; the rest use the main font.
            for (; index < text.length(); ) {
                // Get a index of character for plug replacing or, the reverse order, to return to the main font source.
                int nextIndex = replacement
                        ? indexOfDisplayable(text, index, replacementSource)
                        : indexOfUndisplayable(text, index, replacementSource);
                // l counts consecutive zero-length scans. More than two in a row means no
                // progress, so the loop stops instead of spinning.
                if (l > 2) {
                    throw new IllegalStateException();
                }
                // The flag is flipped before addAttributes. After the flip, true means the range
                // just found is displayable by the fallback.
                replacement = !replacement;
                if (nextIndex == index) {
                    l++;
                    continue;
                }
                l = 0;
                attributedString.addAttributes(buildAttributes((Font) (replacement ? replacementSource : font)), index, nextIndex);
                // Set the index at the current position.
                index = nextIndex;
            }
        }
        return attributedString;
    }

    /**
     * Returns the index of the first character in the specified range of text that can't be displayed by specified font file.
     *
     * @param text   The {@link String} containing characters to displaying.
     * @param start  The starting index of the character range.
     * @param source The {@link Font}.
     * @return The index of the first character that can't be displayed.
     */
    private static int indexOfUndisplayable(String text, int start, Font source) {
        // A high surrogate the font cannot show alone is retried as a full code point. If
        // displayable, the scan skips both chars of the pair.
        int l = text.length();
        while (start < l) {
            char c = text.charAt(start);
            if (source.canDisplay(c)) {
                ++start;
                continue;
            }
            if (!Character.isHighSurrogate(c)) {
                return start;
            }
            if (source.canDisplay(text.codePointAt(start))) {
                start += 2;
                continue;
            }
            return start;
        }
        return l;
    }

    /**
     * Returns the index of the first character in the specified range of text that can be displayed by specified font file.
     *
     * @param text   The {@link String} containing characters to displaying.
     * @param start  The starting index of the character range.
     * @param source The {@link Font}.
     * @return The index of the first character that can be displayed.
     */
    private static int indexOfDisplayable(String text, int start, Font source) {
        // Each position is checked as a full code point, so a surrogate pair is tested as one character.
        int l = text.length();
        while (start < l) {
            if (source.canDisplay(text.codePointAt(start))) {
                return start;
            }
            ++start;
        }
        return l;
    }

    /**
     * Style bits in use: 1 bold, 2 italic, 4 underline, 8 strikethrough. They are always taken
     * from the main font spec, even for fallback runs.
     */
    private Map<TextAttribute, Object> buildAttributes(Font source) {
        // Creating a map for font source attributes.
        Map<TextAttribute, Object> attributes = new HashMap<>();
        // Puts a font source to the font attribute.
        attributes.put(TextAttribute.FONT, source);
        // If the font style flags contains the UNDERLINE flag, ..
        if ((fontSource.getStyle() & 4) != 0) {
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        }
        // If the font style flags contains the STRIKETHROUGH flag, ..
        if ((fontSource.getStyle() & 8) != 0) {
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        }
        // If the font style flags contains the ITALIC_FLAG flag, ..
        if ((fontSource.getStyle() & 2) != 0) {
            // Puts an italic angle to the posture attribute.
            attributes.put(TextAttribute.POSTURE, fontSource.getFont().getItalicAngle());
        } else {
            // Or puts a regular italic angle to the posture attribute.
            attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        }
        // If the font style flags contains the BOLD_FLAG flag, ..
        if ((fontSource.getStyle() & 1) != 0) {
            // Puts a bold weight to the weight attribute.
            attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        }
        // Puts a null to the character replacement attribute.
        attributes.put(TextAttribute.CHAR_REPLACEMENT, null);
        // Puts a font source family to the family attribute.
        attributes.put(TextAttribute.FAMILY, source.getFamily());
        // Puts a new JUSTIFICATION_FULL to the justification attribute.
        attributes.put(TextAttribute.JUSTIFICATION, TextAttribute.JUSTIFICATION_FULL);
        // Puts a font source size to the size attribute.
        attributes.put(TextAttribute.SIZE, source.getSize2D());
        // Puts a normal width to the width attribute.
        attributes.put(TextAttribute.WIDTH, TextAttribute.WIDTH_REGULAR);
        // Puts a left-to-right direction to the run direction attribute.
        attributes.put(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_LTR);
        // Puts a flag to use ligations to the ligations attribute.
        attributes.put(TextAttribute.LIGATURES, TextAttribute.LIGATURES_ON);
        // Puts a flag to use kerning pairs information to the kerning attribute.
        attributes.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        return attributes;
    }

    public TextMeasurer createMeasurer() {
        AttributedCharacterIterator iterator = buildAttributedString(false).getIterator();
        return new TextMeasurer(iterator, renderContext);
    }

    public TextMeasurer createMeasurerTracked() {
        AttributedCharacterIterator iterator = buildAttributedString(true).getIterator();
        // The tracked measurer uses a new render context with the same transform and both flags
        // passed as true.
        return new TextMeasurer(iterator, new FontRenderContext(renderContext.getTransform(), true, true));
    }
}
