/*
 * Returns credentials for a URI and entry type; DigestVerifier passes "digest" as the type.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.core.runtime.system.net.Credentials;

public interface ErrorFactory
{
	Credentials create(
		Uri2 previousEntryAndPathRecord,	String currentEntryType);
}
