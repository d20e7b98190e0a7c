/*
 * Represents a free-text PDF annotation and builds its normal appearance stream from the
 * annotation dictionary. The constructor and the two ending setters keep the LE entry as a
 * two-slot array of names, one for the start and one for the end of the callout line. The ending
 * getters read those slots back and return 0 when the entry is missing or malformed. beforeRender
 * creates or reuses the N appearance form and installs a transparency graphics state. It then
 * takes the background, border and callout strokes from buildOperators, which calls
 * buildCalloutPath and buildArrowhead only when hasCalloutLine holds, and appends the word-wrapped
 * text.
 */
package app.forms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import engine.document.PdfObjectUtils;
import app.pdf.resources.nodes.text.TextOperator;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import app.pdf.engine.model.nodes.DecimalConverter;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import doc.pdf.engine.model.nodes.ComposableFont;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import lib.pdf.core.engine.fontutil.FontResolver;
import app.pdf.core.text.resolvers.DefaultResolver;
import app.pdf.core.text.resolvers.NameResolver;
import app.pdf.core.text.resolvers.Resolver;
import app.pdf.core.text.resolvers.ScopeLookupResolver;
import app.core.engine.drawing.colors.Color2;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ApplicationException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.MathUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ResizableList;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import app.forms.core.runtime.platform.system.drawing.ArgbColor;
import app.forms.engine.fonts.PdfObject;

public final class FreeTextAnnotation extends OpacityAnnotation {
    /**
     * Built from the DA entry on the first call to getDefaultAppearance and reused after that, so
     * a later change to DA in the dictionary is not picked up.
     */
    private ColorRule appearanceDefaults;
    /**
     * Built on the first call to getBorderStyle; buildOperators and beforeRender take the stroke
     * colour, font family, font size and alignment from it.
     */
    private CssStyle borderStyle;


    /**
     * LE may be stored either as an array of one or two names or as a single name; a single name
     * sets only the start ending.
     */
    FreeTextAnnotation(PdfStringObject pdfStringObject, PdfDestination destination) {
        super(pdfStringObject, destination);

        PdfDictionary dictionaryWrapper = pdfStringObject.asDictionary();
        if (dictionaryWrapper.containsKey("LE")) {
            SequenceNode lineEnding = dictionaryWrapper.getValueOf("LE").asArray();
            if (lineEnding != null) {
                // setStartEnding writes the classified value back into slot 0 of LE, so the
                // dictionary is left in the two-slot array form.
                setStartEnding(FreeTextLineEndingClassifier.classify(lineEnding.getNodeAt(0).toString()));

                if (lineEnding.getCount() > 1)
                    setEndEnding(FreeTextLineEndingClassifier.classify(lineEnding.getNodeAt(1).toString()));
            } else {
                // When LE is not an array, it is read as a name; setStartEnding then replaces it
                // with a fresh two-entry array whose end slot stays None.
                NamedObject lineEndingName = dictionaryWrapper.getValueOf("LE").asName();
                if (lineEndingName != null)
                    setStartEnding(FreeTextLineEndingClassifier.classify(lineEndingName.toString()));
            }
        }
    }

