/*
 * Builds a tree of playback entries, their items, nested holders and wiring records from a stream
 * of shape, text-style, rectangle and handler calls. A pending Wiring is opened by reset(), filled
 * in by setSource, setOrigin and the handler setters, and attached on the next structural call by
 * flushPending() to the current match or, if none, the top of the value stack. Calls that set
 * fields on the wiring need reset() or mergeNode() to have run first, and addProperty needs a
 * prior appendKind.
 */
package app.forms.engine.internal.common.builder;

import app.forms.core.model.SessionHolder;
import app.forms.core.model.Item;
import app.forms.core.model.Observable2;
import app.forms.core.model.Playback;
import app.forms.core.model.RegistryHolder;
import app.forms.core.model.SettingsHolder;
import app.forms.core.model.Wiring;
import app.forms.engine.handlers.FilterHandler;
import app.forms.engine.handlers.MatcherHandler;
import app.forms.engine.handlers.MergeHandler;
import app.forms.engine.handlers.TargetHandler;
import app.forms.engine.handlers.ValueHandler;
import lib.runtime.core.internal.compat.system.collections.ArrayStack;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.internal.common.records.ShapeRecord;
import app.forms.imaging.internal.common.records.TextStyle;
import app.forms.imaging.fileformats.emf.tracking.Tracker;
import imaging.internal.core.formats.model.GraphicsState;
import imaging.internal.core.formats.model.PageNode;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.FloatRectangle;

public class StyleBuilder
{
	/**
	 * Tracked registry whose list holds one Playback per appendKind call; getRootList hands it
	 * out.
	 */
	private final RegistryHolder rootList;
    private final Tracker sourceFactory;
    /**
     * Set by addSettings; while non-null it takes priority over the value stack as the target for
     * wiring and children.
     */
    private SettingsHolder currentMatch;
    /**
     * Kept apart from the wiring so mergeNode can rebuild a wiring with the same origin and source
     * after a flush has cleared it.
     */
    private GraphicsState currentOrigin;
    private PageNode currentSource;
    private Playback currentNode;
    private Item currentValue;
    /**
     * Holds the Items pushed by addProperty and the SessionHolders pushed by addChild; clearSource
     * and clearChildren pop them in reverse order.
     */
    private final ArrayStack valueStack;
    /**
     * Null once flushed, so each Wiring is attached at most once.
     */
    private Wiring wiring;

    public StyleBuilder(Tracker sourceFactory)
    {
        this.sourceFactory = sourceFactory;
        // The value returned by track is what is kept and later returned from getRootList.
        this.rootList = this.sourceFactory.track(new RegistryHolder());
        this.valueStack = new ArrayStack();
    }

    // The current match if there is one, otherwise the top of the value stack.
    private Observable2 resolveNode()
    {
        if (this.currentMatch != null)
        {
            return this.currentMatch;
        }
        if (this.valueStack.size() == 0)
        {
            return null;
        }
        // The stack holds both Items and SessionHolders, so the top entry is cast to Observable2.
        return Conversions.castNullable(this.valueStack.peek(), Observable2.class);
    }

    // Attaches the pending wiring, if any, to the resolved node.
    private void flushPending()
    {
        if (this.wiring != null)
        {
            // A match must be set or the stack must be non-empty whenever a wiring is pending and
            // a flush happens.
            this.resolveNode().getObservers().add(this.wiring);
            this.wiring = null;
        }
    }

    public final void appendKind(ShapeRecord shapeRecord)
    {
        // Flushing first sends any pending wiring to the node that was current before this entry
        // was added.
        this.flushPending();
        Playback playback = new Playback();
        playback.setPosition(shapeRecord.getTimestamp());
        playback.setSettings(shapeRecord.getStyle());
        // Masking with 0xFFFF keeps the low 16 bits as an unsigned value; for example -1 becomes
        // 65535.
        playback.setIndex(shapeRecord.getType() & '\uffff');
        playback.setVolume(shapeRecord.getScale());
        playback.setSpeed(shapeRecord.getRotation());
        this.rootList.getRegistry().add(playback);
        // The entry is read back from the registry, and that entry is what addProperty later
        // appends items to.
        this.currentNode = (Playback) this.rootList.getRegistry().getAt(this.rootList.getRegistry().size() - 1);
    }

