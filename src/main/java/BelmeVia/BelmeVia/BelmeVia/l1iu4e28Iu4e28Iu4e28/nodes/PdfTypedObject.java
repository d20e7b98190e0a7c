/*
 * PdfObject subtype with no members; asNull returns this type.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

public interface PdfTypedObject extends PdfObject {

}