    // Two 10-unit strokes rotated 15 degrees to either side of the direction from points[0] to points[1].
    private static ObjectList buildArrowhead(double[][] points) {
        NodeList2 result = new NodeList2();
        if (ArrayBase.viewOf(points, 1, true).getTotalLength() >= 2 && points[0] != null && points[1] != null) {
            // The direction runs from points[1] back towards points[0], so the arrowhead opens
            // away from the tip at points[1].
            double[] normal = new double[]{0.0D, 0.0D};
            int i;
            for (i = 0; i < 2; ++i) {
                normal[i] = points[0][i] - points[1][i];
            }

            double fnorm = 0.0D;

            for (i = 0; i < 2; ++i) {
                fnorm += normal[i] * normal[i];
            }

            fnorm = MathUtil.sqrt(fnorm);

            for (i = 0; i < 2; ++i) {
                // For a zero-length segment the vector stays (0,0), every rotated offset is zero,
                // and all three vertices collapse onto points[1] instead of dividing by zero.
                if (fnorm > 0.0) {
                    normal[i] /= fnorm;
                }
            }

            double[][] rotated = new double[3][];

            for (i = 0; i < 3; ++i) {
                rotated[i] = new double[]{0.0D, 0.0D};
            }

            // Example with points[0]=(0,0) and points[1]=(10,0): normal=(-1,0), cos≈0.966 and
            // sin≈0.259, giving rotated[0]≈(-9.66,2.59) and rotated[2]≈(-9.66,-2.59).
            double angleSin = MathUtil.sin(0.2617993877991494D);
            double angleCos = MathUtil.cos(0.2617993877991494D);
            rotated[0][0] = (normal[0] * angleCos + normal[1] * angleSin) * 10.0D;
            rotated[0][1] = (-normal[0] * angleSin + normal[1] * angleCos) * 10.0D;
            rotated[2][0] = (normal[0] * angleCos - normal[1] * angleSin) * 10.0D;
            rotated[2][1] = (normal[0] * angleSin + normal[1] * angleCos) * 10.0D;

            for (i = 0; i < 3; ++i) {
                // rotated[1] is never set and stays (0,0), so the path is MoveTo one barb, LineTo
                // the tip points[1], then LineTo the other barb. In the example above:
                // (0.34,2.59), (10,0), (0.34,-2.59).
                result.add(i == 0 ? new ContentElement.MoveTo(points[1][0] + rotated[i][0], points[1][1] + rotated[i][1]) : new ContentElement.LineTo(points[1][0] + rotated[i][0], points[1][1] + rotated[i][1]));
            }
        }

        return result;
    }

    /**
     * Turns the CL entry, a flat list x0 y0 x1 y1 ..., into a polyline: the first point becomes a
     * MoveTo and each later point a LineTo. Arrowheads are added for ending code 4, and the whole
     * path is stroked once.
     */
    private ObjectList buildCalloutPath() {
        NodeList2 result = new NodeList2();
        if (hasCalloutLine()) {
            SequenceNode point = getDictionary().getItem("CL").asArray();
            NodeList2 points = new NodeList2();
            boolean first = true;

            // i advances inside the inner loop, two entries per point. For example, CL [10 20 30
            // 40 50 60] gives the points (10,20), (30,40) and (50,60).
            for (int i = 0; i < point.getCount(); first = false) {
                double[] pt = new double[]{0.0D, 0.0D};

                for (int j = 0; j < 2; ++j) {
                    // Entries that are past the end or not numeric become 0, so an odd-length CL
                    // ends with a point whose y is 0.
                    pt[j] = i < point.getCount() && point.getNodeAt(i).asNumber() != null ? point.getNodeAt(i).asNumber().getDoubleValue() : 0.0D;
                    ++i;
                }

                result.add(first ? new ContentElement.MoveTo(pt[0], pt[1]) : new ContentElement.LineTo(pt[0], pt[1]));
                points.add(pt);
            }

            if (this.getStartEnding() == 4) {
                // The first two points are passed in reverse order so that the arrowhead tip lands
                // on the first CL point.
                Iterator iterator = buildArrowhead(new double[][]{(double[]) points.get(1), (double[]) points.get(0)}).iterator();
                while (iterator.hasNext()) {
                    ContentElement el = (ContentElement) iterator.next();
                    result.add(el);
                }
            }

            if (this.getEndEnding() == 4) {
                // Uses the last two points, so the tip lands on the last CL point.
                Iterator iterator = buildArrowhead(new double[][]{(double[]) points.get(points.size() - 2), (double[]) points.get(points.size() - 1)}).iterator();
                while (iterator.hasNext()) {
                    ContentElement el = (ContentElement) iterator.next();
                    result.add(el);
                }
            }

            // A single Stroke paints the polyline and both arrowhead subpaths together, using
            // whatever line colour the caller has set.
            result.add(new ContentElement.Stroke());
        }
        return result;
    }


