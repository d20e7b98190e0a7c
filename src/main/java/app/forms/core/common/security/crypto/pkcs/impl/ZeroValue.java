/*
 * Provides the decimal text of zero as a string.
 */
package app.forms.core.common.security.crypto.pkcs.impl;

public class ZeroValue
{
	public static String zeroString ()
	{
		return "0";
	}
}
