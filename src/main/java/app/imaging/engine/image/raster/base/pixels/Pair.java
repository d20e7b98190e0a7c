/*
 * Holds two values fixed at construction; the fields are typed Object, so the type parameters
 * constrain nothing and callers must cast.
 */
package app.imaging.engine.image.raster.base.pixels;

public class Pair<T1, T2> {
    private Object first;
    private Object second;

    public Pair(Object _first, Object _second) {
        first = _first;
        second = _second;
    }
    public final Object getFirst() {
        return first;
    }
    public final Object getSecond() {
        return second;
    }
}
