/*
 * Abstract base type with no members and no declared superclass.
 */
package app.forms.internal.psd.model;

public abstract class Asset {
}
