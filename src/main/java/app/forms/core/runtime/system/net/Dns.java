/*
 * Resolves host names and IP address strings into host entries using java.net.InetAddress. The
 * public methods first check their input (null, the unspecified addresses, length), then either
 * use a literal address directly or pass the string to resolveHost or getHostByName. Those two
 * call InetAddress.getAllByName and store the canonical name with setValue and the address list
 * with setCookies. A failed lookup becomes an UnspecifiedSchemaException with code 11001.
 * PollCallback is initialized when the class loads, and its IPv4/IPv6 checks decide which
 * addresses createHostEntry keeps.
 */
package app.forms.core.runtime.system.net;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.internal.platform.compat.system.runtime.interop.UnspecifiedSchemaException;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.forms.core.impl.model.codes.PollCallback;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Dns
{
	static
	{
		// Runs once at class load, before any lookup here can reach the PollCallback protocol
		// checks in createHostEntry.
		PollCallback.initialize();
	}

	/** 
	 Returns information about a host specified by an IP address.
	 
	 The host is looked up through DNS.
	 
	 
	 @param address The IP address of the host to resolve.
	 
	 @return A host entry that contains information about the specified host.
	 
	 @exception ArgumentNullException The address parameter is null.
	 
	 @exception UnspecifiedSchemaException An error was encountered when resolving the address parameter.
	*/
	public static ParsedCookieHeader getHostEntryByAddress(IpAddress address)
	{
		if (address == null)
		{
			throw new ArgumentNullException("address");
		}
		// The address is turned back into a string and passed with isIpAddress false, so
		// resolveHost skips its fromString check and hands the string straight to getAllByName.
		return resolveHost(address.toString(), false);
	}

	/**
	 * Stores the canonical name with setValue and clears the attributes. It keeps each address
	 * string that parses and whose family (23 or 2) is enabled in PollCallback.
	 */
	private static ParsedCookieHeader createHostEntry(String hostName, String canonicalName, String[] aliases, String[] addresses)
	{
		ParsedCookieHeader iPHostEntry = new ParsedCookieHeader();

		ObjectArrayList list = new ObjectArrayList();
		iPHostEntry.setValue(canonicalName);
		iPHostEntry.setAttributes(null);

		for (int i = 0; i < addresses.length; i++)
		{
			// Only ArgumentNullException from fromString skips an entry; any other exception
			// escapes and ends the whole lookup.
			try
			{
				IpAddress address = IpAddress.fromString(addresses[i]);

				// address family 23 is IPv6, 2 is IPv4
				if ((PollCallback.isIpv6Enabled() && address.getVersion() == 23||
					(PollCallback.isIpv4Enabled() && address.getVersion() == 2)))
				{
					list.add(address);
				}
			}
			catch (ArgumentNullException e)
			{
			}
		}

		// If every address was filtered out, for example a lookup that returned only IPv6
		// addresses while IPv6 is disabled, the call fails as "host not found" rather than
		// returning an empty entry.
		if (list.size() == 0)
		{
			throwHostNotFound(hostName);
		}

		iPHostEntry.setCookies(Conversions.castNullable(ArrayBase.getInnerArray(list.toNewArray(Conversions.getTypeInfo(IpAddress.class))), IpAddress[].class));

		return iPHostEntry;
	}

	private static void throwHostNotFound(String hostName)
	{
		// Uses the same code, 11001, as the UnknownHostException paths, so callers see one code
		// whether the name did not resolve or no usable address remained.
		throw new UnspecifiedSchemaException(11001,StringUtils2.format("Could not resolve host '{0}'",hostName));// 11001: host not found
	}

	/** 
	 Returns information about a host specified by a DNS name.
	 
	 The host is looked up through DNS.
	 
	 
	 @param hostNameOrAddress The DNS name of the host to resolve, or an IP address string.
	 
	 @return A host entry that contains information about the specified host.
	 
	 @exception ArgumentNullException The hostNameOrAddress parameter is null.
	 
	 @exception UnspecifiedSchemaException An error was encountered when resolving the hostNameOrAddress parameter.
	*/
	public static ParsedCookieHeader getHostEntry(String hostNameOrAddress)
	{
		if (hostNameOrAddress == null)
		{
			throw new ArgumentNullException("hostNameOrAddress");
		}
		checkNotUnspecified(hostNameOrAddress);

		IpAddress[] temp_0 =
		{
			null
		};
		// tryParse writes its result into temp_0[0], so the one-element array works as an out
		// parameter. An empty string is never parsed and falls through to getHostByName, which
		// looks up "localhost".
		boolean tempBool_0 = hostNameOrAddress.length() > 0 && IpAddress.tryParse(hostNameOrAddress, temp_0);
		IpAddress ipAddress = temp_0[0];
		if (tempBool_0)
		{
			return getHostEntryByAddress(ipAddress);
		}

		return getHostByName(hostNameOrAddress);
	}

	private static ParsedCookieHeader resolveHost(String address, boolean isIpAddress)
	{
		String canonicalName = null;
		String[] hostAddresses = null;

		if (StringUtils2.equalsSafe(address, "0.0.0.0"))
		{
			address = "127.0.0.1";
			isIpAddress = false;
		}

		if (isIpAddress)
		{
			// The parsed value is discarded. The call matters only because it throws on a
			// malformed string.
			IpAddress.fromString(address); //to check the validate of the address.
		}
		try
		{
			InetAddress[] addrList = InetAddress.getAllByName(address);

			if ((addrList != null) && (addrList.length > 0))
			{
				// getHostName on the first result gives the canonical name. For an address literal
				// this is a reverse lookup.
				canonicalName = addrList[0].getHostName();
			}
			if ((addrList != null) && (addrList.length > 0))
			{
				hostAddresses = new String[addrList.length];
				for (int i = 0, len = addrList.length; i < len; ++i)
				{
					hostAddresses[i] = addrList[i].getHostAddress();
				}
			}

		}
		catch (UnknownHostException e)
		{
			throw new UnspecifiedSchemaException(11001,e.getMessage());// 11001: host not found
		}

		return createHostEntry(address, canonicalName, null, hostAddresses);
	}

	private static void checkNotUnspecified(String hostNameOrAddress)
	{
		if ("0.0.0.0".equals(hostNameOrAddress) || "::0".equals(hostNameOrAddress))
		{
			throw new ArgumentException(StringUtils2.concatAll("Addresses 0.0.0.0 (IPv4) ", "and ::0 (IPv6) are unspecified addresses. You ", "cannot use them as target address."), "hostNameOrAddress");
		}
	}

	/** 
	 Obsolete. Resolves a host name or IP address to a host entry.
	 See InetAddress.getAllByName documentation for hostName values.
	 
	 @param hostName A DNS-style host name or a numeric IP address.
	 
	 @return A host entry that contains address information about the host specified in hostName.
	 
	 @exception ArgumentNullException The hostName parameter is null.
	 
	 @exception ArgumentOutOfRangeException The length of the  hostName parameter is greater than 255 characters.
	 
	 @exception UnspecifiedSchemaException The hostName parameter could not be resolved.
	*/
	@Deprecated
	public static ParsedCookieHeader getHostByName(String hostName)
	{
		if (hostName == null)
		{
			throw new ArgumentNullException("hostName");
		}

		// More than 255 characters is rejected. Exactly 255 passes only when index 254 is '.',
		// i.e. 254 name characters plus a trailing dot.
		if ((hostName.length() > 255) || ((hostName.length() == 255) && (hostName.charAt(254) != '.')))
		{
			throw new ArgumentOutOfRangeException("hostName", String.format("The size of hostName is too long. It cannot be longer than %d characters.", 255));
		}

		String name = hostName.length() == 0 ? "localhost" : hostName;

		try
		{
			InetAddress[] addrList = InetAddress.getAllByName(name);

			// Unlike createHostEntry, this path neither filters by enabled address family nor
			// throws when no address is kept. Every address from getAllByName is stored.
			ParsedCookieHeader ipeh = new ParsedCookieHeader();

			if ((addrList != null) && (addrList.length > 0))
			{
				ipeh.setValue(addrList[0].getHostName());

				IpAddress[] addressList = new IpAddress[addrList.length];
				for (int i = 0, len = addrList.length; i < len; ++i)
				{
					addressList[i] = IpAddress.fromString(addrList[i].getHostAddress());
				}

				ipeh.setCookies(addressList);

			}
			return ipeh;
		}
		catch (UnknownHostException e)
		{
			throw new UnspecifiedSchemaException(11001,e.getMessage());// 11001: host not found
		}
	}

	/** 
	 Resolves a host name or IP address to an array of IP addresses.

	 See InetAddress.getAllByName documentation for hostNameOrAddress values.
	 
	 @return An array of type IpAddress that holds the IP addresses for the host specified by the hostNameOrAddress parameter.
	 
	 @exception ArgumentNullException The hostNameOrAddress parameter is null.
	 
	 @exception ArgumentOutOfRangeException The length of the  hostNameOrAddress parameter is greater than 255 characters.
	 
	 @exception UnspecifiedSchemaException An error is encountered when resolving the hostNameOrAddress parameter.
	*/
	public static IpAddress[] getHostAddresses(String hostNameOrAddress)
	{
		if (hostNameOrAddress == null)
		{
			throw new ArgumentNullException("hostNameOrAddress");
		}
		checkNotUnspecified(hostNameOrAddress);

		IpAddress[] temp_0 =
		{
			null
		};
		boolean tempBool_0 = hostNameOrAddress.length() > 0 && IpAddress.tryParse(hostNameOrAddress, temp_0);
		IpAddress ipAddress = temp_0[0];
		if (tempBool_0)
		{
			// A literal address is returned as it is, with no DNS lookup.
			return new IpAddress[]
				   {
					   ipAddress
				   };
		}

		// Names go through getHostEntry and then getHostByName, and the address list is read back
		// with getCookies.
		return getHostEntry(hostNameOrAddress).getCookies();
	}
}
