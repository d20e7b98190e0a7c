package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.font.common.lang.TypeNames;

/**
 * A name made of an optional prefix and a local name, both lower-cased, with an
 * associated value type and position.
 */
public class QualifiedName {
    private long position;
    private String prefix;
    private String localName;
    private AbstractFont valueType;

    public QualifiedName(TypeNames.Entry tag) {
        // The local name is the part after the last dot of the qualified name.
        this(tag.getPrefix(), StringUtils2.substringAfterLast(tag.getQualifiedName(), '.'), new NamedFont(tag.getData()), 0);
    }

    /**
     * With no prefix and no local name, only the value type and position 0 remain.
     */
    public QualifiedName(AbstractFont valueType) {
        this(null, null, valueType, 0);
    }

    public QualifiedName(String localName, AbstractFont valueType) {
        this(null, localName, valueType, 0);
    }

    /**
     * Initializes a new instance of the {@link QualifiedName} class.
     *
     * @param localName
     *            The local name.
     * @param valueType
     *            The value type.
     * @param position
     *            The position.
     */
    public QualifiedName(String localName, AbstractFont valueType, long position) {
        this(null, localName, valueType, position);
    }

    /**
     * Initializes a new instance of the {@link QualifiedName} class.
     *
     * @param namespace
     *            The prefix.
     * @param localName
     *            The local name.
     * @param valueType
     *            The value type.
     * @param position
     *            The position.
     */
    private QualifiedName(String namespace, String localName, AbstractFont valueType, long position) {
        this.position = position;
        // Both names are lower-cased so matching ignores case; a null stays null.
        this.prefix = namespace != null ? StringUtils2.toLowerInvariant(namespace) : namespace;
        this.localName = localName != null ? StringUtils2.toLowerInvariant(localName) : null;
        this.valueType = valueType;
    }

    /**
     * Gets the value type.
     */
    /** Where the font starts in its source, e.g. a font's offset within a TrueType collection. */
    public long getPosition() {
        return this.position;
    }

    public AbstractFont getValueType() {
        return this.valueType;
    }

    /**
     * Gets the local name.
     */
    public String getLocalName() {
        return this.localName;
    }

    /**
     * Gets the prefix.
     */
    public String getPrefix() {
        return this.prefix;
    }
}
