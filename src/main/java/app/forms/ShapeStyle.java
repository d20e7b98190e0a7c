/*
 * Keeps the style attributes of a text overlay (font, stroke width, colors, scale, transform and
 * related values) and records in a bit set which ones were explicitly set. While unattached,
 * setters only store values and flags. Once attach binds the style to a content element,
 * attachState is 1 and each setter also calls the owner's commitEdit and pushes the value into the
 * element or its graphic state. attach replays every flagged attribute through its setter and
 * fills unflagged ones from the element's graphic state, and copyFrom transfers attributes between
 * styles using the same flags. Font and stroke width changes notify two observer lists through
 * fillListener and strokeListener, and changes that affect text width clear the cache used by
 * measureMetric.
 */
package app.forms;

import app.forms.core.util.base.ItemList;
import app.forms.core.collections.ObjectMap;
import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.FormatHandler;
import app.forms.core.runtime.platform.system.drawing.ArgbColor;
import app.forms.fonts.core.FontMetricsSource;
import app.pdf.engine.model.color.FunctionBase;
import app.pdf.engine.model.color.RgbColor;
import app.pdf.engine.model.color.ScalarRange;
import app.pdf.engine.model.color.Rectangle2;
import app.core.engine.drawing.colors.Color2;
import app.forms.content.elements.ContentStreamBuilder;
import app.forms.content.elements.Element2;
import app.forms.content.elements.GraphicState;
import app.forms.engine.fonts.FontCache3;
import app.forms.engine.fonts.PdfObject;

/**
 * Style attributes of a text overlay. Remembers which attributes have been set and,
 * once attached to a content element, applies them to that element.
 */

public class ShapeStyle {
    /**
     * Creates a style that is not attached to any element.
     */
    public ShapeStyle() {
        // Unattached: setters only record values and flag bits until attach is called.
        this.attachState = 0;
    }

    /**
     * Creates a style for the given overlay, taking the current values of its element if it is attached.
     *
     * @param in the overlay.
     */
    ShapeStyle(TextOverlay in) {
        this.owner = in;
        in.setMap(this);
        // attach runs first, and then radius, font, scale, transform and elevation are read again
        // from the graphic state, so these override whatever attach set; the font stays as attach
        // left it when the state has none.
        if (in.state == 1) {
            attach(in.getHandle());
            this.radius = this.state.getStartX();
            markRadiusSet(true);
            if (this.state.getFont() != null) {
                this.drawable = new ToggleModel(this.host.getResources(), this.state.getFont());
                markDrawableSet(true);
            }
            this.scale = this.state.getHorizontalScale();
            markScaleSet(true);
            this.colorFilter = new Affine2D(this.state.fontContext().toArray());
            markColorFilterSet(true);
            this.elevation = this.state.getOpacity();
            markElevationSet(true);
            return;
        }
        this.attachState = 0;
    }

    /**
     * Style bits passed to the font loader.
     */
    int angle;
    /**
     * Bit 2 of flags tracks this only while it is true, because setEnabled(false) clears the bit,
     * so notifyChanged, attach and copyFrom re-apply only a true value.
     */
    boolean enabled;

    /**
     * The fill color
     */
    Color2 fillColor = new Color2(0);

    /**
     * The alpha
     */
    protected float alpha;

    /**
     * The color filter
     */
    protected Affine2D colorFilter;

    /**
     * The elevation
     */
    protected float elevation;

    /**
     * The stroke color
     */
    protected Color2 strokeColor = new Color2(0);

    /**
     * The scale in percent
     */
    protected float scale = 100.0f;

    /**
     * The stroke width
     */
    protected float strokeWidth;

    /**
     * 1 once attached to a content element.
     */
    int attachState;

    /**
     * The mode
     */
    private int mode = 3;

    /**
     * Stored and copied by setStyle and copyFrom only; no code here pushes it to the element.
     */
    private int style = 1;

    /**
     * The observers
     */
    final ItemList<FormatHandler> fillObserver = new FillObserverHolder(this);

    /**
     * Constructing StrokeObserverHolder assigns strokeListener as a side effect, so this
     * initializer must run; strokeListener is declared without an initializer, and adding one
     * would run later in textual order and overwrite the dispatcher.
     */
    final ItemList<FormatHandler> strokeObserver = new StrokeObserverHolder(this);

    /**
     * Measured metrics by key
     */
    private ObjectMap<String, Double> measureCache = new ObjectMap<>();

    /**
     * Set to a FillDispatcher while fillObserver is initialized above, and fired by setDrawable;
     * it must keep having no initializer, since one would run after fillObserver's and overwrite
     * it.
     */
    FormatHandler fillListener;

