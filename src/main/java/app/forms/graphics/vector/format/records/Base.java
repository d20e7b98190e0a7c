/*
 * Empty abstract root type, which Component and Entity extend without adding members.
 */
package app.forms.graphics.vector.format.records;

public
abstract
class Base {

}
