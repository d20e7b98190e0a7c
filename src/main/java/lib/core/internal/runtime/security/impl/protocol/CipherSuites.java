/*
 * Builds the cipher suite record list for a protocol code, then looks up a static session cache
 * for the caller's role before returning. Two codes share one set of three RSA suites named with a
 * TLS prefix, another code gives the same suites with an SSL prefix, and any other code throws
 * NotSupportedException.
 */
package lib.core.internal.runtime.security.impl.protocol;

import lib.core.internal.runtime.security.impl.cache.CacheFactory;
import lib.core.internal.runtime.security.impl.protocol.SessionCache;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

public class CipherSuites
{
	/**
	 * Static, so one cache per role is shared by every call; Java starts it as null.
	 */
	private static SessionCache clientSessionCache;
	private static SessionCache serverSessionCache;

	public static RecordList create(boolean isServer, int securityProtocolType)
	{
		RecordList recordList;

		// -1073741824 and 192 select the TLS suites, 48 the SSL suites
		switch (securityProtocolType)
		{
			case -1073741824:
			case 192:
				recordList = new RecordList(192);
				// Suites go in a fixed order: AES-256, then AES-128, then 3DES.
				recordList.addRecord((short)53, "TLS_RSA_WITH_AES_256_CBC_SHA", 4, 2,
					3, false, true, (byte)32, (byte)32, (short)256, (byte)16, (byte)16);
				recordList.addRecord((short)47, "TLS_RSA_WITH_AES_128_CBC_SHA", 4, 2,
					3, false, true, (byte)16, (byte)16, (short)128, (byte)16, (byte)16);
				recordList.addRecord((short)10, "TLS_RSA_WITH_3DES_EDE_CBC_SHA", 6, 2,
					3, false, true, (byte)24, (byte)24, (short)168, (byte)8, (byte)8);
				break;

			case 48:
				recordList = new RecordList(48);
				recordList.addRecord((short)53, "SSL_RSA_WITH_AES_256_CBC_SHA", 4, 2,
					3, false, true, (byte)32, (byte)32, (short)256, (byte)16, (byte)16);
				recordList.addRecord((short)47, "SSL_RSA_WITH_AES_128_CBC_SHA", 4, 2,
					3, false, true, (byte)16, (byte)16, (short)128, (byte)16, (byte)16);
				recordList.addRecord((short)10, "SSL_RSA_WITH_3DES_EDE_CBC_SHA", 6, 2,
					3, false, true, (byte)24, (byte)24, (short)168, (byte)8, (byte)8);
				break;

			default:
				throw new NotSupportedException("Unsupported security protocol type");
		}

		SessionCache sessionCache;

		if (isServer)
		{
			// On null the factory is asked to set up the cache, and the field is read again
			// afterwards.
			if (serverSessionCache == null)
			{
				CacheFactory.initServerCache();
			}

			sessionCache = serverSessionCache;
		}
		else
		{
			if (clientSessionCache == null)
			{
				CacheFactory.initClientCache();
			}

			sessionCache = clientSessionCache;
		}

		// A null cache means the list is returned exactly as built.
		if (sessionCache != null)
		{
			recordList.getNames();
			throw null;
		}

		return recordList;
	}
}
