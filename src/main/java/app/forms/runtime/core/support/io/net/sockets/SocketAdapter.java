/*
 * Adapts a blocking java.net.Socket to the SocketOperations contract, where a call reports its
 * status by writing a numeric code into error[0] (0 for success) instead of throwing for most
 * network failures. The adapter holds the socket until close sets the field to null, after which
 * most calls return early. connect must come before send and receive, which refuse an unconnected
 * socket. The datagram-style receiveFrom and sendTo just forward to receive and send and ignore
 * their endpoint arguments. setOption first filters by protocol level, then maps option numbers
 * onto Socket setters.
 */
package app.forms.runtime.core.support.io.net.sockets;

import app.forms.runtime.core.system.NotSupportedException;
import app.forms.runtime.core.system.NotImplementedException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.ChangeListener;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.MacroblockInfo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.Dns;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.IPEndPoint;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.ProxySettings;
import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.AsyncStream;
import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.Status;
import app.forms.core.util.base.Coercions;
import app.shared.lib.ported.runtime.security.tls.util.ByteArrayUtil;
import lib.vendor.shaded.core.impl.support.logging.DebugLog;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 Implements SocketOperations on top of a blocking 
 java.net.Socket.
 */
final class SocketAdapter
        implements SocketOperations {


    // ************************************************************
    //
    // PRIVATE DATA 

    private Socket socket;
    // ************************************************************
    //
    // CONSTRUCTOR


    public SocketAdapter(Socket socket) {
        // The socket may be null; each method that touches it checks for null first, and close
        // relies on that null to make a repeated close harmless.
        this.socket = socket;

    }


    // ************************************************************
    //
    // SOCKETOPERATIONS IMPLEMENTATION

    /**
     Returns this instance for any endpoint.
     */
    @Override
    public final SocketOperations bind(ChangeListener bindTo) {
        // The endpoint is ignored: the same adapter serves every binding, and no local bind is
        // made on the socket.
        return this;

    }   //Bind


    /**
     Close the socket.
     */
    @Override
    public final void close(int[] error) {
        // error[0] is cleared first so a caller reusing the array sees 0 on success; like the
        // other methods here, this needs an array of at least one element.
        error[0] = 0;
        try {
            // A second close finds null and leaves error at 0.
            if (socket != null) {
                socket.close();
                socket = null;
            }

        } catch (Exception e) {
            // Any close failure maps to 10022, and the field stays non-null because the assignment
            // above is skipped.
            error[0] = 10022;
        }


    }   //Close


    /**
     Make the socket blocking or nonblocking; only blocking 
     is supported.
     */
    @Override
    public final void setBlocking(boolean value, int[] error) {
        error[0] = 0;
        // Unlike the other methods, a nonblocking request is rejected by throwing rather than
        // through error[0], because this adapter has no nonblocking path.
        if (!value) {
            throw new NotSupportedException();
        }

    }   //MakeBlocking


    /**
     Connect to a remote endpoint
     */
    @Override
    public final void connect(
            ChangeListener remoteEP, int[] error) {
        error[0] = 0;
        // Only IPEndPoint targets are accepted; any other endpoint type, including null, yields
        // 10044 before the socket is examined.
        IPEndPoint endPoint =
                Coercions.castOrNull(remoteEP, IPEndPoint.class);
        if (endPoint == null) {
            error[0] = 10044;
            return;
        }
        if (socket == null) {
            error[0] = 10022;
            return;
        }
        // A second connect on a connected socket is refused with 10056 instead of reaching the
        // socket.
        if (socket.isConnected()) {
            error[0] = 10056;
            return;
        }
        try {
            // The address is resolved from its string form, so a failed lookup and a failed
            // connect both land in the catch below; connect without a timeout blocks until it
            // succeeds or fails.
            InetAddress address =
                    InetAddress.getByName(endPoint.getAddress().toString());
            InetSocketAddress s = new InetSocketAddress(address, endPoint.getPort());
            socket.connect(s);
            return;
        } catch (Exception e) {
        }
        // Reached only when resolution or connect threw; every such failure reports the same code,
        // 10061.
        error[0] = 10061;
        return;
    }       //Connect


    /**
     Get the remote endpoint the socket is connected to.
     */
    @Override
    public final ChangeListener getRemoteEndpoint(int[] error) {
        error[0] = 0;
        // An unbound or closed socket returns null with error still 0, while a bound but
        // unconnected one goes on to the 10057 check below.
        if (socket == null || !socket.isBound()) {
            return null;
        }
        InetSocketAddress ad = null;
        try {
            ad = (InetSocketAddress) socket.getRemoteSocketAddress();
        } catch (Exception e) {
        }
        if (ad == null || ad.getAddress() == null || ad.getPort() <= 0) {
            error[0] = 10057;
            return null;
        }
        // The host name is looked up again through Dns.resolveAny and its first rule entry becomes
        // the address; getHostName may itself perform a reverse lookup.
        ProxySettings entry = Dns.resolveAny(ad.getHostName());

        return new IPEndPoint(entry.getRules()[0],
                ad.getPort());

    }       //GetRemoteEndpoint


    /**
     Write some data; returns the number of bytes written.
     */
    @Override
    public final int send(byte[] buffer, int offset, int count,
                            int flags, int[] error) {
        error[0] = 0;
        if (socket == null || !socket.isConnected()) {
            error[0] = 10057;
            return 0;
        }
        // The full count is reported as written because OutputStream.write either writes every
        // byte or throws; flags are not used.
        int writed = count;
        try {
            socket.getOutputStream().write(ByteArrayUtil.identity(buffer), offset, writed);
        } catch (Exception e) {
            // A write failure discards any partial progress and returns 0 with 10054.
            error[0] = 10054;
            return 0;


        }
        return writed;

    }   //Write3


    /**
     Read some data from the stream.
     */
    @Override
    public final int receive(
            byte[] buffer,
            int offset,
            int count,
            int flags,
            int[] error) {
        error[0] = 0;
        if (socket == null || !socket.isConnected()) {
            error[0] = 10057;
            return 0;
        }
        int rd;
        int size = 0;
        try {
            InputStream inputStream = socket.getInputStream();
            // toread starts at count so the first read can fill the whole request.
            int toread = count;
            // Loops until count bytes arrive, no more data is available, or end of stream; with
            // count 0 the stream may return 0 and the loop may not end.
            while ((rd = inputStream.read(buffer, offset, toread)) != -1) {
                // Example for count 100 with reads of 30 while data stays available: size goes 30,
                // 60, 90, then toread is cut to 10 because 90 + 30 exceeds 100, so size never
                // passes count.
                offset += rd;
                size += rd;
                // Stopping when available() reports nothing keeps the call from blocking for more
                // input once some data has arrived.
                if (size >= count || inputStream.available() <= 0)
                    break;
                // next request is no larger than the last chunk or what remains
                toread = rd;
                if ((size + rd) > count)
                    toread = count - size;
            }

        } catch (Exception e) {
            // A failure after some bytes were copied returns the partial size with error 0; the
            // error code is set only if nothing was read.
            if (size > 0)
                return size;
            error[0] = 10054;
            return 0;
        }

        if (size < 0)
            return 0;
        return size;

    }   //Read2


    /**
     Receive data from a remote socket and get the endpoint 
     of the socket.
     */
    @Override
    public final int receiveFrom(
            byte[] buffer,
            int offset,
            int count,
            int flags,
            MacroblockInfo[] endpoint,
            int[] error) {
        // The endpoint array is not filled, so callers get no sender address from it.
        return receive(buffer, offset, count, flags, error);

    }   //ReceiveFrom


    /**
     Sends some data to a remote host using the given 
     endpoint.
     */
    @Override
    public final int sendTo(
            byte[] buffer,
            int offset,
            int count,
            int flags,
            ChangeListener endpoint,
            int[] error) {
        // The target endpoint is ignored; data goes to whatever peer the socket is connected to.
        return send(buffer, offset, count, flags, error);

    }   //SendTo


    /**
     Sets a socket option from the given value object, or 
     from valueIfNeeded when the object is null.
     */
    @Override
    public final void setOption(
            int level,
            int option,
            Object remoteEP,
            byte[] required,
            int valueIfNeeded,
            int[] error) {
        error[0] = 0;
        // A raw byte value is rejected; error is set to -1 just before the exception, so a caller
        // catching it still sees a nonzero code.
        if (required != null) {
            error[0] = -1;
            throw new NotImplementedException();
        }
        if (socket == null) {
            error[0] = 10022;
            return;
        }


        // Level filtering runs before option handling: levels 0 and 6 let through only option 1,
        // level 41 and every level 17 option are refused, and any other level reaches the option
        // switch unchecked.
        switch (level) {
            case 0: {         // ip level stuff 

                switch (option) {
                    case 1: {
                        break;
                    }
                    default: {
                        error[0] = 10042;
                        return;
                    }
                }

                break;
            }
            case 41: {        // ipv6 level stuff 

                error[0] = 10042;
                return;
            }
            case 6: {         //tcp       

                switch (option) {
                    case 1: {
                        break;
                    }
                    default: {
                        // At tcp level an unknown option reports 10022, not the 10042 used at ip
                        // level.
                        error[0] = 10022;
                        return;
                    }
                }

                break;
            }
            case 17: {        //udp level stuff 

                switch (option) {
                    case 1: {
                        error[0] = 10042;
                        return;
                    }
                    default: {
                        error[0] = 10022;
                        return;
                    }
                }
            }
        }
        try {
            boolean bpl;
            int ipl;
            switch (option) {
                case 1: {//TcpNoDelay

                    // Boolean options read remoteEP as an int when present, else valueIfNeeded;
                    // any nonzero value means true, so 2 enables the option just as 1 does.
                    bpl = (remoteEP != null) ?
                            ((Coercions.requireNonNull(remoteEP, Integer.TYPE) == 0) ? false : true) :
                            ((valueIfNeeded == 0) ? false : true);
                    socket.setTcpNoDelay(bpl);
                    break;
                }
                case 4: {//ReuseAddress

                    bpl = (remoteEP != null) ?
                            ((Coercions.requireNonNull(remoteEP, Integer.TYPE) == 0) ? false : true) :
                            ((valueIfNeeded == 0) ? false : true);
                    socket.setReuseAddress(bpl);
                    break;
                }
                case 8: {//KeepAlive 

                    bpl = (remoteEP != null) ?
                            ((Coercions.requireNonNull(remoteEP, Integer.TYPE) == 0) ? false : true) :
                            ((valueIfNeeded == 0) ? false : true);
                    socket.setKeepAlive(bpl);
                    break;
                }
                case 128: {//linger state 

                    // Linger needs a Status object; when remoteEP is null, valueIfNeeded is not
                    // consulted and 10022 is reported.
                    Status lingerState = Coercions.castOrNull(remoteEP, Status.class);
                    if (lingerState != null) {
                        socket.setSoLinger(lingerState.isEnabled(), lingerState.getLevel());
                    } else {
                        error[0] = 10022;
                    }
                    break;
                }
                case 256: {//oob inline 

                    bpl = (remoteEP != null) ?
                            ((Coercions.requireNonNull(remoteEP, Integer.TYPE) == 0) ? false : true) :
                            ((valueIfNeeded == 0) ? false : true);
                    socket.setOOBInline(bpl);
                    break;
                }
                case 4102: {//timeout  

                    // Integer options pass the value straight to the socket; for the timeout, 0
                    // means an infinite read timeout in java.net.Socket.
                    ipl = (remoteEP != null) ?
                            Coercions.requireNonNull(remoteEP, Integer.TYPE) :
                            valueIfNeeded;
                    socket.setSoTimeout(ipl);
                    break;
                }
                case 4097: {//send buffer 

                    ipl = (remoteEP != null) ?
                            Coercions.requireNonNull(remoteEP, Integer.TYPE) :
                            valueIfNeeded;
                    socket.setSendBufferSize(ipl);
                    break;
                }
                case 4098: {//receive buffer 

                    ipl = (remoteEP != null) ?
                            Coercions.requireNonNull(remoteEP, Integer.TYPE) :
                            valueIfNeeded;
                    socket.setReceiveBufferSize(ipl);
                    break;
                }
                case -129: {//DontLinger

                    // DontLinger ignores both value sources and turns linger off.
                    socket.setSoLinger(false, 0);
                    break;
                }
                default: {
                    error[0] = 10022;
                    return;
                }
            }
        } catch (Exception e) {
            // Setter failures, such as a buffer size the socket rejects or a closed socket, all
            // map to 10022.
            error[0] = 10022;
        }


    }   //SetOption


    /**
     Poll a socket for status. Not implemented.
     */
    @Override
    public final boolean poll(int microseconds,
                              int mode,
                              AsyncStream stream,
                              int[] error) {
        // error[0] is cleared before the throw, so a caller that catches the exception finds 0
        // there.
        error[0] = 0;


        throw new NotImplementedException();

    }   //Poll


    /**
     Returns the read buffer size of the underlying socket 
     type.
     */
    @Override
    public final int getReceiveBufferSize() {
        // A closed socket and a SocketException both end in NotSupportedException; the
        // SocketException is logged first.
        try {
            if (socket != null) {
                return socket.getReceiveBufferSize();
            }
        } catch (SocketException e) {
            DebugLog.debugError(e.toString(), e);
        }
        throw new NotSupportedException();

    }   //GetReceiveBufferSize


    // ************************************************************
    //
    // OBJECT OVERRIDES

    /**
     Uses the string form of the system socket to generate 
     the hash code.
     */
    @Override
    public final int hashCode() {
        // -1 marks a closed adapter; otherwise the hash follows the socket's string form, which
        // includes its addresses and ports.
        return (socket == null) ? -1 :
                socket.toString().hashCode();

    }


    // ************************************************************
}
