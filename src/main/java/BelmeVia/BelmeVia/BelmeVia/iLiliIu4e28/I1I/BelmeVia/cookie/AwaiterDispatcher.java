/*
 * Adapts the ProxyBase callback for an AwaiterHost: each invoke passes the owner given at
 * construction and the awaiter to AwaiterHost.dispatchAwaiter.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.ProxyBase;

final class AwaiterDispatcher extends ProxyBase
{
	private AwaiterHost owner;


	AwaiterDispatcher(AwaiterHost owner)
	{
		this.owner = owner;
	}

	@Override
	public final void invoke(Awaiter awaiter)
	{
		AwaiterHost.dispatchAwaiter(this.owner, awaiter);
	}
}
