package app.forms.core.graphics.icc;

/**
 * An exception to throw when color transform operation failed.
 */
public final class ColorTransformException extends app.forms.runtime.core.system.ApplicationException
{ }
