/*
 * Splits a string into laid-out lines once, at construction: the constructor stores its inputs and
 * runs layout, which reads font metrics, builds a hit-testing measurer and picks one of four line
 * breakers. Layout then repeatedly asks the breaker to advance a shared TextRunState and wraps the
 * collected runs in TextLabel or LayoutGroup items. The state's styleFlags counter is the number
 * of lines made so far, and the height, spacing and fit calculations all read it. Callers
 * afterwards read the finished lines in order through nextLine and query sizes, margins and
 * transforms derived from the format and the two width limits.
 */
package app.forms.imaging.formats.codec.textlayout;

import java.awt.Font;
import app.forms.core.render.text.layout.linebreak.SimpleLineBreaker;
import app.forms.core.render.text.layout.linebreak.FitLineBreaker;
import app.forms.core.render.text.layout.linebreak.OverflowLineBreaker;
import app.forms.core.render.text.layout.linebreak.WordFitLineBreaker;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.StringFormat;
import app.forms.render.text.core.env.Platform;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.render.graphics.core.text.LayoutGlyph;
import app.forms.engine.core.impl.text.LayoutItem;
import app.forms.engine.core.impl.text.TextLabel;
import app.forms.engine.core.impl.text.LayoutGroup;
import app.forms.engine.core.base.text.StyledLineMeasurer;
import app.forms.engine.core.base.text.LineMeasurer;
import app.forms.engine.core.base.text.TextMeasurerAdapter;
import app.forms.core.drawing.impl.fonts.FontFallback;
import app.forms.drawing.internal.core.util.FontHelper;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.FolderLocator;

import java.awt.font.FontRenderContext;
import java.awt.font.TextMeasurer;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

/**
 * Breaks a paragraph of text into lines and keeps the resulting line items.
 */
public final class ParagraphLayout
{
    /**
     * One shared instance, returned by getTextTransform for every vertical format.
     */
    private static final AffineTransform QUARTER_TURN = AffineTransform.getRotateInstance(Math.PI / 2);

    private float ascent;
    private TextMeasurer measurer;
    private RenderContext renderContext;

    /**
     * Shared with the line breaker: weight is the end of the consumed text, glyphCount the start
     * of the current line, runs the pieces collected for it, and styleFlags the count of lines
     * produced.
     */
    private TextRunState state;
    private Advancer advancer;

    private final String text;
    private FontSpec font, secondaryFont;
    private final FontRenderContext fontRenderContext;
    private final StringFormat style;
    private final boolean measureTabs;
    private final boolean measureEagerly;
    private final float maxWidth;
    private final float wrapWidth;

    /**
     * Only created for non-empty text, so the offset and advance queries need text to have been
     * supplied.
     */
    private LineMeasurer hitTester;
    private float lineHeight;
    private float blockHeight;
    private float descent;
    private final List<GlyphSource> lines = new ArrayList<GlyphSource>();
    /**
     * Index of the next line handed out by nextLine; it only moves forward and is never reset.
     */
    private int lineCursor = 0;
    private static String defaultNewline;

    static
    {
        // Fall back to "\n" when the separator is missing or already ends with a line feed
        String separator = FolderLocator.osName;
        defaultNewline = separator == null || separator.length() == 0 || separator.charAt(separator.length() - 1) == '\n'
                ? "\n" : separator;
    }

