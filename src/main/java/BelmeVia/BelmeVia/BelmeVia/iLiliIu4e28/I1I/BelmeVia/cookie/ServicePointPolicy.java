package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.TimeSpanFormatter;

/**
 * The callback that picks the cipher suites a TLS client (ServicePointManager.getCredentials) or
 * server (ServicePointManager.getProxy) offers, the .NET CipherSuitesCallback. None is set, and the
 * cipher suite factory then offers every suite of the protocol.
 */
public abstract class ServicePointPolicy extends TimeSpanFormatter
{
}
