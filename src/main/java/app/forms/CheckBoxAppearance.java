/*
 * Builds the appearance streams of a round, radio-style form widget. beforeRender gets the
 * on-state name from the keys of the AP/N dictionary, then stores an off and an on XForm for the
 * down, normal and rollover appearances. Each XForm comes from buildStateForm, which fills its
 * content from getOperators. getOperators draws circles from Bezier curves when there is no
 * caption or the caption is "l". With any other caption it reuses the parent's normal-state
 * operators and, when selected, overlays the caption in the ZaDb font. writeValues adds an AP
 * entry if none exists and sets F and AS.
 */
package app.forms;

import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import app.forms.core.runtime.platform.system.drawing.ArgbColor;
import app.forms.core.util.base.Coercions;
import pdf.chart.PdfSignatureUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/// <hidden/>
/// radio button field renderer
public final class CheckBoxAppearance extends ConversionSettings {
    /**
     * Resource key used by SetFont in the caption path; buildStateForm registers the font under
     * the literal "ZaDb", so the two must stay equal.
     */
    private static String zapfFontKey = "ZaDb";
    private EditableShape appearance2;
    /**
     * Last on-state name that findOnStateName found; a later search that finds nothing returns
     * this value unchanged.
     */
    private String onStateName = null;
    RadioWidget cachedState = null;