    /**
     * Creates a paragraph to be formatted.
     *
     * @param renderContext         the context used for indent measurement and default tab stops.
     *
     * @param text                  the text to be formatted. All instances of the character
     *                              U+FFFF will be replaced with U+FFFE.
     *
     * @param font                  the font to use.
     *
     * @param secondaryFont      alternative font (null means <CODE>font</CODE>)
     *
     * @param frc                   contains information for measurement.
     *
     * @param format                the format to use to format the text (null means a default format).
     *
     * @param maxWidth         the maximum width.
     *
     * @param wrapWidth          the second size limit, used as the available span for horizontal text.
     *
     * @param prefetchEverything if <code>true</code>, no text measurer is kept for the paragraph.
     */
    public ParagraphLayout(RenderContext renderContext,
                           String text,
                           FontSpec font,
                           FontSpec secondaryFont,
                           FontRenderContext frc,
                           StringFormat format,
                           float maxWidth,
                           float wrapWidth,
                           boolean prefetchEverything)
    {
        // The check comes before any field is set, so a null font leaves no partly built object.
        if (font == null)
        {
            throw new ArgumentNullException("Value of 'font' cannot be null");
        }

        this.measureEagerly = prefetchEverything;
        this.renderContext = renderContext;

        // replace the noncharacter FFFF with FFFE
        this.text = text != null ? text.replaceAll("\uFFFF", "\uFFFE") : "";
        this.font = font;
        this.secondaryFont = secondaryFont;
        this.fontRenderContext = frc;
        // A default format also switches tab handling to the estimated space width in layout.
        this.measureTabs = format == null;
        this.style = format == null ? new StringFormat() : format;
        this.maxWidth = maxWidth;
        this.wrapWidth = wrapWidth;

        // All lines are computed here, so later changes cannot alter the stored lines.
        layout();
    }

    private FontSpec getActiveFont()
    {
        return secondaryFont != null ? secondaryFont : font;
    }

    /**
     * Returns one sixth of the measured character size of the given font,
     * or 0 for typographic formats.
     */
    private static float measureIndentUnit(RenderContext context, StringFormat format, FontSpec font)
    {
         // For example, a measured character size of 12 gives an indent unit of 2.
         return format.isTypographic() ? 0.0f : FontFallback.measureChar(font.getSize(), font.getUnit(), context) * 0.16666667f;
    }

    /**
     * Scales the spacing between two glyphs.
     *
     */
    private float scaleSpacing(float adv)
    {
        // The smaller factor applies once more than one line exists: an advance of 100 scales to
        // 3.0 with one line but to 0.3 with three.
        return adv * getSpacingFactor(state.styleFlags > 1);
    }

    /**
     * Retrieves the spacing factor.
     *
     */
    private float getSpacingFactor(boolean max)
    {
        float s = 0;

        if (style.isTypographic())
        {
            s = 0;
        }
        else
        {
            if (max)
            {
                s = 0.003f;
            }
            else
            {
                s = 0.03f;
            }
        }
        return s;
    }

    private TextLabel createTextLabel(TextRunState.Run run, float lineHeight)
    {
        String theString = this.text.substring(run.start, run.end);
        return new TextLabel(this,
                new LayoutGlyph(hitTester, measurer, run.start, run.end), hitTester,
                run.scale, lineHeight, run.start, run.end, theString);
    }

