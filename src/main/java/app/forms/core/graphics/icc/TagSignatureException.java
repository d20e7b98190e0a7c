package app.forms.core.graphics.icc;

/**
 * Thrown when a tag's type signature is not the one its reader expects (for example 'para' for a
 * parametric curve).
 */
public final class TagSignatureException extends app.forms.runtime.core.system.ApplicationException
{
}
