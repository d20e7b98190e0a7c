package lib.shared.core.runtime.port.system.xml;

/**
 * Makes documents that share one name table (XmlImplementation): getDocument gives a new empty
 * RawFilter built by this factory.
 */
public class DocumentFactory {
    /**
     * The name table shared by every document this factory makes.
     */
    final TextTransform nameTable;

    public DocumentFactory() {
        // With no table given, a fresh CatalogChangeListener becomes the name table.
        this(new CatalogChangeListener());
    }

    public DocumentFactory(TextTransform nameTable) {
        this.nameTable = nameTable;
    }

    public RawFilter getDocument() {
        return new RawFilter(this);
    }
}