    /**
     * Runs once from the constructor; it must set the metrics before the loop because canFitLine
     * and the height methods read them.
     */
    private void layout()
    {
        GlyphSource line;

        FontSpec f = getActiveFont();
        // The metric calls receive the active font together with its getStyle value.
        int size = f.getStyle();

        this.ascent = FontFallback.getAscent(f, size);
        // By the code, blockHeight holds the font's descent and the descent field holds its
        // leading.
        this.blockHeight = FontFallback.getDescent(f, size);
        this.descent = FontFallback.getLeading(f, size);
        this.lineHeight = FontFallback.getHeightAt(f, size);

        // Empty text gets no measurer, and the loop below stops at once because weight 0 is not
        // below length 0.
        if (text.length() > 0)
        {
            TextMeasurerFactory myInfo;
            myInfo = new TextMeasurerFactory(text, font, hasDistinctFont() ? secondaryFont : null, fontRenderContext);
            if (!measureEagerly)
            {
                measurer = myInfo.createMeasurer();
            }

            // Glyph-vector measuring is chosen when either font has no face for its style, or the
            // primary font cannot display every character and the text is longer than one
            // character or a platform flag asks for it.
            boolean needVector = (secondaryFont != null) && (secondaryFont.getFontFamily().getFace(secondaryFont.getStyle()) == null);
            needVector = needVector || font.getFontFamily().getFace(font.getStyle()) == null;
            needVector = needVector || (!FontFallback.canDisplayAll(font, text)
                    && (text.length() > 1 || Platform.useTextLayout || Platform.useGlyphVectors));

            if (needVector)
            {
                hitTester = new TextMeasurerAdapter(myInfo.createMeasurerTracked());
            }
            else
            {
                hitTester = new StyledLineMeasurer(text, font, hasDistinctFont() ? secondaryFont : null);
            }
        }

        // reset the line drawer
        TextRunState runState = new TextRunState();
        // These fields carry the text, the primary font and the format; the loop below compares
        // weight against the length of fontName, i.e. the text.
        runState.fontName = text;
        runState.colorSet = font;
        runState.font = style;
        // The two limits are swapped for vertical text, and a negative descent value stops the
        // loop.
        if (style.isDirectionVertical())
        {
            runState.ascent = maxWidth;
            runState.descent = wrapWidth;
        }
        else
        {
            runState.descent = maxWidth;
            runState.ascent = wrapWidth;
        }
        // Without a format, a single estimated space width is the tab stop; otherwise the format's
        // stops are used and its first-tab offset goes into letterSpacing.
        if (measureTabs)
        {
            runState.letterSpacing = 0f;
            runState.advances = FontHelper.estimateSpaceWidth(renderContext, font);
        }
        else
        {
            float[] firstTab = { 0f };
            runState.advances = style.getTabStops(firstTab);
            runState.letterSpacing = firstTab[0];
        }
        float[] tabStops = runState.advances;
        // True only when the text has a tab and at least one usable stop; it picks the tab-aware
        // breakers, while isNoWrap picks the non-wrapping variant of each pair.
        runState.vertical = text.contains("\t")
                && (tabStops.length > 1 || tabStops.length == 1 && tabStops[0] != 0f);
        runState.script = defaultNewline;
        runState.glyphCount = 0;
        runState.weight = 0;
        state = runState;
        advancer = state.vertical ?
                        style.isNoWrap() ? new OverflowLineBreaker(this, state) :
                                           new FitLineBreaker(this, state) :
                        style.isNoWrap() ? new SimpleLineBreaker(this, state) :
                                           new WordFitLineBreaker(this, state);
        
        
        // Stops when the text is used up, the limit is negative, the lines so far no longer fit,
        // or the breaker produced no line.
        while ( state != null &&
                state.weight < state.fontName.length() &&
                !(state.descent < 0) && 
                canFitLine(false) &&
                (line = doLayout()) != null)
        {
            lines.add(line);
        }
    }

    /**
     * Lays out the next line from the current position.
     * 
     * @return the GlyphSource representing the line and
     * null when no more line can be returned.
     */
    private GlyphSource doLayout()
    {
        GlyphSource line = null;                        
        // Marks where this line starts so the breaker's progress can be measured.
        state.glyphCount = state.weight;
                
        // Move the position forward and collect the runs of the line
        advancer.advance();
        
        // If the breaker did not move forward, or moved but produced no runs, null is returned and
        // layout ends.
        if (state.weight > state.glyphCount)
        {
            
            state.locale = state.fontName.substring(state.glyphCount, state.weight);
            
            // The height passed is the line's vertical offset: with a lineHeight of 14 the third
            // line gets 28, because the counter is incremented only after.
            float currentHeight = lineHeight * state.styleFlags;

            if (!state.runs.isEmpty())
            {
                LayoutItem item;
                // A single run becomes the item directly, and poll empties the queue; several runs
                // are grouped and the queue is cleared so the next line starts empty.
                if (state.runs.size() == 1)
                {
                    item = createTextLabel(state.runs.poll(), currentHeight);
                }
                else
                {
                    LayoutGroup lg = new LayoutGroup(this, state.glyphCount,
                                        state.weight, state.locale);

                    for (TextRunState.Run run : state.runs)
                    {
                        TextLabel textLabel = createTextLabel(run, currentHeight);

                        lg.addItem(textLabel, run.scale);
                    }
                    state.runs.clear();
                    item = lg;
                }
                
                state.styleFlags++;
                line = item;
            }
        }      
            
        return line;
    }

    public final float getWrapWidth()
    {
        return wrapWidth;
    }

