/*
 * Base for filters whose accept makes a boolean decision about a TaskFuture.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.TimeSpanFormatter;

abstract class RequestFilter extends TimeSpanFormatter
{
	public abstract boolean accept(TaskFuture response);
}
