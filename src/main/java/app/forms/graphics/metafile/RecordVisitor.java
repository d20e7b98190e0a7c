package app.forms.graphics.metafile;

/**
 * Visitor applied to a Canvas2 target.
 */
abstract class RecordVisitor {

    abstract void visit(Canvas2 target);

}
