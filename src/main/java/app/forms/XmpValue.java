/*
 * Holds one XMP metadata value in one of several forms: text, int, double, date, qualified name or
 * name array, a single map entry, an array of entries, or nested values. The string constructor
 * keeps the text and also tries to parse it as an int, a double and a date, setting a flag for
 * each success. The Object constructor dispatches on runtime type and recurses into arrays,
 * building nested values. format and toString check the forms in a fixed priority order, and for
 * collections they render only the first element.
 */
package app.forms;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.collections.generic.KeyValuePair;
import app.forms.runtime.core.system.Convert;
import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.runtime.core.system.Resolver;

public class XmpValue {

    /**
     * Created up front so that both constructors can copy a parsed or supplied date into this
     * existing object rather than replacing it.
     */
    private DateTime structure = new DateTime();

    final DateTime getStructure() {
        return this.structure;
    }

    private boolean isInt = false;

    public boolean isInt() {
        return this.isInt;
    }

    private String string;

    public int getIntValue() {
        return int2;
    }

    private int int2;

    private boolean isDouble = false;

    public boolean isDouble() {
        return this.isDouble;
    }

    public XmpValue[] getItems() {
        return items;
    }

    private XmpValue[] items;

    public double getDoubleValue() {
        return double2;
    }

    private double double2;

    private boolean isStructure = false;

    public boolean isStructure() {
        return this.isStructure;
    }

    public boolean hasItems() {
        return items != null;
    }

    /**
     * Sets only the items. Every flag stays false, so format and toString fall through to the
     * first nested value.
     */
    public XmpValue(XmpValue[] items) {
        this.items = items;
    }


    public QName[] getObjectArray() {
        return objectArray;
    }

    private QName[] objectArray;

    public boolean hasObjectArray() {
        return objectArray != null;
    }

    private boolean isMap = false;

    public boolean isMap() {
        return this.isMap;
    }

    public boolean hasObjectValue() {
        return objectValue != null;
    }

    private QName objectValue;

    public QName getObjectValue() {
        return objectValue;
    }

    public KeyValuePair<String, XmpValue>[] getMapEntries() {
        return mapEntries;
    }

    private KeyValuePair<String, XmpValue>[] mapEntries;

    public boolean hasString() {
        return string != null;
    }

    public boolean hasMapEntries() {
        return mapEntries != null;
    }

    /**
     * One-element arrays serve as out-parameters, seeded with the current field values. A single
     * text can set several flags at once, for example "42" sets both isInt (42) and isDouble
     * (42.0). Because string is also kept, hasString takes priority when the value is rendered.
     */
    public XmpValue(String value) {
        string = value;
        int[] parsedInt = new int[]{int2};
        isInt = IntFormatter.tryParseDefault(value, parsedInt);
        int2 = parsedInt[0];
        double[] r = new double[]{double2};
        isDouble = DoubleBits.parseInto(value, 511, null, r); // null: the current culture
        double2 = r[0];
        DateTime[] structure1 = new DateTime[]{structure};
        isStructure = DateTime.tryParse(value, structure1);
        // copy the parsed date into the existing structure
        structure1[0].copyTo(structure);

    }

