/*
 * Holds a vertex colour theme on top of a gradient: a colour array, an accent colour and two
 * palette points, tied to the glyph group given at construction. Both palette points are objects
 * the theme owns; they are created with the theme and only ever written into, never replaced.
 */
package app.forms.lib.common.graphics.core.drawing;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.engine.drawing.model.shapes.GlyphGroup;

/**
 * 顶点颜色主题
 */
public class ColorTheme extends Gradient {

    /**
     * 颜色列表
     */
    private Color2[] colors;
    /**
     * 强调色
     */
    private Color2 accent;

    /**
     * 主调色板
     */
    private FloatPoint primaryPalette = new FloatPoint();
    /**
     * 副调色板
     */
    private FloatPoint secondaryPalette = new FloatPoint();

    /**
     * 颜色主题持有者
     */
    private GlyphGroup owner;

    /**
     * The primary point's values are written into the theme's own point by copyTo, so the caller's
     * object is not kept; a null primary fails here.
     */
    public ColorTheme(GlyphGroup owner, FloatPoint primary) {
        super(4);
        this.owner = owner;
        primary.copyTo(this.primaryPalette);
    }

    /**
     * @param colors 设置颜色列表
     */
    public void setColors(Color2[] colors) {
        // The array is stored as given, not copied, so later changes to its elements show through
        // getColors.
        this.colors = colors;
    }


    /**
     * @return 返回颜色列表
     */
    public Color2[] getColors() {
        return colors;
    }

    /**
     * 添加副调色板
     *
     * @param palette 调色板
     */
    public void attachSecondary(FloatPoint palette) {
        palette.copyTo(this.secondaryPalette);
    }

    /**
     * 设置强调色
     *
     * @param accent 要设置的颜色
     */
    public void setAccent(Color2 accent) {
        this.accent = accent;
    }

    /**
     * @return 返回主调色板
     */
    public FloatPoint getPrimaryPalette() {
        // Returns the owned point itself, so changing it changes the theme's primary palette; the
        // secondary getter behaves the same.
        return this.primaryPalette;
    }

    /**
     * @return 返回副调色板
     */
    public FloatPoint getSecondaryPalette() {
        return this.secondaryPalette;
    }

    /**
     * 添加主调色板
     *
     * @param palette 调色板
     */
    public void attachPrimary(FloatPoint palette) {
        palette.copyTo(this.primaryPalette);
    }

    /**
     * @return 返回强调色
     */
    public Color2 getAccent() {
        return this.accent;
    }

    /**
     * @return 返回颜色持有者
     */
    public GlyphGroup getOwner() {
        return this.owner;
    }
}
