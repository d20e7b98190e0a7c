package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.base.shared.platform.runtime.system.RequestUri;

/**
 * A policy decides whether it handles a request, may adjust it, and then creates the stream.
 */
public interface StreamPolicy
{
	boolean accepts(RequestUri p_request);
	RequestUri prepare(RequestUri p_request);
	ErrorFactory createStream();
}
