package app.forms.source;

/**
 * The pattern colour space a colour (app.forms.Color2) may be painted with instead of plain
 * components, such as a gradient shading. Color2 only keeps and returns it; no member of it is
 * used yet.
 */
public abstract class Source {
    /**
     * Protected, so only subclasses make instances.
     */
    protected Source() {
    }
}