    private boolean hasCalloutLine() {
        // A callout is drawn only when the intent classifies as 1 and CL exists and is an array.
        return getIntentType() == 1 && getDictionary().containsKey("CL") && getDictionary().getItem("CL").asArray() != null;
    }


    /**
     * Stores value as the end-ending name in slot 1 of LE. If LE is missing or is not an array, it
     * is first replaced with a two-entry array of None strings.
     */
    public final void setEndEnding(int value) {
        SequenceNode node;
        if (this.getDictionary().containsKey("LE")) {
            node = getDictionary().getValueOf("LE").asArray();
            if (node != null) {
                // An existing array of any length other than 2 is rejected, because slot 1 is
                // replaced by position.
                if (node.getCount() != 2) {
                    throw new ApplicationException("Invalid internal array");
                }
            } else {
                node = new ArrayWrapper(getDictionary());
                node.append(new PdfString2(getDictionary(), "None"));
                node.append(new PdfString2(getDictionary(), "None"));
                getDictionary().putItem("LE", node);
            }
        } else {
            node = new ArrayWrapper(getDictionary());
            node.append(new PdfString2(getDictionary(), "None"));
            node.append(new PdfString2(getDictionary(), "None"));
            getDictionary().putItem("LE", node);
        }

        // The old slot is removed and the new name inserted at the same index, so the array keeps
        // its length of 2.
        node.removeAt(1);
        node.insert(new Name(FreeTextLineEndingClassifier.convert(value)), 1);
    }

    /**
     * Same as setEndEnding but for slot 0; the constructor calls it while reading LE.
     */
    public final void setStartEnding(int value) {
        SequenceNode node;
        if (this.getDictionary().containsKey("LE")) {
            node = getDictionary().getValueOf("LE").asArray();
            if (node != null) {
                if (node.getCount() != 2) {
                    throw new ApplicationException("Invalid internal array");
                }
            } else {
                node = new ArrayWrapper(getDictionary());
                node.append(new PdfString2(getDictionary(), "None"));
                node.append(new PdfString2(getDictionary(), "None"));
                getDictionary().putItem("LE", node);
            }
        } else {
            node = new ArrayWrapper(getDictionary());
            node.append(new PdfString2(getDictionary(), "None"));
            node.append(new PdfString2(getDictionary(), "None"));
            getDictionary().putItem("LE", node);
        }

        // Only slot 0 changes; the end ending in slot 1 is kept as it was.
        node.removeAt(0);
        node.insert(new Name(FreeTextLineEndingClassifier.convert(value)), 0);
    }

    public final int getIntentType() {
        // Reads the IT name and maps it to the numeric intent that hasCalloutLine compares
        // against.
        return FreeTextClassifier.classify(PdfObjectUtils.getNameValue(getDictionary(), "IT"));
    }


    public final ColorRule getDefaultAppearance() {
        if (this.appearanceDefaults == null) {
            this.appearanceDefaults = new ColorRule(getDictionary().getItem("DA"));
        }
        return this.appearanceDefaults;
    }


    public final CssStyle getBorderStyle() {
        if (this.borderStyle == null) {
            this.borderStyle = new CssStyle(this);
        }
        return this.borderStyle;
    }


