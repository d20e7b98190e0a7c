/*
 * ConnectionFactory that returns a new AnimationRenderer for each Uri2 passed to createSession.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.common.runtime.interop.system.core.Uri2;

final class StreamFactory implements ConnectionFactory
{

	@Override
	public final RequestFactory createSession(final Uri2 log)
	{
		return new AnimationRenderer(log);
	}

}
