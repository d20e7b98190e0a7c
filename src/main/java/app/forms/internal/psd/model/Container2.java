/*
 * Abstract BaseNode subtype that adds no members of its own.
 */
package app.forms.internal.psd.model;

public abstract class Container2 extends BaseNode {
}
