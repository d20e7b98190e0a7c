/*
 * Binds a shape style to an editable outline made of numbered nodes, so that each style property
 * is kept locally and also pushed to the map of every node. Getters return the local value when
 * its "set" flag is on; otherwise they fall back to the first node's map, or to a default when the
 * outline has no nodes. Fill colour and enabled changes rerun a path layout only while attachState
 * is 1. Before that, copyStyle keeps the source in pendingStyle so that applyStyle can replay its
 * state part later. A handler on the outline reapplies the fill colour and enabled flag whenever
 * the outline reports a change.
 */
package app.forms;

import app.forms.content.elements.Element2;

public final class OutlineStyleBinding extends ShapeStyle {
    /**
     * The outline whose nodes receive the pushed properties; it is set once in the constructor.
     */
    EditableShape outline;

    /**
     * True only inside copyStyle, so that propagateUpdate can limit itself to one run per copy.
     */
    private boolean updating = false;
    /**
     * Set by propagateUpdate after it runs, and reset to false at the start of each copyStyle.
     */
    private boolean updated = false;

    @Override
    public final ToggleModel getDrawable() {
        if (hasDrawable())
            return drawable;
        // Nodes are addressed from 1, so segmentAt(1) is the first node; with zero nodes the
        // fallback is null.
        return outline.getNodes().size() > 0 ? outline.getNodes().segmentAt(1).getMap().getDrawable() : null;
    }

    @Override
    public final void setDrawable(ToggleModel value) {
        markDrawableSet(true);
        drawable = value;
        // Trims the nodes and refreshes the label before the new value is pushed to them.
        propagateUpdate();
        if (outline.getNodes().size() > 0) {
            // Pushes to nodes 1 through size inclusive; with three nodes that is segments 1, 2 and
            // 3.
            for (int i = 1; i <= outline.getNodes().size(); i++) {
                outline.getNodes().segmentAt(i).getMap().setDrawable(value);
            }
        }
    }

    @Override
    public final float getAbsoluteStrokeWidth() {
        if (hasStrokeWidth())
            return strokeWidth;
        return outline.getNodes().size() > 0 ? outline.getNodes().segmentAt(1).getMap().getAbsoluteStrokeWidth() : 0;
    }

    @Override
    public final void setStrokeWidth(float value) {
        markStrokeWidthSet(true);
        strokeWidth = value;
        propagateUpdate();
        if (outline.getNodes().size() > 0) {
            for (int i = 1; i <= outline.getNodes().size(); i++) {
                outline.getNodes().segmentAt(i).getMap().setStrokeWidth(value);
            }
        }
    }

    // Outside of copyStyle this always runs; during a copy it runs only once.
    private void propagateUpdate() {
        // Outside a copy, updating is false, so the first test passes. Inside a copy, the first
        // call finds updated false and runs, and later calls in the same copy find it true and
        // skip. Copying drawable, stroke width and angle therefore trims once, not three times.
        if (!updating || (updating && !updated)) {
            try {
                if (outline.getNodes().size() > 0) {
                    // The trim and the reassignment of the current label happen only when at least
                    // one node exists.
                    outline.trimNodes();
                    outline.setLabel(outline.getLabel());
                }
            } finally {
                // Inside finally, so a failing trim still counts as the one run, and later setters
                // in the same copy do not retry it.
                updated = true;
            }
        }
    }

    @Override
    public final float getRadius() {
        if (hasRadius())
            return radius;
        return outline.getNodes().size() > 0 ? outline.getNodes().segmentAt(1).getMap().getRadius() : 0;
    }

    @Override
    public final void setRadius(float value) {
        markRadiusSet(true);
        radius = value;
        if (outline.getNodes().size() > 0) {
            // The same 1-based range written as i + 1; four nodes give segments 1 to 4.
            for(int i = 0; i < outline.getNodes().size(); i++) {
                outline.getNodes().segmentAt(i + 1).getMap().setRadius(value);
            }
        }
    }

    @Override
    public final app.core.engine.drawing.colors.Color2 getStrokeColor() {
        if (hasStrokeColor())
            return strokeColor;
        return outline.getNodes().size() > 0 ? outline.getNodes().segmentAt(1).getMap().getStrokeColor() : new app.core.engine.drawing.colors.Color2(0);
    }

    @Override
    public final void setStrokeColor(app.core.engine.drawing.colors.Color2 color) {
        markStrokeColorSet(true);
        strokeColor = color;
        if (outline.getNodes().size() > 0) {
            for (int i = 1; i <= outline.getNodes().size(); i++) {
                outline.getNodes().segmentAt(i).getMap().setStrokeColor(color);
            }
        }
    }

