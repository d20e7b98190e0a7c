/*
 * Proxy that forwards each invoke call, with its Awaiter, to EncodingSourceBase.dispatchAwaiter
 * for the owner captured at construction.
 */
package app.forms.core.internal.io.net.tls.protocol.ssl;

import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.ProxyBase;

final class OwnerDispatcherAlt extends ProxyBase {
	private EncodingSourceBase owner;
	OwnerDispatcherAlt(EncodingSourceBase paramEncodingSourceBase) {
		super();
		this.owner = paramEncodingSourceBase;
	}
	@Override
	public final void invoke(Awaiter paramAwaiter) {
		EncodingSourceBase.dispatchAwaiter(this.owner, paramAwaiter);
	}
}
