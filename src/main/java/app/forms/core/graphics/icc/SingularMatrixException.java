package app.forms.core.graphics.icc;

/**
 * Thrown when a profile's colorant matrix has no inverse (its determinant is zero), so colors
 * cannot be converted back from the connection space.
 */
public final class SingularMatrixException extends app.forms.runtime.core.system.ApplicationException
{
}
