/*
 * Writes PDF text operators for labelled text into one content stream. showText expands tabs,
 * works out unicode handling and font flags, and switches to a fallback font when the label's font
 * lacks glyphs. It then passes either the whole string or each word segment to writeSegment.
 * writeSegment opens a BT text object on first use, positions the text with Tm, Td, TD or the '
 * operator relative to the previous segment, sets render mode, colours and stroke width, then
 * writes the string. Position, matrix and the pending show operator carry over between calls until
 * endText writes ET.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.core.common.lang.base.types.BitFlags;

import app.forms.common.runtime.interop.system.core.StringUtils2;

final class PdfTextRenderer {

    /**
     * Shared context that supplies the content writer (registry), document settings and the font
     * cache used by every segment.
     */
    private final PdfDocumentContext state;

    private final PdfStreamObject output;

    /**
     * Matrix of the last positioned segment; Td and TD offsets are measured from its translation.
     */
    private app.forms.lib.common.graphics.core.drawing.AffineMatrix lastMatrix;

    /**
     * Translation of the last positioned segment; the unicode path can also advance lastX by the
     * label width, so a segment starting there needs no move.
     */
    private float lastY;

    private float lastX;

    /**
     * True between BT and ET, so several segments share one text object.
     */
    private boolean inTextObject;

    /**
     * Operator written after the next string: "'" for a single segment right after a leading-based
     * move, otherwise Tj.
     */
    private String pendingOperator;

    PdfTextRenderer(PdfDocumentContext context, PdfStreamObject stream) {
        this.state = context;
        this.output = stream;
    }

    private void setRenderMode(int mode) {
        state.getRegistry().setRenderMode(mode, output);
    }

    /**
     * Returns false as soon as any character maps to the font's default glyph; an empty string
     * returns true.
     */
    private static boolean canEncode(app.forms.lib.common.graphics.core.drawing.FontMetrics2 metrics, String text) {
        int length = text.length();
        app.forms.core.rendering.base.fonts.GlyphMap glyphMap = metrics.getFont().getGlyphMap();

        for (int index = 0; index < length; ++index) {
            if (glyphMap.getGlyphOrDefault(text.charAt(index))
                    .equals(glyphMap.getDefaultGlyph())) {
                return false;
            }
        }

        return true;
    }

    private void writeSegment(String s, AbstractFont fontObj, app.forms.core.internal.port.system.geometry.FloatPoint point, float spaceFactor,
                               boolean unicode, app.forms.engine.drawing.model.shapes.PathLabel text)
    {
        // The first segment after construction or after endText opens a text object and resets the
        // pending operator and the reference matrix.
        if (!inTextObject) {
            output.writeText("BT");
            inTextObject = true;
            pendingOperator = "Tj";
            lastMatrix = new app.forms.lib.common.graphics.core.drawing.AffineMatrix();
        }

        PdfContentWriter contentWriter = state.getRegistry();
        app.forms.lib.common.graphics.core.drawing.FontMetrics2 metrics = text.getFont();
        contentWriter.setFont(fontObj, metrics.getSize(), output);
        contentWriter.setCharSpacing(text.getMargin(), output);

        // Calculate italic shear angle (approximately 20 degrees)
        float shear = fontObj.isItalic() ? 0.34906584f : 0.0f;
        // The negative y scale flips the y axis, and the italic shear goes in the shearX slot.
        app.forms.lib.common.graphics.core.drawing.AffineMatrix translate = new app.forms.lib.common.graphics.core.drawing.AffineMatrix(
                1.0f,         // scaleX
                0.0f,         // shearY
                shear,        // shearX
                -1.0f,        // scaleY
                point.getX(), // translateX
                point.getY()  // translateY
        );

        translate.scale(spaceFactor, spaceFactor, 0);

        boolean affine = isAxisAlignedMatrix(translate);
        boolean lastTrue = isAxisAlignedMatrix(lastMatrix);
        // Relative moves only translate, so a matrix with shear or non-unit scale, now or before,
        // is set absolutely with Tm.
        if (!affine || !lastTrue) {
            output.writeColorOperator(translate, "Tm");
            updateLastPosition(translate);
            lastMatrix = translate;
        } else if (translate.getTranslateX() != lastX || translate.getTranslateY() != lastY) {
            float deltaX = translate.getTranslateX() - lastMatrix.getTranslateX();
            float deltaY = translate.getTranslateY() - lastMatrix.getTranslateY();

            // For a purely vertical move, ' moves down by the leading and shows the text. The
            // leading is updated first if it differs: previous y 100 and new y 114 give deltaY 14,
            // and a leading already at 14 needs only '.
            if (deltaX == 0f) {
                // Use TL/T* operators when deltaX is zero
                if (deltaY != state.getRegistry().getState().getAlpha()) {
                    state.getRegistry().setTextLeading(deltaY, output);
                }
                pendingOperator = "'";
            } else if (deltaY == state.getRegistry().getState().getAlpha()) {
                // Use Td operator when deltaY equals current leading
                output.writeOperator("{0} {1} Td",
                        PdfSyntaxWriter.formatFloat(deltaX),
                        PdfSyntaxWriter.formatFloat(-deltaY));
            } else {
                // Use TD operator when deltaY differs from the current leading
                output.writeOperator("{0} {1} TD",
                        PdfSyntaxWriter.formatFloat(deltaX),
                        PdfSyntaxWriter.formatFloat(-deltaY));
                // TD also sets the leading from its y operand, so the tracked leading is updated
                // to deltaY to keep later comparisons right.
                state.getRegistry().getState().setAlpha(deltaY);
            }
            updateLastPosition(translate);
            lastMatrix = translate;
        }
        // Choose the text render mode and colours for fill, outline and bold
        boolean styleOutlined;
        app.forms.lib.common.graphics.core.drawing.Color2 color2 = text.getLabelAnchor();
        app.forms.lib.common.graphics.core.drawing.Color2 color22 = app.forms.lib.common.graphics.core.drawing.Color2.TRANSPARENT;
        // Text is outlined when its stroke colour is not transparent or the font is bold.
        styleOutlined = app.forms.lib.common.graphics.core.drawing.Color2.differs(color2, color22) || fontObj.isBold();
        // Set styles if not outlined
        if (!styleOutlined) {
            // In PDF text render modes, 0 fills only.
            setRenderMode(0);
            contentWriter.setColor(text.getPathAnchor(), false, output);
        } else {
            // Fill as well when the fill colour is not transparent.
            if (app.forms.lib.common.graphics.core.drawing.Color2.differs(text.getPathAnchor(), app.forms.lib.common.graphics.core.drawing.Color2.TRANSPARENT)) {
                // Mode 2 fills and strokes, while mode 1 strokes only.
                setRenderMode(2);
                contentWriter.setColor(text.getPathAnchor(), false, output);
            } else {
                setRenderMode(1);
            }

            // Stroke width and colour for bold/outline
            boolean labelAnchorIsTrans = text.getLabelAnchor().isTransparent();
            // Tracing the branches: when the stroke colour is not transparent, the width comes
            // from getScale and the stroke colour is the label anchor. A bold font with a
            // transparent stroke colour takes the else branch.
            if (!fontObj.isBold() || !labelAnchorIsTrans) {
                if (labelAnchorIsTrans || fontObj.isBold()) {
                    if (!labelAnchorIsTrans) {
                        output.writeKeyValueLine("{0} w", PdfSyntaxWriter.formatFloat(text.getScale()));
                        contentWriter.setColor(text.getLabelAnchor(), true, output);
                    }
                } else {
                    output.writeKeyValueLine("{0} w", PdfSyntaxWriter.formatFloat(text.getScale()));
                    contentWriter.setColor(text.getLabelAnchor(), true, output);
                }
            } else {
                // Bold is drawn as a stroke of size/30, so 12pt text gets width 0.4. It is stroked
                // in the fill colour when that is visible, otherwise in the label colour.
                float scale = metrics.getSize() / 30.0f;
                output.writeKeyValueLine("{0} w", PdfSyntaxWriter.formatFloat(scale));
                contentWriter.setColor(
                        app.forms.lib.common.graphics.core.drawing.Color2.differs(text.getPathAnchor(),
                                app.forms.lib.common.graphics.core.drawing.Color2.TRANSPARENT)
                                ? text.getPathAnchor()
                                : text.getLabelAnchor(),
                        true,
                        output
                );
            }
        }

        if (unicode) {
            StyledText font4 = (StyledText) fontObj;
            output.writeString("(");
            boolean initialised = font4.writeSegmentText(
                    StringUtils2.indexOfCulture(font4.getName(), "MicrosoftNewTaiLue") != -1
                            ? StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(s,
                                            "\u19b5", "\u19b5\u25cc"),
                                    "\u19b6", "\u19b6\u25cc"),
                            "\u19b7", "\u19b7\u25cc"),
                            "\u19ba", "\u19ba\u25cc")
                            : s,
                    output.getWriter()
            );
            output.writeText(")");
            // The pending operator is used once, then reset to Tj.
            output.writeText(pendingOperator);
            pendingOperator = "Tj";

            boolean noMargin = text.getMargin() == 0f;
            // When writeSegmentText returns false and there is no character spacing, lastX moves
            // past this text, so a segment starting where this one ends gets no move operator.
            if (!initialised && noMargin) {
                lastX += text.getSize().getWidth();
            }
        } else {
            ConversionSettings style = (ConversionSettings) fontObj;
            output.writeString("(");
            // The string goes to the font object first and is then written as a literal into the
            // parentheses.
            style.writeString(s);
            output.writeLiteral(s);
            output.writeText(")");
            output.writeText(pendingOperator);
            pendingOperator = "Tj";
        }
    }

    /**
     * Records the translation only; callers set lastMatrix separately.
     */
    private void updateLastPosition(app.forms.lib.common.graphics.core.drawing.AffineMatrix transform) {
        lastX = transform.getTranslateX();
        lastY = transform.getTranslateY();
    }

    /**
     * Uses exact float comparison, so only unit x scale, y scale of exactly -1 and zero shear
     * count as axis aligned.
     */
    private static boolean isAxisAlignedMatrix(app.forms.lib.common.graphics.core.drawing.AffineMatrix m) {
        return m.getScaleX() == 1f && m.getShearY() == 0f &&
                m.getShearX() == 0f && m.getScaleY() == -1f;
    }

    final void showText(app.forms.engine.drawing.model.shapes.PathLabel text) {
        String string = text.getText();

        // Handle tabs by replacing with spaces
        if (StringUtils2.indexOfChar(string, '\t') != -1) {
            app.forms.lib.core.system.text.TextBuilder sb2 = new app.forms.lib.core.system.text.TextBuilder();
            // Tab width comes from the settings, and the mask reads the int as unsigned. With a
            // width of 4, "a\tb" becomes "a    b"; a width of 0 removes tabs.
            long bufferSize = state.getSettings().getBufferSize() & 4294967295L;
            for (int i = 0; i < bufferSize; i++) {
                sb2.append(' ');
            }
            String spaceStr = sb2.toString();

            app.forms.lib.core.system.text.TextBuilder sb3 = new app.forms.lib.core.system.text.TextBuilder();
            int length = string.length();
            for (int i = 0; i < length; i++) {
                char c = string.charAt(i);
                if (c == '\t') {
                    sb3.appendString(spaceStr);
                } else {
                    sb3.append(c);
                }
            }
            string = sb3.toString();
        }

        DocumentOptions options = state.getSettings();
        // Flags come from the resources when the font name is listed there, otherwise from the
        // document-wide flags.
        boolean getFont = options.getResources().containsName(text.getFont().getFontName());
        int bassFlags = getFont ? options.getResources().getNumber(text.getFont().getFontName()) : options.getFlags();

        boolean zNeedsUnicode = true;
        // With flag 1 set, unicode is used only for non-ASCII text, and flag 2 is added when
        // neither 2 nor 4 is present. Without flag 1, unicode is always used.
        if (app.forms.engine.drawing.impl.util.BitFlags.hasFlag(bassFlags, 1)) {
            zNeedsUnicode = !app.forms.engine.drawing.impl.util.StringChecks.isAsciiOnly(string);
            if (zNeedsUnicode
                    && !app.forms.engine.drawing.impl.util.BitFlags.hasFlag(bassFlags, 4)
                    && !app.forms.engine.drawing.impl.util.BitFlags.hasFlag(bassFlags, 2)) {
                bassFlags |= 2;
            }
        }

        app.forms.lib.common.graphics.core.drawing.FontMetrics2 font = text.getFont();
        // Fallback order: an Arial label tries the unicode Arial font if it is installed and
        // covers the text, else MS Gothic. Other fonts try Times New Roman first, then that order.
        // MS Gothic is used without a coverage check.
        if (!canEncode(font, string)) {
            app.forms.lib.common.graphics.core.drawing.FontMetrics2 arialMT = null;
            app.forms.core.rendering.base.fonts.BlockCodec instance = app.forms.core.rendering.base.fonts.BlockCodec.getInstance();
            if (instance.findInstalled("Arial Unicode MS", font.getStyle()) != null) {
                arialMT = instance.deriveFontDefault("Arial Unicode MS", font.getSize(), font.getStyle());
            }
            app.forms.lib.common.graphics.core.drawing.FontMetrics2 msGothic = instance.deriveFontDefault("MS Gothic", font.getSize(), font.getStyle());
            app.forms.lib.common.graphics.core.drawing.FontMetrics2 timesNewRoman = instance.deriveFontDefault("Times New Roman", font.getSize(), font.getStyle());

            if ("Arial".equals(font.getFontName())) {
                font = (arialMT == null || !canEncode(arialMT, string)) ? msGothic : arialMT;
            } else {
                font = canEncode(timesNewRoman, string) ? timesNewRoman : (arialMT == null || !canEncode(arialMT, string)) ? msGothic : arialMT;
            }
        }

        // The cache entry depends on the chosen font, the unicode decision and the flags together.
        AbstractFont resolveFont = state.getDocumentInfo().getFontCacheEntry(font, zNeedsUnicode, bassFlags);

        // Mode 1 writes the whole string at the origin with a space factor of 1.
        if (text.getFont().getMode() == 1) {
            writeSegment(string, resolveFont, text.getOrigin(), 1.0f, zNeedsUnicode, text);
            return;
        }

        // Otherwise each word segment is written separately; the origin is copied so the label's
        // own point stays unchanged.
        app.forms.lib.common.graphics.core.drawing.WordIterator wordIterator = new app.forms.lib.common.graphics.core.drawing.WordIterator(string);
        app.forms.core.internal.port.system.geometry.FloatPoint point = text.getOrigin().copy();

        while (wordIterator.hasNext()) {
            String str;
            app.forms.lib.common.graphics.core.drawing.WordIterator.WordSegment segment = wordIterator.getSegment();
            float f;

            // Whitespace segments are scaled by the font's space factor
            if (segment.isWhitespace()) {
                // Whitespace segments are upper-cased and scaled by the space factor, while other
                // segments use factor 1.
                str = StringUtils2.toUpperInvariant(segment.getText());
                f = text.getFont().getSpaceFactor();
            } else {
                str = segment.getText();
                f = 1.0f;
            }

            writeSegment(str, resolveFont, point, f, zNeedsUnicode, text);
            // Advances by the segment's width measured with the label's own font, even when a
            // fallback font was chosen.
            float xWidth = text.getFont().getWidth(segment.getText());
            point.setX(point.getX() + xWidth);

        }
    }

    /**
     * Closes the open text object; calling it again with none open writes nothing.
     */
    final void endText() {
        if (!inTextObject) {
            return;
        }
        output.writeText("ET");
        inTextObject = false;
    }


}
