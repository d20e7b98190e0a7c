/*
 * Thread-pool callback that hands its connection and the result to ViewerPreferences.dispatchSend.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.compat.runtime.system.threading.WaitCallback;

/** @hidden */
final class SendCallback extends WaitCallback
{
    private ViewerPreferences connection;

    SendCallback(ViewerPreferences connection)
    {
        this.connection = connection;
    }

    /** @hidden */
    @Override
    public final void execute(Object result)
    {
        // A RuntimeException from the dispatch is caught and dropped, so it does not reach the
        // thread running this callback.
        try
        {
            ViewerPreferences.dispatchSend(connection, result);
        }
        catch (RuntimeException e)
        {
        }
    }
}
