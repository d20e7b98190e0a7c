package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

/**
 * The interface for all classes that represent PDF named objects.
 */
public interface NamedObject extends PdfObject {

    /**
     * Gets the name of the object.
     */
    String getName();
}
