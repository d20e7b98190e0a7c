/*
 * Declares an abstract base on TimeSpanFormatter that adds no members.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.TimeSpanFormatter;

public abstract class ErrorHandler extends TimeSpanFormatter
{
}
