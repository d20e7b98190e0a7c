package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

/**
 * Plain holder; setters store the given arrays as they are, and null is accepted for every field.
 */
public class ProxySettings {

    private String host;

    /**
     * Returned by getRules as the same array reference, so callers see later changes.
     */
    private IPAddress[] rules;

    private String[] nonProxyHosts;

    /**
     * Sets array of non-proxy host descriptions.
     *
     */
    public void setNonProxyHosts(String[] value) {
        nonProxyHosts = value;
    }

    /**
     * Gets array of IPAddresses.
     * @return Returns array of IPAddresses.
     */
    public IPAddress[] getRules() {
        return rules;
    }

    public void setRules(IPAddress[] value) {
        rules = value;
    }

    /**
     * Sets the host.
     */
    public void setHost(String value) {
        host = value;
    }
}
