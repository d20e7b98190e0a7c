package pdf.catalog;

import app.forms.runtime.core.system.ByteStream;
import app.forms.runtime.lang.core.CacheStorage.KeyValuePair;
import app.forms.runtime.core.system.ValueSupplier;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

/**
 * Represents the pair.
 */
public class Pair implements ValueSupplier {
    /**
     * Holds the key and the value. The no-argument constructor leaves both as KeyValuePair
     * defaults.
     */
    private KeyValuePair entry = new KeyValuePair();

    /**
     * Creates a new instance of the Pair class.
     */
    public Pair() {
    }

    /**
     * Initializes this instance of pair.
     *
     * @param item Pair key.
     * @param item2 Pair value.
     */
    public Pair(PdfObject item, PdfObject item2) {
        entry = new KeyValuePair(item, item2);
    }

    /**
     * Clones an object.
     *
     * @return Cloned object.
     */
    @Override
    public Pair deepClone() {
        Pair res = new Pair();
        // Relies on KeyValuePair.copyTo to produce the copy, so how deep the clone goes depends on
        // that method.
        copyTo(res);
        return res;
    }

    /**
     * Copies object to reference object.
     *
     * @param o Reference object to copy data to.
     */
    public void copyTo(Pair o) {
        entry.copyTo(o.entry);
    }

    /**
     * Copies object.
     *
     * @return Copied object.
     */
    @Override
    public Object clone() {
        return deepClone();
    }

    /**
     * Determines whether the specified object is equal to current object.
     *
     * @param obj Object to compare.
     * @return <b>true</b> if objects are equal; otherwise, <b>false</b>.
     */
    @Override
    public boolean equals(Object obj) {
        if (ByteStream.isSameReference(null, obj))
            return false;
        if (ByteStream.isSameReference(this, obj))
            return true;
        if (!(obj instanceof Pair))
            return false;
        Pair another = (Pair) obj;
        if (another != null) {
            // Identical references, including both null, count as equal without calling equals.
            if (entry.getKey() == another.entry.getKey() && entry.getValue() == another.entry.getValue())
                return true;
            // If exactly one key is null the pairs differ. This check guards the equals call below
            // against a null receiver.
            if (entry.getKey() != another.entry.getKey() &&
                    (null == entry.getKey() || null == another.entry.getKey()))
                return false;
            if (entry.getValue() != another.entry.getValue() &&
                    (null == entry.getValue() || null == another.entry.getValue()))
                return false;
            // Values and keys are compared with their own equals. equals is overridden here but
            // hashCode is not.
            return ((entry.getValue() == another.entry.getValue() || entry.getValue().equals(another.entry.getValue())) &&
                (entry.getKey() == another.entry.getKey() || entry.getKey().equals(another.entry.getKey())));
        }
        return false;
    }

    /**
     * Gets object value.
     *
     * @return Object value.
     */
    public PdfObject getValue() {
        return (PdfObject) entry.getValue();
    }

    /**
     * Gets object key.
     *
     * @return Object key.
     */
    public PdfObject getKey() {
        return (PdfObject) entry.getKey();
    }
}
