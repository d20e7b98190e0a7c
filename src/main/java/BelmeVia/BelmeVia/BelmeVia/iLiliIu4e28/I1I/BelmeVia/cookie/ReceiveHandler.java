/*
 * Callback contract whose handle receives a pool, a certificate, a request factory and a length,
 * and returns a boolean.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.core.engine.runtime.common.document.model.session.PkcsCertificate;

public interface ReceiveHandler
{
	public abstract boolean handle(ConnectionPool pool, PkcsCertificate certificate, RequestFactory factory, int length);
}
