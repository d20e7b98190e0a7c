package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.OperandPair;

/**
 * Each session is a new AsyncCall over the given log.
 */
final class StreamFactory implements ConnectionFactory
{

	@Override
	public final RequestFactory createSession(final OperandPair log)
	{
		return new AsyncCall(log);
	}

}
