/*
 * Turns a list of FeedItem into item views built from templates. Each item's view type picks a
 * TemplateNode from nodeMap. dq(ViewGroup, int) builds a root ActionHost tree through a fresh
 * TemplateEngine and wraps its view in an ItemViewHolder, or in a blank view when no root comes
 * back. A full bind resets the root's layout params, pushes the item's JSON into every host with
 * applyData, then resolves leaf attributes and rebuilds hosts with bindView. Payload binds whose
 * payload matches the one stored by setPayload go to the BindListener instead, and exposure
 * reaches the ExposureListener once for position 0 and otherwise through ItemViewHolder.
 */
package feed.list;

import app.animation.AnimationListener;
import app.animation.EventDispatcher;
import app.animation.TemplateDocument;
import app.animation.TemplateEngine;
import app.animation.TouchListener;
import template.expr.ExpressionResolver;
import widget.layout.ActionHost;
import widget.layout.ViewContainer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeedAdapter extends RecyclerView.dq<RecyclerView.k> {
    /**
     * Keyed by view type; FeedListView fills it under the hash of each child's template key, and
     * dq(ViewGroup, int) looks it up with the value dq(int) returns.
     */
    private Map<Integer, TemplateDocument.TemplateNode> nodeMap;
    /**
     * Created by the first addItems and only appended to after that; while it is null, dq()
     * reports 0.
     */
    private List<FeedItem> items;
    private TouchListener touchListener;
    private AdapterListener adapterListener;
    private ExposureListener exposureListener;
    private BindListener bindListener;
    /**
     * Compared by toString() with each entry of a payload list to decide whether the BindListener
     * runs.
     */
    private Object payload;
    private EventDispatcher eventDispatcher;
    private AnimationListener animationListener;
    /**
     * Cleared the first time position 0 is bound while an ExposureListener is set, so automatic
     * exposure happens at most once per adapter.
     */
    private boolean firstBind = true;
    private Context context;

    public FeedAdapter(Context context) {
        this.context = context;
    }

    public void setExposureListener(ExposureListener listener) {
        this.exposureListener = listener;
    }


    /**
     * Binds the same JSON into child and, depth first, into every descendant of a ViewContainer; a
     * null child, or a null or empty child list, ends that branch.
     */
    public void applyData(JSONObject data, ActionHost child) {
        if (null == child) return;
        if (child instanceof ViewContainer) {
            child.bindData(data);
            List<ActionHost> grandChildren = ((ViewContainer<?>) child).getChildren();
            if (null != grandChildren && grandChildren.size() > 0) {
                for (ActionHost grandChild : grandChildren) {
                    applyData(data, grandChild);
                }
            }
        } else {
            child.bindData(data);
        }
    }

    /**
     * A container gets the listeners and is marked dirty and built before its children are
     * visited, so a parent is built ahead of its descendants; a leaf has its attributes resolved
     * against data before it is built.
     */
    public void bindView(Context context, JSONObject data, ActionHost child) {
        if (null == child) return;
        if (child instanceof ViewContainer) {
            child.setAnimationListener(animationListener);
            child.setEventDispatcher(eventDispatcher);
            child.setDirty(true);
            child.build();
            List<ActionHost> grandChildren = ((ViewContainer<?>) child).getChildren();
            if (null != grandChildren && grandChildren.size() > 0) {
                for (ActionHost grandChild : grandChildren) {
                    bindView(context, data, grandChild);
                }
            }
        } else {
            JSONObject extras = child.getAttributes();
            Iterator<String> keys = extras.keys();
            ViewContainer parent = child.getParentContainer();
            // Stays null when the leaf has no parent or the parent's createLayoutParams returns
            // null, as FeedListView's does; the leaf's layout params are then left as they are.
            ViewContainer.LayoutParams layoutParams = null;
            if (parent != null) {
                layoutParams = parent.createLayoutParams();
            }
            String key;
            String value;
            while (keys.hasNext()) {
                key = keys.next();
                value = extras.optString(key);
                // The value is passed through ExpressionResolver.resolveTemplate with the item
                // data, and that result is what the leaf and its parent's layout params receive.
                value = ExpressionResolver.resolveTemplate(value, data);
                child.setAttribute(key, value);
                // These calls sit inside the loop, so a leaf with no attributes gets no listeners
                // here.
                child.setAnimationListener(animationListener);
                child.setEventDispatcher(eventDispatcher);

                if (null != layoutParams) {
                    layoutParams.parseAttribute(context, key, value);
                }
            }
            if (null != layoutParams) {
                // Only after every key has been offered to the parent's params are they turned
                // into platform params for the leaf.
                child.setLayoutParams(layoutParams.toLayoutParams());
            }
            child.setDirty(true);
            child.build();
        }
    }


    public void setAdapterListener(AdapterListener listener) {
        this.adapterListener = listener;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void addItems(List<FeedItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
    }

    public void setEventDispatcher(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void setNodeMap(Map<Integer, TemplateDocument.TemplateNode> nodeMap) {
        this.nodeMap = nodeMap;
    }

    public void setBindListener(BindListener bindListener) {
        this.bindListener = bindListener;
    }

    @Override
    public RecyclerView.k dq(ViewGroup parent, int viewType) {

        TemplateDocument.TemplateNode node = nodeMap.get(viewType);
        // Each holder gets its own TemplateEngine, kept on the holder next to the root it built.
        TemplateEngine templateEngine = new TemplateEngine(context);
        ActionHost<View> actionHost = templateEngine.createRoot(node);
        templateEngine.applyNodeData(actionHost);
        if (actionHost != null) {
            // The root's platform params come from its own layout width and height.
            actionHost.setLayoutParams(new ViewGroup.LayoutParams(actionHost.getLayoutWidth(), actionHost.getLayoutHeight()));
            View view = actionHost.getView();
            ItemViewHolder viewHolder = new ItemViewHolder(view);
            viewHolder.setActionHost(actionHost);
            viewHolder.setTemplateEngine(templateEngine);
            return viewHolder;
        } else {
            // A bare View stands in when no root is built; the full bind skips holders that are
            // not ItemViewHolder, so it stays blank.
            return new EmptyViewHolder(new View(context));
        }

    }

    @Override
    public int dq(int position) {
        // This value must match a key in nodeMap for dq(ViewGroup, int) to find a template.
        return items.get(position).getViewType();
    }

    @Override
    public void dq(RecyclerView.k holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            dq(holder, position);
            return;
        } else {
            for (Object payload : payloads) {
                if (payload != null && this.payload != null) {
                    // Example: after setPayload("like"), a payload list ["like", "x"] calls onBind
                    // once, while ["x"] calls nothing and no full bind happens either.
                    if (TextUtils.equals(payload.toString(), this.payload.toString())) {
                        if (bindListener != null) {
                            bindListener.onBind(holder, position);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void dq(RecyclerView.k holder, int position) {
        if (null == holder) {
            return;
        }
        // position must index items; a null item binds nothing.
        FeedItem item = items.get(position);
        if (item != null) {
            if (holder instanceof ItemViewHolder) {
                JSONObject data = item.getData();
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Layout params are reset from the root's width and height on every bind, before
                // data is applied.
                itemViewHolder.actionHost.setLayoutParams(new ViewGroup.LayoutParams(itemViewHolder.actionHost.getLayoutWidth(), itemViewHolder.actionHost.getLayoutHeight()));

                // Data goes into every host first; bindView then resolves attributes and builds.
                applyData(data, itemViewHolder.getActionHost());
                bindView(context, data, itemViewHolder.getActionHost());
                // Automatic exposure only concerns position 0, and only the first such bind while
                // a listener is set; later exposure comes through expose() and unexpose().
                if (position == 0 && exposureListener != null) {
                    if (firstBind) {
                        firstBind = false;
                        exposureListener.onExposed(itemViewHolder.actionHost);
                    }
                }


            }

        }
    }

    @Override
    public int dq() {
        return items == null ? 0 : items.size();
    }

    public interface BindListener {
        void onBind(RecyclerView.k holder, int position);
    }


    /**
     * ViewabilityTracker selects holders through this interface; getExposeView supplies the view
     * whose visible share and screen position decide, and a null view makes the tracker skip the
     * item.
     */
    public interface ExposableItem {
        void expose();

        void unexpose();

        View getExposeView();
    }


    /**
     * Inner rather than static, so expose() and unexpose() reach the enclosing adapter's
     * exposureListener at call time.
     */
    public class ItemViewHolder extends RecyclerView.k implements ExposableItem {
        ActionHost actionHost;
        TemplateEngine templateEngine;

        ItemViewHolder(View itemView) {
            super(itemView);
        }

        public ActionHost getActionHost() {
            return actionHost;
        }

        public void setActionHost(ActionHost actionHost) {
            this.actionHost = actionHost;
        }


        public void setTemplateEngine(TemplateEngine templateEngine) {
            this.templateEngine = templateEngine;
        }

        @Override
        public void expose() {
            if (exposureListener != null) {
                exposureListener.onExposed(actionHost);
            }
        }

        @Override
        public void unexpose() {
            if (exposureListener != null) {
                exposureListener.onUnexposed(actionHost);
            }
        }

        @Override
        public View getExposeView() {
            // Relies on setActionHost, which dq(ViewGroup, int) calls before returning the holder.
            return actionHost.getView();
        }
    }

    public interface AdapterListener {

    }

    public class EmptyViewHolder extends RecyclerView.k {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
