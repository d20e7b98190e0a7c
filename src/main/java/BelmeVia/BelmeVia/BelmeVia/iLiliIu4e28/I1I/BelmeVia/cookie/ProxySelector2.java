package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.text.core.CharsetErrors.util.regex.RegexPattern;

/**
 * Proxy location policy provider. Specifies the proxy to use when establishing connection to the server.
 *
 */
public class ProxySelector2 implements StreamPolicy {

    /**
     *  The proxy location descriptor that is returned when the destination does not bypass the proxy.
     */
    private Uri2 fallback;

    /**
     *  Indicates whether NetBIOS names and loopback addresses bypass the proxy.
     */
    private boolean localBypass;

    /**
     *  Set of non-proxy host path expressions.
     */
    private ResizableList<String> exceptions;

    /**
     *  Object returned by createStream().
     */
    private ErrorFactory listener;

    /**
     * Initializes a new instance of ProxySelector2.
     *
     * @param proxyInfo Proxy location descriptor that is returned if none of the bypass rules is satisfied.
     */
    public ProxySelector2(Uri2 proxyInfo) {
        this(proxyInfo, false, null, null);
    }

    /**
     * Initializes a new instance of ProxySelector2.
     *
     * @param proxyInfo Proxy location descriptor that is returned if none of the bypass rules is satisfied.
     * @param localBypass Specifies whether destination names without dots bypass the proxy.
     * @param exceptionsRegEx Set of regular expressions that specify addresses for which the proxy should be bypassed.
     * @param listener Object returned by createStream().
     */
    public ProxySelector2(Uri2 proxyInfo, boolean localBypass, String[] exceptionsRegEx, ErrorFactory listener) {
        // A null proxy location makes accepts return true for every non-null destination.
        this.fallback = proxyInfo;
        this.localBypass = localBypass;
        if (exceptionsRegEx != null) {
            // Patterns are copied in order; order matters because accepts stops at the first
            // match.
            ResizableList<String> exceptions = new ResizableList<String>(exceptionsRegEx.length);
            for (int i = 0; i < exceptionsRegEx.length; ++i) {
                exceptions.add4(exceptionsRegEx[i]);
            }
            this.exceptions = exceptions;
        }

        this.listener = listener;
        // Compiling every pattern here makes a malformed expression fail at construction rather
        // than on first use.
        this.initExceptions();
    }

    /// <summary>
    /// Initializes a new instance of <see cref="ProxySelector2" /> class.
    /// </summary>
    /// <param name="host">
    /// A string that represents the host name or IP address of the proxy server to which requests are sent. 
    /// </param>
    /// <param name="port">
    /// The port number of the proxy server.
    /// </param>
    public ProxySelector2(String host, int port) {
        this(new Uri2("http://" + host + ":" + port));
    }

    /**
     * Initializes cached exceptions list
     */
    private void initExceptions() {
        if (this.exceptions == null) {
            return;
        }

        for (int i = 0; i < this.exceptions.size(); ++i) {
            new RegexPattern(this.exceptions.get(i));
        }
    }

    /**
     * Returns the listener object.
     * @return the listener passed to the constructor.
     */
    @Override
    public ErrorFactory createStream() {
        return this.listener;
    }

    /**
     * Performs a request intermediation according to the underlying policies. 
     *
     * @param address The destination for the request, specified as an Uri.
     * @return True if the destination bypasses the proxy; otherwise, false.
     */
    @Override
    public boolean accepts(Uri2 address) {
        // A null destination is rejected before any bypass rule, even when no proxy is configured.
        if (address == null) {
            throw new ArgumentNullException("host");
        }

        // Loopback destinations bypass only when local bypass is on; with it off they are checked
        // by name and address below.
        if (address.isLoopback() && this.localBypass) {
            return true;
        }

        // if no service proxy is specified
        // then return true
        if (this.fallback == null) {
            return true;
        }

        // Host of the destination, later compared without its scheme or port.
        String addressValue = address.getHost();

        // consider all NetBIOS names as local addresses
        if (this.localBypass && addressValue.indexOf('.') == -1) {
            return true;
        }

        // With local bypass off, the names "localhost" and "loopback" (case-insensitive) and any
        // host that parses and is a loopback address still bypass.
        if (!this.localBypass) {

            if (StringUtils2.compareWithCulture(addressValue, "localhost", true, Asn1Object.invariant()) == 0) {
                return true;
            }

            if (StringUtils2.compareWithCulture(addressValue, "loopback", true, Asn1Object.invariant()) == 0) {
                return true;
            }

            IPAddress[] addr = new IPAddress[1];

            if (IPAddress.tryParse(addressValue, addr) && IPAddress.isLoopback(addr[0])) {
                return true;
            }
        }

        // if exceptions do not exist 
        // pass all requests via service proxy
        if (this.exceptions == null || this.exceptions.size() == 0) {
            return false;
        }

        try {
            String request = address.getScheme() + "://" + address.getAuthority();

            int i = 0;
            for (; i < this.exceptions.size(); ++i) {
                // Flag 66 is passed on every match; the pattern is compiled again for each call.
                if (new RegexPattern(this.exceptions.get(i), 66).matches(request)) {
                    break;
                }
            }

            // no exception matches, so the service proxy is used
            if (i == this.exceptions.size()) {
                return false;
            }

            // precache the remaining filters
            for (; i < this.exceptions.size(); ++i) {
                // Remaining patterns are compiled after a match, though their results are not
                // used.
                new RegexPattern(this.exceptions.get(i));
            }

            return true;
        } catch (ArgumentOutOfRangeException ignore) {
            // falls through to return false
        }

        return false;
    }

    /**
     * Performs a request intermediation according to the underlying policies, specifies what service proxy should be used to process the request.
     *
     * @param address The destination for the request, specified as an Uri.
     * @return The address itself if it bypasses the proxy; otherwise the fallback proxy location.
     */
    @Override
    public Uri2 prepare(Uri2 address) {
        // Bypassed destinations are returned unchanged; the rest go to the fallback, which may be
        // null.
        if (this.accepts(address)) {
            return address;
        }

        return this.fallback;
    }
}
