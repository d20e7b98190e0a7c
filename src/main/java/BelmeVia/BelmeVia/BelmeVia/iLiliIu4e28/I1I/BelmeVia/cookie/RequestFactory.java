package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

/**
 * The base of the requests made for an address (the .NET WebRequest): the request of each scheme
 * extends it (ConnectionState for http and https, AnimationRenderer for file, FtpCommandConfig for
 * ftp), and the factories (ConnectionFactory) and authentication modules (ErrorBuilder) take it.
 */
public abstract class RequestFactory
{
	private static final Object policyLock = new Object();
	private static StreamPolicy defaultPolicy;

	protected RequestFactory()
	{
	}

	/**
	 * The proxy policy a new request starts with. The library configures no proxy, so it is the
	 * policy that sends every address directly (LegacyPolicies.createNoop), made on first use and
	 * shared by all requests.
	 */
	public static StreamPolicy defaultPolicy()
	{
		// Under the lock the policy is created only once; every later call returns that same
		// instance.
		synchronized (policyLock)
		{
			if (defaultPolicy == null)
			{
				defaultPolicy = LegacyPolicies.createNoop();
			}
			return defaultPolicy;
		}
	}
}
