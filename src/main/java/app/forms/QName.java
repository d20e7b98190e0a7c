/*
 * A qualified name made of a prefix, a local part and a namespace URI, carrying an XmpValue.
 * Constructors chain down to the four-argument XmpValue constructor, wrapping plain objects in a
 * new XmpValue or copying the three name parts from another QName. Equality, hashing and isEmpty
 * use only the three name parts and never the value, so two names with different values compare
 * equal. The shared empty and xml:lang instances are created when the class loads and are rebuilt
 * by their accessors only if the field is null.
 */
package app.forms;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public class QName {

    private static QName EMPTY = new QName("", "", "", (XmpValue) null);

    private static QName XML_LANG = new QName("xml", "lang", "http://www.w3.org/XML/1998/namespace", new XmpValue("en-US"));

    private String prefix;
    private String localPart;
    private String namespaceUri;
    private XmpValue value;

    /**
     * Only the name parts of the given QName are copied. Its value is dropped, and the new object
     * is wrapped in an XmpValue.
     */
    QName(QName additionalIcons, Object value) {
        this(additionalIcons, new XmpValue(value));
    }

    QName(QName additionalIcons, XmpValue value) {
        this(additionalIcons.getPrefix(), additionalIcons.getLocalPart(), additionalIcons.getNamespaceUri(), value);
    }

    QName(String prefix, String localPart, String namespaceUri, Object value) {
        this(prefix, localPart, namespaceUri, new XmpValue(value));
    }

    QName(String prefix, String localPart, String namespaceUri, XmpValue value) {
        this.prefix = prefix;
        this.localPart = localPart;
        this.namespaceUri = namespaceUri;
        this.value = value;
    }

    public static QName xmlLang() {
        // Rebuilt only when the field is null; otherwise the instance created at class load is
        // returned. The rebuilt one passes the plain string, which the Object constructor wraps in
        // an XmpValue.
        if (XML_LANG == null) {
            XML_LANG = new QName("xml", "lang", "http://www.w3.org/XML/1998/namespace", "en-US");
        }
        return XML_LANG;
    }

    public static QName empty() {
        if (EMPTY == null) {
            EMPTY = new QName(StringUtils2.EMPTY, StringUtils2.EMPTY, StringUtils2.EMPTY, (XmpValue) null);
        }
        return EMPTY;
    }

    public static boolean notEqual(QName value1, QName value2) {
        return !equal(value1, value2);
    }

    /**
     * Calls equals on value1, so value1 must be non-null; a null value2 simply gives false.
     */
    public static boolean equal(QName value1, QName value2) {
        return (value1.equals(value2));
    }

    /**
     * The checks run in a fixed order, so items take precedence. A value with both items and map
     * entries gives 1, an object array or map entries alone give 0, and anything else gives 2. The
     * value must be non-null, which the empty instance's value is not.
     */
    public int kind() {
        if (getValue().hasItems()) {
            return 1;
        }
        if (getValue().hasObjectArray() || getValue().hasMapEntries()) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * This setter and the other two change parts that equals and hashCode read, so a QName changed
     * while stored as a hash key will no longer be found under its new hash.
     */
    public void setPrefix(String prefix) {

        this.prefix = prefix;
    }

    public String getName() {
        // For example, prefix xml and local part lang give xml:lang.
        return StringUtils2.format("{0}:{1}", getPrefix(), getLocalPart());
    }

    public String getLocalPart() {
        return this.localPart;
    }

    public XmpValue getValue() {
        return this.value;
    }

    public void setLocalPart(String localPart) {
        this.localPart = localPart;
    }

    /**
     * True whenever all three name parts match those of the empty instance, whatever the value
     * holds.
     */
    public boolean isEmpty() {
        return equal(empty(), this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof QName) {
            QName qtype = (QName) obj;
            // Each part is compared with equalsSafe, so matching null parts count as equal. A
            // non-QName argument, including null, gives false.
            return StringUtils2.equalsSafe(qtype.getLocalPart(), getLocalPart()) && StringUtils2.equalsSafe(qtype.getNamespaceUri(), getNamespaceUri()) && StringUtils2.equalsSafe(qtype.getPrefix(), getPrefix());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from prefix:localPart plus the namespace URI, the same parts equals compares, so
        // equal names hash alike. namespaceUri must be non-null at this point.
        return getName().hashCode() + getNamespaceUri().hashCode();
    }

    public String getPrefix() {
        return prefix;
    }

    public void setNamespaceUri(String namespaceUri) {
        this.namespaceUri = namespaceUri;
    }

    public String getNamespaceUri() {
        return this.namespaceUri;
    }
}
