package app.forms.engine.drawing.model.shapes;

/**
 * Implemented by path children that can give their geometry as a new node of their own
 * (PathBuilder copies a path by rebuilding each child from getShape).
 */
public interface Shaped {
   /**
    * Returns a new node; PathBuilder builds a path's copy from it.
    */
   SceneNode getShape();
}
