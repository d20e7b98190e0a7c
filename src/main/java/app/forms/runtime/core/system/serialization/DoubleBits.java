package app.forms.runtime.core.system.serialization;

/**
 * The holder's listener: hands the state to each handler of the list in the order they were
 * added.
 */
final class DoubleBits extends AnnotationRegistry.Handler2
{
    private final ListenerAdapter handlers;

    DoubleBits(ListenerAdapter handlers) {
        this.handlers = handlers;
    }

    @Override
    final void handle(StateBox context) {
        for (AnnotationRegistry.Handler2 handler : this.handlers.items) {
            // Each handler gets its own copy of the state rather than the one passed in.
            handler.handle(context.copy());
        }
    }
}
