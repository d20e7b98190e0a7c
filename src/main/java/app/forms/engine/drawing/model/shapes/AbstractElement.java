/*
 * Lets a caller get an element's SceneNode through one accessor, whatever the element's concrete
 * type.
 */
package app.forms.engine.drawing.model.shapes;

public interface AbstractElement
{
    SceneNode getShape();
}
