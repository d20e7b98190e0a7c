package app.forms.graphics.metafile;

/**
 * Visitor applied to a RenderContext target.
 */
abstract class RecordVisitor {

    abstract void visit(RenderContext target);

}