    /**
     * Bits of the attributes that have been set
     */
    private short flags = 0;

    /**
     * The overlay this style belongs to
     */
    private TextOverlay owner;

    /**
     * The content element this style is attached to
     */
    private Element2 host;

    /**
     * The measure
     */
    private Element2.Measure widthHolder;

    /**
     * The graphic state
     */
    private GraphicState state;

    /**
     * The content stream builder of the element
     */
    private ContentStreamBuilder lock;

    /**
     * Set to a StrokeDispatcher by the strokeObserver initializer, and fired by setStrokeWidth.
     */
    FormatHandler strokeListener;

    /**
     * The radius
     */
    protected float radius;

    /**
     * The font
     */
    protected ToggleModel drawable;

    /**
     * Converts a color to a paint in the system color space (gray, RGB or CMYK).
     */
    static FunctionBase toPaintColor(Color2 in) {
        // The system color level picks the paint: level 1 gives a one-component gray from the
        // color's first float component, level 3 an RGB paint, and level 4 a four-component paint
        // built from the four float components through toCmyk. Any other level gives black RGB.
        // For level 3, red 255, green 128, blue 0 enter rgb as 1.0, about 0.502 and 0.0 before
        // toRgb.
        if (Color2.systemColor().getLevel() == 1) {
            app.forms.Color2 color = app.forms.Color2.gray(in.toFloats(new float[1])[0] / 255.0f).grayscale();
            return new ScalarRange(color.getComponents()[0]);
        } else if (Color2.systemColor().getLevel() == 3) {
            app.forms.Color2 color2 = app.forms.Color2.rgb(((float) in.getRed()) / 255.0f, ((float) in.getGreen()) / 255.0f, ((float) in.getBlue()) / 255.0f).toRgb();
            return new RgbColor(color2.getComponents()[0], color2.getComponents()[1], color2.getComponents()[2]);
        } else if (Color2.systemColor().getLevel() != 4) {
            return new RgbColor(0.0d, 0.0d, 0.0d);
        } else {
            float[] temp = in.toFloats(new float[4]);
            app.forms.Color2 cmyk = app.forms.Color2.rgba(temp[0] / 255.0f, temp[1] / 255.0f, temp[2] / 255.0f, temp[3] / 255.0f).toCmyk();
            return new Rectangle2(cmyk.getComponents()[0], cmyk.getComponents()[1], cmyk.getComponents()[2], cmyk.getComponents()[3]);
        }
    }

    /**
     * Converts a color to an RGB paint with components in [0, 1].
     */
    static RgbColor toRgb(Color2 in) {
        // Masking with 255 keeps each channel in 0..255 before scaling, e.g. green 128 becomes
        // 128/255, about 0.502; clampUnit then bounds the result to [0, 1].
        return new RgbColor(clampUnit(((double) (in.getRed() & 255)) / 255.0d), clampUnit(((double) (in.getGreen() & 255)) / 255.0d), clampUnit(((double) (in.getBlue() & 255)) / 255.0d));
    }

    /**
     * Converts an ARGB color to an RGB paint with components in [0, 1].
     */
    static RgbColor argbToRgb(ArgbColor in) {
        // Same conversion as toRgb; the alpha channel is not used.
        return new RgbColor(clampUnit(((double) (in.getRed() & 255)) / 255.0d), clampUnit(((double) (in.getGreen() & 255)) / 255.0d), clampUnit(((double) (in.getBlue() & 255)) / 255.0d));
    }

