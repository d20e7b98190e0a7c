/*
 * Base for brushes that carry a style matrix and a drawing depth that starts at 0.
 */
package app.forms.lib.common.graphics.core.drawing;

/**
 * 样式元素的父类
 */
public abstract class StyledElement extends Brush {

    /**
     * 样式元素的矩阵
     */
    private AffineMatrix style;


    /**
     * 要绘制的深度（层级）
     */
    private int depth = 0;

    protected StyledElement(int paintType) {
        super(paintType);
    }

    /**
     * @param style 设置样式元素的样式矩阵
     */
    public void setStyle(AffineMatrix style) {
        this.style = style;
    }

    /**
     * 设置绘制的深度（层级）
     *
     * @param value 要设置的深度
     */
    public void setDepth(int value) {
        this.depth = value;
    }

    /**
     * @return 获取绘制的深度（层级）
     */
    public int getDepth() {
        return this.depth;
    }

    /**
     * @return 获取样式元素的样式矩阵
     */
    public AffineMatrix getStyle() {
        // A null style, whether never set or cleared with setStyle(null), is replaced by a new
        // AffineMatrix on first read and kept, so this getter never returns null.
        if (this.style == null)
            this.style = new AffineMatrix();
        return this.style;
    }
}