    public final float getIndentWidth(float scale)
    {
        return measureIndentUnit(renderContext, style, font);
    }

    public final float getAdvanceBetween(int start, int limit)
    {
        // Delegates to hitTester, which exists only for non-empty text.
        return hitTester.getAdvanceBetween(start, limit);
    }

    public final int getOffsetAt(int offset, float advance)
    {
        return hitTester.getLineBreakIndex(offset, advance);
    }

    public final float getBlockHeight()
    {
        return blockHeight;
    }

    /**
     * Returns the total height of this span when this paragraph
     * will be rendered.
     *
     */
    public final float getTotalHeight()
    {

        float fHeight = getContentHeight();

        // For a typographic format with lineHeight 14 and leading 2, three lines give 42 and a
        // single plain line gives 12; zero lines give 0.
        if (style.isTypographic())
        {
            // A single line keeps the full line height for vertical, right-to-left or mixed-font text
            if (state.styleFlags == 1 && (style.isDirectionVertical() || style.isDirectionRightToLeft() || hasDistinctFont()))
            {
                fHeight = lineHeight;
            }
            else if (state.styleFlags == 1)
            {
                fHeight = lineHeight - descent;
            }
            else
            {
                fHeight = lineHeight * state.styleFlags;
            }
        }

        return fHeight;
    }

    public final float getMaxLineWidth()
    {
        float max = 0;

        for (GlyphSource line : lines)
        {
            // The margin is computed from the widest line's own advance, so a 200-wide line gets
            // 0.06 added when several lines exist, plus two indent units.
            float currentWidth = line.getAdvance();
            if (currentWidth > max)
            {
                max = currentWidth;
            }
        }
        max += getTotalMargin(max);
        return max;
    }

    public final java.awt.geom.AffineTransform getAlignmentTransform()
    {
        // A digit substitution of 0 means no shift; 1 centers; other values shift by the full
        // remaining space.
        if (getStyle().getDigitSubstitution() == 0)
        {
            return null;
        }

        // The content height is subtracted from the available span
        float lineAvailable = getAvailableSpan();
        if (FloatUtils.isNaN(lineAvailable))
        {
            lineAvailable = 0;
        }
        // For a span of 100 and content of 40 this is 60, or 30 when centered; with a zero or NaN
        // span it becomes the negative content height and the text is still shifted.
        float adv = lineAvailable - getContentHeight();

        // Nothing to shift when the content fills the span
        if (lineAvailable > 0 && adv <= 0)
        {
            return null;
        }

        if (getStyle().getDigitSubstitution() == 1)
        {
            // Align centered
            adv /= 2.0f;
        }
        else if (getStyle().isDirectionVertical() && getStyle().isDirectionRightToLeft())
        {
            // Vertical right-to-left text is not shifted
            return null;
        }

        // Vertical text is shifted along x, horizontal text along y.
        if (getStyle().isDirectionVertical())
        {
            return java.awt.geom.AffineTransform.getTranslateInstance(adv, 0);
        }
        else
        {
            return java.awt.geom.AffineTransform.getTranslateInstance(0, adv);
        }
    }

    public final float getAvailableSpan()
    {
        // Vertical text is limited by maxWidth and horizontal text by wrapWidth, matching the swap
        // made in layout.
        float lineAvailable = style.isDirectionVertical() ? getMaxWidth() : getWrapWidth();
        style.isTypographic();
        return lineAvailable;
    }

    /**
     * Computes the height of this span when this line will be rendered.
     *
     */
    private float getContentHeight()
    {
        // The first line uses the adjusted height and each further line adds lineHeight, plus the
        // leading once; with lineHeight 14, leading 0 and no italic, three lines give 15.54 + 28.
        float fHeight = adjustForItalic(lineHeight);
        int rows = state.styleFlags;
        if (rows > 1)
        {
            fHeight += (rows - 1) * lineHeight + descent;
        }
        return fHeight;
    }

    public final float getDescent()
    {
        return descent;
    }

    public final int getCharPosition()
    {
        return state.weight;
    }

