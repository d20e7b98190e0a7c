/*
 * Binds the license manager to the given environment and picks client credentials by its code: 3
 * gets the alternate pair, any other code the default pair; a null server assigns none of them
 * here.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public class LicenseHolder extends app.forms.lib.metered.licensing.core.purchase.LicenseManager
{
	public LicenseHolder(app.forms.lib.metered.licensing.core.purchase.Environment2 server)
	{
	    if (server!=null)
        {
            this.blockCache = server;
            // environment code 3 uses its own client credentials
            if (this.blockCache.getCode() == 3)
            {
                clientId = "YOUR_ALT_CLIENT_ID";
                clientSecret = "YOUR_ALT_CLIENT_SECRET";
            }
            else
            {
                clientId = "YOUR_CLIENT_ID";
                clientSecret = "YOUR_CLIENT_SECRET";
            }
        }
	}
}