    @Override
    protected final List buildOperators(Annotation2 cache) {
        // Emits the background, border and callout operators for cache. beforeRender calls it with
        // this and then wraps the result in its own save and restore state.
        List result = new ArrayList<>();
        Rect fillRect = cache.getRect();

        if (this.getBorder() == null)
            this.setBorder(new AnnotationBorder(cache));
        double borderWidth = 1.0;
        //添加颜色处理
        Object strokeColor = Coercions.<FreeTextAnnotation>castOrNull(cache, FreeTextAnnotation.class).getBorderStyle().getColor().clone();
        Object fillColor = null;

        // The border of cache wins over this annotation's own border; the own border was created
        // from cache above when it was missing.
        AnnotationBorder border = cache.getBorder() != null ? cache.getBorder() : this.getBorder() != null ? this.getBorder() : null;

        // Colours from the content context of cache take priority over both the border-style
        // colour and this annotation's context.
        if (cache.getContentContext() != null) {
            if (cache.getContentContext().getBackground() != null) {
                fillColor = cache.getContentContext().getBackground();
            }

            if (cache.getContentContext().getBorderColor() != null) {
                strokeColor = cache.getContentContext().getBorderColor();
            }
        }

        // This annotation's content context only fills colours that are still null after the steps
        // above.
        if (this.getContentContext() != null) {
            if (fillColor == null) {
                fillColor = this.getContentContext().getBackground();
            }

            if (strokeColor == null) {
                strokeColor = this.getContentContext().getBorderColor();
            }
        }

        int borderStyle = 0;
        result.add(new ContentElement.SaveState());
        Rect innerRect = cache.getTransformedRect();
        //添加背景色
        if (fillColor instanceof ArgbColor) {
            ArgbColor fillColor2 = (ArgbColor) fillColor;
            if (ArgbColor.notEquals(fillColor2, ArgbColor.EMPTY)) {
                result.add(new ContentElement.SetTextColor(fillColor2.produce().toRgbColor()));
                result.add(new ContentElement.AppendRect(fillRect.getLeft(), fillRect.getBottom(), fillRect.getWidth(), fillRect.getHeight()));
                result.add(new ContentElement.EndFormObject());
            }
        }

        if (border != null) {
            // Without a border, the width stays 1.0 and the style stays 0, which draws a plain
            // rectangle.
            borderWidth = border.getWidth();
            borderStyle = border.getStyle();
        }
        //画边框
        if (strokeColor instanceof ArgbColor) {
            ArgbColor lineColor = (ArgbColor) strokeColor;
            if (ArgbColor.notEquals(lineColor, ArgbColor.EMPTY)) {
                result.add(new ContentElement.SaveState());
                result.add(new ContentElement.SetLineStyle(lineColor.produce().toRgbColor()));
                Iterator borderPtCmds;
                ContentElement pathCmd;
                // The callout path is emitted inside the same saved state, so it is stroked in the
                // border colour.
                if (this.hasCalloutLine()) {
                    borderPtCmds = this.buildCalloutPath().iterator();
                    while (borderPtCmds.hasNext()) {
                        pathCmd = (ContentElement) borderPtCmds.next();
                        result.add(pathCmd);
                    }
                }
                // A zero or negative width skips the border outline and the dash settings
                // entirely.
                if (borderWidth > 0.0) {
                    if (borderStyle == 4) {
                        // Style 4 draws only one horizontal line, raised by half the border width
                        // so the stroke stays inside the rectangle.
                        result.add(new ContentElement.MoveTo(fillRect.getLeft(), fillRect.getBottom() + borderWidth / 2.0D));
                        result.add(new ContentElement.LineTo(fillRect.getLeft() + fillRect.getWidth(), fillRect.getBottom() + border.getWidth() / 2.0D));
                    } else {
                        // The rectangle is inset by half the width so the stroke's outer edge
                        // meets the annotation edge. For example, width 2 on (0,0,100,50) gives a
                        // rectangle at (1,1) of size 98x48.
                        result.add(new ContentElement.AppendRect(fillRect.getLeft() + borderWidth / 2.0D, fillRect.getBottom() + borderWidth / 2.0D, fillRect.getWidth() - borderWidth, fillRect.getHeight() - borderWidth));
                    }

                    result.add(new ContentElement.SetLineWidth(borderWidth));
                    // For style 1 the dash comes from the border's dash pattern when it has one,
                    // otherwise from the single-entry array [3].
                    if (border != null && borderStyle == 1) {
                        this.getBorder().getDashPattern();
                        int[] dashArray = new int[]{3};
                        if (this.getBorder().getDashPattern() != null) {
                            dashArray = new int[]{this.getBorder().getDashPattern().getFirst(), this.getBorder().getDashPattern().getSecond()};
                        }

                        result.add(new ContentElement.SetDashPattern(dashArray, 0));
                    }

                    result.add(new ContentElement.ClosePath());
                    // Styles 2 and 3 add two extra strokes in light grey (192) and dark grey (64),
                    // placed 1.5 border widths in from the edges. Which grey goes on which pair of
                    // sides depends on whether the style is 2.
                    if (borderStyle == 2 || borderStyle == 3) {
                        ArgbColor lightColor = ArgbColor.createOpaque(192, 192, 192);
                        ArgbColor darkColor = ArgbColor.createOpaque(64, 64, 64);
                        result.add(new ContentElement.SetLineStyle(this.getBorder().getStyle() == 2 ? darkColor.toRgbColor() : lightColor.produce().toRgbColor()));
                        result.add(new ContentElement.MoveTo(fillRect.getLeft() + border.getWidth(), fillRect.getBottom() + border.getWidth() * 3 / 2));
                        result.add(new ContentElement.LineTo(fillRect.getLeft() + fillRect.getWidth() - border.getWidth() * 3 / 2, fillRect.getBottom() + border.getWidth() * 3 / 2));
                        result.add(new ContentElement.LineTo(fillRect.getLeft() + fillRect.getWidth() - border.getWidth() * 3 / 2, fillRect.getBottom() + fillRect.getHeight() - border.getWidth() * 3 / 2));
                        result.add(new ContentElement.Stroke());
                        result.add(new ContentElement.SetLineStyle(border.getStyle() == 2 ? lightColor.toRgbColor() : darkColor.produce().toRgbColor()));
                        result.add(new ContentElement.MoveTo(fillRect.getLeft() + fillRect.getWidth() - border.getWidth(), fillRect.getBottom() + fillRect.getHeight() - border.getWidth() * 3 / 2));
                        result.add(new ContentElement.LineTo(fillRect.getLeft() + border.getWidth() * 3 / 2, fillRect.getBottom() + fillRect.getHeight() - border.getWidth() * 3 / 2));
                        result.add(new ContentElement.LineTo(fillRect.getLeft() + border.getWidth() * 3 / 2, fillRect.getBottom() + border.getWidth() * 3 / 2));
                        result.add(new ContentElement.Stroke());
                    }
                }

                result.add(new ContentElement.RestoreState());
            }
        }

        // Closes the SaveState pushed before the background. The final inner rectangle below is
        // therefore appended outside that saved state.
        result.add(new ContentElement.RestoreState());
        // Inset by the full border width on each side. For example, width 2 on a 100x50
        // transformed rectangle gives a 96x46 rectangle at left+2, bottom+2.
        result.add(new ContentElement.AppendRect(innerRect.getLeft() + borderWidth, innerRect.getBottom() + borderWidth, innerRect.getWidth() - 2.0D * borderWidth, innerRect.getHeight() - 2.0D * borderWidth));
        result.add(new ContentElement.EndPath());
        result.add(new ContentElement.FillStroke());
        return result;
    }


