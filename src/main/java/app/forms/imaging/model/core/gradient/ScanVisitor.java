/*
 * Adapts a ValueHandler to OverlayOptions by passing each handled context and ConvertibleValue
 * unchanged to its add method.
 */
package app.forms.imaging.model.core.gradient;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;

final class ScanVisitor extends ValueHandler
{
    private OverlayOptions walker;
    
    ScanVisitor(final OverlayOptions walker) {
        this.walker = walker;
    }
    
    @Override
    public final void handle(final Object context, final ConvertibleValue psdValue) {
        this.walker.add(context, psdValue);
    }
}
