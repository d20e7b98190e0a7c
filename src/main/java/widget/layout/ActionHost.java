package widget.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.animation.AnimationListener;
import app.animation.ContextHolder;
import app.animation.EventDispatcher;
import app.animation.RenderListener;
import app.animation.TemplateDocument;
import app.animation.TouchListener;
import app.animation.UGenEvent;
import app.ui.dynamic.engine.action.ActionRegistry;

import org.json.JSONObject;

/**
 * One widget of a template tree: holds its view, id, type and attributes, the data bound to it,
 * its parent container and the listeners the template engine hands down. Effects read the
 * animation progress values it keeps (set by property animators through the setters).
 */
public class ActionHost<T extends View> implements EventDispatcher.EventCallback, EventDispatcher.Payload {

    protected Context context;
    protected T view;
    protected String viewId;
    protected String viewTag;
    protected String type;
    protected ViewContainer parent;
    protected JSONObject attributes = new JSONObject();
    protected JSONObject data;
    protected ViewGroup.LayoutParams layoutParams;
    protected AnimationListener animationListener;
    protected EventDispatcher eventDispatcher;
    protected TouchListener touchListener;
    protected RenderListener renderListener;
    protected ContextHolder resources;
    protected boolean hidden;
    protected boolean dirty;
    protected float cornerRadius;
    protected ActionRegistry actionRegistry;
    protected TemplateDocument.TemplateNode templateNode;
    protected JSONObject callbacks;
    protected String templateKey;
    private float rubInProgress;
    private float rippleProgress;
    private float shineProgress;
    private float stretchProgress;

    /**
     * Parent is null for the root; findRoot and getActionRegistry stop there.
     */
    public ActionHost(Context context, ViewContainer parent) {
        this.context = context;
        this.parent = parent;
    }

    /** Makes the view of this widget; containers and lists give their own. */
    public View createView() {
        return new View(context);
    }

    /** Creates the view once. */
    @SuppressWarnings("unchecked")
    public void onCreate() {
        // createView is called only once, and the cast to T is not checked here. A view of the
        // wrong class fails later, where it is used as T.
        if (view == null) {
            view = (T) createView();
        }
    }

    /** Creates the view if needed and applies layout and visibility to it. */
    public void build() {
        // The view must exist before finishBinding, which does nothing without it. Dirty is
        // cleared only after the binding is applied.
        onCreate();
        finishBinding();
        dirty = false;
    }

