/*
 * Shows a scrolling list whose item templates are the children added to this container. addChild
 * registers each child's template node under its template key hash, and items pick a template by
 * carrying that hash as their view type. build() creates a FeedAdapter holding the listeners, node
 * map and items set so far, installs the layout manager chosen by the layoutType attribute and a
 * spacing decoration, and attaches a VisibilityScrollListener with its own ViewabilityTracker that
 * forwards to the ScrollListener. The list keeps its own copy of the items for visibility
 * callbacks, so addItems appends to it and to the adapter together.
 */
package feed.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.animation.TemplateDocument;
import feed.list.FeedAdapter.AdapterListener;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.component.widget.recycler.s;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import util.DimensionUtils;
import widget.layout.ActionHost;
import widget.layout.ViewContainer;

public class FeedListView extends ViewContainer<RecyclerView> {
    /**
     * Handed to the adapter in build() as its view-type table, so FeedItem view types must equal
     * these keys.
     */
    private Map<Integer, TemplateDocument.TemplateNode> templateNodes = new HashMap<>();
    /**
     * A separate list from the adapter's; onItemVisible looks items up here.
     */
    private List<FeedItem> items;
    private FeedAdapter adapter;
    private AdapterListener adapterListener;
    private ExposureListener exposureListener;
    /**
     * Set from the layoutType attribute and read in build(), so that attribute has to be set
     * before build().
     */
    private RecyclerView.kk layoutManager;
    private ScrollListener scrollListener;

    public FeedListView(Context context) {
        super(context);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addItems(List<FeedItem> list) {
        // Does nothing before build() has created the adapter, or for a null or empty list.
        if (adapter != null && list != null && !list.isEmpty()) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            // Start index of the appended block; with 3 existing items and 2 added, the start
            // passed is 3 and the count is 2.
            int start = this.items.size();
            this.items.addAll(list);
            adapter.addItems(list);
            adapter.dq(start, list.size());
        }
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override // widget.layout.ViewContainer
    public View createView() {
        return new com.bytedance.sdk.component.widget.recycler.RecyclerView(context);
    }

    @Override // widget.layout.ViewContainer
    public LayoutParams createLayoutParams() {
        // Offers no layout params for children, so FeedAdapter.bindView applies none to leaves
        // whose parent is this list.
        return null;
    }

    public void updateItem(int position, Object payload) {
        FeedAdapter feedAdapter = this.adapter;
        if (feedAdapter != null) {
            // The payload is stored first so the adapter's payload bind can match it by string and
            // call the BindListener.
            feedAdapter.setPayload(payload);
            this.adapter.dq(position, payload);
        }
    }

    /**
     * build() copies these into the adapter; a call made after build() changes only this list, not
     * the adapter's.
     */
    public void setItems(List<FeedItem> items) {
        this.items = items;
    }

    /**
     * Layout params handed to the list have no effect here.
     */
    @Override // widget.layout.ViewContainer
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
    }

    @Override // widget.layout.ViewContainer
    public void bindData(JSONObject json) {
        super.bindData(json);
    }

    public interface ScrollListener {
        void onReachBottom();
        void onScrolled(int scrollX,int scrollY);
        void onItemVisible(int position, View view, FeedItem item);
        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }


    /**
     * Goes straight to the adapter made in build(), so it must be called after build().
     */
    public void setBindListener(FeedAdapter.BindListener listener) {
        adapter.setBindListener(listener);
    }

    /**
     * Read only in build(); a listener set later does not reach the existing adapter.
     */
    public void setExposureListener(ExposureListener listener) {
        this.exposureListener = listener;
    }

    @Override // widget.layout.ViewContainer
    public void build() {
        super.build();
        adapter = new FeedAdapter(context);

        adapter.setAnimationListener(animationListener);
        adapter.setEventDispatcher(eventDispatcher);
        adapter.setTouchListener(touchListener);
        adapter.setExposureListener(exposureListener);
        adapter.setAdapterListener(adapterListener);
        adapter.setNodeMap(templateNodes);


        // Copies the current items into the adapter's own list.
        adapter.addItems(items);
        ((RecyclerView) view).setLayoutManager(layoutManager);
        ((RecyclerView) view).setAdapter(adapter);
        ((RecyclerView) view).dq(new SpacingDecoration((int) DimensionUtils.toPixels(context, 10.0F)));
        ((RecyclerView) view).dq(new VisibilityScrollListener(new ViewabilityTracker()) {
            @Override
            public void onReachBottom() {
                if(scrollListener != null){
                    scrollListener.onReachBottom();
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(scrollListener != null){
                    scrollListener.onScrollStateChanged(recyclerView,newState);
                }
            }
            @Override
            public void onItemVisible(int position, View view) {
                // Positions outside this list's items are dropped rather than reported.
                if(scrollListener != null && position >= 0 && items !=null && position<items.size()){
                    FeedItem item = items.get(position);
                    scrollListener.onItemVisible(position,view,item);
                }
            }
            @Override
            public void onScrolled(int scrollX, int scrollY){
                if(scrollListener != null){
                    scrollListener.onScrolled(scrollX,scrollY);
                }
            }
        });
    }

    @Override
    public void addChild(ActionHost child) {
        if (child == null) return;
        children.add(child);
        // A child without a template key is still kept as a child but adds no view type.
        if(child.getTemplateKey() != null){
            // A later child whose key has the same hash replaces the earlier node.
            templateNodes.put(child.getTemplateKey().hashCode(),child.getTemplateNode());
        }
    }

    @Override
    public void addChild(ActionHost child, ViewGroup.LayoutParams layoutParams) {
        children.add(child);
        templateNodes.put(child.getTemplateKey().hashCode(),child.getTemplateNode());
    }

    @Override
    public void setAttribute(String key, String val) {
        super.setAttribute(key, val);
        switch (key) {
            case "layoutType":
                // Any value other than "grid" installs a new s; "grid" leaves layoutManager as it
                // was.
                if(!TextUtils.equals("grid",val)){
                    layoutManager = new s(context);
                }
                break;
        }
    }

    private static class SpacingDecoration extends RecyclerView.ia implements FeedAdapter.ExposableItem {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void dq(Rect rect, View view, RecyclerView parent, RecyclerView.r r) {
            super.dq(rect, view, parent, r);
            rect.left = spacing;
            rect.right = spacing;
            rect.bottom = spacing;
            int position = parent.iw(view);
            if (position == 0) {
                rect.top = spacing;
            }
        }

        @Override
        public void expose() {

        }

        @Override
        public void unexpose() {

        }

        @Override
        public View getExposeView() {
            return null;
        }
    }
}
