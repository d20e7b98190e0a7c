/*
 * Builds the page content operators that draw a text form field's value inside a widget, and
 * writes the field's type and length entries into its dictionary. getOperators chooses the font,
 * size, color and alignment, finds or registers the font resource, and then splits the value into
 * lines with wrapText and wrapLines, measuring each piece with measureWidth. Each line is drawn
 * either as a single text run or, for fixed-pitch fields, one character per equal cell through
 * addCharacterRuns. Both return paths of getOperators wrap their output in a "Tx" marked-content
 * sequence inside a save/restore pair, which is what clearContent later finds and deletes.
 */
package app.forms;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import lib.pdf.core.engine.fontutil.FontResolver;
import app.forms.engine.fonts.PdfObject;
import app.core.engine.drawing.colors.Color2;
import app.pdf.core.text.resolvers.DefaultResolver;
import app.pdf.core.text.resolvers.FixedResolver;
import app.pdf.core.text.resolvers.NameResolver;
import app.pdf.core.text.resolvers.Resolver;
import app.pdf.core.text.resolvers.ScopeLookupResolver;
import app.forms.content.elements.PathText;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.lang.core.CacheStorage.ArrayStack;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import app.forms.runtime.core.CharsetErrors.CacheStorage.AuthParams;
import app.forms.core.util.base.Coercions;
import engine.document.PdfObjectUtils;
import app.pdf.resources.ResourcesView;
import app.pdf.resources.nodes.text.TextOperator;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import pdf.core.document.CharClassifier;
import pdf.chart.PdfSignatureUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents text field form field.
 */
public class TextFieldAppearance extends ConversionSettings {
    /**
     * -1 means unset; writeValues skips MaxLen for -1 and 0, and getMaxLength reads this field
     * only when there is no dictionary.
     */
    private int maxLength = -1; //no value
    /**
     * When true, getOperators hands the whole value to ParagraphLayout instead of its own line and
     * alignment logic.
     */
    private boolean justified = false;

    TextFieldAppearance(PdfStringObject value, PdfDestination addedPage) {
        super(value, addedPage);
    }

    /**
     * Binary search for the largest font size whose text fits the box, between 1 and 80% of the
     * box height; it stops once the interval is narrower than 0.1 and returns the lower bound, the
     * last size known to fit. For example, with bheight 20 it starts at max 16 and min 1, and the
     * first trial size is 8.5.
     */
    private double fitFontSize(String s, PdfObject font, double bwidth, double bheight) {
        double max = 0.8 * bheight;
        double min = 1;
        while (true) {
            double f = (max + min) / (double) 2;
            if (max - min < 0.1) {
                return min;
            }

            boolean fail;
            if (isMultiline()) {
                // A multiline box fails when its wrapped lines, each taken as 1.52 times the font
                // size tall, exceed the height. A single line fails only on width.
                fail = wrapText(s, font, f, bwidth).size() * f * 1.52 > bheight;
            } else {
                fail = font.getDouble(s, f) > bwidth;
            }
            if (fail) {
                max = f;
            } else {
                min = f;
            }
        }
    }

    /**
     * Lays out one line as comb cells: the usable width (rect width minus two border widths) is
     * split into maxLen equal cells, and each glyph is centered in its cell. Without a MaxLen the
     * string length is used as the cell count.
     */
    private void addCharacterRuns(Annotation2 w, ArrayList
            v, String s, PdfObject font, double fontSize)
    {
        int maxLen = getMaxLength();
        if (maxLen < 0) maxLen = s.length();
        double width = w.getRect().getWidth() - (w.getBorder().getWidth() << 1);
        final double charWidth = width / maxLen;

        if (s.length() > 0) {
            measureWidth(PdfSignatureUtils.substringByLength(s, 1, 1), font, fontSize);
        }

        double posX = getBorder().getWidth();
        double posY = 0;
        // Text moves are relative, so the first per-character delta (pos - posX, with posX
        // starting at the border width) cancels this offset. The net x of each character is
        // therefore just pos.
        v.add(new ContentElement.MoveText(getBorder().getWidth(), 0));

        int i = 0;
        double curPos = 0;
        // Emits at most min(maxLen, s.length()) characters; extra text is not drawn.
        while (i < maxLen && i < s.length()) {
            String c = PdfSignatureUtils.substringByLength(s, i, 1);
            double tw0 = measureWidth(c, font, fontSize);

            // center each character inside its own cell
            double pos = curPos + (charWidth - tw0) / 2;

            PdfString[] glyphHolder = new PdfString[]{null};
            font.matches(c, glyphHolder);
            PdfString g = glyphHolder[0];
            // Worked example: with cells 10 wide, a first glyph 6 wide sits at pos 2, and a second
            // glyph 4 wide sits at 10 + 3 = 13, so the move between them is 11.
            double f = pos - posX;

            v.add(new ContentElement.MoveText(f, posY));
            v.add(new ContentElement.ShowText(-1, new TextOperator(g)));

            posX = pos;
            curPos += charWidth;
            i++;

        }
    }

