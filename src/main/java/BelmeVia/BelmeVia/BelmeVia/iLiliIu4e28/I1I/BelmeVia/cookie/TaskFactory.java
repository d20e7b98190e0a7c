package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.base.shared.platform.runtime.system.RequestUri;

final class TaskFactory implements SessionFactory
{
	/**
	 * Every request gets its own new session; no instance is shared between calls.
	 */
	@Override public final RequestFactory createSession(RequestUri p_request)
	{
		return new FtpCommandConfig(p_request);
	}
}