    /**
     * Branch order matters. Integer[] and String[] are also Object[], so they must be tested
     * before the Object[] branch. int[] is not an Object[], so it needs its own case. Any type not
     * listed throws ArgumentOutOfRangeException.
     */
    public XmpValue(Object o) {
        if (Coercions.isInstanceOf(o, String.class)) {
            string = Coercions.castOrNull(o, String.class);
        } else if (Coercions.isInstanceOf(o, Integer.class)) {
            int2 = (int) Coercions.requireNonNull(o, int.class);
            isInt = true;
        } else if (Coercions.isInstanceOf(o, Double.class)) {
            double2 = (double) Coercions.requireNonNull(o, double.class);
            isDouble = true;
        } else if (Coercions.isInstanceOf(o, DateTime.class)) {
            Coercions.requireNonNull(o, DateTime.class).copyTo(structure);
            isStructure = true;
        } else if (Coercions.isInstanceOf(o, QName.class)) {
            objectValue = (QName) o;
        } else if (Coercions.isInstanceOf(o, QName[].class)) {
            objectArray = Coercions.coerce(o, QName[].class);
        } else if (Coercions.isInstanceOf(o, KeyValuePair.class)) {
            // Only a single pair sets isMap. An array of pairs is detected later through
            // hasMapEntries instead.
            mapEntry = (KeyValuePair<String, XmpValue>) Coercions.requireNonNull(o, KeyValuePair.class);
            isMap = true;
        } else if (Coercions.isInstanceOf(o, KeyValuePair[].class)) {
            mapEntries = (KeyValuePair<String, XmpValue>[]) o;
        } else if (Coercions.isInstanceOf(o, int[].class)) {
            setIntItems((int[]) o);
        } else if (Coercions.isInstanceOf(o, Integer[].class)) {
            setObjectItems(Coercions.castOrNull(o, Integer[].class));
        } else if (Coercions.isInstanceOf(o, String[].class)) {
            setObjectItems(Coercions.castOrNull(o, String[].class));
        } else if (Coercions.isInstanceOf(o, Object[].class)) {
            setObjectItems(Coercions.castOrNull(o, Object[].class));
        } else if (Coercions.isInstanceOf(o, ArrayBase.class)) {
            // Each element is fetched by index and passed back through this constructor, so nested
            // arrays produce nested XmpValue trees.
            ArrayBase array = Coercions.castOrNull(o, ArrayBase.class);
            items = new XmpValue[array.getTotalLength()];
            for (int i = 0; i < array.getTotalLength(); i++) {
                items[i] = new XmpValue(array.getElementAt(i));
            }
        } else {
            throw new ArgumentOutOfRangeException("Invalid XMP value type");
        }
    }

    /**
     * Each int is boxed so that the recursive call reaches the Integer branch. For example, {3, 5}
     * becomes two items with isInt true and values 3 and 5.
     */
    private void setIntItems(int[] o) {
        items = new XmpValue[o.length];
        for (int i = 0; i < o.length; i++) {
            items[i] = new XmpValue(Integer.valueOf(o[i]));
        }
    }

    private <T> void setObjectItems(T[] o) {
        items = new XmpValue[o.length];
        for (int i = 0; i < o.length; i++) {
            items[i] = new XmpValue(Coercions.unwrap(o[i]));
        }
    }

    private KeyValuePair<String, XmpValue> mapEntry;


    /**
     * The checks run in this priority: text, int, double, date, name array, single entry, entry
     * array, items. A value built from text therefore formats as that text even when it also
     * parsed as a number. An empty entry or item array throws ArrayIndexOutOfBoundsException, and
     * a lone QName matches none of the checks.
     */
    public String format(Resolver provider) {
        if (hasString()) {
            return Convert.ToString(string, provider);
        }
        if (isInt()) {
            return Convert.ToString(getIntValue(), provider);
        }
        if (isDouble()) {
            return Convert.ToString(getDoubleValue(), provider);
        }
        if (isStructure()) {
            return Convert.ToString(getStructure(), provider);
        }
        if (hasObjectArray()) {
            // The name array is rendered without the provider, so the output is the same as in
            // toString.
            return ArrayBase.asArray(getObjectArray()).toString();
        }
        if (isMap()) {
            return getMapEntry().getValue().format(provider);
        }
        if (hasMapEntries()) {
            return getMapEntries()[0].getValue().format(provider);
        }
        if (hasItems()) {
            return getItems()[0].format(provider);
        }
        // Falls back to Object's toString, which gives the class name and hash code.
        return super.toString();
    }

    /**
     * Equivalent to the string constructor, including its int, double and date parsing.
     */
    public static XmpValue fromString(String value) {
        return new XmpValue(value);
    }

    public KeyValuePair<String, XmpValue> getMapEntry() {
        return mapEntry;
    }

    /**
     * Follows the same priority order as format but uses the default formatters without a
     * provider. Empty collections throw in the same way.
     */
    @Override
    public String toString() {
        if (hasString()) {
            return string;
        }
        if (isInt()) {
            return IntFormatter.formatDefault(getIntValue());
        }
        if (isDouble()) {
            return DoubleBits.toString(getDoubleValue());
        }
        if (isStructure()) {
            return getStructure().toString();
        }
        if (hasObjectArray()) {
            return ArrayBase.asArray(getObjectArray()).toString();
        }
        if (isMap()) {
            return getMapEntry().getValue().toString();
        }
        if (hasMapEntries()) {
            return getMapEntries()[0].getValue().toString();
        }
        if (hasItems()) {
            return getItems()[0].toString();
        }
        return super.toString();
    }
}
