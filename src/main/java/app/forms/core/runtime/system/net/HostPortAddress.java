package app.forms.core.runtime.system.net;

/**
 * A network end point: an IP address and a port (the .NET IPEndPoint).
 */
public class HostPortAddress {
    private final IpAddress address;
    private final int port;

    public HostPortAddress(IpAddress address, int port) {
        this.address = address;
        // Neither value is checked; any address and any int port are kept as given.
        this.port = port;
    }

    public IpAddress getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }
}
