package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

/**
 * Where a request stands in a connection-based (NTLM) authentication with the server or with the
 * proxy: 0 none, 1 challenged (the handshake is under way on the connection, so a buffered body
 * waits), 2 authenticated. A request starts with none.
 */
final class AuthState
{
	/**
	 * It is private and nothing in this class sets it, so it stays at 0, none.
	 */
	private int status;

	/** 0 none, 1 challenged, 2 authenticated. */
	int getStatus()
	{
		return status;
	}
}
