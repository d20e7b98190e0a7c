/*
 * Empty interface with no members; implementing it only adds the type.
 */
package app.forms.core.internal.system.markers;

public interface Marker {}
