package app.forms.core.impl.model.codes;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * A TCP socket as the network port drives it (the .NET Socket): which address families the
 * machine carries, and the control codes of ProtocolIds sent to the socket.
 */
public class PollCallback
{
    /**
     * Shared by all instances, and written only inside the synchronized initialize.
     */
    private static boolean initialized;
    private static boolean ipv4Enabled;
    private static boolean ipv6Enabled;

    private final Socket socket;

    public PollCallback(Socket socket)
    {
        this.socket = socket;
    }

    /**
     * Looks once at the machine's network interfaces for IPv4 and IPv6 addresses. When the
     * interfaces cannot be listed, IPv4 alone is taken as available.
     */
    public static synchronized void initialize()
    {
        if (initialized)
        {
            return;
        }
        try
        {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // A null enumeration means no interfaces were found; then neither family is marked.
            while (interfaces != null && interfaces.hasMoreElements())
            {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements())
                {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address)
                    {
                        ipv4Enabled = true;
                    }
                    else if (address instanceof Inet6Address)
                    {
                        ipv6Enabled = true;
                    }
                }
            }
        }
        catch (SocketException e)
        {
            // IPv4 is assumed on failure. Any flag already set before the failure stays set.
            ipv4Enabled = true;
        }
        // Set even after a failure, so the interfaces are examined only once.
        initialized = true;
    }

    public static boolean isIpv4Enabled()
    {
        // The first query triggers the one-time look; later ones return at once.
        initialize();
        return ipv4Enabled;
    }

    public static boolean isIpv6Enabled()
    {
        initialize();
        return ipv6Enabled;
    }

    /**
     * Sends a control code with its input bytes to the socket and returns how many bytes were
     * written to output. KeepAliveValues (CODE_98000004) takes three little-endian 32-bit values:
     * on/off, the idle time and the probe interval in milliseconds; the socket's keep-alive is
     * switched accordingly (Java sockets take the two times only through platform options, so
     * they are left to the system). Other codes are not supported.
     */
    public int send(long code, byte[] input, byte[] output)
    {
        if (code == ProtocolIds.CODE_98000004)
        {
            // Only the first four bytes, on/off, are read, least significant first: 01 00 00 00
            // gives 1. Any non-zero value turns keep-alive on. Input shorter than four bytes
            // throws.
            int onOff = (input[0] & 0xFF) | (input[1] & 0xFF) << 8 | (input[2] & 0xFF) << 16 | (input[3] & 0xFF) << 24;
            try
            {
                socket.setKeepAlive(onOff != 0);
            }
            catch (IOException e)
            {
                // setKeepAlive's checked exception is rethrown unchecked, so send declares none.
                throw new UncheckedIOException(e);
            }
            // Nothing is written to output, so the count is 0.
            return 0;
        }
        throw new NotSupportedException("The socket control code is not supported.");
    }
}
