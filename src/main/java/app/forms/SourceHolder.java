/*
 * Keeps a single ContextProvider, which is set only by the package-private constructor.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;

public final class SourceHolder {
    private ContextProvider source;

    SourceHolder(ContextProvider source) {
        this.source = source;
    }
}
