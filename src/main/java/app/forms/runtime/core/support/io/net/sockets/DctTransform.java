/*
 * Wraps one NIO DatagramChannel and its DatagramSocket view behind the SocketOperations calls,
 * reporting each outcome as an int code in i[0] (0 on success) instead of throwing. Data moves
 * only over a connected channel: send and receive refuse an unconnected one, so sendTo connects or
 * reconnects to its endpoint first, and receiveFrom simply reads from that peer. close clears both
 * fields, and the methods that check socket treat null as the closed state. poll and
 * registerChannel switch the channel to non-blocking mode for a Selector, which changes how
 * receive and send report zero-byte results.
 */
package app.forms.runtime.core.support.io.net.sockets;

import app.forms.runtime.core.system.NotSupportedException;
import app.forms.runtime.core.system.NotImplementedException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.MacroblockInfo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.ChangeListener;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.Dns;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.IPEndPoint;
import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.AsyncStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.ProxySettings;
import app.forms.core.util.base.Coercions;
import lib.vendor.shaded.core.impl.support.logging.DebugLog;
import app.shared.lib.ported.runtime.security.tls.util.ByteArrayUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.Selector;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;

/**
 * Datagram socket backed by a {@link DatagramChannel}. Errors are reported
 * through the first element of the int[] argument of each operation.
 */
final class DctTransform implements SocketOperations
{
    /**
     * Set once in the constructor and only cleared, together with socket, by close.
     */
    private DatagramChannel channel;
    /**
     * The channel's own socket view, used for blocking receives, options and peer queries; a null
     * value is the closed state that methods check before touching channel.
     */
    private DatagramSocket socket;

    public DctTransform()
    {
        try
        {
            // A newly opened channel is blocking and neither bound nor connected; an open failure
            // has no error slot to report into, so it escapes wrapped in RuntimeException.
            channel = DatagramChannel.open();
        }
        catch ( IOException ex )
        {
            throw new RuntimeException( ex );
        }

        socket = channel.socket();
    }

    @Override
    public final int receive( byte[] buffer, int offset, int w, int k, int[] i )
    {
        // Cleared first so that a successful call leaves 0; each failure path below writes its own
        // code.
        i[0] = 0;

        if ( socket == null )
        {
            i[0] = 10057;
            return 0;
        }

        int count = 0;

        try
        {
            // Reads need a connected peer, so an unconnected channel reports 10057 with nothing
            // read.
            if ( !channel.isConnected() )
            {
                i[0] = 10057;
                return 0;
            }

            // Only w bytes starting at offset are filled, and k is ignored. A blocking read goes
            // through the socket so that it keeps the socket's SO_TIMEOUT; the socket cannot
            // receive in non-blocking mode, so the channel is read directly there.
            if ( channel.isBlocking() )
            {
                DatagramPacket packet = new DatagramPacket( buffer, offset, w );
                channel.socket().receive( packet );
                count = packet.getLength();
            }
            else
            {
                count = channel.read( ByteBuffer.wrap( buffer, offset, w ) );
            }

            // A negative count is turned into 0 so that callers only ever see a byte count.
            if ( count < 0 )
            {
                count = 0;
            }
        }
        catch ( Exception ex )
        {
            i[0] = 10054;
        }

        // Runs after the catch, so on a non-blocking channel any zero result ends with 10035,
        // replacing whatever code was set before; for example, a non-blocking read with no
        // datagram waiting returns 0 with 10035.
        if ( count == 0 && !channel.isBlocking() )
        {
            i[0] = 10035;
        }

        return count;
    }

    @Override
    public final void close( int[] i )
    {
        i[0] = 0;

        if ( socket != null )
        {
            try
            {
                // The socket is closed before the channel, and a failure in one still lets the
                // other be tried, leaving 10022.
                socket.close();
            }
            catch ( Exception ex )
            {
                i[0] = 10022;
            }

            try
            {
                channel.close();
            }
            catch ( Exception ex )
            {
                i[0] = 10022;
            }

            // Clearing both fields marks the object closed, so a second close does nothing and
            // reports 0.
            socket = null;
            channel = null;
        }
    }

