/*
 * Empty abstract subtype of Base, shared by record classes such as Mesh, Link and Node2.
 */
package app.forms.graphics.vector.format.records;

public
abstract
class Entity extends Base {

}
