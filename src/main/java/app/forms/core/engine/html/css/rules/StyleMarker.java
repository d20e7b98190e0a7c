/*
 * Marker interface with no members; implementing it adds no behaviour.
 */
package app.forms.core.engine.html.css.rules;

public interface StyleMarker {
}
