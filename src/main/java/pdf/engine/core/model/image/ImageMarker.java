package pdf.engine.core.model.image;

import pdf.engine.core.base.nodes.PdfObject;

/**
 * Marks PDF objects that are images; it declares no members.
 */
public interface ImageMarker extends PdfObject {
}
