package app.forms.imaging.model.core.gradient;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1.AnnotationSync;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28iIli1.PsdResourceBlocks;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28lLILiL.ValueHandler;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;

final class BlockSinkVisitor extends ValueHandler
{
    private AnnotationSync sink;
    
    BlockSinkVisitor(final AnnotationSync sink) {
        this.sink = sink;
    }
    
    @Override
    public final void handle(final Object context, final ConvertibleValue psdValue) {
        // The cast throws if the value is not resource blocks, so this handler must be registered
        // only for them.
        final PsdResourceBlocks resources = (PsdResourceBlocks)psdValue;
        this.sink.applyChildOptions(resources);
    }
}
