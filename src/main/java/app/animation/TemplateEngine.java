/*
 * Builds a tree of ActionHost widgets from template JSON and binds data to it. createView or
 * buildView wraps the JSON in a TemplateDocument and looks each node's type up in ElementRegistry.
 * Widgets are created recursively, and each attribute string is resolved through
 * ExpressionResolver against globalData and also parsed into the parent's LayoutParams. render
 * later binds a new data object over the same tree. globalData, rootView and document are shared
 * by all methods, and the listeners set through setExtras, setHandler and setReporter reach
 * widgets at the next bindNodeData pass.
 */
package app.animation;

import app.animation.TemplateDocument.TemplateNode;
import app.ui.dynamic.engine.action.ActionRegistry;
import template.expr.ExpressionResolver;
import widget.layout.ActionHost;
import widget.layout.ViewContainer;
import widget.layout.ViewContainer.LayoutParams;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TemplateEngine {

    private Context context;

    /**
     * Copied into the AnimationDispatcher by setReporter as its enabled and blocked flags; nothing
     * else in this class changes them.
     */
    private boolean bindEnabled = true;
    private boolean debugMode   = false;
    /**
     * Widget returned by the latest build; render and createView bind data starting from here.
     */
    private ActionHost<View> rootView;
    private TemplateDocument document;
    private JSONObject templateData;
    /**
     * Data every template expression is resolved against; replaced by setTemplate, createView and
     * render, and given an xNode entry by putI18nInfo.
     */
    private JSONObject globalData;
    private TouchListener extras;
    private AnimationListener handler;
    private EventDispatcher reporter;
    private RenderListener listener;

    /**
     * Set when ElementRegistry has no entry for a node type; each miss appends the type to
     * missingWidgets, so repeats appear more than once, and the list is created lazily and never
     * cleared here.
     */
    private boolean hasMissingWidget;
    private List<String> missingWidgets;

    private String templateId;
    private ContextHolder resources;
    private ActionRegistry bindingContext;

    public TemplateEngine(Context context){
        this.context = context;
    }

    /**
     * Re-resolves a widget's stored attributes against the current globalData and re-applies them
     * along with the engine's listeners. It then recurses into children before setting the
     * widget's own layout params and calling finishBinding, so a parent finishes only after all of
     * its descendants. A null widget, for example a root that failed to build, returns at once.
     */
    private void bindNodeData(ActionHost<View> widget){
        if(widget == null)
            return;

        JSONObject attributes = widget.getAttributes();
        Iterator<String> keys = attributes.keys();
        ViewContainer parent = widget.getParentContainer();
        LayoutParams layoutParams = null;

        // The root has no parent container, so it gets no layout params.
        if(parent != null)
            layoutParams = parent.createLayoutParams();

        // Runs before the attribute loop so this widget's expressions can read xNode.i18n from
        // globalData.
        putI18nInfo(widget);

        while(keys.hasNext()){
            String key   = keys.next();
            String value = attributes.optString(key);

            value = ExpressionResolver.resolveTemplate(value, this.globalData);

            widget.setAttribute(key, value);

            if(layoutParams != null)
                layoutParams.parseAttribute(this.context, key, value);
        }

        widget.setAnimationListener(this.handler);
        widget.setEventDispatcher(this.reporter);
        widget.setTouchListener(this.extras);

        if(widget instanceof ViewContainer){
            List<ActionHost<View>> children = ((ViewContainer) widget).getChildren();
            if(children != null && children.size() > 0) {
                for(ActionHost<View> child : children){
                    bindNodeData(child);
                }
            }
        }

        if(layoutParams != null)
            widget.setLayoutParams(layoutParams.toLayoutParams());

        widget.finishBinding();
    }

    /**
     * Writes the widget's i18n value into globalData under xNode.i18n when the widget reports i18n
     * and its node carries one. The entry stays in globalData afterwards, so later widgets without
     * i18n still see the last value. Any exception, including one from a null globalData, is
     * ignored.
     */
    private void putI18nInfo(ActionHost<View>  widget) {
        try {
            if (widget.hasI18n() && widget.getTemplateNode() != null && widget.getTemplateNode().getI18n() != null) {
                JSONObject xNode = new JSONObject();
                xNode.put("i18n", widget.getTemplateNode().getI18n());
                this.globalData.put("xNode", xNode);
            }
        }catch (Exception e) {
        }
    }


    /**
     * Applies a new data object to the existing tree. bindData runs on every widget first, and
     * attributes are then re-resolved with the new data. Finally the listener gets an event with
     * index 0 targeting the root.
     */
    public void render(JSONObject data) {
        if(this.listener != null)
            this.listener.onClear();

        this.globalData = data;
        applyDataToNodes(this.rootView, data);
        bindNodeData(this.rootView);

        if (this.listener != null) {
            ElementState state = new ElementState();
            state.setIndex(0);
            state.setTarget(this.rootView);
            this.listener.onEvent(state);
        }
    }

    /**
     * Recursively creates the widget for one node and its children, resolving attributes once with
     * globalData. It returns null for an invalid node, for an unknown type (recorded in
     * missingWidgets) or when the factory returns null. A child is added only when hasContent
     * reports true.
     */
    public ActionHost<View> createNode(TemplateNode node, ActionHost<View> widget){
        if(!TemplateDocument.isNodeValid(node))
            return null;

        String type = node.getType();
        NamedAnimation info = ElementRegistry.find(type);
        if(info == null) {
            hasMissingWidget = true;
            if (null == missingWidgets) {
                missingWidgets = new ArrayList<>();
            }
            missingWidgets.add(type);
            return null;
        }

        ActionHost<View> target = info.create(this.context);
        if(target == null)
            return null;

        target.setId(ExpressionResolver.resolveTemplate(node.getIdExpression(), this.globalData));
        target.setType(type);
        target.setAttributes(node.getAttributes());
        target.bindNode(node);
        target.bindResources(this.resources);

        LayoutParams layoutParams = null;
        // The parent is used only when it is a container; its LayoutParams collect the attributes
        // parsed below.
        if(widget instanceof ViewContainer) {
            ViewContainer container = (ViewContainer) widget;
            target.bindParent(container);
            layoutParams = container.createLayoutParams();
        }

        Iterator<String> keys = node.getAttributes().keys();
        while(keys.hasNext()){
            String key   = keys.next();
            String value = node.getAttributes().optString(key);

            value = ExpressionResolver.resolveTemplate(value, this.globalData);

            target.setAttribute(key, value);

            if(layoutParams != null)
                layoutParams.parseAttribute(this.context, key, value);
        }

        if (target instanceof ViewContainer) {
            ViewContainer container = (ViewContainer)target;
            List<TemplateNode> children = node.getChildren();
            if(children != null && children.size() > 0){

                // Only logs; a Swiper with several children still gets all of them.
                if(TextUtils.equals(target.getType(), "Swiper") && children.size() != 1) {
                    Log.e("UGTemplateEngine", "Swiper must be only one widget");
                }

                for(TemplateNode child : children) {
                    ActionHost<View> sub = createNode(child, container);
                    if(sub != null && sub.hasContent())
                        container.addChild(sub);
                }
            }
            else {
                // A RecyclerLayout with no children of its own takes its item templates from the
                // document instead.
                if(TextUtils.equals(target.getType(), "RecyclerLayout")){
                    List<TemplateNode> items = this.document.getRecyclerItems();
                    if(items != null && items.size() > 0) {
                        for(TemplateNode item : items) {
                            ActionHost<View> sub = createNode(item, container);
                            if(sub != null && sub.hasContent())
                                container.addChild(sub);
                        }
                    }
                }
                // a container without own children is returned without layout params and without becoming the root
                return target;
            }
        }

        if(layoutParams != null)
            target.setLayoutParams(layoutParams.toLayoutParams());

        // Children were built earlier in this call and each of them also wrote rootView, so the
        // outermost call's assignment is the one that remains, unless that call returned early as
        // an empty container.
        this.rootView = target;

        return target;
    }

    /**
     * Variant used by createView. Unlike createNode, an unknown type is recorded and then rebuilt
     * as a View, changing the node's type in place. The widget also gets the document's block
     * cache and the ActionRegistry. Layout params are set before children are handled, so empty
     * containers get them too. Regular children are added with their own layout params whenever
     * they are not hidden.
     */
    public ActionHost<View> createNodeWithFallback(TemplateNode node, ActionHost<View> widget) {
        if(!TemplateDocument.isNodeValid(node))
            return null;

        String type = node.getType();
        NamedAnimation info = ElementRegistry.find(type);
        if(info == null) {
            hasMissingWidget = true;
            if (null == missingWidgets) {
                missingWidgets = new ArrayList<>();
            }
            missingWidgets.add(type);

            // unknown widget types fall back to a plain View
            node.setType("View");

            // If View itself is not registered the node yields null, after its type has already
            // been rewritten.
            info = ElementRegistry.find("View");
            if (info == null) {
                return null;
            }

            type = "View";
        }

        ActionHost<View> target = info.create(this.context);
        if(target == null)
            return null;


        JSONObject attributes = node.getAttributes();
        String id = node.getIdExpression();


        target.setId(ExpressionResolver.resolveTemplate(id, this.globalData));
        target.setType(type);
        target.setAttributes(attributes);
        target.bindNode(node);
        // document must already be set, as createView does before calling this.
        target.setBlockCache(document.getBlockCache());
        target.bindResources(this.resources);
        target.bindActions(this.bindingContext);

        Iterator<String> keys = attributes.keys();

        LayoutParams layoutParams = null;
        if(widget instanceof ViewContainer) {
            ViewContainer container = (ViewContainer) widget;
            layoutParams = container.createLayoutParams();
            target.bindParent(container);
        }

        while(keys.hasNext()){
            String key   = keys.next();
            String value = attributes.optString(key);

            value = ExpressionResolver.resolveTemplate(value, this.globalData);

            target.setAttribute(key, value);

            if(layoutParams != null)
                layoutParams.parseAttribute(this.context, key, value);
        }

        if(layoutParams != null)
            target.setLayoutParams(layoutParams.toLayoutParams());

        if (target instanceof ViewContainer) {
            ViewContainer container = (ViewContainer)target;
            List<TemplateNode> children = node.getChildren();
            if(children != null && children.size() > 0){

                if(TextUtils.equals(target.getType(), "Swiper") && children.size() != 1) {
                    Log.e("UGTemplateEngine", "Swiper must be only one widget");
                }

                // Children here are filtered by isHidden, whereas recycler items below are still
                // filtered by hasContent.
                for(TemplateNode child : children) {
                    ActionHost<View> sub = createNodeWithFallback(child, container);
                    if(sub != null && !sub.isHidden())
                        container.addChild(sub, sub.getLayoutParams());
                }
            }
            else {
                if(TextUtils.equals(target.getType(), "RecyclerLayout")){
                    List<TemplateNode> items = this.document.getRecyclerItems();
                    if(items != null && items.size() > 0) {
                        for(TemplateNode item : items) {
                            ActionHost<View> sub = createNodeWithFallback(item, container);
                            if(sub != null && sub.hasContent())
                                container.addChild(sub);
                        }
                    }
                }
                // a container without own children is returned without becoming the root
                return target;
            }
        }

        this.rootView = target;

        return target;
    }

    /**
     * Builds from node with no parent and stores the result as rootView, overriding whatever the
     * recursion left there; a null result clears rootView.
     */
    public ActionHost<View> createRoot(TemplateNode node){
        this.rootView = createNode(node, null);;
        return this.rootView;
    }


    /**
     * Re-resolves attributes and layout params for a widget and its descendants without re-adding
     * listeners or calling finishBinding. A widget without a parent container, such as the root,
     * keeps its attributes unchanged, but its children are still processed.
     */
    public void applyNodeData(ActionHost<View> widget){

        if(widget == null)
            return;

        ViewContainer container = widget.getParentContainer();
        if(container != null) {
            ViewContainer.LayoutParams layoutParams = container.createLayoutParams();

            Iterator<String> keys = widget.getAttributes().keys();
            while(keys.hasNext()){
                String key   = keys.next();
                String value = widget.getAttributes().optString(key);

                value = ExpressionResolver.resolveTemplate(value, this.globalData);

                widget.setAttribute(key, value);
                layoutParams.parseAttribute(this.context, key, value);
            }
            widget.setLayoutParams(layoutParams.toLayoutParams());
        }

        if(widget instanceof ViewContainer){
            List<ActionHost<View>> children = ((ViewContainer) widget).getChildren();
            if(children != null && children.size() > 0) {
                for(ActionHost<View> child : children) {
                    applyNodeData(child);
                }
            }
        }
    }

    /**
     * Stored for bindNodeData, which hands it to each widget as the touch listener; widgets bound
     * earlier keep the previous one until rebound.
     */
    public void setExtras(TouchListener listener){
        this.extras = listener;
    }

    /**
     * Calls bindData with the same data on every widget, depth first, parent before children. The
     * container and leaf branches make the same call; only containers recurse.
     */
    public void applyDataToNodes(ActionHost widget, JSONObject data){

        if(widget == null)
            return;

        if(widget instanceof ViewContainer){
            widget.bindData(data);
            List<ActionHost<View>> children = ((ViewContainer) widget).getChildren();
            if(children != null && children.size() > 0)
                for(ActionHost<View> child : children)
                    applyDataToNodes(child, data);
        }
        else {
            widget.bindData(data);
        }
    }



    /**
     * Full build path. The data sources become globalData before the document is parsed, so ids
     * and attributes resolve against them. A fresh ActionRegistry is created for this build, and
     * the dispatcher gets the new document's data source. After the tree is created the listener
     * is started and bound, then bindNodeData resolves attributes a second time and attaches the
     * listeners.
     */
    public ActionHost<View> createView(JSONObject json, JSONObject dataSources, JSONObject callback){
        this.globalData = dataSources;

        if(this.listener != null)
            this.listener.onReset();

        this.document = new TemplateDocument(json, dataSources, callback);
        this.bindingContext = new ActionRegistry();
        if(this.reporter instanceof AnimationDispatcher)
            ((AnimationDispatcher) this.reporter).setDataSource(document.getDataSource());

        this.rootView = createNodeWithFallback(document.getRoot(), null);  // 创建根节点的widget

        if(this.listener != null) {
            this.listener.onStart();
            // The listener is bound only when createNodeWithFallback returned a root widget.
            if(this.rootView != null)
                this.rootView.bindListener(this.listener);
        }

        // Returns immediately when no root was created.
        bindNodeData(this.rootView);

        return this.rootView;
    }


    /**
     * Keeps resources for binding into widgets built later; null resources leave globalData
     * unchanged.
     */
    public void setTemplate(String id, ContextHolder resources) {
        this.resources = resources;
        this.templateId = id;
        if (resources != null) {
            this.globalData = resources.getData();
        }
    }

    /**
     * build the view tree for the template json
     */
    public ActionHost<View> buildView(JSONObject json) {
        // Lighter build path using createNode and the current globalData. It creates no
        // ActionRegistry and does not run bindNodeData, so listeners and handlers reach the
        // widgets through a later render.
        if(this.listener != null)
            this.listener.onReset();

        this.document = new TemplateDocument(json, this.globalData);
        if(this.reporter instanceof AnimationDispatcher)
            ((AnimationDispatcher) this.reporter).setDataSource(document.getDataSource());

        this.rootView = createNode(document.getRoot(), null);

        if(this.listener != null) {
            this.listener.onStart();
            if(this.rootView != null)
                this.rootView.bindListener(this.listener);
        }

        return this.rootView;
    }

    /**
     * Wraps the reporter in an AnimationDispatcher configured with templateData, bindEnabled and
     * debugMode. When no document exists yet, createView or buildView pass the data source later,
     * since they check for an AnimationDispatcher. Widgets already bound keep the old dispatcher
     * until the next bindNodeData.
     */
    public void setReporter(EventDispatcher reporter) {
        AnimationDispatcher dispatcher = new AnimationDispatcher(reporter);
        dispatcher.setConfig(this.templateData);
        dispatcher.setEnabled(this.bindEnabled);
        dispatcher.setBlocked(this.debugMode);
        if(this.document != null)
            dispatcher.setDataSource(this.document.getDataSource());

        this.reporter = dispatcher;
    }

    /**
     * Like setExtras, this takes effect on widgets only at the next bindNodeData pass.
     */
    public void setHandler(AnimationListener handler) {
        this.handler = handler;
    }

}
