/*
 * Mutable holder extending MergeHandler that groups a name, an options object, an array of
 * FloatPoint children, a Font2 delegate and a Box root. Each field is stored and returned by
 * reference with no null checks, so the array and the objects stay shared with callers.
 */
package app.forms.core.media.model;

import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.FloatPoint;

public class EncodingSourceBase extends app.forms.engine.handlers.MergeHandler implements ArithmeticDecoder {
    private String name;

    /**
     * Fully qualified because the simple name Bounds in this package resolves to
     * app.forms.core.media.model.Bounds, a different type.
     */
    private imaging.internal.core.formats.model.Bounds options;

    private FloatPoint[] children;

    private Font2 delegate;

    private Box root;

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final imaging.internal.core.formats.model.Bounds getOptions() {
        return options;
    }

    public final void setOptions(imaging.internal.core.formats.model.Bounds value) {
        options = value;
    }

    public final FloatPoint[] getChildren() {
        return children;
    }

    public final void setChildren(FloatPoint[] value) {
        children = value;
    }

    public final Font2 getDelegate() {
        return delegate;
    }

    public final void setDelegate(Font2 value) {
        delegate = value;
    }

    public final Box getRoot() {
        return root;
    }

    public final void setRoot(Box value) {
        root = value;
    }
}
