/*
 * Tagged container for three references: a Marker handler, a PageNode registry and a GraphicsState
 * binder. Unlike the rectangle holders, its setters store the given objects and its getters return
 * them as they are, so a change to one is seen by everyone holding it. Each field stays null until
 * set, and toString delegates to ObjectDescriber.
 */
package app.forms.core.model;

import app.forms.core.media.model.Marker;
import imaging.internal.core.formats.model.GraphicsState;
import imaging.internal.core.formats.model.PageNode;
import app.forms.core.internal.common.helpers.ObjectDescriber;

public class Wiring implements Tagged {


    private Marker handler;
    private PageNode registry;
    private GraphicsState binder;

    public final void setRegistry(PageNode value) {
        registry = value;
    }

    public final void setHandler(Marker value) {
        handler = value;
    }

    public final PageNode getRegistry() {
        return registry;
    }

    public final void setBinder(GraphicsState value) {
        binder = value;
    }

    public final Marker getHandler() {
        return handler;
    }

    public final GraphicsState getBinder() {
        return binder;
    }

    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }


}
