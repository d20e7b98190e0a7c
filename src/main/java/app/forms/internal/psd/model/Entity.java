/*
 * Abstract PsdNode subtype with no members, extended by Body and Camera.
 */
package app.forms.internal.psd.model;

public abstract class Entity extends PsdNode {
}
