/*
 * Adapts an event callback so that each event it receives is passed on, with its sender and
 * argument, to EventSource.markDictChanged for the EventSource given at construction.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class BoolDecoder extends ValueHandler<DefaultInstance>
{
    private EventSource processor;
    
    BoolDecoder(final EventSource processor) {
        super();
        this.processor = processor;
    }
    
    @Override
    public final String getName() {
        // The name is this instance's identity hash followed by a fixed handler label.
        return System.identityHashCode(this) + "Aspose.Imaging.FileFormats.Psd.Layers.TypeTool6ResourceProcessor.OnUpdate(System.Object,System.EventArgs)";
    }
    
    @Override
    public final void handle(final Object o, final DefaultInstance defaultInstance) {
        final EventSource owner = this.processor;
        EventSource.markDictChanged(owner, o, defaultInstance);
    }
}
