/*
 * Resolves a host name or address string into IPAddress arrays or ProxySettings entries that hold
 * a host name and an address list. The public entry points reject null, and resolveHost and
 * getHostAddresses also reject the unspecified addresses; then they try to parse the input as a
 * literal address. Literal addresses go through resolveIp and resolveInternal, and other names go
 * through resolveHostName; both paths call InetAddress.getAllByName. resolveInternal hands the
 * textual results to buildHostEntry, which keeps only addresses of a family that AsyncStream
 * reports as supported. Lookup failures surface as SocketException with code 11001.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.AsyncStream;
import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.SocketException;

import java.net.InetAddress;
import java.net.UnknownHostException;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/** Dns类，用来解析IP地址和域名 */
public class Dns
{
	static
	{
		// Runs once when the class loads, before any lookup below can query AsyncStream.
		AsyncStream.probeSupport();
	}


	/** 返回IP地址 */
	public static IPAddress[] getHostAddresses(String hostNameOrAddress)
	{
		if (hostNameOrAddress == null)
		{
			throw new ArgumentNullException("hostNameOrAddress");
		}

		Dns.checkAddress(hostNameOrAddress);
		// The one-element array is tryParse's out parameter; slot 0 receives the parsed address.
		IPAddress[] adds = new IPAddress[] { null };
		// An empty string skips parsing and falls through to resolveHost and then resolveHostName,
		// which looks up "localhost" instead.
		boolean tmp = hostNameOrAddress.length() > 0 && IPAddress.tryParse(hostNameOrAddress, adds);
		IPAddress tmpAddr = adds[0];

		if (tmp)
		{
			return new IPAddress[] { tmpAddr };
		}

		return Dns.resolveHost(hostNameOrAddress).getRules();
	}

	private static void throwUnresolved(String hostName)
	{
		throw new SocketException(11001, StringUtils2.format("Could not resolve host '{0}'", hostName));
	}

	private static void checkAddress(String hostNameOrAddress)
	{
		// Only these two exact spellings are rejected, because the comparison is on plain strings.
		if ("0.0.0.0".equals(hostNameOrAddress) || "::0".equals(hostNameOrAddress))
		{
			throw new ArgumentOutOfRangeException("Addresses 0.0.0.0 (IPv4) and ::0 (IPv6) are unspecified addresses. You cannot use them as target address.", "hostNameOrAddress");
		}
	}


	@Deprecated
	public static ProxySettings resolveHostName(String hostName)
	{
		if (hostName == null)
		{
			throw new ArgumentNullException("hostName");
		}

		// A name longer than 255 characters is rejected. A name of exactly 255 characters passes
		// only if character 254 is a trailing '.'.
		if (hostName.length() > 255 || hostName.length() == 255 && hostName.charAt(254) != '.')
		{
			throw new ArgumentOutOfRangeException2("hostName", String.format("The size of hostName is too long. It cannot be longer than %d characters.", 255));
		}

		String ahostName = hostName.length() == 0 ? "localhost" : hostName;
		InetAddress[] addrs;

		try
		{
			addrs = InetAddress.getAllByName(ahostName);

			ProxySettings ihe = new ProxySettings();

			// When no addresses come back, the entry is returned with neither host nor rules set.
			if (addrs != null && addrs.length > 0)
			{
				// The entry's host is the name reported for the first address.
				ihe.setHost(addrs[0].getHostName());

				IPAddress[] addrList = new IPAddress[addrs.length];

				for (int i = 0; i < addrs.length; i++)
				{
					// Each address is converted through its textual form, so IPAddress.parse
					// decides the resulting family.
					addrList[i] = IPAddress.parse(addrs[i].getHostAddress());
				}

				ihe.setRules(addrList);
			}

			return ihe;
		}
		catch (UnknownHostException e)
		{
			throw new SocketException(11001, e.getMessage());
		}
	}

	@Deprecated
	public static ProxySettings resolveAddress(String address)
	{
		if (address == null)
		{
			throw new ArgumentNullException("address");
		}

		// Passing validate as true makes resolveInternal run the string through IPAddress.parse
		// before the lookup.
		return Dns.resolveInternal(address, true);
	}

