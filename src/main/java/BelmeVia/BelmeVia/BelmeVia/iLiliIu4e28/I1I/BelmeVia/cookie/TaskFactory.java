/*
 * Implements ConnectionFactory by wrapping each request URI in a new FtpCommandConfig session,
 * unchecked.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.common.runtime.interop.system.core.Uri2;

final class TaskFactory implements ConnectionFactory
{
	@Override public final RequestFactory createSession(Uri2 p_request)
	{
		return new FtpCommandConfig(p_request);
	}
}
