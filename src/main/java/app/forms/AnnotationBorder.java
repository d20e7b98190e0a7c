/*
 * Reads and writes an annotation's border settings held in its dictionary. The package-private
 * constructor parses the BS dictionary or, if BS is absent, the Border array into width, style,
 * horizontal and vertical radii and a dash pair, plus an optional BE effect. The public
 * constructor only makes sure a BS entry exists. getWidth and getStyle read the live BS entries
 * rather than the parsed fields, and setWidth writes through to BS, repeating the write down
 * through Kids. toAnnotationDictionary builds fresh Border and BS entries from the parsed fields
 * for a given page.
 */
package app.forms;

import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import app.forms.runtime.core.system.MathUtil;
import app.forms.core.util.base.Coercions;
import engine.document.PdfObjectUtils;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import pdf.catalog.Page2;

import java.util.Iterator;

public final class AnnotationBorder {
    /**
     * The default of 1 stands when neither BS nor Border supplies a width.
     */
    private int width = 1;
    private int style = 0;
    private int horizontalRadius;
    private int verticalRadius;
    /**
     * Stays null unless a dash array is parsed; when set, toAnnotationDictionary writes it into
     * both Border and BS.
     */
    private IntPair dashPattern;
    private int effectStyle = 0;
    private int effectIntensity = 0;
    private PdfDictionary annotationDictionary = null;
    private PdfDictionary borderDictionary;
    private PdfObject borderStyleObject;

    /**
     * Reuses the annotation's BS dictionary, or creates an empty one and stores it under BS so
     * later reads and writes share it; the parsed fields keep their defaults on this path.
     */
    public AnnotationBorder(Annotation2 annot) {
        annotationDictionary = annot.getDictionary();
        if (annotationDictionary.containsKey("BS")) {
            borderStyleObject = annotationDictionary.getItem("BS").asDictionary();
        } else {
            borderStyleObject = new BeginPathRecord(Coercions.castOrNull(annotationDictionary, PdfObjectSource.class));
            annotationDictionary.putItem("BS", borderStyleObject);
        }
        // borderDictionary is a separate new record that is not stored in the annotation.
        borderDictionary = new BeginPathRecord(Coercions.castOrNull(annotationDictionary, PdfObjectSource.class));
    }

    /**
     * BS takes priority, so Border is read only when BS is absent; BE is read in either case.
     */
    AnnotationBorder(PdfStringObject dictionary) {
        annotationDictionary = dictionary.asDictionary();
        if (annotationDictionary.containsKey("BS")) {
            PdfObject borderStyle = annotationDictionary.getValueOf("BS");
            width = PdfObjectUtils.getIntOrDefault(borderStyle.asDictionary(), "W", 1);
            if (borderStyle.asDictionary().containsKey("S")) {
                style = BorderStyleCodec.fromName(PdfObjectUtils.getNameValue(borderStyle.asDictionary(), "S"));
            }
            // Only EmfPlusPathCodec elements count, others become 0, and negatives clamp to 0;
            // e.g. D [3] gives lead 3 and gap 0, so the pair becomes (3,3), while D [0 2] leaves
            // dashPattern null because lead is 0.
            ObjectList dash = PdfObjectUtils.toCollection(borderStyle.asDictionary(), "D");
            if (dash != null && dash.size() > 0) {
                int gap;
                int lead;
                if (dash.getAt(0) instanceof EmfPlusPathCodec) {
                    lead = MathUtil.max(0, Coercions.castOrNull(dash.getAt(0), EmfPlusPathCodec.class).getIntValue());
                }else {
                    lead = 0;
                }
                if (dash.size() > 1 && dash.getAt(1) instanceof EmfPlusPathCodec) {
                    gap = MathUtil.max(0, Coercions.castOrNull(dash.getAt(1), EmfPlusPathCodec.class).getIntValue());
                }else {
                    gap = 0;
                }
                if (lead > 0) {
                    dashPattern = new IntPair(lead, gap > 0 ? gap : lead);
                }
            }
            borderStyleObject = borderStyle;
        }else {
            PdfObject borderArray = annotationDictionary.getValueOf("Border");
            if (Coercions.castOrNull(borderArray, SequenceNode.class) != null) {
                SequenceNode bArray = borderArray.asArray();
                // Radii and width are read only when the array has at least three entries, each
                // only if that element is a PdfNumber, with negatives clamped to 0.
                if (bArray.getCount() >= 3) {
                    if (bArray.getNodeAt(0) instanceof PdfNumber) {
                        horizontalRadius = MathUtil.max(0, bArray.getNodeAt(0).asNumber().getIntValue());
                    }
                    if (bArray.getNodeAt(1) instanceof PdfNumber) {
                        verticalRadius = MathUtil.max(0, bArray.getNodeAt(1).asNumber().getIntValue());
                    }
                    if (bArray.getNodeAt(2) instanceof PdfNumber) {
                        width = MathUtil.max(0, bArray.getNodeAt(2).asNumber().getIntValue());
                    }
                }
                // Unlike the BS path, a pair is built here even when lead is 0; e.g. Border [0 0 1
                // []] yields (0,0).
                if (bArray.asArray().getCount() >= 4) {
                    SequenceNode dArray = Coercions.castOrNull(bArray.asArray().getNodeAt(3), SequenceNode.class);
                    if (dArray != null) {
                        int gap;
                        int lead;
                        if (dArray.getCount() > 0 && dArray.getNodeAt(0) instanceof PdfNumber) {
                            lead = MathUtil.max(0, dArray.getNodeAt(0).asNumber().getIntValue());
                        }else {
                            lead = 0;
                        }
                        if (dArray.getCount() > 1 && dArray.getNodeAt(1) instanceof PdfNumber) {
                            gap = MathUtil.max(0, dArray.getNodeAt(1).asNumber().getIntValue());
                        }else {
                            gap = 0;
                        }
                        dashPattern = new IntPair(lead, gap > 0 ? gap : lead);
                    }
                }
                // The Border array is kept here, and getBorderStyleObject later calls asDictionary
                // on it.
                borderStyleObject = borderArray;
            }
        }
        if (annotationDictionary.containsKey("BE")) {
            PdfDictionary borderEffectDictionary = annotationDictionary.getValueOf("BE").asDictionary();
            effectStyle = BorderStyles.isBorderStyle(PdfObjectUtils.getNameValue(borderEffectDictionary, "S"));
            effectIntensity = PdfObjectUtils.getIntOrDefault(borderEffectDictionary, "I", 0);
        }
    }