    /** Applies the bound layout params and visibility to the view, once it exists. */
    public void finishBinding() {
        if (view == null) {
            return;
        }
        if (layoutParams != null) {
            view.setLayoutParams(layoutParams);
        }
        // Visibility is always set, to GONE (taking no space) or VISIBLE, so any other value set
        // on the view is overwritten.
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public T getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public void setId(String id) {
        this.viewId = id;
    }

    public String getId() {
        return viewId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setAttributes(JSONObject attributes) {
        // Null becomes an empty object, so getAttributes never returns null.
        this.attributes = attributes == null ? new JSONObject() : attributes;
    }

    public JSONObject getAttributes() {
        return attributes;
    }

    /** Applies one resolved attribute to the widget; names it does not know are left to subclasses. */
    public void setAttribute(String key, String value) {
        if (key == null) {
            return;
        }
        switch (key) {
            case "visibility":
                // Any other value, "invisible" or null included, makes the widget visible.
                hidden = TextUtils.equals(value, "gone");
                break;
            case "tag":
                viewTag = value;
                break;
            case "templateKey":
                templateKey = value;
                break;
            case "borderRadius":
            case "cornerRadius":
                try {
                    // "8" gives 8.0. A value that does not parse, such as "8dp", or a null value
                    // gives 0 instead of throwing.
                    cornerRadius = Float.parseFloat(value);
                } catch (NumberFormatException | NullPointerException e) {
                    cornerRadius = 0;
                }
                break;
            default:
                break;
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    /** A hidden widget has nothing to show, so its container leaves it out. */
    public boolean hasContent() {
        return !hidden;
    }

    public void bindData(JSONObject data) {
        this.data = data;
        // New data marks the widget dirty until the next build.
        this.dirty = true;
    }

    public JSONObject getData() {
        return data;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void bindParent(ViewContainer parent) {
        this.parent = parent;
    }

    public ViewContainer getParentContainer() {
        return parent;
    }

    /** Gives this node the action handles of its template. */
    public void bindActions(ActionRegistry registry) {
        this.actionRegistry = registry;
    }

    /** The template's action handles: this node's own, or else its parent's. */
    public ActionRegistry getActionRegistry() {
        // A node's own registry takes precedence over its ancestors'. With none anywhere up the
        // chain the result is null.
        if (actionRegistry != null || parent == null) {
            return actionRegistry;
        }
        return parent.getActionRegistry();
    }

    /** Keeps the template node this widget was made from. */
    public void bindNode(TemplateDocument.TemplateNode node) {
        this.templateNode = node;
    }

    public TemplateDocument.TemplateNode getTemplateNode() {
        return templateNode;
    }

    /** Whether the template node of this widget carries translations. */
    public boolean hasI18n() {
        return templateNode != null && templateNode.getI18n() != null;
    }

    /** The template's callbacks (see TemplateDocument.getBlockCache). */
    public void setBlockCache(JSONObject callbacks) {
        this.callbacks = callbacks;
    }

    /** The key a list gives its item templates (the "templateKey" attribute), or null. */
    public String getTemplateKey() {
        return templateKey;
    }

    public void bindResources(ContextHolder resources) {
        this.resources = resources;
    }

    public void bindListener(RenderListener listener) {
        this.renderListener = listener;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public void setEventDispatcher(EventDispatcher dispatcher) {
        this.eventDispatcher = dispatcher;
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    /** When an event is done, the event queued after it is sent on through the dispatcher. */
    @Override
    public void handle(UGenEvent event) {
        // Only a chained event is passed on, with this host as both callback and payload. Without
        // a dispatcher the chain stops here.
        if (event != null && event.getNext() != null && eventDispatcher != null) {
            eventDispatcher.dispatch(event.getNext(), this, this);
        }
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        // The params reach the view now if it exists; otherwise finishBinding applies them later.
        // Null is stored but never applied to the view.
        if (view != null && layoutParams != null) {
            view.setLayoutParams(layoutParams);
        }
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public boolean hasLayoutParams() {
        return layoutParams != null;
    }

    /** Width of the layout params; wrap_content while none are set. */
    public int getLayoutWidth() {
        // Without params both sizes read as ViewGroup.LayoutParams.WRAP_CONTENT.
        return layoutParams != null ? layoutParams.width : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getLayoutHeight() {
        return layoutParams != null ? layoutParams.height : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** The top of the tree host belongs to. */
    public ActionHost findRoot(ActionHost host) {
        // Walks up from host, not from this; host must not be null.
        ActionHost root = host;
        while (root.parent != null) {
            root = root.parent;
        }
        return root;
    }

    /** This widget when its id matches; containers search their children too. */
    public ActionHost findById(String id) {
        // A null or empty id never matches, even when viewId is empty.
        return !TextUtils.isEmpty(id) && TextUtils.equals(id, viewId) ? this : null;
    }

    public ActionHost findByTag(String tag) {
        return !TextUtils.isEmpty(tag) && TextUtils.equals(tag, viewTag) ? this : null;
    }

    public ActionHost lookupById(String id) {
        return findById(id);
    }

    public ActionHost lookupByTag(String tag) {
        return findByTag(tag);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public float getRubInProgress() {
        return rubInProgress;
    }

    public void setRubInProgress(float progress) {
        // Each progress setter invalidates the view so the effect redraws on every animation step.
        // Before the view exists only the value is stored.
        rubInProgress = progress;
        redraw();
    }

    public float getRippleProgress() {
        return rippleProgress;
    }

    public void setRippleProgress(float progress) {
        rippleProgress = progress;
        redraw();
    }

    public float getShineProgress() {
        return shineProgress;
    }

    public void setShineProgress(float progress) {
        shineProgress = progress;
        redraw();
    }

    public float getStretchProgress() {
        return stretchProgress;
    }

    public void setStretchProgress(float progress) {
        stretchProgress = progress;
        redraw();
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }
}
