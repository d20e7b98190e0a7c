/*
 * Final concrete Container2 adding nothing, so the abstract type can be instantiated.
 */
package app.forms.internal.psd.model;

public final class ContainerImpl extends Container2 {
}