    @Override
    public final void setBlocking( boolean z, int[] i )
    {
        i[0] = 0;

        if ( socket == null )
        {
            // A closed socket reports 10022 here rather than the 10057 that receive and send use.
            i[0] = 10022;
            return;
        }

        try
        {
            channel.configureBlocking( z );
        }
        catch ( Exception ex )
        {
            i[0] = 10022;
        }
    }

    @Override
    public final int sendTo( byte[] buffer, int offset, int w, int k, ChangeListener endpoint, int[]
                             i )
    {
        // A send to an endpoint other than the connected peer reconnects the channel to it, and
        // sends to the same peer go through the same connection. A failed connect leaves channel
        // unconnected, so send then overwrites i[0] with 10057.
        IPEndPoint ipEndPoint = Coercions.castOrNull( endpoint, IPEndPoint.class );
        // An endpoint that is not an IPEndPoint never causes a disconnect: while connected, the
        // data goes to the current peer, and otherwise connect rejects it with 10044 before send
        // runs.
        if ( channel.isConnected() && ipEndPoint != null && ( ipEndPoint.getPort() != socket.getPort()
                || !ipEndPoint.getAddress().toString().equals( socket.getInetAddress().getHostAddress() ) ) )
        {
            try
            {
                channel.disconnect();
            }
            catch ( IOException ex )
            {
                // A failed disconnect stops the call before any data leaves.
                i[0] = 10022;
                return 0;
            }
        }

        if ( !channel.isConnected() )
        {
            connect( endpoint, i );
        }

        // send clears i[0] on entry, so a code from connect survives only as the 10057 that send
        // writes for an unconnected channel.
        return send( buffer, offset, w, k, i );
    }

    @Override
    public final boolean poll( int mode, int w, AsyncStream attachment, int[] i )
    {
        i[0] = 0;
        Selector selector;

        try
        {
            // A fresh selector is opened for each call and closed again on every path that reaches
            // registration.
            selector = Selector.open();
        }
        catch ( IOException ex )
        {
            i[0] = 0;
            selector = null;
        }

        // Mode 0 asks for readability and any other mode asks for writability; registration also
        // leaves the channel non-blocking.
        registerChannel( selector, mode == 0 ? 0 : 1, attachment, i );

        // A failed registration is not reported as an error: the code is cleared, and the answer
        // is true only for mode 2.
        if ( i[0] != 0 )
        {
            i[0] = 0;
            SocketProvider.closeSelector( selector );
            return mode == 2;
        }

        // The select timeout is built from q and y. q is 1 by default, 0 for a negative w, and w /
        // 1000 when w exceeds 999. For example, w = 2500 gives q = 2, while w = 500 keeps q = 1.
        Integer q = 1;
        Integer y = 9;
        long timeout = Coercions.toLong( q, y );

        if ( w < 0 )
        {
            q = 0;
            y = 9;
            timeout = Coercions.toLong( q, y );
        }
        else if ( w > 999 )
        {
            q = w / 1000;
            y = 9;
            timeout = Coercions.toLong( q, y );
        }

        boolean ready = false;

        try
        {
            // A select error leaves ready false, with code 10022.
            ready = selector.select( timeout ) > 0;
        }
        catch ( Exception ex )
        {
            i[0] = 10022;
        }

        // The selector is always closed, and true comes back only when select found the channel
        // ready.
        SocketProvider.closeSelector( selector );
        return ready;
    }

    @Override
    public final int receiveFrom( byte[] buffer, int offset, int w, int k, MacroblockInfo[] remoteEndpoint, int[] i )
    {
        // Delegates to receive, so data comes only from the connected peer.
        return receive( buffer, offset, w, k, i );
    }