	private static ProxySettings buildHostEntry(String hostName, String canonicalName, String[] aliases, String[] addresses)
	{
		ProxySettings entry = new ProxySettings();
		ResizableList<IPAddress> addrList = new ResizableList<IPAddress>();
		entry.setHost(canonicalName);
		entry.setNonProxyHosts(null);

		// The loop bound comes from ArrayBase's view of the array, not from addresses.length
		// directly.
		for (int i = 0; i < ArrayBase.asArray(addresses).getTotalLength(); i++)
		{
			try
			{
				IPAddress address = IPAddress.parse(addresses[i]);

				// Because && binds tighter than ||, a family 23 address is kept only when
				// isAsyncSupported is true, and a family 2 address only when isSyncSupported is
				// true.
				if (AsyncStream.isAsyncSupported() && address.getAddressFamily() == 23
						|| AsyncStream.isSyncSupported() && address.getAddressFamily() == 2)
				{
					addrList.add(address);
				}
			}
			catch (ArgumentNullException e)
			{
			}
		}

		// If every address was filtered out or skipped, throwUnresolved throws with the name the
		// caller asked for, not the canonical one.
		if (addrList.size() == 0)
		{
			Dns.throwUnresolved(hostName);
		}

		entry.setRules(addrList.toArray(new IPAddress[0]));

		return entry;
	}

	private static ProxySettings resolveInternal(String hostName, boolean validate)
	{
		if (StringUtils2.equalsSafe(hostName, "0.0.0.0"))
		{
			hostName = "127.0.0.1";
			validate = false;
		}

		if (validate)
		{
			// The parsed value is not kept; only the effect of the parse call on the string
			// matters here.
			IPAddress ip = IPAddress.parse(hostName);
		}

		try
		{
			InetAddress[] addrs = InetAddress.getAllByName(hostName);
			String canonicalHostName = null;

			if (addrs != null && addrs.length > 0)
			{
				// The canonical name is taken from the first returned address and stays null when
				// the lookup yields none.
				canonicalHostName = addrs[0].getHostName();
			}

			String[] ips = null;

			if (addrs != null && addrs.length > 0)
			{
				ips = new String[addrs.length];
				for (int i = 0; i < ArrayBase.asArray(ips).getTotalLength(); i++)
				{
					ips[i] = addrs[i].getHostAddress();
				}
			}

			// hostName goes along only for the error message; the entry itself carries
			// canonicalHostName.
			return Dns.buildHostEntry(hostName, canonicalHostName, null, ips);
		}
		catch (UnknownHostException e)
		{
			throw new SocketException(11001, e.getMessage());
		}
	}


	/** 解析IP or域名信息 */
	public static ProxySettings resolveHost(String hostNameOrAddress)
	{
		if (hostNameOrAddress == null)
		{
			throw new ArgumentNullException("hostNameOrAddress");
		}

		Dns.checkAddress(hostNameOrAddress);
		IPAddress[] adds = new IPAddress[] { null };
		boolean tmp = hostNameOrAddress.length() > 0 && IPAddress.tryParse(hostNameOrAddress, adds);
		IPAddress tmpAddr = adds[0];

		if (tmp)
		{
			return Dns.resolveIp(tmpAddr);
		}

		return Dns.resolveHostName(hostNameOrAddress);
	}

	/** 解析IP信息 */
	public static ProxySettings resolveIp(IPAddress address)
	{
		if (address == null)
		{
			throw new ArgumentNullException("address");
		}

		return Dns.resolveInternal(address.toString(), false);
	}

	@Deprecated
	public static ProxySettings resolveAny(String hostName)
	{
		if (hostName == null)
		{
			throw new ArgumentNullException("hostName");
		}

		ProxySettings entry = null;

		try
		{
			entry = Dns.resolveAddress(hostName);
		}
		catch (RuntimeException exn)
		{
		}

		return entry == null ? Dns.resolveHostName(hostName) : entry;
	}
}
