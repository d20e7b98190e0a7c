/*
 * Contract to test a request URI, rewrite it, and create an ErrorFactory.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.common.runtime.interop.system.core.Uri2;

public interface StreamPolicy
{
	boolean accepts(Uri2 p_request);
	Uri2 prepare(Uri2 p_request);
	ErrorFactory createStream();
}
