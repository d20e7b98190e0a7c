/*
 * Timer callback that passes its ConnectionPool and the timer's result to
 * ConnectionPool.onPruneTimer, with no state or logic of its own.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.compat.runtime.system.threading.ResultCallback;

/** @hidden */
final class ServicePointCallback extends ResultCallback
{
    private ConnectionPool servicePoint;

    ServicePointCallback(ConnectionPool servicePoint)
    {
        this.servicePoint = servicePoint;
    }

    /** @hidden */
    @Override
    public final void execute(Object result)
    {
        ConnectionPool.onPruneTimer(servicePoint, result);
    }

}
