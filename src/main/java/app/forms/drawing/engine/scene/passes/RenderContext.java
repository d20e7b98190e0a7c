/*
 * Holds the mutable state shared by every visitor during one walk over a set of shapes: the
 * AuthParams holder, three flags, a point array, a rectangle, a size and a text style.
 * applyVisitors starts the walk by handing each top-level shape to the handler
 * ElementHandlerRegistry returns for it, and handlers reach children through NodeVisitor.visit.
 * The rectangle and size pass through copy() on both set and get, while the point array and text
 * style are stored and returned as given.
 */
package app.forms.drawing.engine.scene.passes;

import app.forms.odf.convert.drawing.classmap.ElementHandlerRegistry;
import app.forms.core.formats.reader.BaseReader.ShapeProvider;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.graphics.nodes.Size;
import app.forms.engine.styles.TextStyle;
import app.forms.imaging.composite.TreeNode;
import app.forms.drawing.render.core.visitor.AuthParams;

public class RenderContext {
    private boolean enabled;
    private boolean done;
    /**
     * Final and built once in the constructor, so every pass in a walk works on the same holder;
     * AttachPass writes the root's base transform here.
     */
    private final AuthParams nodes;
    private FloatPoint[] items;
    private FloatRectangle config;
    private boolean active;
    private Size settings;
    private TextStyle queue;
    private InitHolder holder;

    public void setConfig(FloatRectangle rectangle2) {
        this.config = rectangle2.copy();
    }

    /**
     * Starts with active true, enabled and done false, and items null until setItems is called.
     */
    public RenderContext() {
        super();
        this.nodes = new AuthParams();
        this.queue = new TextStyle();
        this.holder = new InitHolder();
        this.active = true;
        this.config = new FloatRectangle();
        this.settings = new Size();
    }

    public AuthParams getNodes() {
        return this.nodes;
    }

    public void setActive(boolean z) {
        this.active = z;
    }

    /**
     * Shapes are visited in the order getShapes yields them, each by whatever visitor the registry
     * picks for that shape.
     */
    public void applyVisitors(ShapeProvider shapeProvider) {
        for (TreeNode next : shapeProvider.getShapes()) {
            ElementHandlerRegistry.findHandler(next).visit(this, next);
        }
    }

    public boolean isDone() {
        return this.done;
    }

    public void setQueue(TextStyle textStyle) {
        this.queue = textStyle;
    }

    public void setSettings(Size size) {
        this.settings = size.copy();
    }

    public boolean isActive() {
        return this.active;
    }

    public Size getSettings() {
        return this.settings.copy();
    }

    public TextStyle getQueue() {
        return this.queue;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements are seen by later
     * readers.
     */
    public FloatPoint[] getItems() {
        return this.items;
    }

    public void setDone(boolean z) {
        this.done = z;
    }

    public void setItems(FloatPoint[] floatPointArr) {
        this.items = floatPointArr;
    }

    public FloatRectangle getConfig() {
        return this.config.copy();
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