    @Override
    public final float getAlpha() {
        if (hasAlpha())
            return alpha;
        return outline.getNodes().size() > 0 ? outline.getNodes().segmentAt(1).getMap().getAlpha() : 0;
    }

    @Override
    public final void setAlpha(float value) {
        markAlphaSet(true);
        alpha = value;
        if (outline.getNodes().size() > 0) {
            for (int i = 1; i <= outline.getNodes().size(); i++) {
                outline.getNodes().segmentAt(i).getMap().setAlpha(value);
            }
        }
    }

    /**
     * The colour is stored in every case, but the layout runs only when the outline is attached
     * and has nodes. Otherwise the stored colour is applied later by the change handler or by a
     * pending style.
     */
    @Override
    public final void setFillColor(app.core.engine.drawing.colors.Color2 color) {
        super.markFillColorSet(true);
        fillColor = color;

        if (attachState == 1 && outline.getNodes().size() > 0) {
            int[] size = {0};
            int[] pointsSize = {0};

            // Lays out the outline's collected paths within its extent into the first node's
            // handle builder, using the RGB form of the colour. size and pointsSize are
            // one-element arrays so that collectPaths can write its counts back.
            Element2.layoutRuns(
                    outline.pathBuilder,
                    toRgb(color),
                    outline.getNodes().segmentAt(1).getHandle().builder,
                    outline.collectPaths(size, pointsSize),
                    outline.getExtent().getLeft(),
                    outline.getExtent().getBottom(),
                    outline.getExtent().getWidth(),
                    outline.getExtent().getHeight()
            );
        }
    }

    @Override
    public final float getElevation() {
        if (hasElevation())
            return elevation;
        return outline.getNodes().size() > 0 ? outline.getNodes().segmentAt(1).getMap().getElevation() : 0;
    }

    @Override
    public final void setElevation(float value) {
        markElevationSet(true);
        elevation = value;
        if (outline.getNodes().size() > 0) {
            for(int i = 0; i < outline.getNodes().size(); i++) {
                outline.getNodes().segmentAt(i + 1).getMap().setElevation(value);
            }
        }
    }

    @Override
    public final void setAngle(int value) {
        markModeSet(true);
        angle = value;
        propagateUpdate();
        if (outline.getNodes().size() > 0) {
            for (int i = 1; i <= outline.getNodes().size(); i++) {
                outline.getNodes().segmentAt(i).getMap().setAngle(value);
            }
        }
    }

    @Override
    public final void setEnabled(boolean value) {
        markEnabledSet(true);
        enabled = value;

        if (attachState == 1 && outline.getNodes().size() > 0) {
            // Uses computeTempExtent rather than the getExtent that setFillColor uses, and paints
            // with the stored stroke colour.
            Rect extent = outline.computeTempExtent();

            int[] size = {0};
            int[] pointsSize = {0};

            Element2.layoutRun(
                    outline.pathBuilder,
                    outline.getNodes().segmentAt(1).getHandle().builder,
                    outline.collectPaths(size, pointsSize),
                    extent.getLeft(),
                    extent.getBottom(),
                    extent.getWidth(),
                    extent.getHeight(),
                    toPaintColor(strokeColor)
            );
        }
    }

    @Override
    public final float getScale() {
        if (hasScale())
            return scale;
        return outline.getNodes().size() > 0 ? outline.getNodes().segmentAt(1).getMap().getScale() : 0;
    }

    @Override
    public final void setScale(float scale) {
        markScaleSet(true);
        this.scale = scale;
        if (outline.getNodes().size() > 0) {
            for(int i = 0; i < outline.getNodes().size(); i++) {
                outline.getNodes().segmentAt(i + 1).getMap().setScale(scale);
            }
        }
    }

    /**
     * With no nodes, a new Affine2D is returned as the default.
     */
    @Override
    final Affine2D getColorFilter() {
        if (hasColorFilter())
            return colorFilter;
        return outline.getNodes().size() > 0 ? outline.getNodes().segmentAt(1).getMap().getColorFilter() : new Affine2D();
    }

    @Override
    final void setColorFilter(Affine2D ope) {
        markColorFilterSet(true);
        colorFilter = ope;
        if (outline.getNodes().size() > 0 && outline.getNodes().size() > 0) {
            for (int i = 1; i <= outline.getNodes().size(); i++) {
                outline.getNodes().segmentAt(i).getMap().setColorFilter(ope);
            }
        }
    }

    /**
     * Has no local value or flag: it reads from the first node, or returns 0 when there are no
     * nodes.
     */
    @Override
    final float getBaselineShift() {
        return outline.getNodes().size() > 0 ? outline.getNodes().segmentAt(1).getMap().getBaselineShift() : 0;
    }

