/*
 * A checkbox form field that builds its checked and unchecked appearance streams and works out
 * which name means "on". Export values are read lazily from the appearance-state keys of the field
 * or its kid widgets, cut to the part after the last dot, and cached. getDefaultOnValue picks the
 * on-name from that list. writeValues and beforeRender each store four appearances (D and N, each
 * Off and on) built by buildAppearance. buildAppearance runs getOperators inside a FontRegistry
 * render scope.
 */
package app.forms;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.runtime.core.system.MathUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.runtime.platform.system.drawing.ArgbColor;
import app.core.engine.drawing.colors.Color2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import engine.document.PdfObjectUtils;
import pdf.chart.PdfSignatureUtils;
import pdf.core.document.CharClassifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CheckBoxWidget extends ConversionSettings {
    /**
     * Resource key for the ZapfDingbats font that buildAppearance registers; getOperators selects
     * the glyph font by this same key, so the two must stay in step.
     */
    private static String fontKey = "ZaDb";
    /**
     * Only getExportValues assigns this, on its first call, and it is never reset, so appearance
     * keys added later do not reach the on-value choice.
     */
    private ArrayList exportValues = null;

    CheckBoxWidget(PdfStringObject pdfStringObject, PdfDestination pdfDestination) {
        super(pdfStringObject, pdfDestination);
    }

    /**
     * Takes names from the field's own appearance set when it exists, and from kid widgets only
     * when it is null and the field has kids. HashTable2 collapses duplicates, so "N.Yes" and
     * "D.Yes" give one "Yes"; list order follows HashTable2.getKeys. The list is empty when no
     * appearance set is found.
     */
    private ArrayList getExportValues() {
        if (this.exportValues == null) {
            HashTable2 uniqueNames = new HashTable2();
            this.exportValues = new ArrayList();
            if (getAppearanceSet() != null) {
                Iterator nameIterator = getAppearanceSet().pathKeys().iterator();
                while (nameIterator.hasNext()) {
                    // Drops the D or N prefix from keys such as "N.Off".
                    uniqueNames.set(CheckBoxWidget.simpleName((String) nameIterator.next()), 1);
                }
            } else if (size() > 0) {
                for (Annotation2 annotation2 : (Iterable<Annotation2>) this) {
                    if (annotation2.getAppearanceSet() != null) {
                        Iterator widgetNameIterator = annotation2.getAppearanceSet().pathKeys().iterator();
                        while (widgetNameIterator.hasNext()) {
                            uniqueNames.set(CheckBoxWidget.simpleName((String) widgetNameIterator.next()), 1);
                        }
                    }
                }
            }
            for (Object key : uniqueNames.getKeys()) {
                this.exportValues.add(key);
            }
        }
        return this.exportValues;
    }

    /**
     * Tries three sources in order: when the widget dictionary has a CA key, this field's MK CA;
     * then the widget's own MK CA; then the field caption, which may be null.
     */
    private String exportValueOf(Annotation2 annotation2) {
        if (annotation2.getDictionary().containsKey("CA")) {
            return getMkValue("CA");
        }
        if (annotation2.getDictionary().containsKey("MK")) {
            PdfDictionary mk = annotation2.getDictionary().getItem("MK").asDictionary();
            if (mk.containsKey("CA")) {
                return PdfObjectUtils.getTextValue(mk, "CA");
            }
        }
        return getCaption();
    }

    /**
     * Returns the text after the last dot, e.g. "N.Yes" gives "Yes" and "a.b.c" gives "c"; a name
     * without a dot is returned unchanged.
     */
    private static String simpleName(String name) {
        if (!CharClassifier.contains(name, ".")) {
            return name;
        }
        String[] parts = PdfSignatureUtils.splitByChar(name, '.');
        return parts[parts.length - 1];
    }

    // Maps the caption's first character to a glyph style; 2 draws a cross instead of text.
    private static int borderStyleCode(String caption) {
        if (caption != null && caption.length() > 0) {
            char charAt = caption.charAt(0);
            if (charAt == '8') {
                return 2;
            }
            if (charAt == 'H') {
                return 5;
            }
            if (charAt == 'l') {
                return 0;
            }
            if (charAt == 'n') {
                return 4;
            }
            if (charAt == 'u') {
                return 3;
            }
        }
        // A null or empty caption, or any other first character, gives 1; getOperators only tests
        // for 2.
        return 1;
    }

    private XForm buildAppearance(boolean checked, Annotation2 annotation2) {
        XForm form = XForm.create(getAnnotationObject());
        // The bounding box has its origin at zero and the widget's size, so the operators draw in
        // widget-local units.
        form.setBBox(new Rect(0.0d, 0.0d, annotation2.getTransformedRect().getWidth(), annotation2.getTransformedRect().getHeight()));
        form.setMatrix(Affine2D.rotation(Affine2D.quarterTurn(getContentContext().getRevision())));
        form.getResources().getFont().addType1Font(fontKey, "ZapfDingbats");
        // The scope is opened before the operators are generated and closed in finally, so it also
        // closes if getOperators throws.
        FontRegistry.beginRenderScope();
        try {
            // Cleared first so the form holds only the operators from this call.
            form.getContent().clear();
            form.getContent().addAll(getOperators(new Annotation2.StateValue(checked), annotation2));
            return form;
        } finally {
            FontRegistry.endRenderScope();
        }
    }

    /**
     * Returns null when MK is absent or is not a dictionary, because castOrNull gives null for
     * other types.
     */
    private String getMkValue(String key) {
        if (getDictionary().containsKey("MK")) {
            PdfDictionary pdfDictionary = Coercions.castOrNull(getDictionary().getItem("MK"), PdfDictionary.class);
            if (pdfDictionary != null) {
                return PdfObjectUtils.getTextValue(pdfDictionary, key);
            }
        }
        return null;
    }

    /** The field value, or the on-state of the first kid widget whose appearance state is not Off. */
    public final String getFieldValue() {
        // Starts from the stored value, so a field with no kids, or only Off kids, keeps it; with
        // several checked kids, the first in iteration order wins.
        String fieldValue = super.getValue();
        if (size() > 0) {
            for (Annotation2 annotation2 : (Iterable<Annotation2>) this) {
                String state = PdfObjectUtils.getNameValue(annotation2.getDictionary(), "AS");
                if (state != null && !"Off".equals(state)) {
                    fieldValue = state;
                    break;
                }
            }
        }
        return fieldValue;
    }

    @Override
    protected final List getOperators(Annotation2.StateValue stateValue, Annotation2 annotation2) {
        Rect transformedRect = annotation2.getTransformedRect();
        double borderWidth = getBorder() != null ? getBorder().getWidth() : 0.0d;
        // Glyph size is the shorter side minus both borders, and x and y centre a box of size/1.5.
        // Example: rect 20x14 with border 1 gives size 12, box 8, x 6, y 3.
        double size = MathUtil.min(transformedRect.getHeight(), transformedRect.getWidth()) - (2.0d * borderWidth);
        double x = (transformedRect.getWidth() - (size / 1.5d)) / 2.0d;
        double y = (transformedRect.getHeight() - (size / 1.5d)) / 2.0d;
        // The superclass operators come first; this method appends one save/restore block after
        // them.
        List operators = super.getOperators(stateValue, annotation2);
        operators.add(new ContentElement.SaveState());
        // Black unless the field has its own color.
        Color2 black = Color2.BLACK;
        if (getColor() != null) {
            black = getColor().toColorModel();
        }
        if (getContentContext().getBorderColor() instanceof ArgbColor) {
            getContentContext().getBorderColor();
        }
        // Unchecked states add only the empty save/restore pair, so the Off look comes from the
        // superclass operators alone.
        if (stateValue.flag) {
            if (borderStyleCode(exportValueOf(annotation2)) == 2) {
                operators.add(new ContentElement.SetLineStyle(black));
                // Two diagonals inset 2 units from each edge form the cross; the full rect is used
                // here, not the border-reduced size.
                operators.add(new ContentElement.MoveTo(2.0d, 2.0d));
                operators.add(new ContentElement.LineTo(annotation2.getTransformedRect().getWidth() - 2.0d, annotation2.getTransformedRect().getHeight() - 2.0d));
                operators.add(new ContentElement.PaintPath());
                operators.add(new ContentElement.MoveTo(annotation2.getTransformedRect().getWidth() - 2.0d, 2.0d));
                operators.add(new ContentElement.LineTo(2.0d, annotation2.getTransformedRect().getHeight() - 2.0d));
                operators.add(new ContentElement.PaintPath());
            } else {
                operators.add(new ContentElement.InvokeXObject(black));
                operators.add(new ContentElement.BeginText());
                operators.add(new ContentElement.SetTextPosition(x, y));
                operators.add(new ContentElement.SetFont(fontKey, size));
                String caption = exportValueOf(annotation2);
                // A missing or empty caption falls back to the literal "4".
                if (caption == null || "".equals(caption)) {
                    caption = "4";
                }
                // Only the caption's first character is drawn.
                operators.add(new ContentElement.ShowText(PdfSignatureUtils.substringByLength(caption, 0, 1)));
                operators.add(new ContentElement.EndText());
            }
        }
        // Pairs with the SaveState pushed above, so color and text state do not leak past this
        // block.
        operators.add(new ContentElement.RestoreState());
        return operators;
    }

    @Override
    final void writeValues(Page page) {
        // Base values are written first, then overwritten: FT Btn, F 4, a border style of S with
        // width 1, and MK with a BG array holding 1.
        super.writeValues(page);
        getDictionary().setItem("FT", new Name("Btn"));
        getDictionary().setItem("F", new EmfPlusPathCodec(4.0));
        BeginPathRecord borderStyle = new BeginPathRecord(page.pdPage);
        borderStyle.putItem("S", new Name("S"));
        borderStyle.putItem("W", new EmfPlusPathCodec(1.0));
        getDictionary().setItem("BS", borderStyle);
        BeginPathRecord appearanceCharacteristics = new BeginPathRecord(page.pdPage);
        ArrayWrapper background = new ArrayWrapper(Coercions.castOrNull(page.pdPage, PdfObjectSource.class));
        appearanceCharacteristics.putItem("BG", background);
        new ArrayWrapper(Coercions.castOrNull(page.pdPage, PdfObjectSource.class)).append(new EmfPlusPathCodec(0.0));
        background.append(new EmfPlusPathCodec(1.0));
        getDictionary().setItem("MK", appearanceCharacteristics);
        BeginPathRecord appearanceDictionary = new BeginPathRecord(getAnnotationObject());
        getDictionary().setItem("AP", appearanceDictionary);
        // V and AS both start as Off, so a newly written field renders unchecked.
        getDictionary().setItem("V", new Name("Off"));
        getDictionary().setItem("AS", new Name("Off"));
        // The field is its own widget here. The on-key comes from getDefaultOnValue, e.g. "N.Yes"
        // when the export values hold no other on-name.
        getAppearanceSet().put("D.Off", buildAppearance(false, this));
        getAppearanceSet().put(StringUtils2.format("{0}.{1}", "D", getDefaultOnValue()), buildAppearance(true, this));
        getAppearanceSet().put("N.Off", buildAppearance(false, this));
        getAppearanceSet().put(StringUtils2.format("{0}.{1}", "N", getDefaultOnValue()), buildAppearance(true, this));
    }

    @Override
    final void beforeRender(Annotation2 annotation2) {
        // The field-level on-name is used for the field itself; a kid widget takes its name from
        // its own appearance keys.
        String defaultOnValue = getDefaultOnValue();
        if (annotation2 != this) {
            PdfDictionary states = null;
            // Expects the kid to already carry an AP dictionary.
            PdfDictionary appearances = annotation2.getDictionary().getItem("AP").asDictionary();
            // D is preferred over N when both exist.
            if (appearances.containsKey("D")) {
                states = appearances.getItem("D").asDictionary();
            } else if (appearances.containsKey("N")) {
                states = appearances.getItem("N").asDictionary();
            }
            if (states != null) {
                // The last key that is not Off wins, e.g. keys Off and Choice1 give Choice1; with
                // only Off, the field-level name stays.
                for (String key : (Iterable<String>) states.getKeys()) {
                    if (!"Off".equals(key)) {
                        defaultOnValue = key;
                    }
                }
            }
        }
        // All four appearances are rebuilt under the chosen on-name, so they match the widget's
        // existing state names.
        annotation2.getAppearance().put("D.Off", buildAppearance(false, annotation2));
        annotation2.getAppearance().put(StringUtils2.format("{0}.{1}", "D", defaultOnValue), buildAppearance(true, annotation2));
        annotation2.getAppearance().put("N.Off", buildAppearance(false, annotation2));
        annotation2.getAppearance().put(StringUtils2.format("{0}.{1}", "N", defaultOnValue), buildAppearance(true, annotation2));
    }

    public final String getCaption() {
        return getMkValue("CA");
    }

    /**
     * "Yes" wins wherever it appears. Otherwise the last name that is neither Off nor No is used,
     * e.g. [Off, A, B] gives B. An empty list, or one holding only Off or No, gives "Yes".
     */
    public final String getDefaultOnValue() {
        String onValue = null;
        for (String exportValue : (ArrayList<String>) getExportValues()) {
            if ("Yes".equals(exportValue)) {
                onValue = exportValue;
            }
        }
        if (onValue == null) {
            for (String exportValue : (ArrayList<String>) getExportValues()) {
                if (!"Off".equals(exportValue) && !"No".equals(exportValue)) {
                    onValue = exportValue;
                }
            }
        }
        return onValue != null ? onValue : "Yes";
    }

    @Override
    public final String getValue() {
        // Delegates to the stored value only; unlike getFieldValue, it ignores the kid widgets'
        // appearance states.
        return super.getValue();
    }
}
