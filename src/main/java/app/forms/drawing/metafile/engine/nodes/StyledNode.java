package app.forms.drawing.metafile.engine.nodes;

/**
 * A graphics object of an EMF+ object table (image, path, brush, pen, font ...), which the
 * metafile player keeps under its object id (LayerManager.putNode/getNode) until a drawing
 * record refers to it; the record handlers cast it to the kind they expect.
 */
public interface StyledNode {
}
