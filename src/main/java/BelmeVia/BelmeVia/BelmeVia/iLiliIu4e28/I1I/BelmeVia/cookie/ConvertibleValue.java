package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.core.engine.runtime.common.document.model.session.PkcsCertificate;

/**
 * The certificate policy ServicePointManager starts with (the .NET default certificate policy): a
 * server certificate is accepted when its check found no problem, or whenever a validation
 * callback is set, which then decides.
 */
final class ConvertibleValue implements ReceiveHandler
{
	@Override
	public final boolean handle(ConnectionPool pool, PkcsCertificate certificate, RequestFactory factory, int length)
	{
		if (ServicePointManager.getDefaultPolicy() != null)
			return true;

		return length == 0;
	}
}
