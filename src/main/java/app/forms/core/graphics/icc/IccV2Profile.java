/*
 * Exception type with no members; everything comes from ApplicationException.
 */
package app.forms.core.graphics.icc;

public final class IccV2Profile extends app.forms.runtime.core.system.ApplicationException {
}
