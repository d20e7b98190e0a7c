/*
 * Decides, for a single label, whether it is accepted.
 */
package app.forms.engine.drawing.model.shapes;

public interface NodeFilter {
    boolean accepts(Label label);
}
