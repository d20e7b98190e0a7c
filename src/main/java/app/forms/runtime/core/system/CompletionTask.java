/*
 * An AsyncOperation whose work is to call proxy.invoke with the stored Awaiter when execute runs;
 * outcome, sync context and state go to the base class.
 */
package app.forms.runtime.core.system;

import app.forms.runtime.core.support.io.async.AsyncOperation;

final class CompletionTask extends AsyncOperation
{
	private ProxyBase proxy;
	private Awaiter callback;

	CompletionTask( ProxyBase proxy, Outcome outcome, ProxyBase syncContext, Object state, Awaiter callback)
	{
		super(outcome, syncContext, state);

		this.proxy = proxy;
		this.callback = callback;
	}

	@Override
	public final void execute()
	{
		proxy.invoke( callback);
	}
}