    /// Empty constructor
    public CheckBoxAppearance() {
        super();
    }
    CheckBoxAppearance(PdfStringObject key, PdfDestination owner) {
        super(key, owner);
    }
    // creates on or off state form XObject
    private XForm buildStateForm(boolean on, Annotation2 annot) {
        // The BBox spans the widget rect from the origin and the matrix is identity, so the
        // operators draw in local coordinates. The font resource is added before the content so
        // the caption path's SetFont resolves. The finally block runs endRenderScope even if
        // getOperators throws.
        XForm stateForm = XForm.create(getAnnotationObject());
        stateForm.setBBox(new Rect(0.0, 0.0, getRect().getWidth(), getRect().getHeight()));
        stateForm.setMatrix(new Affine2D());
        stateForm.getResources().getFont().addType1Font("ZaDb", "ZapfDingbats");
        FontRegistry.beginRenderScope();
        try {
            stateForm.getContent().clear();
            stateForm.getContent().addAll(getOperators(new Annotation2.StateValue(on), annot));
        } finally {
            FontRegistry.endRenderScope();
        }
        return stateForm;
    }
    // returns valid caption for the check box, null by default
    private String getCheckCaption() {
        String check = null;
        // Null unless the MK dictionary exists and contains CA; the CA text is returned as is and
        // may be empty.
        if (this.getDictionary().containsKey("MK")) {
            PdfDictionary mk = this.getDictionary().getItem("MK").asDictionary();
            if (mk.containsKey("CA")) {
                check = mk.getItem("CA").asString().getText();
            }
        }
        return check;
    }
    private static void appendCircle(List dstList, double x, double y, double r) {
        // circle approximated by two cubic Bezier halves
        double kappa = r * (4.0 / 3.0);
        dstList.add(new ContentElement.MoveTo(x - r, y));
        dstList.add(new ContentElement.CurveTo(x - r, y + kappa, x + r, y + kappa, x + r, y));
        dstList.add(new ContentElement.CurveTo(x + r, y - kappa, x - r, y - kappa, x - r, y));
    }
    // receives operators for check sign
    /// <hidden/>
    @Override
    protected final List getOperators(Annotation2.StateValue isSelected, Annotation2 annot) {
        List lop = null;
        ArgbColor checkColor = ArgbColor.getKnownColor35().produce();
        if (getDefaultAppearance() != null) {
            // The default appearance's text color overrides the default check color when it exists.
            getDefaultAppearance().toRgb().copyTo(checkColor);
        }
        Rect checkBox = annot.getRect();
        double cx;
        // check if the check caption is present
        if ((getCheckCaption() == null) || (("l").equals(getCheckCaption()))) {
            // The ring radius is half the height less 0.5, so height 20 gives 9.5. Every circle is
            // centred at (h/2, h/2), so the rect width plays no part in this branch.
            cx = checkBox.getHeight() / 2 - 0.5;
            lop = new ArrayList();
            lop.add(new ContentElement.SaveState());
            ArgbColor borderColor = ArgbColor.getKnownColor35().produce();
            ArgbColor bgColor = ArgbColor.getKnownColor27().produce();
            if (annot.getContentContext() != null) {
                if ((annot.getContentContext().getBorderColor() != null) && (annot.getContentContext().getBorderColor() instanceof ArgbColor)) {
                    ((ArgbColor) annot.getContentContext().getBorderColor()).copyTo(borderColor);
                }
                if ((annot.getContentContext().getBackground() != null) && (annot.getContentContext().getBackground() instanceof ArgbColor)) {
                    ((ArgbColor) annot.getContentContext().getBackground()).copyTo(bgColor);
                }
            }
            // The widget's own border takes precedence, then the parent field's. With neither, no
            // ring is drawn and only the optional dot remains.
            AnnotationBorder border = annot.getBorder();
            if ((border == null) && (getParentField() != null)) {
                border = getParentField().getBorder();
            }
            // allowed border style is solid only
            if (border != null) {
                double bwidth;
                bwidth = border.getWidth();
                // A zero width is drawn as 1 so the ring stays visible.
                if (bwidth == 0) {
                    bwidth = 1;
                }
                // if background color specified - render it first
                if (ArgbColor.notEquals(bgColor, ArgbColor.getKnownColor27())) {
                    lop.add(new ContentElement.SetLineStyle(ArgbColor.toRgbColorOrNull(bgColor.produce())));
                    lop.add(new ContentElement.InvokeXObject(ArgbColor.toRgbColorOrNull(bgColor.produce())));
                    // The fill uses the full half-height radius, while the stroked ring below uses
                    // cx, which is 0.5 smaller.
                    appendCircle(lop, checkBox.getHeight() / 2, checkBox.getHeight() / 2, checkBox.getHeight() / 2);
                    lop.add(new ContentElement.EndFormObject());
                }
                lop.add(new ContentElement.SetLineWidth(bwidth));
                lop.add(new ContentElement.SetLineStyle(ArgbColor.toRgbColorOrNull(borderColor.produce())));
                lop.add(new ContentElement.InvokeXObject(ArgbColor.toRgbColorOrNull(borderColor.produce())));
                appendCircle(lop, checkBox.getHeight() / 2, checkBox.getHeight() / 2, cx);
                lop.add(new ContentElement.StrokePath());
                // paint gray
                if (border.getStyle() == 3) {
                    lop.add(new ContentElement.SetLineStyle(ArgbColor.toRgbColorOrNull(ArgbColor.getKnownColor78().produce())));
                    lop.add(new ContentElement.InvokeXObject(ArgbColor.toRgbColorOrNull(ArgbColor.getKnownColor78().produce())));
                    // Style code 3 adds a second ring one border width inside the first, using
                    // known colour 78.
                    appendCircle(lop, checkBox.getHeight() / 2, checkBox.getHeight() / 2, cx - bwidth);
                    lop.add(new ContentElement.StrokePath());
                }
            }
            if (isSelected.flag) {
                lop.add(new ContentElement.InvokeXObject(ArgbColor.toRgbColorOrNull(checkColor.produce())));
                lop.add(new ContentElement.SetLineStyle(ArgbColor.toRgbColorOrNull(checkColor.produce())));
                // The dot radius shrinks by 4, and by 1 more when this field's own border has
                // style 3, but never goes below 2. Height 20 gives 9.5 - 4 = 5.5, or 4.5 with
                // style 3; height 10 gives 0.5, which is raised to 2.
                cx = cx - 4;
                if ((getBorder() != null) && (getBorder().getStyle() == 3)) {
                    cx -= 1;
                }
                if (cx < 2) {
                    cx = 2;
                }
                appendCircle(lop, checkBox.getHeight() / 2, checkBox.getHeight() / 2, cx);
                lop.add(new ContentElement.EndFormObject());
            }
            lop.add(new ContentElement.RestoreState());
        } else if ((getCheckCaption() != null)) {
            // Any other caption starts from the parent's operators for state N; when unselected,
            // those alone form the appearance.
            lop = super.getOperators(new Annotation2.StateValue("N"), annot);
            if (!isSelected.flag) {
                return lop;
            }
            lop.add(new ContentElement.SaveState());
            lop.add(new ContentElement.ClipPath());
            double fsize;
            // The glyph size is the height less 4, e.g. 16 for a 20-point widget.
            fsize = checkBox.getHeight() - 4;
            lop.add(new ContentElement.SetDash(4.0, 4.0));
            lop.add(new ContentElement.InvokeXObject(ArgbColor.toRgbColorOrNull(checkColor.produce())));
            lop.add(new ContentElement.SetLineStyle(ArgbColor.toRgbColorOrNull(checkColor.produce())));
            lop.add(new ContentElement.SetFont(zapfFontKey, fsize));
            // request caption and specify font
            String caption = getCheckCaption();
            // An empty caption falls back to "n".
            if ((caption == null) || ("").equals(caption)) {
                caption = "n";
            }
            // render text
            String sub = PdfSignatureUtils.substringByLength(caption, 0, 1);
            lop.add(new ContentElement.ShowText(sub));
            lop.add(new ContentElement.EndText());
            lop.add(new ContentElement.RestoreState());
        }
        return lop;
    }
    // writes additional values to the radio button
    /// <hidden/>
    @Override
    protected final void writeValues(Page owner) {
        super.writeValues(owner);
        if (!this.getDictionary().containsKey("AP")) {
            // AP is created only when missing, so existing appearances are kept. AS is then set to
            // Off, so the widget is written unselected.
            this.getAnnotationObject().asDictionary().putItem("AP", new app.pdf.engine.model.nodes.BeginPathRecord(Coercions.castOrNull(owner.pdPage, PdfObjectSource.class)));
        }
        // set annotation flag print
        this.getAnnotationObject().asDictionary().putItem("F", new EmfPlusPathCodec(4.0));
        this.getAnnotationObject().asDictionary().putItem("AS", new Name("Off"));
    }
    // parses radio button value sub-dictionary keys searching for the on-state
    // identifier. In can be useful in exporting radio button into the xfdf
    final String findOnStateName() {
        // search through the AP dictionary
        if ((getDictionary() != null) && (this.getDictionary().getItem("AP") != null) && (this.getDictionary().getItem("AP").asDictionary().getItem("N") != null)) {
            // The first key of AP/N other than Off becomes the on-state name. With no AP or N
            // entry, or only Off, the earlier value (initially null) is returned.
            Iterator iterator = (this.getDictionary().getItem("AP").asDictionary().getItem("N").asDictionary()).getKeys().iterator();
            while (iterator.hasNext()) {
                String currentKey = (String) iterator.next();
                if (!"Off".equals(currentKey)) {
                    onStateName = currentKey;
                    break;
                }
            }
        }
        return onStateName;
    }
    // prepares for the update release
    // drawable object in order to have updated down & normal
    // appearances.
    /// <hidden/>
    @Override
    final void beforeRender(Annotation2 annot) {
        String name = findOnStateName();
        // update down
        getAppearanceSet().put("D.Off", buildStateForm(false, annot));
        getAppearanceSet().put(PdfSignatureUtils.concatStrings("D.", name), buildStateForm(true, annot));
        // update normal
        getAppearanceSet().put("N.Off", buildStateForm(false, annot));
        getAppearanceSet().put(PdfSignatureUtils.concatStrings("N.", name), buildStateForm(true, annot));
        // update roll over
        getAppearanceSet().put("R.Off", buildStateForm(false, annot));
        getAppearanceSet().put(PdfSignatureUtils.concatStrings("R.", name), buildStateForm(true, annot));
    }
    /// <hidden/>
    public final EditableShape getAppearance2() {
        return appearance2;
    }
}