    /**
     * Returns null when BS or the key is missing, and the callers turn that into their defaults.
     */
    private static PdfObject getBorderEntry(PdfDictionary annotation, String key) {
        if (annotation.containsKey("BS")) {
            PdfDictionary bs = annotation.getItem("BS").asDictionary();
            if (bs.containsKey(key)) {
                return bs.getItem(key);
            }
        }
        return null;
    }

    /**
     * Creates BS if it is absent, then recurses into every Kids entry, so the same value object
     * goes into each descendant's BS.
     */
    private static void setBorderEntry(PdfDictionary annotation, String key, PdfObject value) {
        PdfDictionary bs;
        if (annotation.containsKey("BS")) {
            bs = annotation.getItem("BS").asDictionary();
        } else {
            bs = new BeginPathRecord(Coercions.castOrNull(annotation, PdfObjectSource.class));
            annotation.putItem("BS", bs);
        }
        bs.putItem(key, value);
        // Apply the same entry to every child field as well.
        if (annotation.containsKey("Kids")) {
            Iterator iterator = annotation.getItem("Kids").asArray().iterator();
            while (iterator.hasNext()) {
                setBorderEntry(((PdfObject) iterator.next()).asDictionary(), key, value);
            }
        }
    }

    public final int getWidth() {
        PdfObject widthObj = getBorderEntry(annotationDictionary, "W");
        // Truncates the stored number toward zero, e.g. W 2.7 gives 2, and a missing W gives 1; it
        // reads BS only, not the width parsed from Border.
        return widthObj != null && widthObj.asNumber() != null ? (int)widthObj.asNumber().getDoubleValue() : 1;
    }

    public final IntPair getDashPattern() {
        return dashPattern;
    }

    public final int getStyle() {
        PdfObject styleObj = getBorderEntry(annotationDictionary, "S");
        // A missing S passes the name "S" to BorderStyleCodec.fromName.
        return BorderStyleCodec.fromName(styleObj != null && styleObj.asName() != null ? styleObj.asName().toString() : "S");
    }

    /**
     * Border becomes [horizontalRadius verticalRadius width], plus the dash array when present,
     * and BS gets W, S and optionally D; all values come from the parsed fields, not from the
     * annotation's current entries.
     */
    final PdfDictionary toAnnotationDictionary(Page2 page) {
        PdfDictionary result = new BeginPathRecord(page);
        SequenceNode borderArray = new ArrayWrapper(page);
        borderArray.addAll(new EmfPlusPathCodec(horizontalRadius), new EmfPlusPathCodec(verticalRadius), new EmfPlusPathCodec(width));
        if (dashPattern != null) {
            borderArray.append(dashPattern.buildShape(page));
        }
        result.setItem("Border", borderArray);
        PdfDictionary borderStyleDictionary = new BeginPathRecord(page);
        borderStyleDictionary.setItem("W", new EmfPlusPathCodec(width));
        borderStyleDictionary.setItem("S", new Name(BorderStyleCodec.toName(style)));
        if (this.dashPattern != null) {
            borderStyleDictionary.setItem("D", dashPattern.buildShape(page));
        }
        result.setItem("BS", borderStyleDictionary);
        return result;
    }

    final PdfDictionary getBorderDictionary() {
        return borderDictionary;
    }

    /**
     * Updates the field that toAnnotationDictionary uses and writes W into the BS of the
     * annotation and of all Kids.
     */
    public final void setWidth(int value) {
        width = value;
        setBorderEntry(annotationDictionary, "W", new EmfPlusPathCodec(value));
    }

    final PdfDictionary getBorderStyleObject() {
        // Null when neither BS nor a Border array was found.
        if (borderStyleObject == null) {
            return null;
        }else {
            return borderStyleObject.asDictionary();
        }
    }
}
