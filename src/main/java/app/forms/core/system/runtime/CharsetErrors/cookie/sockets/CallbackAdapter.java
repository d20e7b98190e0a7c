/*
 * Adapts an AsyncStream.AsyncTaskBase to the runtime AsyncOperation: the outcome, user callback
 * and state go to the base class, and execute hands control straight to the wrapped task.
 */
package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

import app.forms.runtime.core.system.Outcome;

final class CallbackAdapter extends app.forms.runtime.core.support.io.async.AsyncOperation
{
	private AsyncStream.AsyncTaskBase callback;
	CallbackAdapter(AsyncStream.AsyncTaskBase callback,Outcome tcs,app.forms.runtime.core.system.ProxyBase asyncCallback,Object state)
	{
		super(tcs,asyncCallback,state);
		this.callback=callback;
	}	
	@Override
	public final void execute()
	{
		callback.execute();		
	}
}
