/*
 * Exposes a workspace's schemas as an iterable collection: size comes from the workspace count,
 * and iteration and cursors both yield a NodeIterator over its schemas. Construction from a reader
 * also adds a ForwardingHandler to the workspace root, routing events to this object's
 * eventHandler.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.common.runtime.interop.system.core.ArrayBase;

import java.util.Iterator;

@Deprecated
public final class XmlStreamSource
        implements app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable, app.forms.runtime.lang.core.CacheStorage.SeekableIterable {

    public final AnimationRenderer eventHandler = new AnimationRenderer();

    private XmlStreamSource(Workspace workspace) {
        core = workspace;
    }

    public XmlStreamSource(TextTransform reader) {
        this(new Workspace(reader));
        core.root.addChild(new ForwardingHandler(this));
    }

    @Override
    public final Object getLock() {
        return this;
    }

    @Override
    public final void copyTo(app.forms.common.runtime.interop.system.core.ArrayBase property, int index) {
        // Locks the workspace itself, not the object getLock returns, which is this source.
        synchronized (core) {
            core.copyTo(property, index);
        }
    }

    final Workspace getCore() {
        return core;
    }

    /** The schemas, each given as an XmlSchema. */
    public final NodeIterator typedIterator() {
        return new NodeIterator(core.schemas());
    }

    @Override
    public final app.forms.runtime.lang.core.CacheStorage.ResettableIterator cursor() {
        return typedIterator();
    }

    @Override
    public final Iterator iterator() {
        return typedIterator();
    }

    @Override
    public final int size() {
        return core.count();
    }

    private Workspace core;
}
