/*
 * Wraps a ViewGroup-backed ActionHost that keeps its child hosts in a list and adds each child's
 * view to its own view group. It finds hosts by id or tag, checking itself first and then its
 * children in insertion order. The nested LayoutParams parses width, height, margin, minimum-size
 * and padding attributes, checks the owner's layout size when resolving match_parent, and turns
 * width, height and margins into a MarginLayoutParams.
 */
package widget.layout;

import util.DimensionUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewContainer<E extends ViewGroup> extends ActionHost {

    /**
     * Child hosts in insertion order; this order decides which match the id and tag searches
     * return first. A child stays here even when it has no view.
     */
    protected List<ActionHost<View>> children = new ArrayList<>();

    public ViewContainer(Context context) {
        this(context, null);
    }

    public ViewContainer(Context context, ViewContainer parent) {
        super(context, parent);
    }

    /**
     * Returns the live list itself, not a copy, cast without checks: edits made through it change
     * this container, and a T the elements don't match fails only when an element is read as T.
     */
    @SuppressWarnings("unchecked")
    public <T extends ActionHost> List<T> getChildren() {
        return (List<T>) (List<?>) children;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Records the child and, if it has a view, appends that view to this container's view, which
     * is cast to ViewGroup; a null child is ignored.
     */
    public void addChild(ActionHost child) {
        if (child != null) {
            children.add(child);
            View childView = child.getView();
            if (childView != null) ((ViewGroup) view).addView(childView);
        }
    }

    public void addChild(ActionHost child, ViewGroup.LayoutParams params) {
        if (child != null) {
            children.add(child);
            View childView = child.getView();
            if (childView != null) ((ViewGroup) view).addView(childView, params);
        }
    }

    @Override
    public ActionHost findById(String viewId) {

        // An empty or null id skips the self match but still searches the children, so the result
        // then depends on how each child's lookupById treats it.
        if (!TextUtils.isEmpty(viewId)) {
            if (TextUtils.equals(viewId, this.viewId)) {
                return this;
            }
        }
        // The first child whose lookupById returns non-null wins, so with duplicate ids the match
        // from the earliest added child is returned.
        for (ActionHost<View> viewWrapper : children) {
            if (viewWrapper != null) {
                ActionHost<View> find = viewWrapper.lookupById(viewId);
                if (find != null) {
                    return find;
                }
            }
        }
        return null;
    }

    @Override
    public ActionHost findByTag(String viewId) {
        // Despite its name, the parameter holds a tag: it is compared with viewTag, and then each
        // child's lookupByTag is asked in insertion order, with the first non-null result winning.
        if (!TextUtils.isEmpty(viewId)) {
            if (TextUtils.equals(viewId, viewTag)) {
                return this;
            }
        }
        for (ActionHost<View> viewWrapper : children) {
            if (viewWrapper != null) {
                ActionHost<View> find = viewWrapper.lookupByTag(viewId);
                if (find != null) {
                    return find;
                }
            }
        }
        return null;
    }

    /**
     * 创建 LayoutParams
     * @return 新的 LayoutParams 实例
     */
    public LayoutParams createLayoutParams() {
        // Each call returns a fresh instance owned by this container, so match_parent is judged
        // against this container's layout size.
        return new LayoutParams(this);
    }

    public static class LayoutParams {

        protected ViewContainer owner;

        /**
         * -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so an element with no width or height
         * attribute wraps its content; MATCH_PARENT is -1.
         */
        protected float width = -2;
        protected float height = -2;

        /**
         * 边距
         */
        protected float margin;
        /**
         * A side margin replaces the general margin only when its has flag is set, so a side set
         * explicitly to 0 still replaces a nonzero margin.
         */
        protected float marginLeft;
        protected float marginRight;
        protected float marginTop;
        protected float marginBottom;

        protected boolean hasMarginLeft;
        protected boolean hasMarginRight;
        protected boolean hasMarginTop;
        protected boolean hasMarginBottom;

        /**
         * 最小尺寸
         */
        protected float minWidth = 0;
        protected float minHeight = 0;

        /**
         * 内边距
         */
        protected float padding;
        protected float paddingLeft;
        protected float paddingRight;
        protected float paddingTop;
        protected float paddingBottom;

        protected boolean hasPaddingLeft;
        protected boolean hasPaddingRight;
        protected boolean hasPaddingTop;
        protected boolean hasPaddingBottom;

        protected ViewGroup.LayoutParams layoutParams;

        public LayoutParams(ViewContainer owner) {
            this.owner = owner;
        }

        /**
         * Unknown names are ignored, and an empty or null name returns early, which also keeps the
         * string switch from throwing on null. A later call with the same name overwrites the
         * earlier value.
         */
        public void parseAttribute(Context context, String name, String value) {
            if (TextUtils.isEmpty(name)) {
                return;
            }
            switch (name) {
                case "width":
                    // 父视图宽度为 wrap_content 时，match_parent 按 wrap_content 处理
                    if (TextUtils.equals(value, "match_parent")) {
                        if (owner != null) {
                            // The width is downgraded only when the owner already has layout
                            // params whose width is WRAP_CONTENT. For example, match_parent inside
                            // a wrap_content owner becomes -2, while an owner with no params keeps
                            // -1.
                            if (owner.hasLayoutParams() && owner.getLayoutWidth() == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            } else {
                                width = ViewGroup.LayoutParams.MATCH_PARENT;
                            }
                        } else {
                            width = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                    } else if (TextUtils.equals(value, "wrap_content")) {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        // Any value other than the two keywords, null included, goes to
                        // DimensionUtils.parseDimension.
                        width = DimensionUtils.parseDimension(context, value);
                    }
                    break;
                case "height":
                    // 父视图高度为 wrap_content 时，match_parent 按 wrap_content 处理
                    if (TextUtils.equals(value, "match_parent")) {
                        if (owner != null) {
                            if (owner.hasLayoutParams() && owner.getLayoutHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            } else {
                                height = ViewGroup.LayoutParams.MATCH_PARENT;
                            }
                        } else {
                            height = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                    } else if (TextUtils.equals(value, "wrap_content")) {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        height = DimensionUtils.parseDimension(context, value);
                    }
                    break;
                case "margin":
                    // Sets only the general margin; the has flags stay false, so each side without
                    // its own attribute falls back to this value.
                    margin = DimensionUtils.parseDimension(context, value);
                    break;
                case "marginLeft":
                    marginLeft = DimensionUtils.parseDimension(context, value);
                    hasMarginLeft = true;
                    break;
                case "marginRight":
                    marginRight = DimensionUtils.parseDimension(context, value);
                    hasMarginRight = true;
                    break;
                case "marginTop":
                    marginTop = DimensionUtils.parseDimension(context, value);
                    hasMarginTop = true;
                    break;
                case "marginBottom":
                    marginBottom = DimensionUtils.parseDimension(context, value);
                    hasMarginBottom = true;
                    break;
                case "minWidth":
                    minWidth = DimensionUtils.parseDimension(context, value);
                    break;
                case "minHeight":
                    minHeight = DimensionUtils.parseDimension(context, value);
                    break;
                case "padding":
                    padding = DimensionUtils.parseDimension(context, value);
                    break;
                case "paddingLeft":
                    paddingLeft = DimensionUtils.parseDimension(context, value);
                    hasPaddingLeft = true;
                    break;
                case "paddingRight":
                    paddingRight = DimensionUtils.parseDimension(context, value);
                    hasPaddingRight = true;
                    break;
                case "paddingTop":
                    paddingTop = DimensionUtils.parseDimension(context, value);
                    hasPaddingTop = true;
                    break;
                case "paddingBottom":
                    paddingBottom = DimensionUtils.parseDimension(context, value);
                    hasPaddingBottom = true;
                    break;
            }
        }

        @Override
        public String toString() {
            return "LayoutParams{" +
                    "mWidth=" + width +
                    ", mHeight=" + height +
                    ", mMargin=" + margin +
                    ", mMarginLeft=" + marginLeft +
                    ", mMarginRight=" + marginRight +
                    ", mMarginTop=" + marginTop +
                    ", mMarginBottom=" + marginBottom +
                    ", mParams=" + layoutParams +
                    '}';
        }

        /**
         * 将该 LayoutParams 转换为 ViewGroup.LayoutParams
         * @return LayoutParams，MarginLayoutParams 实例
         */
        public ViewGroup.LayoutParams toLayoutParams() {
            // The (int) casts truncate toward zero, so a parsed width of 12.7 becomes 12, while -1
            // and -2 pass through unchanged. A new object is built on each call.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams((int) width, (int) height);
            // Example: with margin parsed as 8 and marginLeft as 4, left is 4 and right, top and
            // bottom are 8, whatever order the attributes arrived in.
            lp.leftMargin = (int) (hasMarginLeft ? marginLeft : margin);
            lp.rightMargin = (int) (hasMarginRight ? marginRight : margin);
            lp.topMargin = (int) (hasMarginTop ? marginTop : margin);
            lp.bottomMargin = (int) (hasMarginBottom ? marginBottom : margin);
            return lp;
        }
    }
}
