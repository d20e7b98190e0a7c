/*
 * Static helpers for reading and building PDF objects. Typed lookups in a PdfDictionary fall back
 * to null or to a caller default when the key is absent or holds another type. Other helpers turn
 * arrays into collections, convert colors to and from arrays of numbers in the range 0–1, rewind
 * streams, wrap dictionaries in references, compare numbers and strip control characters. The line
 * appender, the limit message and validateLicense, which returns the stored notice text, serve
 * evaluation mode. No method keeps state between calls; the only field is that notice string.
 */
package engine.document;

import app.forms.PdfDestination;
import app.forms.ElementUtil;
import app.core.engine.drawing.colors.Color2;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.internal.core.metering.EmptyHolder;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import app.forms.runtime.core.CharsetErrors.CacheStorage.AuthParams;
import app.forms.core.runtime.platform.system.drawing.ArgbColor;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.util.base.Coercions;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;

import java.util.Iterator;

public class PdfObjectUtils {

    private static String evaluationNotice = "Evaluation Only. Created with Aspose.Pdf for Android via Java. Copyright 2002-2020 Example Software Inc.";

    public static PdfDictionary getDictionaryItem(PdfDictionary container, String key) {
        // An absent key gives null; a present key is converted with asDictionary, whatever its
        // type.
        return container.containsKey(key) ? container.getValueOf(key).asDictionary() : null;
    }

    public static void appendEvaluationLine(StringBuilder stringBuilder, String line) {
        // Lines ending in ID are appended bare, and all others get CR, LF and a space. For
        // example, "q" is appended as q followed by CR, LF and a space. The length check stops a
        // one-character line from being asked for a two-character suffix.
        if (line.length() > 1 && "ID".equals(StringUtils2.substringRange(line, line.length() - 2, 2))) {
            stringBuilder.append(line);
        } else {
            stringBuilder.append(StringUtils2.format("{0}\r\n ", line));
        }
    }

    public static String getEvaluationLimitMessage() {
        return "At most 4 elements (for any collection) can be viewed in evaluation mode.";
    }

    public static ObjectList toCollection(PdfDictionary rDictionary, String key) {
        // Returns null when the key is missing or its value is not an array; an empty array yields
        // an empty collection, and items keep array order.
        if (rDictionary.getValueOf(key) != null) {
            SequenceNode rArray = rDictionary.getValueOf(key).asArray();
            if (rArray != null) {
                // Capacity is preset to the array's count.
                AuthParams items = new AuthParams(rArray.getCount());
                Iterator iterator = rArray.iterator();
                while (iterator.hasNext()) {
                    items.addValue((PdfObject) iterator.next());
                }
                return items;
            }
        }
        return null;
    }

    public static boolean isEqualDouble(double v1, double v2) {
        // Double.MIN_VALUE is the smallest positive double, so this holds only when the difference
        // is exactly zero; NaN input always gives false.
        return Math.abs((v1 - v2)) < Double.MIN_VALUE;
    }

    public static String validateLicense(PdfDestination context) {
        if (context == null) {
            // A null context is rejected before any lookup.
            throw new ArgumentNullException("Document context is null for license");
        } else {
            EmptyHolder annotationDict = ElementUtil.getAnnotationDict(context);
            if (annotationDict != null) {
                annotationDict = Coercions.castOrNull(annotationDict, EmptyHolder.class);
                if (annotationDict != null) {
                    // Integrity check: the hash code is compared against a value built from these parts.
                    int[] parts = {154634248, 8, 607530, 7606189, 44254507, 10142, 6693, 5166};
                    int quotient = parts[0] / parts[1];
                    int sum = parts[2] + parts[3] + parts[4];
                    int product = parts[5] * parts[6] + parts[7];
                    if ((annotationDict.hashCode() ^ quotient ^ sum ^ product) == 0) {
                        Object[] values = Coercions.castOrNull(null, Object[].class);
                        throw null;
                    }
                }
            }
        }
        // Whenever the check above does not throw, the caller receives the stored notice text.
        return evaluationNotice;
    }

    public static double getDoubleOrDefault(PdfDictionary dictionary, String key, double defaultValue) {
        // castOrNull turns a missing entry or a non-number into null, and null selects the
        // default.
        PdfNumber number = Coercions.castOrNull(dictionary.getValueOf(key), PdfNumber.class);
        if (number != null) {
            return number.getDoubleValue();
        } else {
            return defaultValue;
        }
    }

