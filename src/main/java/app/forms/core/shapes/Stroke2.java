/*
 * Concrete Shape2 that adds no state; duplicate returns a copy made by the Shape2 copy
 * constructor.
 */
package app.forms.core.shapes;

public class Stroke2 extends Shape2 {

    public Stroke2() {

    }


    private Stroke2(Stroke2 obj) {
        super(obj);

    }

    @Override
    protected final Object duplicate() {
        return new Stroke2(this);
    }

}
