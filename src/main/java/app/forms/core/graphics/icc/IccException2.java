/*
 * Signals ICC data this code rejects, such as an unexpected tag signature.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.ApplicationException;

public final class IccException2 extends ApplicationException
{
}
