/*
 * Declares no members, so an instance carries only what Container2 provides.
 */
package app.forms.internal.psd.model;

public final class Placeholder extends Container2
{
}