    /**
     * Converts a gray, RGB or CMYK paint back to a color.
     */
    private static Color2 fromPaintColor(FunctionBase c) {
        // Each component is scaled by 255, truncated rather than rounded, and then clamped: 0.5
        // gives 127, and 1.2 gives 306, which is clamped to 255.
        if (c instanceof RgbColor) {
            RgbColor in = (RgbColor) c;
            return new Color2(clampByte((int) (in.getValues()[0] * 255.0d)), clampByte((int) (in.getValues()[1] * 255.0d)), clampByte((int) (in.getValues()[2] * 255.0d)));
        }
        // CMYK becomes RGB by blending fixed RGB values of the ink corners. The weight of a corner
        // is the product of x or 1-x for each of the four inks, so the weights of all sixteen
        // corners total 1 for inputs in [0, 1], and a corner absent from a channel's sum adds 0 to
        // that channel.
        if (c instanceof Rectangle2) {
            Rectangle2 in2 = (Rectangle2) c;
            new Color2(0);
            double c2 = in2.getValues()[0];
            double m = in2.getValues()[1];
            double y = in2.getValues()[2];
            double k = in2.getValues()[3];
            double one = 1.0d - c2;
            double one1 = 1.0d - m;
            double one2 = 1.0d - y;
            double one3 = 1.0d - k;
            // weights of the CMYK corners, named by which inks are present (1) or absent (0)
            double c0m0 = one * one1;
            double c0m0y0 = c0m0 * one2;
            double c0m0y0k0 = c0m0y0 * one3;
            double c0m0y0k1 = c0m0y0 * k;
            double c0m0y1 = c0m0 * y;
            double c0m0y1k0 = c0m0y1 * one3;
            double c0m0y1k1 = c0m0y1 * k;
            double c0m1 = one * m;
            double c0m1y0 = c0m1 * one2;
            double c0m1y0k0 = c0m1y0 * one3;
            double c0m1y1 = c0m1 * y;
            double c0m1y1k0 = c0m1y1 * one3;
            double c1m0 = one1 * c2;
            double c1m0y0 = c1m0 * one2;
            double c1m0y0k0 = c1m0y0 * one3;
            double c1m0y0k1 = c1m0y0 * k;
            double c1m0y1 = c1m0 * y;
            double c1m0y1k0 = c1m0y1 * one3;
            double c1m1 = c2 * m;
            double c1m1y0 = one2 * c1m1;
            double c1m1y0k0 = c1m1y0 * one3;
            double c1m1y1k0 = c1m1 * y * one3;
            // With no ink only c0m0y0k0 is 1 and each channel is 255; with k alone at 1, c0m0y0k1
            // is 1, giving red (int)(0.1373*255) = 35, green 31 and blue 32.
            int red = clampByte((int) ((c0m0y0k0 + 0.1373 * c0m0y0k1 + c0m0y1k0 + c0m0y1k1 * 0.1098 + 0.9255 * c0m1y0k0 + c0m1y0 * k * 0.1412
                    + 0.9294 * c0m1y1k0 + c0m1y1 * k * 0.1333 + 0.1804 * c1m1y0k0 + 0.2118 * c1m1y1k0) * 255.0));
            int green = clampByte((int) ((c0m0y0k0 + 0.1216 * c0m0y0k1 + c0m0y1k0 * 0.949 + c0m0y1k1 * 0.102 + 0.1098 * c0m1y1k0 + 0.6784 * c1m0y0k0
                    + 0.0588 * c1m0y0k1 + 0.651 * c1m0y1k0 + c1m0y1 * k * 0.0745 + 0.1922 * c1m1y0k0 + 0.2119 * c1m1y1k0) * 255.0));
            int blue = clampByte((int) ((c0m0y0k0 + c0m0y0k1 * 0.1255 + c0m1y0k0 * 0.549 + c0m1y1k0 * 0.1412 + c1m0y0k0 * 0.9373 + c1m0y0k1 * 0.1412
                    + c1m0y1k0 * 0.3137 + c1m1y0k0 * 0.5725 + c1m1y0 * k * 0.0078 + c1m1y1k0 * 0.2235) * 255.0));
            return new Color2(red, green, blue);
        }
        // The gray value is copied into all three channels, e.g. 0.25 gives 63 for each.
        if (c instanceof ScalarRange) {
            ScalarRange in3 = (ScalarRange) c;
            return new Color2(clampByte((int) (in3.getValues()[0] * 255.0d)), clampByte((int) (in3.getValues()[0] * 255.0d)), clampByte((int) (in3.getValues()[0] * 255.0d)));
        }
        // Any other paint type, or null (instanceof is false for null), maps to Color2(0).
        return new Color2(0);
    }

    /**
     * Clamps to 0..255.
     */
    private static int clampByte(int value) {
        if (value < 0) {
            return 0;
        }
        return value > 255 ? 255 : value;
    }

    /**
     * Clamps to 0..1.
     */
    private static double clampUnit(double value) {
        if (value < 0.0d) {
            return 0.0d;
        }
        return value > 1.0d ? 1.0d : value;
    }

    /**
     * Re-applies the fill color and the enabled state if they have been set.
     */
    private void notifyChanged() {
        // Called after font, width and scale changes so that, when attached, the fill paint and
        // enabled layout are pushed again; a zero fill color and a false enabled leave their bits
        // clear and are not re-applied.
        if (hasFillColor()) {
            setFillColor(this.fillColor);
        }
        if (hasEnabledFlag()) {
            setEnabled(this.enabled);
        }
    }

