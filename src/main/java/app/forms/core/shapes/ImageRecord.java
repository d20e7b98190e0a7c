/*
 * Concrete Shape2 whose duplicate returns a new ImageRecord built from this instance by the Shape2
 * copy constructor.
 */
package app.forms.core.shapes;

public class ImageRecord extends Shape2 {
    public ImageRecord() {

    }

    public ImageRecord(Shape2 obj) {
        super(obj);
    }

    @Override
    protected Object duplicate() {
        return new ImageRecord(this);
    }
}
