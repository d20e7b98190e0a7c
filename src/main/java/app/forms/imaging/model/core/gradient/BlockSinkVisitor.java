/*
 * Adapts a ValueHandler to an AnnotationSync by sending each handled PsdResourceBlocks value to
 * applyChildOptions.
 */
package app.forms.imaging.model.core.gradient;

import app.pdf.forms.graphics.sync.AnnotationSync;
import lib.imaging.core.image.formats.internal.sections.PsdResourceBlocks;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class BlockSinkVisitor extends ValueHandler<PsdResourceBlocks>
{
    private AnnotationSync sink;
    
    BlockSinkVisitor(final AnnotationSync sink) {
        this.sink = sink;
    }
    
    @Override
    public final void handle(final Object context, final PsdResourceBlocks resources) {
        // The context argument is ignored, and only the resources reach the sink.
        this.sink.applyChildOptions(resources);
    }
}