    @Override
    public final ChangeListener getRemoteEndpoint( int[] i )
    {
        i[0] = 0;

        // A closed or unbound socket gives null with code 0, whereas a bound socket without a
        // usable peer gives null with 10057.
        if ( socket == null || !socket.isBound() )
        {
            return null;
        }

        InetSocketAddress inetSocketAddress = null;

        try
        {
            inetSocketAddress = (InetSocketAddress) socket.getRemoteSocketAddress();
        }
        catch ( Exception ex )
        {
        }

        if ( inetSocketAddress == null || inetSocketAddress.getAddress() == null || inetSocketAddress
                .getPort() <= 0 )
        {
            i[0] = 10057;
            return null;
        }

        // getHostName may do a reverse lookup, and the name is then resolved again through
        // Dns.resolveAny; the first entry of getRules() becomes the returned address, paired with
        // the peer's port.
        ProxySettings hostEntry = Dns.resolveAny( inetSocketAddress.getHostName() );
        return new IPEndPoint( hostEntry.getRules()[0], inetSocketAddress.getPort() );
    }

    public final void registerChannel( Selector selector, int operations, AsyncStream attachment, int[] i )
    {
        i[0] = 0;

        // 0 selects for reading, anything above selects for writing
        if ( operations <= 0 )
        {
            // 1 and 4 are the NIO SelectionKey read and write interest bits.
            operations = 1;
        }
        else
        {
            operations = 4;
        }

        try
        {
            // Registration needs non-blocking mode. SocketProvider.closeSelector puts the channel
            // back into blocking mode when the attached stream is a blocking one.
            if ( channel.isBlocking() )
            {
                channel.configureBlocking( false );
            }

            // The attachment is stored on the selection key, so whoever handles the ready key can
            // reach its stream.
            channel.register( selector, operations, attachment );
        }
        catch ( Exception ex )
        {
            // Any failure, including a channel that is already closed, is reported as 10022.
            i[0] = 10022;
        }
    }

    @Override
    public final int send( byte[] buffer, int offset, int w, int k, int[] i )
    {
        i[0] = 0;

        if ( socket == null )
        {
            i[0] = 10057;
            return 0;
        }

        int count = 0;

        try
        {
            if ( !channel.isConnected() )
            {
                i[0] = 10057;
                return 0;
            }

            // Only w bytes from offset go out, as one datagram to the connected peer; k has no
            // effect.
            ByteBuffer byteBuffer = ByteBuffer.wrap( ByteArrayUtil.identity(buffer), offset, w );
            count = channel.write( byteBuffer );

            if ( count < 0 )
            {
                count = 0;
            }
        }
        catch ( Exception ex )
        {
            i[0] = 10054;
        }

        // As in receive, a zero count on a non-blocking channel becomes 10035, for example when
        // the datagram cannot be sent immediately.
        if ( count == 0 && !channel.isBlocking() )
        {
            i[0] = 10035;
        }

        return count;
    }

    @Override
    public final int getReceiveBufferSize()
    {
        try
        {
            if ( socket != null )
            {
                return socket.getReceiveBufferSize();
            }
        }
        catch ( SocketException ex )
        {
            DebugLog.debugError( ex.toString(), ex );
        }

        // Reached for a closed socket, or after a SocketException has been logged.
        throw new NotSupportedException();
    }

    @Override
    public final int hashCode()
    {
        // The hash is -1 once the object is closed and otherwise follows the socket's string form,
        // so it can change over the object's life.
        if ( socket == null )
        {
            return -1;
        }

        return socket.toString().hashCode();
    }

