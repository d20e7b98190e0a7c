/*
 * Holds page geometry and can copy it. Width and height start from the default page size and the
 * margins from fixed values. getAvailableLength subtracts two margin sides from the width or, when
 * the page is rotated, from the height. deepClone builds a separate instance that carries the same
 * geometry.
 */
package app.forms;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ValueSupplier;

public class PageSettings implements ValueSupplier {
    private Rectangle2 margins;
    private double pageWidth;
    private double pageHeight;
    private boolean rotated;
    private ShapeStyle shape;

    public double getWidth() {
        return this.pageWidth;
    }

    public void setPageHeight(double pageHeight) {
        this.pageHeight = pageHeight;
    }

    public Rectangle2 getMargin() {
        return this.margins;
    }

    public double getHeight() {
        return this.pageHeight;
    }

    public double getAvailableLength() {
        // Only urx and ury are subtracted. With the default margins, a width of 600 gives 600 - 72
        // - 72 = 456.
        double length = this.isRotated() ? this.pageHeight : this.pageWidth;
        length -= this.getMargin().getUrx();
        length -= this.getMargin().getUry();
        return length;
    }

    public void setPageWidth(double pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setMargins(Rectangle2 margins) {
        this.margins = margins;
    }

    public PageSettings() {
        this.margins = new Rectangle2();
        this.pageWidth = PageSize.getDefault().getWidth();
        this.pageHeight = PageSize.getDefault().getHeight();
        this.shape = new ShapeStyle();
        // llx and lly get 90 and urx and ury get 72; getAvailableLength deducts only the latter
        // pair.
        this.margins.setLlx(90.0D);
        this.margins.setLly(90.0D);
        this.margins.setUrx(72.0D);
        this.margins.setUry(72.0D);
    }

    public boolean isRotated() {
        return this.rotated;
    }

    /**
     * Copies margins through their own deepClone() so the copy does not share the Rectangle2; shape is
     * not copied and the copy keeps a fresh ShapeStyle.
     */
    @Override
    public Object deepClone() {
        // The copy starts with default values, and each setter then replaces them with this
        // object's values.
        PageSettings copy = new PageSettings();
        copy.setMargins(Coercions.castOrNull(this.margins.deepClone(), Rectangle2.class));
        copy.setPageHeight(this.getHeight());
        copy.setPageWidth(this.getWidth());
        copy.setRotated(this.isRotated());
        return copy;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }
}
