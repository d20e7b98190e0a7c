package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

/**
 * Plain holder; setters store the given arrays as they are, and null is accepted for every field.
 */
public class ProxySettings {

    private String host;

    /**
     * Returned by getRules as the same array reference, so callers see later changes.
     */
    private ByteBuffer2[] rules;

    private String[] nonProxyHosts;

    /**
     * Sets array of non-proxy host descriptions.
     *
     */
    public void setNonProxyHosts(String[] value) {
        nonProxyHosts = value;
    }

    /**
     * Gets array of ByteBuffer2s.
     * @return Returns array of ByteBuffer2s.
     */
    public ByteBuffer2[] getRules() {
        return rules;
    }

    public void setRules(ByteBuffer2[] value) {
        rules = value;
    }

    /**
     * Sets the host.
     */
    public void setHost(String value) {
        host = value;
    }
}
