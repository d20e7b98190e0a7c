/*
 * DescriptorBase subtype holding a width and a height that are set separately, each zero until
 * set. No setter validates its value, so negative numbers are kept as given.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class IntPair
extends DescriptorBase {
    private int width;
    private int height;

    public IntPair(Descriptor bucked) {
        super(bucked);
    }

    public final void setHeight(int n) {
        this.height = n;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setWidth(int n) {
        this.width = n;
    }
}