    /**
     * Copies attributes from the given style. When not attached, only the attributes set there are
     * copied; for an outline binding, unset ones are taken from the style of its first overlay.
     *
     * @param attributes the style to copy from
     */
    public void copyFrom(ShapeStyle attributes) {
        // Attached branch: font, width, radius, stroke color, scale, transform and elevation are
        // copied through the source's getters whether or not they are flagged, so an attached
        // source supplies its font and stroke color as read back from its own element. Angle, fill
        // and enabled are copied only when flagged, and alpha, style and mode are not copied in
        // this branch.
        if (this.attachState == 1) {
            setDrawable(attributes.getDrawable());
            setStrokeWidth(attributes.getAbsoluteStrokeWidth());
            setRadius(attributes.getRadius());
            setStrokeColor(attributes.getStrokeColor());
            setScale(attributes.getScale());
            setColorFilter(attributes.getColorFilter());
            setElevation(attributes.getElevation());
            if (attributes.hasModeFlag()) {
                setAngle(attributes.angle);
            }
            if (attributes.hasFillColor()) {
                setFillColor(attributes.fillColor);
            }
            if (attributes.hasEnabledFlag()) {
                setEnabled(attributes.enabled);
                return;
            }
            return;
        }
        // Unattached target with an outline binding source: for each attribute the binding's own
        // flagged value wins, else the flagged value of the style of the overlay at segmentAt(1);
        // otherwise the attribute is left unchanged.
        if (attributes instanceof OutlineStyleBinding) {
            OutlineStyleBinding src = (OutlineStyleBinding) attributes;
            // With no nodes, control falls through to the plain flagged copy below.
            if (src.outline.getNodes().size() > 0) {
                TextOverlay firstOverlay = src.outline.getNodes().segmentAt(1);
                if (attributes.hasDrawable()) {
                    setDrawable(attributes.drawable);
                } else if (firstOverlay.getMap().hasDrawable()) {
                    setDrawable(firstOverlay.getMap().drawable);
                }
                if (attributes.hasStrokeWidth()) {
                    setStrokeWidth(attributes.strokeWidth);
                } else if (firstOverlay.getMap().hasStrokeWidth()) {
                    setStrokeWidth(firstOverlay.getMap().getAbsoluteStrokeWidth());
                }
                if (attributes.hasRadius()) {
                    setRadius(attributes.radius);
                } else if (firstOverlay.getMap().hasRadius()) {
                    setRadius(firstOverlay.getMap().getRadius());
                }
                if (attributes.hasStrokeColor()) {
                    setStrokeColor(attributes.strokeColor);
                } else if (firstOverlay.getMap().hasStrokeColor()) {
                    setStrokeColor(firstOverlay.getMap().getStrokeColor());
                }
                if (attributes.hasAlpha()) {
                    setAlpha(attributes.alpha);
                } else if (firstOverlay.getMap().hasAlpha()) {
                    setAlpha(firstOverlay.getMap().getAlpha());
                }
                if (attributes.hasScale()) {
                    setScale(attributes.scale);
                } else if (firstOverlay.getMap().hasScale()) {
                    setScale(firstOverlay.getMap().getScale());
                }
                if (attributes.hasColorFilter()) {
                    setColorFilter(attributes.colorFilter);
                } else if (firstOverlay.getMap().hasColorFilter()) {
                    setColorFilter(firstOverlay.getMap().getColorFilter());
                }
                if (attributes.hasElevation()) {
                    setElevation(attributes.elevation);
                } else if (firstOverlay.getMap().hasElevation()) {
                    setElevation(firstOverlay.getMap().getElevation());
                }
                if (attributes.hasModeFlag()) {
                    setAngle(attributes.angle);
                } else if (firstOverlay.getMap().hasModeFlag()) {
                    setAngle(firstOverlay.getMap().angle);
                }
                if (attributes.hasFillColor()) {
                    setFillColor(attributes.fillColor);
                } else if (firstOverlay.getMap().hasFillColor()) {
                    setFillColor(firstOverlay.getMap().fillColor);
                }
                if (attributes.hasEnabledFlag()) {
                    setEnabled(attributes.enabled);
                } else if (firstOverlay.getMap().hasEnabledFlag()) {
                    setEnabled(firstOverlay.getMap().isEnabled());
                }
                if (attributes.hasStyle()) {
                    setStyle(attributes.style);
                } else if (firstOverlay.getMap().hasStyle()) {
                    setStyle(firstOverlay.getMap().style);
                }
                // Each exit here returns, so the plain copy below does not run a second time.
                if (attributes.hasModePending()) {
                    setMode(attributes.mode);
                    return;
                } else if (firstOverlay.getMap().hasModePending()) {
                    setMode(firstOverlay.getMap().mode);
                    return;
                } else {
                    return;
                }
            }
        }
        // Plain copy: only attributes flagged on the source are set, each through its setter, so
        // unflagged attributes keep this style's values and flags.
        if (attributes.hasDrawable()) {
            setDrawable(attributes.drawable);
        }
        if (attributes.hasStrokeWidth()) {
            setStrokeWidth(attributes.strokeWidth);
        }
        if (attributes.hasRadius()) {
            setRadius(attributes.radius);
        }
        if (attributes.hasStrokeColor()) {
            setStrokeColor(attributes.strokeColor);
        }
        if (attributes.hasAlpha()) {
            setAlpha(attributes.alpha);
        }
        if (attributes.hasScale()) {
            setScale(attributes.scale);
        }
        if (attributes.hasColorFilter()) {
            setColorFilter(attributes.colorFilter);
        }
        if (attributes.hasElevation()) {
            setElevation(attributes.elevation);
        }
        if (attributes.hasModeFlag()) {
            setAngle(attributes.angle);
        }
        if (attributes.hasFillColor()) {
            setFillColor(attributes.fillColor);
        }
        if (attributes.hasEnabledFlag()) {
            setEnabled(attributes.enabled);
        }
        if (attributes.hasStyle()) {
            setStyle(attributes.style);
        }
        if (!attributes.hasModePending()) {
            return;
        }
        setMode(attributes.mode);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ArgbColor getFillColorArgb() {
        return ArgbColor.fromRgbColor(this.fillColor);
    }

    /**
     * Stores a copy made from the ARGB value and, when attached, sends the paint to the element
     * through setClip; while attached, getStrokeColor reads the color from the state's clip region
     * rather than from this field.
     */
    public void setStrokeColor(Color2 c) {
        markStrokeColorSet(true);
        this.strokeColor = new Color2(c.getArgb(), true);
        if (this.attachState == 1) {
            this.owner.commitEdit();
            this.state.getClipRegion();
            this.host.setClip(toPaintColor(c));
            this.strokeColor = new Color2(c.getArgb(), true);
        }
    }

    /**
     * When attached, re-initializes the font model from the graphic state's font whenever its peer
     * differs, so callers see the element's current font; this needs drawable to be non-null,
     * which attach ensures.
     */
    public ToggleModel getDrawable() {
        if (this.attachState == 1 && this.state.getFont() != this.drawable.getPeer()) {
            this.drawable.init(this.host.getResources(), this.state.getFont());
        }
        return this.drawable;
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * The font model is stored as given and, when attached, is initialized in place with the
     * resolved font, so the caller's object changes too.
     */
    public void setDrawable(ToggleModel t) {
        markDrawableSet(true);
        this.drawable = t;
        if (this.attachState == 1) {
            this.owner.commitEdit();
            FontMetricsSource metricsSource;
            // The peer's stream is the metrics source only when the peer exists, has a stream and
            // reports isClosed; otherwise the model's own source is used.
            if (t.getPeer() != null && t.getPeer().getStream() != null && t.getPeer().isClosed()) {
                metricsSource = t.getPeer().getStream();
            } else {
                metricsSource = t.getSource();
            }
            PdfObject resolved = this.host.resolveFont(metricsSource, t.isSelected(), t.isChecked(), this.owner.getText(), 0);
            if (resolved != null) {
                this.drawable.init(this.host.getResources(), resolved);
            }
            // When resolution picked a font whose stream differs from the requested source, the
            // overlay's text is assigned again so it is set under the resolved font.
            if (resolved != null && t.getSource() != resolved.getStream()) {
                this.owner.setText(this.owner.getText());
            }
        }
        // After the element is updated: fill and enabled are re-applied, font observers are
        // notified, and cached widths are dropped, since measureMetric depends on the font.
        notifyChanged();
        if (!(this.fillListener == null)) {
            this.fillListener.onChange(this, EmptyHolder.INSTANCE);
        }
        this.measureCache.clear();
    }

    public void setStrokeWidth(float width) {
        markStrokeWidthSet(true);
        this.strokeWidth = width;
        if (this.attachState == 1) {
            this.owner.commitEdit();
            // The new width goes into the element's measure object, which getAbsoluteStrokeWidth
            // reads back while attached, and the measure is then added to the element.
            this.widthHolder.setWidth(width);
            this.host.addMeasure(this.widthHolder);
        }
        notifyChanged();
        // Notifies the stroke observers; cached widths are then dropped because measureMetric
        // passes this width to the font.
        if (!(this.strokeListener == null)) {
            this.strokeListener.onChange(this, EmptyHolder.INSTANCE);
        }
        this.measureCache.clear();
    }

    /**
     * Only records the value and bit 4096; nothing is pushed to the element.
     */
    void setMode(int mode2) {
        this.flags = (short) (this.flags | 4096);
        this.mode = mode2;
    }

    int getMode() {
        return this.mode;
    }

    /**
     * Bits of flags: 1 fill color, 2 enabled, 4 radius, 8 alpha, 16 font, 32 stroke color, 64
     * scale, 128 color filter, 256 elevation, 512 angle, 1024 stroke width, 2048 style, 4096 mode.
     */
    final boolean hasEnabledFlag() {
        return (this.flags & 2) != 0;
    }

    final boolean hasModeFlag() {
        return (this.flags & 512) != 0;
    }

    final boolean hasScale() {
        return (this.flags & 64) != 0;
    }

    final boolean hasStyle() {
        return (this.flags & 2048) != 0;
    }

    final boolean hasModePending() {
        return (this.flags & 4096) != 0;
    }

    final boolean hasDrawable() {
        return (this.flags & 16) != 0;
    }

    public float getAlpha() {
        return this.alpha;
    }

    final boolean hasFillColor() {
        return (this.flags & 1) != 0;
    }

    /**
     * Returns a string's width, cached per string. When attached it asks the font peer, otherwise
     * the font source, in both cases at the absolute stroke width, and then multiplies by
     * scale/100; a raw width of 50 at scale 80 gives 40. setDrawable (also reached through
     * setAngle), setStrokeWidth, setRadius and setScale clear the cache.
     */
    double measureMetric(String in) {
        if (this.measureCache.containsKey(in)) {
            return this.measureCache.get(in).doubleValue();
        }
        double metric = (this.attachState == 1 ? getDrawable().getPeer().getDouble(in, getAbsoluteStrokeWidth()) : getDrawable().getSource().getStringWidth(in, getAbsoluteStrokeWidth())) * getScale() / 100.0d;
        this.measureCache.put(in, Double.valueOf(metric));
        return metric;
    }

    public float getRadius() {
        return this.radius;
    }

    /**
     * Attached: converted back from the graphic state's clip region paint, so the result reflects
     * the element rather than the stored field.
     */
    public Color2 getStrokeColor() {
        if (this.attachState == 1) {
            return fromPaintColor(this.state.getClipRegion());
        }
        return this.strokeColor;
    }

    Affine2D getColorFilter() {
        return this.colorFilter;
    }

    /**
     * Attached: only commitEdit is called, and the radius is not pushed to the element here;
     * cached widths are still cleared.
     */
    public void setRadius(float r) {
        markRadiusSet(true);
        this.radius = r;
        if (this.attachState == 1) {
            this.owner.commitEdit();
            this.radius = r;
        }
        this.measureCache.clear();
    }

    public float getElevation() {
        return this.elevation;
    }

    /**
     * Attached: the element's measure width as is, without abs; unattached: the stored width made
     * positive, e.g. -12 gives 12.
     */
    public float getAbsoluteStrokeWidth() {
        if (this.attachState == 1) {
            return this.widthHolder.getWidth();
        }
        return Math.abs(this.strokeWidth);
    }

    void setColorFilter(Affine2D in) {
        markColorFilterSet(true);
        this.colorFilter = in;
        if (this.attachState == 1) {
            this.owner.commitEdit();
            // Passes the six matrix entries in the order scaleX, shearY, shearX, scaleY,
            // translateX, translateY.
            if (this.host.applyTransform(new double[]{in.getScaleX(), in.getShearY(), in.getShearX(), in.getScaleY(), in.getTranslateX(), in.getTranslateY()})) {
                this.colorFilter = in;
            }
        }
    }

    /**
     * Attached: the height is end minus start after mapping (0, clampValue(width)) and (0,
     * scale(width)) through the state's transform. Unattached: descent minus ascent of the font
     * metrics at the current width, e.g. ascent 8 and descent -2 give -10.
     */
    float getBaselineShift() {
        double height;
        if (this.attachState == 1) {
            double[] x1 = {0.0d};
            double[] y1 = {0.0d};
            this.host.getState().getTransform().transformPoint(0.0d, this.host.getState().getFont().clampValue(getAbsoluteStrokeWidth()), x1, y1);
            double start = x1[0];
            double startY = y1[0];
            double[] x2 = {0.0d};
            double[] y2 = {0.0d};
            this.host.getState().getTransform().transformPoint(0.0d, this.host.getState().getFont().scale(getAbsoluteStrokeWidth()), x2, y2);
            double end = x2[0];
            double endY = y2[0];
            // the x components are used only when both scale factors are near zero (a quarter-turn rotation)
            if (!(this.host.getState().getTransform().getA() > -0.001d) || !(this.host.getState().getTransform().getA() < 0.001d)
                    || !(this.host.getState().getTransform().getD() > -0.001d) || !(this.host.getState().getTransform().getD() < 0.001d)) {
                end = endY;
                start = startY;
            }
            height = -start + end;
        } else {
            height = -getDrawable().getSource().getMetrics().ascent(getAbsoluteStrokeWidth()) + getDrawable().getSource().getMetrics().descent(getAbsoluteStrokeWidth());
        }
        return (float) height;
    }

    /**
     * attachState is set before replaying, so each setter called here also pushes its value to the
     * element. All pushes sit between beginNesting and endNesting, and the finally keeps that pair
     * balanced if a setter throws. Flagged attributes are replayed through their setters, while
     * unflagged ones take a default and are flagged without being pushed. The font comes first
     * because setAngle reads getDrawable.
     */
    final void attach(Element2 item) {
        this.attachState = 1;
        this.host = item;
        this.state = item.getState();
        this.lock = item.builder;
        this.widthHolder = item.measureLine();
        GraphicState in = item.getState();
        this.lock.beginNesting();
        try {
            if (hasDrawable()) {
                // A flagged but null font becomes Helvetica, so setDrawable has a model to
                // resolve.
                if (this.drawable == null) {
                    this.drawable = FontFactory.helvetica();
                }
                setDrawable(this.drawable);
            } else {
                this.drawable = FontFactory.helvetica();
                markDrawableSet(true);
            }
            if (hasStrokeWidth()) {
                setStrokeWidth(this.strokeWidth);
            } else {
                // The default width 10 is stored but not written to the measure object, and while
                // attached getAbsoluteStrokeWidth reads that object, not this field.
                this.strokeWidth = 10.0f;
                markStrokeWidthSet(true);
            }
            if (hasRadius()) {
                setRadius(this.radius);
            } else {
                this.radius = in.getStartX();
                markRadiusSet(true);
            }
            if (hasStrokeColor()) {
                setStrokeColor(this.strokeColor);
            } else {
                this.strokeColor = fromPaintColor(in.getClipRegion());
                markStrokeColorSet(true);
            }
            // Alpha has no default; angle, fill and enabled below are also replayed only when
            // flagged.
            if (hasAlpha()) {
                setAlpha(this.alpha);
            }
            if (hasScale()) {
                setScale(this.scale);
            } else {
                this.scale = in.getHorizontalScale();
                markScaleSet(true);
            }
            if (hasColorFilter()) {
                setColorFilter(this.colorFilter);
            } else {
                this.colorFilter = new Affine2D(in.fontContext().toArray());
                markColorFilterSet(true);
            }
            if (hasElevation()) {
                setElevation(this.elevation);
            } else {
                this.elevation = in.getOpacity();
                markElevationSet(true);
            }
            if (hasModeFlag()) {
                setAngle(this.angle);
            }
            if (hasFillColor()) {
                setFillColor(this.fillColor);
            }
            if (hasEnabledFlag()) {
                setEnabled(this.enabled);
            }
        } finally {
            this.lock.endNesting();
        }
    }

    /**
     * As in every mark method except markEnabledSet and markFillColorSet, the argument is ignored
     * and the bit is only ever set.
     */
    final void markDrawableSet(boolean set) {
        this.flags = (short) (this.flags | 16);
    }

    /**
     * Stores only; alpha is not pushed to the element, even when attached.
     */
    public void setAlpha(float alpha2) {
        markAlphaSet(true);
        this.alpha = alpha2;
    }

    final boolean hasColorFilter() {
        return (this.flags & 128) != 0;
    }

    final void markRadiusSet(boolean set) {
        this.flags = (short) (this.flags | 4);
    }

    final void markStrokeWidthSet(boolean set) {
        this.flags = (short) (this.flags | 1024);
    }

    final boolean hasElevation() {
        return (this.flags & 256) != 0;
    }

    final void markStrokeColorSet(boolean set) {
        this.flags = (short) (this.flags | 32);
    }

    /**
     * An ARGB value of 0 means no fill: the bit is cleared and, when attached, the element's
     * operations are cleared. Any other value sets the bit and pushes the paint with setPath.
     */
    public void setFillColor(Color2 color) {
        if (color.getArgb() == 0) {
            markFillColorSet(false);
            this.fillColor = color;
            if (this.attachState == 1) {
                this.owner.commitEdit();
                this.host.clearOperations();
            }
        } else {
            markFillColorSet(true);
            this.fillColor = color;
            if (this.attachState == 1) {
                this.owner.commitEdit();
                this.host.setPath(toPaintColor(color), true);
            }
        }
    }

    final void markColorFilterSet(boolean set) {
        this.flags = (short) (this.flags | 128);
    }

    /**
     * true sets bit 2 and asks the element for updateLayout(true); false clears the bit and calls
     * refreshPending instead.
     */
    public void setEnabled(boolean enabled2) {
        if (enabled2) {
            markEnabledSet(true);
            this.enabled = enabled2;
            if (this.attachState == 1) {
                this.owner.commitEdit();
                this.host.updateLayout(true);
                return;
            }
            return;
        }
        markEnabledSet(false);
        this.enabled = enabled2;
        if (this.attachState == 1) {
            this.owner.commitEdit();
            this.host.refreshPending();
        }
    }

    final void markEnabledSet(boolean set) {
        // -3 has every bit but 2 set, so false clears only the enabled bit.
        this.flags = (short) (set ? this.flags | 2 : this.flags & -3);
    }

    final void markAlphaSet(boolean set) {
        this.flags = (short) (this.flags | 8);
    }

    final boolean hasRadius() {
        return (this.flags & 4) != 0;
    }

    final boolean hasStrokeColor() {
        return (this.flags & 32) != 0;
    }

    final boolean hasStrokeWidth() {
        return (this.flags & 1024) != 0;
    }

    final boolean hasAlpha() {
        return (this.flags & 8) != 0;
    }

    public int getStyle() {
        return this.style;
    }

    /**
     * angle and bit 512 are recorded before the try, so they stay set whatever happens inside it.
     * A styled variant of the current font's name, with style suffixes stripped, is loaded for the
     * direction; if one is found it keeps the selected state and replaces the font through
     * setDrawable, which notifies font observers and clears cached widths.
     */
    public void setAngle(int direction) {
        markModeSet(true);
        this.angle = direction;
        try {
            if (getDrawable() != null) {
                ToggleModel northern = TileConfig.loadStyled(FontCache3.stripStyleSuffixes(getDrawable().getName()), direction);
                if (northern != null) {
                    northern.setSelected(getDrawable().isSelected());
                    setDrawable(northern);
                    this.angle = direction;
                }
                if (this.attachState == 1) {
                    // Bit 1 of direction asks for line indent 1 unless the font source flags have
                    // bit 2, bit 2 asks for indent 2 unless they have bit 4, and both together
                    // give 3. With direction 3 and source flags 2, only the horizontal case holds,
                    // giving indent 2.
                    boolean makeVertical = (direction & 1) != 0 && (getDrawable().getSource().getFlags() & 2) == 0;
                    boolean makeHorizontal = (direction & 2) != 0 && (getDrawable().getSource().getFlags() & 4) == 0;
                    if (makeVertical && makeHorizontal) {
                        this.owner.commitEdit();
                        this.host.setLineIndent(3);
                    } else if (makeVertical) {
                        this.owner.commitEdit();
                        this.host.setLineIndent(1);
                    } else if (makeHorizontal) {
                        this.owner.commitEdit();
                        this.host.setLineIndent(2);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Attached: only commitEdit is called, and the value is not pushed to the element here.
     */
    public void setElevation(float elevation2) {
        markElevationSet(true);
        this.elevation = elevation2;
        if (this.attachState == 1) {
            this.owner.commitEdit();
            this.elevation = elevation2;
        }
    }

    final void markElevationSet(boolean set) {
        this.flags = (short) (this.flags | 256);
    }

    /**
     * Records bit 2048; the style is not pushed to the element.
     */
    public void setStyle(int style2) {
        this.flags = (short) (this.flags | 2048);
        this.style = style2;
    }

    final void markModeSet(boolean set) {
        this.flags = (short) (this.flags | 512);
    }

    final void markFillColorSet(boolean set) {
        // -2 has every bit but 1 set, so false clears only the fill bit.
        this.flags = (short) (set ? this.flags | 1 : this.flags & -2);
    }

    /**
     * Attached: the value goes to the overlay's handle as its font size, not to the host element.
     * The default is 100, and measureMetric divides by 100, so 50 halves measured widths; that is
     * why the cache is cleared.
     */
    public void setScale(float scale2) {
        markScaleSet(true);
        this.scale = scale2;
        if (this.attachState == 1) {
            this.owner.commitEdit();
            this.owner.getHandle().setFontSize(scale2);
            this.scale = scale2;
        }
        notifyChanged();
        this.measureCache.clear();
    }

    final void markScaleSet(boolean set) {
        this.flags = (short) (this.flags | 64);
    }
}
