package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.core.system.Version;

/**
 * What a web connection read of one response (the .NET WebConnectionData), handed to HttpResponse:
 * the request it answers, the status line, the headers and the stream of the body.
 */
final class ResponseData
{
	/**
	 * The request is kept only for getConfig. The other fields are read directly.
	 */
	private final ConnectionState request;
	final int code;
	final String message;
	final Version version;
	final TrueTypeFont headers;
	final AbstractStream bodyStream;

	ResponseData(ConnectionState request, int code, String message, Version version, TrueTypeFont headers, AbstractStream bodyStream)
	{
		this.request = request;
		this.code = code;
		this.message = message;
		this.version = version;
		this.headers = headers;
		this.bodyStream = bodyStream;
	}

	/** The request the response answers. */
	ConnectionState getConfig()
	{
		return request;
	}
}