    @Override
    final void beforeRender(Annotation2 annotation) {
        // Only regenerates the appearance when the annotation passed in is this object itself.
        if (annotation == this) {
            Rect rect = this.getTransformedRect();
            // Shrink the text area by the rectangle differences (RD) when present.
            if (this.getDictionary().containsKey("RD") && this.getDictionary().getItem("RD").asArray() != null) {
                SequenceNode rectDiff = this.getDictionary().getItem("RD").asArray();
                // RD needs at least four entries; a non-numeric entry counts as 0.
                if (rectDiff.getCount() >= 4) {
                    double[] rectDiff2 = new double[]{0.0D, 0.0D, 0.0D, 0.0D};

                    for (int index = 0; index < 4; ++index) {
                        if (rectDiff.getNodeAt(index).asNumber() != null) {
                            rectDiff2[index] = rectDiff.getNodeAt(index).asNumber().getDoubleValue();
                        }
                    }

                    Object emptyRect = Rect.ZERO;
                    // RD holds left, bottom, right and top insets. For example, a rectangle
                    // (0,0,200,100) with RD [5 5 5 5] becomes (5,5,195,95).
                    rectDiff2[0] += rect.getLeft();
                    rectDiff2[1] += rect.getBottom();
                    rectDiff2[2] = rect.getRight() - rectDiff2[2];
                    rectDiff2[3] = rect.getTop() - rectDiff2[3];
                    rect = new Rect(rectDiff2[0], rectDiff2[1], rectDiff2[2], rectDiff2[3]);
                }
            }

            // Reuses the existing N appearance. Otherwise it creates a new form with a Helv Type1
            // font resource mapped to Helvetica and registers it as N.
            XForm xForm = this.getNormalAppearance();
            String fontName = "Helvetica";
            if (xForm == null) {
                xForm = XForm.create(this.getAnnotationObject());
                xForm.getResources().getFont().addType1Font("Helv", "Helvetica");
                this.getAppearance().put("N", xForm);
            }

            // The BBox is the annotation rectangle in page space. The matrix shifts it by minus
            // left and minus bottom, so the form's content lands at the form origin.
            xForm.setBBox(this.getRect());
            double offsetX = -this.getRect().getLeft();
            double offsetY = -this.getRect().getBottom();
            xForm.setMatrix(new Affine2D(1.0D, 0.0D, 0.0D, 1.0D, offsetX, offsetY));
            CssStyle borderStyle = this.getBorderStyle();
            ComposableFont parsingContext = new ComposableFont();
            // The graphics state named TransGs applies the annotation opacity to both stroking
            // (CA) and non-stroking (ca) operations, and sets AIS to false.
            PdfDictionary parsingDictionary = new BeginPathRecord(parsingContext);
            parsingDictionary.setItem("Type", new Name("ExtGState"));
            parsingDictionary.setItem("AIS", new DecimalConverter(false));
            parsingDictionary.setItem("CA", new EmfPlusPathCodec(this.getOpacity()));
            parsingDictionary.setItem("ca", new EmfPlusPathCodec(this.getOpacity()));
            PdfDictionary delegatingDictionary = new BeginPathRecord(parsingContext);
            delegatingDictionary.setItem("TransGs", parsingDictionary);
            xForm.getResources().getResourceDict().setItem("ExtGState", delegatingDictionary);
            new Annotation2.StateValue("N");
            // The border operators come first, wrapped in an extra SaveState. The text colour and
            // the text block follow, all inside this outer save.
            ResizableList additionalContent = ResizableList.wrap(this.buildOperators(this));
            additionalContent.add(0, new ContentElement.SaveState());
            Color2 fColor = borderStyle.getColor().produce().toRgbColor();
            additionalContent.add(new ContentElement.SetTextColor(fColor));
            String contents = this.getContents();
            if (contents != null) {
                additionalContent.add(new ContentElement.BeginText());
                // Text is split on both carriage return and line feed, and each resulting piece is
                // wrapped separately below.
                String[] contentLines = StringUtils2.splitByChars(contents, new char[]{'\r', '\n'});
                String lastFontId = StringUtils2.EMPTY;
                // The font family comes from the border style; when it is empty, the label of the
                // DA-based default appearance is used instead.
                String currentFont = borderStyle.getFontFamily();
                if (StringUtils2.isNullOrEmpty(currentFont)) {
                    currentFont = this.getDefaultAppearance().getLabel();
                }

                // The name Helv keeps the Helvetica default; any other family name is passed to
                // the resolvers as the font to look for.
                if (!"Helv".equals(currentFont)) {
                    fontName = currentFont;
                }

                // The resolvers are tried in this order: scope lookup, then lookup by name, then
                // the default.
                Resolver[] resolvers = new Resolver[]{new ScopeLookupResolver(fontName), new NameResolver(fontName), new DefaultResolver()};
                PdfString[] fontsOut = new PdfString[]{null};
                PdfObject[] metricsOut = new PdfObject[]{null};
                String[] fontIdOut = new String[]{lastFontId};
                // Results come back through the single-element arrays: the encoded string in
                // fontsOut, the font metrics in metricsOut and the font resource id in fontIdOut.
                FontResolver.findFontForText(resolvers, PdfObjectUtils.removeControlCharacters(contents), xForm.getResources().fontDict, 1, true, false, fontsOut, metricsOut, fontIdOut);
                PdfString font = fontsOut[0];
                PdfObject fontMetrics = metricsOut[0];
                String fontId = fontIdOut[0];
                double fontSize = borderStyle.getFontSize();
                additionalContent.add(new ContentElement.SetFont(fontId, fontSize));
                // The measured width of the whole contents string is used only for the case-2
                // alignment below.
                double stringWidth = fontMetrics.evaluate(font, borderStyle.getFontSize());
                // Text starts at the top of the (possibly RD-shrunk) rectangle, moved down by the
                // border width. Each line then moves down further.
                double yPos = -(this.getBorder() != null ? this.getBorder().getWidth() : 0) + rect.getHeight();
                double xPos;
                // Case 1 indents by 2, case 2 centres the measured width and adds 2, and case 3
                // starts at width minus 2. Any other value starts at 0.
                switch (borderStyle.getAlignment()) {
                    case 1:
                        xPos = 2.0D;
                        break;
                    case 2:
                        xPos = (rect.getWidth() - stringWidth) / 2.0D + 2.0D;
                        break;
                    case 3:
                        xPos = rect.getWidth() - 2.0D;
                        break;
                    default:
                        xPos = 0.0D;
                }

                double rWidth = rect.getWidth();
                // Only 0, 90, 180 and 270 are accepted; each one pairs a rotation matrix with a
                // start point given in the rotated coordinates.
                int rotation = PdfObjectUtils.getIntOrDefault(this.getDictionary(), "Rotate", 0);
                switch (rotation) {
                    case 0:
                        additionalContent.add(new ContentElement.ConcatMatrix(1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D));
                        additionalContent.add(new ContentElement.TextMove(rect.getLeft() + xPos, rect.getBottom() + yPos));
                        break;
                    case 90:
                        additionalContent.add(new ContentElement.ConcatMatrix(0.0D, 1.0D, -1.0D, 0.0D, 0.0D, 0.0D));
                        additionalContent.add(new ContentElement.TextMove(rect.getBottom() + xPos, -rect.getLeft()));
                        // For quarter-turn rotations, the lines run along the rectangle height, so
                        // the wrap width becomes the height minus 4.
                        rWidth = rect.getHeight() - 4.0D;
                        break;
                    case 180:
                        additionalContent.add(new ContentElement.ConcatMatrix(-1.0D, 0.0D, 0.0D, -1.0D, 0.0D, 0.0D));
                        additionalContent.add(new ContentElement.TextMove(-rect.getRight() + xPos, -rect.getTop() + yPos + 2.0D));
                        break;
                    case 270:
                        additionalContent.add(new ContentElement.ConcatMatrix(0.0D, -1.0D, 1.0D, 0.0D, 0.0D, 0.0D));
                        additionalContent.add(new ContentElement.TextMove(-rect.getTop() + xPos, rect.getRight()));
                        rWidth = rect.getHeight() - 4.0D;
                        break;
                    default:
                        throw new ApplicationException("Unknown rotation angle of the text in free text annotation.");
                }

                // Word-wrap each line so that it fits into the available width.
                ResizableList lines = new ResizableList<>();
                for (String lineText : contentLines) {
                    if (lineText != null) {
                        String[] words = StringUtils2.splitByChars(lineText, new char[]{' '});
                        // The first word always starts the line, even when it alone is wider than
                        // rWidth, so a single long word is never split.
                        String currentLine = StringUtils2.concat(words[0], " ");

                        for (int wordIndex = 1; wordIndex < ArrayBase.asArray(words).getTotalLength(); ++wordIndex) {
                            // When the line plus the next word measures wider than rWidth, the
                            // current line is stored and a new one starts with that word. A stored
                            // line keeps its trailing space.
                            if (fontMetrics.getDouble(StringUtils2.concat(currentLine, words[wordIndex]), borderStyle.getFontSize()) > rWidth) {
                                lines.add(currentLine);
                                currentLine = StringUtils2.EMPTY;
                            }

                            currentLine = StringUtils2.concat(currentLine, StringUtils2.concat(words[wordIndex], " "));
                        }

                        // Only the last piece of each input line has its trailing space trimmed.
                        // For example, "a b c" with room for two words gives "a b " and "c".
                        lines.add(StringUtils2.trimEndChars(currentLine));
                    }
                }

                Iterator lineIterator = lines.iterator();
                int lineIndex = 0;
                while (lineIterator.hasNext()) {
                    String lineText = (String) lineIterator.next();
                    // Each line moves down by the font size. Every line after the first moves down
                    // a further 2.38 for line spacing.
                    double lineOffset = -borderStyle.getFontSize();
                    if (lineIndex > 0) {
                        lineOffset -= 2.38;
                    }

                    fontsOut[0] = font;
                    // matches fills fontsOut[0] for this line; that value replaces font and is
                    // what the TextOperator shows.
                    fontMetrics.matches(lineText, fontsOut);
                    font = fontsOut[0];
                    additionalContent.add(new ContentElement.TextMove(0.0D, lineOffset));
                    TextOperator textOp = new TextOperator(font);
                    additionalContent.add(new ContentElement.ShowTextArray(-1, textOp));
                    lineIndex++;
                }

                additionalContent.add(new ContentElement.EndText());
            }

            additionalContent.add(new ContentElement.RestoreState());
            // TransGs is put first, ahead of the outer SaveState, so the opacity covers the whole
            // stream. The form's old content is then replaced, not appended to.
            additionalContent.add(0, new ContentElement.SetGraphicsState("TransGs"));
            xForm.getContent().clear();
            xForm.getContent().addAll(additionalContent);
        }
    }


    /**
     * Returns the classified name in LE slot 1. Any runtime exception, such as a missing LE, a
     * non-array LE, a missing slot or a non-name entry, gives 0.
     */
    public final int getEndEnding() {
        try {
            return FreeTextLineEndingClassifier.classify(getDictionary().getValueOf("LE").asArray().getNodeAt(1).asName().toString());
        } catch (RuntimeException e) {
            return 0;
        }
    }


    public final String getDefaultStyle() {
        // Returns the DS entry read as text.
        return PdfObjectUtils.getTextValue(this.getDictionary(), "DS");
    }


    /**
     * Reads slot 0 of LE the same way as getEndEnding and falls back to 0 on any runtime
     * exception.
     */
    public final int getStartEnding() {
        int result = 0;

        try {
            result = FreeTextLineEndingClassifier.classify(this.getDictionary().getValueOf("LE").asArray().getNodeAt(0).asName().toString());
        } catch (RuntimeException e) {
        }

        return result;
    }


}
