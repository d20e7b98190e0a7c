package app.forms.graphics.vector.format.records;

/**
 * Empty base of the style-side records (ItemType, PdfObject, ByteSink, DctTransform).
 */
public
abstract
class StyleBase extends Entity {

}
