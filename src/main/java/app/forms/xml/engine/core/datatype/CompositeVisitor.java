/*
 * Passes a visit on to each child processor of the group in list order, giving every child the
 * same view and callback.
 */
package app.forms.xml.engine.core.datatype;

final class CompositeVisitor extends ImageProcessor
{
    private CompositeGroup group;
    
    CompositeVisitor(final CompositeGroup group) {
        this.group = group;
    }
    
    @Override
    public final void visit(final Object view, final PixelCallback callback) {
        for (final ImageProcessor p : this.group.children) {
            p.visit(view, callback);
        }
    }
}
