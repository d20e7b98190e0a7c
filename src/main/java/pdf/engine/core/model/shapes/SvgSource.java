package pdf.engine.core.model.shapes;

/**
 * Gradient fill settings of a layer (ObservableShape, the gradient overlay options); the index
 * they report is the fill type, 1 for a gradient.
 */
public interface SvgSource extends Indexed {
}
