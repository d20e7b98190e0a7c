/*
 * An exception type with no members of its own beyond the base application exception.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.ApplicationException;

public final class ProfileException extends ApplicationException
{
}