    /**
     * Greedily joins word tokens into lines with single spaces. A "\n" or "\r" token, or a word
     * that would push the line to bwidth or beyond, flushes the current line first. Consecutive
     * newline tokens each flush, so blank lines survive as empty strings, while a trailing empty
     * line is not added.
     */
    private ObjectList wrapLines(ObjectList words, PdfObject font, double fontSize, double bwidth)
    {
        AuthParams lines = new AuthParams();
        String line;
        line = "";

        for (Object item : words)
        {
            String word = (String) item;

            // The overflow test measures line and word joined without the separating space that is
            // added afterwards.
            if (("\n".equals(word)) || ("\r".equals(word)) || (measureWidth(StringUtils2.concat(line, word), font, fontSize) >= bwidth))
            {
                lines.add(line);
                line = ""; // if the line is a single very long word, it is allowed to exceed the bounds
            }

            if ((!("\r".equals(word))) && (!("\n".equals(word)))) {
                if (!CharClassifier.isNullOrEmpty(line)) {
                    line = StringUtils2.concat(line, " ");
                }

                line = StringUtils2.concat(line, word);
            }
        }
        if (!CharClassifier.isNullOrEmpty(line)) lines.add(line);
        return lines;
    }

    /**
     * Returns the value split into lines no wider than bwidth; a bwidth of -1 means no wrapping
     * and yields the whole text as one line. Text containing a space is tokenized into words for
     * wrapLines, and other text is broken character by character.
     */
    private ObjectList wrapText(String text, PdfObject font, double size, double bwidth)
    {
        // CRLF and LFCR pairs become one "\n", so each pair produces a single line break; a lone
        // "\r" still acts as a break below.
        text = StringUtils2.replace(StringUtils2.replace(text, "\r\n", "\n"), "\n\r", "\n");
        AuthParams lines = new AuthParams();

        if (text != null)
        {
            if (bwidth != -1)
            {

                if (text.indexOf(" ") != -1)
                {
                    AuthParams words = new AuthParams();
                    StringBuilder sb = null;

                    for (int i = 0; i < text.length(); i++)
                    {
                        char ch = text.charAt(i);

                        // A single space after a word ends the word and is itself dropped, and any
                        // further spaces start the next token. Example: "a  b" gives the tokens
                        // "a" and " b", which wrapLines rejoins as "a  b".
                        if (ch == ' ')
                        {
                            // spaces are collected while the current word holds nothing but spaces
                            boolean appendable = true;

                            if (sb != null)
                            {
                                for (int j = 0; j < sb.length(); j++)
                                {
                                    if (sb.charAt(j) != ' ')
                                    {
                                        appendable = false;
                                        break;
                                    }
                                }
                            }
                            if (appendable)
                            {
                                if (sb == null)
                                {
                                    sb = new java.lang.StringBuilder();
                                }
                                sb.append(ch);
                            }
                            else
                            {
                                words.add(sb.toString());
                                sb = null;
                                continue;
                            }
                        }
                        else
                        {
                            if (ch == '\n' || ch == '\r')
                            {
                                // Each line break becomes its own "\n" token after flushing the
                                // pending word, so wrapLines can force a new line.
                                if (sb != null) words.add(sb.toString());
                                words.add("\n");
                                sb = null;
                                continue;
                            }
                            if (sb == null) sb = new java.lang.StringBuilder();
                            sb.append(ch);
                        }

                    }
                    if (sb != null) words.add(sb.toString());
                    return wrapLines(words, font, size, bwidth);
                }
                else
                {
                    String line = "";
                    for (int i = 0; i < text.length(); i++)
                    {
                        char ch = text.charAt(i);

                        // In this branch, empty lines are not kept: a break only flushes a
                        // non-empty line, so consecutive newlines collapse.
                        boolean doNL = ("\r".equals(PdfSignatureUtils.substringByLength(text, i, 1))) || ("\n".equals(PdfSignatureUtils.substringByLength(text, i, 1)));

                        if ((doNL) || (measureWidth(StringUtils2.concat(line, ch), font, size) >= bwidth))
                        {
                            if (line.length() > 0) lines.add(line);
                            line = "";
                        }

                        if ((ch != '\r') && (ch != '\n'))
                        {
                            line = StringUtils2.appendChar(line, ch);
                        }

                    }
                    if (!"".equals(line)) lines.add(line);
                }
            }
            else
            {
                lines.add(text);
            }
        }


        return lines;
    }


