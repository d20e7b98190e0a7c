/*
 * Empty abstract subtype of Base, extended by IndexGrid, Shape2, Tracker and Vector2f.
 */
package app.forms.graphics.vector.format.records;

public
abstract
class Component extends Base {

}
