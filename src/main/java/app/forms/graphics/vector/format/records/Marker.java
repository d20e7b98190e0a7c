/*
 * Concrete, empty subtype of Entity. MarkerRef extends it, and IndexedRecord stores one.
 */
package app.forms.graphics.vector.format.records;

public class Marker extends Entity {
}