    @Override
    public final void copyFrom(ShapeStyle source) {
        copyStyle(source, false);
    }

    /**
     * With forStateChange true, the property group is skipped and only fill colour, enabled flag,
     * style and mode are applied. Each property is copied only when the source marks it as set, so
     * unset properties keep this binding's values.
     */
    public final void copyStyle(ShapeStyle source, boolean forStateChange) {
        // Before the outline is attached to its source, the paths cannot be restyled yet: the
        // style is kept and applied again (state part only) when attachSource runs.
        if (attachState != 1) {
            pendingStyle = source;
        }
        // With updating true and updated false, propagateUpdate runs at most once across all the
        // setters below.
        updating = true;
        updated = false;

        try
        {
            if (!forStateChange) {
                if (source.hasDrawable())
                    setDrawable(source.getDrawable());

                if (source.hasStrokeWidth())
                    setStrokeWidth(source.getAbsoluteStrokeWidth());

                if (source.hasRadius())
                    setRadius(source.getRadius());

                if (source.hasStrokeColor())
                    setStrokeColor(source.getStrokeColor());

                if (source.hasAlpha())
                    setAlpha(source.getAlpha());

                if (source.hasScale())
                    setScale(source.getScale());

                if (source.hasColorFilter())
                    setColorFilter(source.getColorFilter());

                if (source.hasElevation())
                    setElevation(source.getElevation());

                // The mode flag governs the angle, which is copied straight from the source's
                // angle field.
                if (source.hasModeFlag()) {
                    setAngle(source.angle);
                }
            }

            if (source.hasFillColor())
                setFillColor(source.fillColor);

            if (source.hasEnabledFlag())
                setEnabled(source.enabled);

            if (source.hasStyle()) {
                setStyle(source.getStyle());
            }

            if (source.hasModePending()) {
                setMode(source.getMode());
            }
        }
        finally {
            // Inside finally, so a throwing setter still leaves later standalone setter calls free
            // to propagate.
            updating = false;
        }
    }

    /**
     * Stores through the base class, then passes the value read back by getStyle to the outline's
     * index.
     */
    @Override
    public final void setStyle(int value) {
        super.setStyle(value);
        outline.setIndexInternal(getStyle());
    }

    @Override
    public final int getStyle() { return super.getStyle(); }

    @Override
    final int getMode() { return super.getMode(); }

    /**
     * Stores through the base class, then passes the mode to the outline's level.
     */
    @Override
    final void setMode(int value) {
        super.setMode(value);
        outline.setLevelInternal(super.getMode());
    }

    /**
     * Sets only the base mode, without calling setLevelInternal, so the outline is not told;
     * setDepthDirect does the same for style.
     */
    final void setLevelDirect(int value) {
        super.setMode(value);
    }

    final void setDepthDirect(int value) {
        super.setStyle(value);
    }

    /**
     * Delegates the named metric to the first node's map, and returns 0 when there are no nodes.
     */
    @Override
    final double measureMetric(String field) {
        return outline.getNodes().size() > 0 ? outline.getNodes().segmentAt(1).getMap().measureMetric(field) : 0;
    }

    /** The style last copied while the outline was not attached; null when none waits. */
    ShapeStyle pendingStyle;

    /**
     * True while a copy made before attachment is waiting.
     */
    final boolean hasPendingStyle() {
        return pendingStyle != null;
    }

    /** Applies a waiting style's fill colour, enabled flag, style and mode, and clears it. */
    final void applyStyle(ShapeStyle style) {
        // Cleared before copying because copyStyle stores its source again while attachState is
        // still not 1. An unattached replay therefore leaves the style waiting rather than losing
        // it.
        pendingStyle = null;
        copyStyle(style, true);
    }

    public OutlineStyleBinding(EditableShape outline) {
        this.outline = outline;
        OutlineStyleBinding self = this;

        // Reapplies only the properties whose flags are set, which reruns the layouts in
        // setFillColor and setEnabled when the outline changes while attached. The anonymous class
        // reaches the binding through self.
        this.outline.changeSource.add(new app.forms.runtime.core.system.FormatHandler() {
            @Override
            public final void onChange(Object sender, app.forms.runtime.core.system.EmptyHolder e) {
                if (self.hasFillColor()) {
                    self.setFillColor(self.fillColor);
                }

                if (self.hasEnabledFlag()) {
                    self.setEnabled(self.enabled);
                }
            }
        });

        // Copies the outline's stage at construction; attachState gates both layout paths and
        // pendingStyle.
        this.attachState = outline.stage;
    }
}