    public final RegistryHolder getRootList()
    {
        // Flushing makes the returned tree include a wiring still pending.
        this.flushPending();
        return this.rootList;
    }

    public final void setSource(PageNode node)
    {
        this.currentSource = node;
        this.wiring.setRegistry(node);
    }

    public final void addProperty(TextStyle textStyle)
    {
        this.flushPending();
        Item item = new Item();
        item.setTitle(textStyle.getFontName());
        // Same 16-bit unsigned masking as the playback index.
        item.setCount(textStyle.getLineCount() & '\uffff');
        item.setTimestamp(textStyle.getStartOffset());
        item.setEnabled(textStyle.isBold());
        this.currentNode.getListeners().add(item);
        // The item is both the current value and the new stack top, so later wiring and children
        // attach to it unless a match is active.
        this.currentValue = (Item) this.currentNode.getListeners().getAt(this.currentNode.getListeners().size() - 1);
        this.valueStack.push(this.currentValue);
    }

    public final void addChild(FloatRectangle rectangle)
    {
        this.flushPending();
        SessionHolder mapping = new SessionHolder();
        mapping.setSettings(rectangle);
        // With a match active the holder goes into the match's observers, yet it is still pushed
        // on the stack below.
        this.resolveNode().getObservers().add(mapping);
        SessionHolder mapping2 = (SessionHolder) this.resolveNode().getObservers().getAt(this.resolveNode().getObservers().size() - 1);
        this.valueStack.push(mapping2);
    }

    public final void addSettings(FloatRectangle rectangle)
    {
        this.flushPending();
        SettingsHolder accessPoint = new SettingsHolder();
        accessPoint.setSettings(rectangle);
        // From now on flushes attach to this tracked holder instead of the stack top.
        this.currentMatch = this.sourceFactory.track(accessPoint);
    }

    public final void addModifier(Box textStyleModifier)
    {
        // Works on the handler already set on the pending wiring, so a handler setter must run
        // first.
        this.wiring.getHandler().setBox(textStyleModifier);
    }

    public final void addFilter(FilterHandler modifier)
    {
        // Each handler setter replaces the previous handler without flushing, so only the last one
        // set before a flush is kept.
        this.wiring.setHandler(modifier);
    }

    public final SettingsHolder takeCurrentNode()
    {
        // Flushing before handing out the match puts the pending wiring into it.
        this.flushPending();
        SettingsHolder result = this.currentMatch;
        this.currentMatch = null;
        return result;
    }

    public final void setOrigin(GraphicsState graphicsState)
    {
        this.currentOrigin = graphicsState;
        this.wiring.setBinder(graphicsState);
    }

    public final void addValue(ValueHandler valueModifier)
    {
        this.wiring.setHandler(valueModifier);
    }

    public final void reset()
    {
        // The previous wiring is attached before the new one replaces it; origin and source start
        // empty again.
        this.flushPending();
        this.wiring = new Wiring();
        this.currentOrigin = null;
        this.currentSource = null;
    }

    public final void addMatcher(MatcherHandler matcherModifier)
    {
        this.wiring.setHandler(matcherModifier);
    }

    public final void clearCurrentNode()
    {
        this.flushPending();
        this.currentMatch = null;
    }

    public final void clearChildren()
    {
        this.flushPending();
        // Pops the holder pushed by addChild after any pending wiring has been attached to it.
        this.valueStack.pop();
    }

    public final void clearSource()
    {
        this.flushPending();
        this.currentValue = null;
        // Pops the item pushed by addProperty and forgets it as the current value.
        this.valueStack.pop();
    }

    public final void addTarget(TargetHandler valueWriter)
    {
        this.wiring.setHandler(valueWriter);
    }

    public final void mergeNode(MergeHandler handler)
    {
        // After a flush the wiring is null; reset() would clear origin and source, so they are
        // saved and restored onto a fresh wiring.
        if (this.wiring == null)
        {
            PageNode source = this.currentSource;
            GraphicsState graphicsState = this.currentOrigin;
            this.reset();
            this.currentSource = source;
            this.currentOrigin = graphicsState;
            this.wiring.setRegistry(source);
            this.wiring.setBinder(graphicsState);
        }
        this.wiring.setHandler(handler);
        // Unlike the other handler setters, the merge wiring is attached at once.
        this.flushPending();
    }
}
