/*
 * Declares how a request factory is obtained for a target URI.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.common.runtime.interop.system.core.Uri2;

/** @hidden */
public interface ConnectionFactory
{
    public RequestFactory createSession(Uri2 uri);
}
