/*
 * Adds no members to PdfObject; it only marks comment node types.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

public interface CommentObject extends PdfObject {
}