    /**
     * Returns 0 when the font throws while measuring, so callers treat unmeasurable text as zero
     * width.
     */
    private static double measureWidth(String text, PdfObject font, double fontSize)
    {
        double width = 0;
        try
        {
            width = font.getDouble(text, fontSize);
        }
        catch (Exception e)
        {
        }
        return width;
    }

    /**
     * The widget's own MaxLen takes precedence over the field's; -1 when neither dictionary holds
     * one.
     */
    private int readMaxLen(Annotation2 w) {
        return PdfObjectUtils.getIntOrDefault(w.getDictionary().containsKey("MaxLen") ? w.getDictionary() : getDictionary(), "MaxLen", -1);
    }

    @Override
    protected List getOperators(final Annotation2.StateValue state, Annotation2 w)
    {
        Rect rect = w.getTransformedRect();

        // Default appearance comes from the field, but a DA entry on the widget replaces it
        // entirely.
        ColorRule cp = getDefaultAppearance();
        if (w.getDictionary().containsKey("DA"))
        {
            cp = new ColorRule(w.getDictionary().getItem("DA"));

        }

        // Output is bracketed by BeginMarkedContent("Tx") and a save-state; every return path
        // closes both, which lets clearContent recognise and remove this block.
        ArrayList<ContentElement> content = new ArrayList();
        content.add(new ContentElement.BeginMarkedContent("Tx"));
        content.add(new ContentElement.SaveState());

        List defaultProperties = super.getOperators(state, w);
        content.addAll(defaultProperties);

        double fontSize = 12;

        if (justified)
        {
            ParagraphLayout layout = new ParagraphLayout(w, isMultiline());
            String text = getValue();


            // A DA font size of 0 means automatic and falls back to 12. The style string reads
            // like "text-align:justify;font-size:<size>pt", plus ";$font-resource:<name>" when DA
            // names a font.
            double fontSize1 = getDefaultAppearance().getWeight();
            if (fontSize1 == 0) fontSize1 = fontSize;
            String fontName = getDefaultAppearance().getLabel();

            String props = "text-align:justify;font-size:";
            props = StringUtils2.concat(props, fontSize1, "pt");

            if (!CharClassifier.isNullOrEmpty(fontName))
            {
                props = StringUtils2.concat(props, StringUtils2.concat(";$font-resource:", fontName));
            }

            ParagraphLayout.Style style = new ParagraphLayout.Style(props);

            layout.addText(text, style);
            List ops = layout.layout();

            content.addAll(ops);

            content.add(new ContentElement.RestoreState());
            content.add(new ContentElement.EndMarkedContent());

            return content;
        }

        double lineWidth = getBorder() != null ? (double) getBorder().getWidth() : 0;
        content.add(new ContentElement.BeginText());
        Color2 fontColor = Color2.BLACK;
        // Single-line fields start from two thirds of the widget height, e.g. 18 high gives 12;
        // multiline keeps 12. A non-zero DA size then overrides either value.
        double autoFontSize = w.getRect().getHeight() / 1.5;
        if (!isMultiline()) fontSize = autoFontSize;

        String fontName = "Helv";
        if (cp != null)
        {
            if (cp.getWeight() != 0) fontSize = cp.getWeight();
            String name = cp.getLabel();
            fontColor = cp.getPattern();

            if (!"".equals(name) && name != null) fontName = name;
        }

        // A C entry in the field dictionary overrides the DA color.
        if (getDictionary().containsKey("C"))
        {
            fontColor = getColor().toColorModel();
        }

        DictInitializer appStm = w.getAppearanceSet();
        // Reading the resources builds the Resources dictionary when the form has none.
        appStm.get("N").getResources();

        PdfDictionary resources = appStm.get("N").getResources().getResourceDict();

        PdfStringObject charset = null;
        String foundName = null;

        // First looks for the font name in the widget's normal appearance resources; foundName
        // keeps that hit in case the AcroForm DR does not supply the font.
        if ((resources.containsKey("Font")) &&
                (resources.getItem("Font").asDictionary().containsKey(fontName)))
        {
            charset = resources.getItem("Font").asDictionary().getItem(fontName).getReference();
            foundName = fontName;
        }

        PdfDictionary appResources;
        PdfDictionary appFonts;
        // If the AcroForm default resources (DR) define the font, that reference wins and is
        // copied into the widget's Font dictionary, which is created when missing.
        if ((this.acroForm.getPage().getCatalog().getAcroFormDict() != null) &&
                (this.acroForm.getPage().getCatalog().getAcroFormDict().containsKey("DR")) &&
                ((appResources = this.acroForm.getPage().getCatalog().getAcroFormDict().getItem("DR").asDictionary()).containsKey("Font")) &&
                ((appFonts = appResources.getItem("Font").asDictionary()).containsKey(fontName)))
        {
            charset = appFonts.getItem(fontName).getReference();

            if (charset != null)
            {
                if (!resources.containsKey("Font"))
                {
                    resources.putItem("Font", new BeginPathRecord(
                            Coercions.castOrNull(resources, PdfObjectSource.class)));
                }
                PdfDictionary fontDict = resources.getItem("Font").asDictionary();

                String postfix = "";
                // If the name already maps to the same object number, it is reused. Otherwise the
                // loop picks the first free name, e.g. "Helv" taken by another font becomes
                // "Helv_1", then "Helv_2". If the name is absent, the loop does not run.
                if ((fontDict.containsKey(fontName)) && (fontDict.getItem(fontName).getReference() != null) &&
                        (fontDict.getItem(fontName).getReference().getObjectNumber() == charset.getObjectNumber())) ;
                else
                {
                    int index = 0;
                    while (fontDict.containsKey(StringUtils2.concat(fontName, postfix)))
                    {
                        index++;
                        postfix = StringUtils2.concat("_", index);
                    }
                }

                fontName = StringUtils2.concat(fontName, postfix);
                fontDict.putItem(fontName, charset);
            }
        }
        else
        {
            // Without a DR entry, the name is whichever one was found in the widget resources, or
            // null if none was.
            fontName = foundName;
        }

        ResourcesView patternRes = PdfObjectFactory.createPatternFromDictionary(appStm.get("N").getResources().getResourceDict());


        if (getValue() != null) {
            PathText pt = new PathText();
            pt.setRawText(getValue());
            String displayText = pt.getDisplayText();

            PdfString g = null;
            PdfObject font = null;


            // Font resolution is a three-stage cascade that uses single-element arrays as out
            // parameters for the glyphs, font and resource name. Each later stage runs only while
            // glyphs or name are still missing: the resolved charset first, then the DA font
            // label, then chooseFontAndEmbed.
            if ((charset != null) && (fontName != null))
            {
                PdfObject charsetFont = PdfObjectFactory.getOrCreateFont(charset);
                PdfString[] glyphHolder = new PdfString[]{null};
                PdfObject[] fontHolder = new PdfObject[]{charsetFont};
                String[] nameHolder = new String[]{fontName};

                String cleanText = PdfObjectUtils.removeControlCharacters(displayText);
                FontResolver.findFontForText(new Resolver[]{new FixedResolver(fontHolder[0], nameHolder[0]), new ScopeLookupResolver(fontHolder[0].getKeyName()), new NameResolver(fontHolder[0]), new DefaultResolver()}, cleanText, patternRes, 1, true, true, glyphHolder, fontHolder, nameHolder);
                g = glyphHolder[0];
                font = fontHolder[0];
                fontName = nameHolder[0];

            }

            if ((g == null || fontName == null) && cp != null && cp.getLabel() != null) {
                Resolver[] resolvers = new Resolver[]{
                        new ScopeLookupResolver(cp.getLabel()),
                        new NameResolver(cp.getLabel())
                };
                PdfString[] glyphHolder = new PdfString[]{g};
                PdfObject[] fontHolder = new PdfObject[]{font};
                String[] nameHolder = new String[]{fontName};

                FontResolver.findFontForText(resolvers, PdfObjectUtils.removeControlCharacters(displayText),
                        patternRes, 1, true, false, glyphHolder, fontHolder, nameHolder);

                g = glyphHolder[0];
                font = fontHolder[0];

                fontName = nameHolder[0];
            }
            if (g == null || fontName == null) {

                PdfString[] glyphHolder = new PdfString[]{g};
                PdfObject[] fontHolder = new PdfObject[]{font};
                String[] nameHolder = new String[]{fontName};

                FontResolver.chooseFontAndEmbed(displayText, patternRes, glyphHolder, fontHolder, nameHolder);

                g = glyphHolder[0];
                font = fontHolder[0];
                fontName = nameHolder[0];
            }

            if (!isMultiline())
            {
                double tw0 = font.evaluate(g, fontSize);


                // Shrinks an over-wide single line to 80% of the widget width. Example: size 12,
                // width 150 and text width 200 give 12*150*0.8/200 = 7.2.
                if (tw0 > w.getRect().getWidth())
                {
                    fontSize = fontSize * w.getRect().getWidth() * 0.8 / tw0;
                }
            }
            // With no DA, or a DA size of 0, the size is recomputed by fitFontSize, replacing the
            // sizes chosen above. The box is reduced by both border widths and a 2-point
            // tolerance.
            if (cp == null || cp.getWeight() == 0)
            {

                double tb = 2; // tolerance

                fontSize = fitFontSize(displayText, font,
                        rect.getWidth() - lineWidth * 2 - tb,
                        rect.getHeight() - lineWidth * 2 - tb);
            }

            double bh;
            double yOffset;

            // A bwidth of -1 tells wrapText not to wrap, so a single-line field always yields one
            // line.
            double bwidth = -1;
            if (isMultiline())
                bwidth = rect.getWidth() - lineWidth * 2 - 2;

            Iterable lines = wrapText(displayText, font, fontSize, bwidth);


            yOffset = rect.getHeight();
            bh = rect.getHeight();
            if (isMultiline())
            {
                // Multiline rows are 1.32 times the font size when the box is taller than two font
                // sizes, otherwise exactly the font size. A single-line field uses the full
                // height, so its one line is centered vertically.
                bh = rect.getHeight() > fontSize * 2 ? fontSize * 1.32 : fontSize;
            }
            else
            {
                if (w.getBorder().getWidth() == 0)
                {
                    yOffset += 0.5;
                }
            }

            // Quadding values 0, 1 and 2 mean left, center and right; the widget's own Q replaces
            // the field's.
            int quadding = getAlignment();

            double currentX = 0;
            double currentY = 0;

            if (w.getDictionary().containsKey("Q"))
            {
                quadding = w.getAlignment();
            }


            for (String line : (Iterable<String>) lines)
            {


                double bpWidth = measureWidth(line, font, fontSize);
                double bpCharWidth = 0;
                if (usesFixedPitch())
                {
                    int maxLen = readMaxLen(w);
                    // With no MaxLen the divisor is -1, so bpCharWidth is negative and the
                    // proportional alignment below is used instead of cells.
                    bpCharWidth = (w.getRect().getWidth() - lineWidth * 2) / maxLen;
                    bpWidth = bpCharWidth * line.length();
                }

                double xOffset;

                if (usesFixedPitch() && bpCharWidth > 0)
                {
                    switch (quadding)
                    {
                        case 0: // left
                            xOffset = lineWidth * 2;
                            break;
                        case 1: // center
                            // The cell count uses integer division, e.g. MaxLen 10 and 3
                            // characters give (10-3)/2 = 3 cells.
                            xOffset = lineWidth + ((readMaxLen(w) - line.length()) / 2 * bpCharWidth);
                            break;
                        case 2: // right
                            xOffset = lineWidth * 2 + (readMaxLen(w) - line.length()) * bpCharWidth;
                            break;
                        default:
                            xOffset = 0;
                            break;
                    }
                }
                else
                {
                    switch (quadding)
                    {
                        case 0: // left
                            xOffset = lineWidth * 2;
                            break;
                        case 1: // center
                            xOffset = (rect.getWidth() - bpWidth) / 2;
                            break;
                        case 2: // right
                            xOffset = rect.getWidth() - lineWidth - bpWidth;
                            break;
                        default:
                            xOffset = 0;
                            break;
                    }
                }

                usesFixedPitch();
                // Lines are placed top-down: each iteration lowers yOffset by one row and centers
                // the glyphs in that row. Example: a single line with height 20, size 12 and
                // border 1 gets y = 0 + 4 + 1 = 5.
                yOffset -= bh;

                content.add(new ContentElement.InvokeXObject(fontColor));
                content.add(new ContentElement.SetFont(fontName, fontSize));
                // Text moves are relative to the previous line start, so the last absolute
                // position is subtracted.
                double x = (xOffset - currentX);
                double y =
                        yOffset + (bh - fontSize) / 2 + lineWidth - currentY;

                content.add(new ContentElement.MoveText(x, y));
                if (usesFixedPitch())
                    addCharacterRuns(w, content, line, font, fontSize);
                else
                {
                    PdfString[] glyphHolder = new PdfString[]{null};
                    font.matches(line, glyphHolder);

                    PdfString g0 = glyphHolder[0];
                    content.add(new ContentElement.ShowText(-1, new TextOperator(g0)));
                }

                currentX = xOffset;
                currentY = yOffset + (bh - fontSize) / 2 + lineWidth;


                // Stops after the first line whose row falls below the bottom edge; that line has
                // already been emitted.
                if (yOffset < 0)
                {
                    break;
                }
            }
        }

        content.add(new ContentElement.EndText());
        content.add(new ContentElement.RestoreState());

        content.add(new ContentElement.EndMarkedContent());
        return content;
    }

