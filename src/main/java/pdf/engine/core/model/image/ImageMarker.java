/*
 * Marker interface that tags PDF objects as images and adds no members.
 */
package pdf.engine.core.model.image;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

public interface ImageMarker extends PdfObject {
}