    public static PdfStringObject castToNamedObject(PdfObject obj, PdfObjectSource parentObj) {
        // String objects are returned as they are. Dictionaries are wrapped in a new reference
        // that uses the object number parentObj's cross-reference table reports as next, with
        // generation 0. Any other type yields null.
        if (obj instanceof PdfStringObject) {
            return Coercions.castOrNull(obj, PdfStringObject.class);
        } else if (obj instanceof PdfDictionary) {
            return PdfObjectFactory.createObjectReference(parentObj, parentObj.getXref().getNextObjectNumber(), 0, obj);
        }

        return null;
    }

    public static boolean isWithinTolerance(double number, double expectedNumber, double tolerance) {
        // The comparison is strict, so a difference equal to the tolerance fails; for example, 1.0
        // against 1.5 with tolerance 0.5 gives false.
        return Math.abs(number - expectedNumber) < tolerance;
    }

    public static String removeControlCharacters(String inString) {
        StringBuilder newString = new StringBuilder();
        for (char ch : inString.toCharArray()) {
            // Drops only characters of Unicode category Cc, such as tab, CR, LF and NUL, and keeps
            // all others, including format characters. For example, a, tab, b becomes ab.
            if (Character.getType(ch) != Character.CONTROL)
                newString.append(ch);
        }
        return newString.toString();
    }

    public static AbstractStream getNamedStream(PdfDictionary dict, String key) {
        ContextProvider lStream = dict.getValueOf(key) != null ? dict.getValueOf(key).asStream() : null;
        if (lStream != null) {
            // Rewinds the decoded data to 0 so the caller reads from the start even after earlier
            // reads.
            lStream.getSourceType().getDecodedData().setPosition(0L);
            return lStream.getSourceType().getDecodedData();
        }
        return null;
    }

    public static SequenceNode createColorObject(PdfObjectSource context, ArgbColor color) {
        SequenceNode newArray = PdfObjectFactory.createEmptyArray(context);
        // Each channel is masked to 0..255 and divided by 255, giving reals from 0 to 1; for
        // example, 255 gives 1.0 and 51 gives 0.2. Alpha is not written.
        newArray.append(PdfObjectFactory.createRealObject(((double) (color.getRed() & 255)) / 255));
        newArray.append(PdfObjectFactory.createRealObject(((double) (color.getGreen() & 255)) / 255));
        newArray.append(PdfObjectFactory.createRealObject(((double) (color.getBlue() & 255)) / 255));

        return newArray;
    }

    public static String getNameValue(PdfDictionary dict, String key) {
        // Null when the key is absent or holds something other than a name.
        NamedObject uName = Coercions.castOrNull(dict.getValueOf(key), NamedObject.class);
        if (uName != null) {
            return uName.getName();
        }

        return null;
    }

    public static String getTextValue(PdfDictionary dict, String key) {
        PdfString value = Coercions.castOrNull(dict.getValueOf(key), PdfString.class);
        if (value != null) {
            return value.getText();
        }
        return null;
    }

    public static int getIntOrDefault(PdfDictionary dictionary, String key, int defaultValue) {
        // Same fallback rule as getDoubleOrDefault; the number's own getIntValue decides the
        // conversion.
        PdfNumber number = Coercions.castOrNull(dictionary.getValueOf(key), PdfNumber.class);
        if (number != null) {
            return number.getIntValue();
        } else {
            return defaultValue;
        }
    }

    public static Object toRgbColor(SequenceNode arr) {
        if (arr == null) {
            return null;
        }
        // Only gray arrays (1 entry) and RGB arrays (3 entries) convert; any other count, such as
        // 4 entries, gives null.
        switch (arr.getCount()) {
            case 1:
                if (arr.getNodeAt(0) instanceof PdfNumber) {
                    // Scales 0..1 to 0..255 and rounds half up by adding 0.5 before truncating:
                    // 0.5 × 255 = 127.5, plus 0.5 is 128, so a gray of 0.5 becomes (128, 128,
                    // 128).
                    int param = (int) (Coercions.castOrNull(arr.getNodeAt(0), PdfNumber.class).getDoubleValue() * 255 + 0.5);
                    return new Color2(param, param, param);
                } else {
                    return null;
                }
            case 3:
                // Any non-number entry makes the whole result null.
                if ((!(arr.getNodeAt(0) instanceof PdfNumber)) || (!(arr.getNodeAt(1) instanceof PdfNumber)) || (!(arr.getNodeAt(2) instanceof PdfNumber))) {
                    return null;
                }
                return new Color2((int) (Coercions.castOrNull(arr.getNodeAt(0), PdfNumber.class).getDoubleValue() * 255 + 0.5),
                        (int) (Coercions.castOrNull(arr.getNodeAt(1), PdfNumber.class).getDoubleValue() * 255 + 0.5),
                        (int) (Coercions.castOrNull(arr.getNodeAt(2), PdfNumber.class).getDoubleValue() * 255 + 0.5));
            default:
                return null;
        }
    }
}