    @Override
    final void writeValues(Page page)
    {
        super.writeValues(page);
        getDictionary().setItem("FT", new Name("Tx"));
        // Both -1 (unset) and 0 leave MaxLen out of the dictionary.
        if ((maxLength != -1) && (maxLength != 0))
        {
            getDictionary().setItem("MaxLen", new EmfPlusPathCodec(maxLength));
        }

        updateWidgets();
        // Every widget of a written text field carries an MK (appearance characteristics) entry.
        MetadataKeyReader.ensureMkDictionary(getAnnotationObject());
    }

    /**
     * Removes every marked-content sequence tagged "Tx", including its nested operators.
     */
    @Override
    final void clearContent(OperatorList operators)
    {
        // queue collects the operators to delete, and bt is a stack of every open marked-content
        // begin. The stack pairs each end with its own begin, so nested sequences inside a "Tx"
        // block do not end it early.
        ArrayList<ContentElement> queue = new ArrayList();
        ContentElement.BeginMarkedContent current = null;
        ArrayStack bt = new ArrayStack();

        Iterator iterator = operators.iterator();
        while (iterator.hasNext())
        {
            ContentElement operator = (ContentElement) iterator.next();
            if (current != null)
            {
                // Everything after the "Tx" begin up to and including its matching end is queued.
                // The begin itself is added explicitly below, because current is still null when
                // it is reached.
                queue.add(operator);
            }
            if (operator instanceof ContentElement.BeginMarkedContent)
            {
                bt.push(operator);
                if (current == null)
                {
                    ContentElement.BeginMarkedContent n = (ContentElement.BeginMarkedContent) operator;
                    if (n.getOperands().size() > 0)
                    {
                        if (n.getOperands().get(0) != null)
                        {
                            ContentElement.Operand map = n.getOperands().get(0);
                            if (map.getValue() instanceof NamedObject)
                            {
                                NamedObject s = Coercions.castOrNull(map.getValue(), NamedObject.class);
                                if ("Tx".equals(s.toString()))
                                {
                                    queue.add(n);
                                    current = n;
                                }
                            }
                        }
                    }
                }
            }
            else if (operator instanceof ContentElement.EndMarkedContent)
            {
                if (bt.pop() == current)
                {
                    current = null;
                }
            }
        }
        // Deletion happens after the iteration so the operator list is not changed while it is
        // being traversed.
        operators.delete(queue);
    }

    final boolean isJustified()
    {
        return justified;
    }

    /**
     * Gets whether field flag 0x1000000 is set, in which case each character is placed in its own equal-width cell.
     */
    public boolean usesFixedPitch()
    {
        return (FormWidget.readFlags(getDictionary()) & 0x01000000) != 0;
    }

    /**
     * Gets maximum number of characters allowed in field.
     */
    public int getMaxLength()
    {
        // Without a dictionary the locally held value is returned. Otherwise the dictionary's
        // MaxLen is read, or -1 when it has none.
        if (getDictionary() == null)
            return maxLength;

        return PdfObjectUtils.getIntOrDefault(getDictionary(), "MaxLen", -1);
    }

    @Override
    public String getValue()
    {
        return super.getValue();
    }

    /**
     * Gets the flag value indicating whether the field is multi-line.true indicates multi-line mode;false to indicate single-line mode.The default is false.
     */
    public boolean isMultiline()
    {
        return (FormWidget.readFlags(getDictionary()) & 0x01000) != 0;
    }


}
