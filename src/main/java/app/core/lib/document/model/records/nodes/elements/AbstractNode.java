/*
 * Base for named nodes that own an ordered list of child values and a level that is reported to
 * listeners when it changes. Children come in through addChild or addChildren, and writeTo writes
 * them out ahead of the node's name. Both reset and copy return a node to an empty child list at
 * level 0, except that reset leaves a node at level 1 untouched. Each level change goes through
 * listener, which the ListenerList built in the constructor fills.
 */
package app.core.lib.document.model.records.nodes.elements;

import io.randomaccess.ByteWriter;
import doc.pdf.engine.model.nodes.ComposableFont;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.Awaiter;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.core.util.base.ItemList;

import java.util.Iterator;

public abstract class AbstractNode implements NamedContentList, Cloneable {
    /**
     * Shared by every node and assigned once, in the static initializer, when the class loads.
     */
    protected static PdfObjectSource listFactory;
    /**
     * Filled by the ListenerList constructor with a ForwardingListener, so a level change reaches
     * every handler in childEvents.
     */
    ElementHandler listener;
    private int level;

    static {
        AbstractNode.listFactory = new ComposableFont();
    }

    private String name = "";
    private Object lock;
    private boolean attached;
    private AbstractBuffer lazyListener;
    private AbstractCommandReader childListener;
    public final ItemList<ElementHandler> childEvents;
    private boolean initialized;
    private Awaiter awaiter;
    private NodeList2 children;

    protected AbstractNode(final String name, final boolean b) {
        lock = new Object();
        attached = false;
        lazyListener = new AbstractBuffer() {};
        childListener = new AbstractCommandReader() {};
        childEvents = new ListenerList(this);
        // The fields above are set up before this check, so a null name throws from a half-built
        // object that is never returned to the caller.
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        this.name = name;
        initialized = false;
        awaiter = new CompletedResult(this);
        children = new NodeList2();
    }

    /**
     * The new level is stored before listeners hear of it, and they get the old and new values as
     * a pair: going from 2 to 0 reports IntRange(2, 0).
     */
    private void setLevel(final int level) {
        final int level2 = this.level;
        this.level = level;
        if (listener != null) {
            listener.handle(this, new IntRange(level2, level));
        }
    }

    /**
     * Rethrows the checked exception as an unchecked one, so copy need not declare it.
     */
    private Object cloneNode() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addChild(final PdfValue value) {
        if (value == null) {
            throw new ArgumentNullException("parameter");
        }
        // The node's two listener objects are hooked onto the value only while attached is true.
        if (attached) {
            value.getBuffers().add(lazyListener);
            value.getElements().add(childListener);
        }
        children.addValue(value);
    }

    @Override
    public PdfValue getChild(final int n) {
        return (PdfValue) children.getAt(n);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public void addChildren(final NodeList2 nodeList2) {
        // Each item is wrapped in an Attribute named by the child count at that moment, so with 2
        // existing children, three items get the names 2, 3 and 4.
        Iterator iterator = nodeList2.iterator();
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            this.addChild(new Attribute(Integer.toString(this.getChildCount()), next));
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ResettableIterator cursor() {
        return children.cursor();
    }

    @Override
    public Iterator iterator() {
        return children.iterator();
    }

    /**
     * Gives the same result as copy, so the children are not carried over into the clone.
     */
    @Override
    public Object deepClone() {
        return copy();
    }

    /**
     * The clone first gets its own empty child list and lock; without the fresh list it would
     * share the original's, and reset would clear the original's children.
     */
    @Override
    public Object copy() {
        final Object cloneNode = this.cloneNode();
        final AbstractNode element = (AbstractNode) cloneNode;
        element.children = new NodeList2();
        element.lock = new Object();
        // Set directly rather than through setLevel, so no event fires here; reset then calls
        // setLevel(0), which reports IntRange(0, 0).
        element.level = 0;
        element.reset();
        return cloneNode;
    }

    @Override
    public void reset() {
        synchronized (lock) {
            final int level = this.getLevel();
            // A node at level 1 keeps both its level and its children; any other level drops to 0
            // and loses all of its children.
            if (level == 1) {
                return;
            }
            this.setLevel(0);
            if (this.children != null) {
                this.children.clear();
            }
        }
    }

    public int getLevel() {
        return level;
    }

    @Override
    public void writeTo(final ByteWriter writer) {
        // Writes a newline, then each child in list order, then the name, so the name always
        // follows its operands.
        writer.writeChar('\n');
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            ((PdfValue) iterator.next()).writeTo(writer);
        }
        writer.writeString(this.getName());
    }
}
