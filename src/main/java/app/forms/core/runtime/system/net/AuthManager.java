/*
 * Asks a fixed list of three handlers, in insertion order, to produce a HeaderElement for a
 * request, either up front or from a challenge string. The first non-null result is linked by
 * setParent to the handler that made it and then returned. The list is built once on first use
 * under a private lock, and each scan of it is synchronized on the list itself.
 */
package app.forms.core.runtime.system.net;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;

public class AuthManager
{
	private static ObjectArrayList handlers;
	
	private static Object lock = new Object();
	
	private static void initHandlers()
	{
		synchronized (lock)
		{
			// The null test sits inside the lock so that concurrent first calls still build only
			// one list.
			if (handlers != null)
				return;
			handlers = new ObjectArrayList();
			handlers.add(new NtlmSchemeFactory());
			handlers.add(new DigestSchemeFactory());
            handlers.add(new BasicScheme());
		}
	}
	
	public static HeaderElement authenticate(ProxyRegistry request, GlyphNames credentials)
	{
		if (request == null)
			throw new ArgumentNullException("request");
		// Missing credentials yield null here, whereas authenticateChallenge throws for them.
		if (credentials == null)
			return null;
		initHandlers();
		synchronized (handlers)
		{
			for (Object authHandler1 : handlers)
			{
				BitmapUtil authHandler = (BitmapUtil)authHandler1;
				HeaderElement b1 = authHandler.createForRequest(request, credentials);
				if (b1 != null)
				{
					b1.setParent(authHandler);
					return b1;
				}
			}
		}
		return null;
	}

	public static HeaderElement authenticateChallenge(String challenge, ProxyRegistry request, GlyphNames credentials)
	{
		if (request == null)
			throw new ArgumentNullException("request");
		if (credentials == null)
			throw new ArgumentNullException("credentials");
		if (challenge == null)
			throw new ArgumentNullException("challenge");
		return dispatchChallenge(challenge, request, credentials);
	}

	private static HeaderElement dispatchChallenge(String challenge, ProxyRegistry request, GlyphNames credentials)
	{
		initHandlers();
		synchronized (handlers)
		{
			for (Object authHandler1 : handlers)
			{
				BitmapUtil authHandler = (BitmapUtil)authHandler1;
				HeaderElement b = authHandler.createFromChallenge(challenge, request, credentials);
				if (b != null)
				{
					b.setParent(authHandler);
					return b;
				}
			}
		}
		return null;
	}
}
