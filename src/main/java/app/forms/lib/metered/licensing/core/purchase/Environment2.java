package app.forms.lib.metered.licensing.core.purchase;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

public class Environment2
{
	public static final Environment2 LOCAL = new Environment2(0);
	public static final Environment2 QA = new Environment2(1);
	public static final Environment2 STAGING = new Environment2(2);
	public static final Environment2 PRODUCTION = new Environment2(3);

	private int code;

	private Environment2(int val)
	{
		this.code = val;
	}

	/**
	 * Gets the environment code
	 * 
	 * @return the environment code
	 */
	public int getCode()
	{
		return this.code;
	}

	/**
	 * Gets the base url of the purchase web api.
	 * 
	 * @return Base url of the purchase web api.
	 */
	public String getBaseUrl()
	{
		switch (this.code)
		{
			// QA and STAGING share one endpoint, so staging calls reach the QA purchase API.
			case 1:
			case 2:
				return "https://purchase-api-qa.metered.example/v1.2";

			case 3:
				return "https://purchase-api.metered.example/v1.2";

			// Only the local environment uses plain http; all others use https.
			case 0:
				return "http://purchase-api-local.metered.example/v1.2";

			// Unreachable through the four constants, since the constructor is private and codes
			// are fixed at 0 to 3.
			default:
				throw new NotSupportedException("Unsupported environment.");
		}
	}
}
