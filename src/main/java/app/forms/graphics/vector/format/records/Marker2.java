/*
 * Empty abstract root, not derived from Base, which Codes extends.
 */
package app.forms.graphics.vector.format.records;

public
abstract
class Marker2 {

}