    public final float getLeadingSpace(float scale)
    {
        return measureIndentUnit(renderContext, style, font) + scaleSpacing(scale);
    }

    public final float getAscent()
    {
        return ascent;
    }

    public final AffineTransform getTextTransform()
    {
        if (getStyle().isDirectionVertical())
        {
            return QUARTER_TURN;
        }
        else
        {
            return new AffineTransform();
        }
    }

    public final int getLineCount()
    {
        // Counts the lines produced so far, the same counter the height methods use.
        return state.styleFlags;
    }

    public final float getMaxWidth()
    {
        return maxWidth;
    }

    public final float getFittedWidth(float scale)
    {
        // For a width of 200 and an indent unit of 2 the result is 196 / 1.003, about 195.41.
        float expand = 1 + getSpacingFactor(true);
        scale -= (measureIndentUnit(renderContext, style, font) * 2);

        return scale / expand;
    }

    /**
     * Evaluate whether more line can fit.
     *
     */
    public final boolean canFitLine(boolean increment)
    {
        // An unbounded or empty span always fits
        float lineAvailable = getAvailableSpan();
        // A non-positive span or one at or above Integer.MAX_VALUE is treated as unbounded.
        if (lineAvailable <= 0 || lineAvailable >= Integer.MAX_VALUE)
        {
            return true;
        }

        boolean fit = false;
        // Compute the total (full or single line)
        boolean whatfull = style.isLineLimit() && style.isNoClip() && style.isNoFitBlackBox();

        // With the line-limit, no-clip and no-fit-black-box flags all set, one extra line is
        // counted and the comparison allows equality.
        int moretext = whatfull ? 1 : 0;
        if (increment)
        {
            moretext++;
        }
        
        float total = 0;
        try
        {
            // The counter is raised only to measure the would-be height, and the finally block
            // restores it even if measuring throws.
            state.styleFlags += moretext;
            // With no lines counted the total stays 0, so the first line always fits a positive
            // span.
            total = (state.styleFlags == 0) ? total : getTotalHeight();
        }
        finally
        {
            state.styleFlags -= moretext;
        }

        fit = (whatfull ? total <= lineAvailable : total < lineAvailable);
        return fit;
    }

    public final float getLineHeight()
    {
        return lineHeight;
    }

    public final float getTotalMargin(float scale)
    {
        // The spacing part depends on the current line count, so the margin can change as lines
        // are added.
        float size = scaleSpacing(scale);
        size += measureIndentUnit(renderContext, style, font) * 2;
        return size;
    }

    public final StringFormat getStyle()
    {
        return style;
    }

    /**
     * Returns the next laid out line, or null when all lines were returned.
     *
     */
    public final GlyphSource nextLine()
    {
        GlyphSource line = null;

        // Once all stored lines are returned, every further call returns null.
        if (lineCursor < lines.size())
        {
            line = lines.get(lineCursor++);
        }
        return line;
    }

    public final float adjustForItalic(float size)
    {
        if (getStyle().isTypographic())
        {
            return size;
        }

        // With no lines yet, and for a single vertical or right-to-left line, the size is scaled
        // by 1.11 without italic handling.
        if (state.styleFlags == 0)
        {
            return size * 1.11f;
        }

        if (state.styleFlags == 1 && (getStyle().isDirectionVertical() || getStyle().isDirectionRightToLeft()))
        {
            return size * 1.11f;
        }

        // Italic detection uses the italic angle of the derived font
        Font font;
        font = getActiveFont().getFont().deriveFont(0);

        boolean isItalic = (font.getItalicAngle() == 0) ? false : true;

        // For a size of 10 and leading of 2, an italic font gives 8.88 and an upright one gives
        // 10.8; with zero leading an upright one gives 11.1.
        return isItalic ? (size - descent) * 1.11f : descent == 0 ? size * 1.11f : size * 1.08f;
    }

    private boolean hasDistinctFont()
    {
        // A secondary font of the same family counts as not distinct, so the measurers then
        // receive null instead of it, although getActiveFont still prefers it.
        return (secondaryFont != null && !font.getFamilyName().equals(secondaryFont.getFamilyName()));
    }
}
