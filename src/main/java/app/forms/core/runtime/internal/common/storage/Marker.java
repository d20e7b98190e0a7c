/*
 * Declares an empty interface with no methods, usable as a type tag.
 */
package app.forms.core.runtime.internal.common.storage;

public interface Marker { }
