/*
 * Declares no members, so its only role is as a type that classes can implement.
 */
package app.forms.imaging.shapes;

public interface ShapeMarker {}
