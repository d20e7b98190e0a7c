/*
 * Base for callbacks that continue work when an asynchronous TaskFuture step completes.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.TimeSpanFormatter;

/** @hidden */
abstract class ResponseHandler extends TimeSpanFormatter
{
    public abstract void handle(TaskFuture asyncResult);
}