    @Override
    public final void connect( ChangeListener endpoint, int[] i )
    {
        i[0] = 0;
        IPEndPoint ipEndPoint = Coercions.castOrNull( endpoint, IPEndPoint.class );

        // The checks run in order: endpoint type (10044), then closed (10022), then already
        // connected (10056).
        if ( ipEndPoint == null )
        {
            i[0] = 10044;
            return;
        }

        if ( socket == null )
        {
            i[0] = 10022;
            return;
        }

        if ( socket.isConnected() || channel.isConnected() )
        {
            i[0] = 10056;
            return;
        }

        try
        {
            // The address is resolved from its text form; an unknown host is an IOException, which
            // lands in the last catch with 10061.
            InetSocketAddress w = new InetSocketAddress( InetAddress.getByName( ipEndPoint
                    .getAddress().toString() ), ipEndPoint.getPort() );
            // On a datagram channel, connect only fixes the peer and exchanges no packets, so
            // success says nothing about the remote side.
            channel.connect( w );
        }
        catch ( AlreadyConnectedException ex1 )
        {
            i[0] = 10056;
        }
        catch ( ConnectionPendingException ex2 )
        {
            i[0] = 10036;
        }
        catch ( UnresolvedAddressException ex3 )
        {
            i[0] = 10039;
        }
        catch ( UnsupportedAddressTypeException ex4 )
        {
            i[0] = 10041;
        }
        catch ( AsynchronousCloseException ex5 )
        {
            i[0] = 10004;
        }
        catch ( Exception ex6 )
        {
            i[0] = 10061;
        }
    }

    @Override
    public final SocketOperations bind( ChangeListener endpoint )
    {
        throw new NotImplementedException();
    }

    @Override
    public final void setOption( int level, int optionName, Object optionValue, byte[] buffer, int offset, int[] i )
    {
        i[0] = 0;

        if ( buffer != null )
        {
            i[0] = -1;
            throw new NotImplementedException();
        }

        if ( socket == null )
        {
            i[0] = 10022;
            return;
        }

        // Levels 17 and 41 always return from this switch: 17 with 0 for option 1 and 10022
        // otherwise, and 41 with 10042. Levels 0 and 6 pass only option 1 on to the next switch.
        switch ( level )
        {
        case 0:
            switch ( optionName )
            {
            case 1:
                break;

            default:
                i[0] = 10042;
                return;
            }

            break;

        case 6:
            switch ( optionName )
            {
            case 1:
                break;

            default:
                i[0] = 10022;
                return;
            }

            break;

        case 17:
            switch ( optionName )
            {
            case 1:
                break;

            default:
                i[0] = 10022;
            }

            return;

        case 41:
            i[0] = 10042;
            return;
        }

        try
        {
            int w;

            switch ( optionName )
            {
            case 4:
                boolean z;

                // Each setter takes optionValue when it is given and otherwise uses offset as the
                // value; for example, option 4098 with a null optionValue and an offset of 8192
                // asks for an 8192-byte receive buffer.
                if ( optionValue != null )
                {
                    z = Coercions.requireNonNull( optionValue, int.class ) != 0;
                }
                else
                {
                    z = offset != 0;
                }

                socket.setReuseAddress( z );
                break;

            case 4097:
                if ( optionValue != null )
                {
                    w = Coercions.requireNonNull( optionValue, int.class );
                }
                else
                {
                    w = offset;
                }

                socket.setSendBufferSize( w );
                break;

            case 4098:
                if ( optionValue != null )
                {
                    w = Coercions.requireNonNull( optionValue, int.class );
                }
                else
                {
                    w = offset;
                }

                socket.setReceiveBufferSize( w );
                break;

            case 4102:
                if ( optionValue != null )
                {
                    w = Coercions.requireNonNull( optionValue, int.class );
                }
                else
                {
                    w = offset;
                }

                // A value of 0 means no timeout for blocking receives through the socket.
                socket.setSoTimeout( w );
                break;

            default:
                i[0] = 10022;
            }
        }
        catch ( Exception ex )
        {
            // Setter failures, such as a negative buffer size or an already closed socket, end in
            // 10022.
            i[0] = 10022;
        }
    }
}
