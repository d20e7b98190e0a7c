/*
 * Wraps a java.nio SocketChannel and its Socket behind SocketOperations, reporting most failures
 * as codes in a one-element err array instead of exceptions. The constructor opens an unconnected
 * channel, and connect starts a connection that receive, send and poll complete with finishConnect
 * while it is still pending. In non-blocking mode a zero-byte transfer is reported as 10035, so
 * callers retry once poll or a selector signals readiness. bind layers a client-mode TLS socket
 * over the connected socket, using a key store found through system properties or the runtime's
 * default store. When serverSocket is set, close, registerWithSelector, setBlocking and several
 * options act on the listening side instead, and close nulls whichever side it released.
 */
package app.forms.runtime.core.support.io.net.sockets;

import app.forms.graphics.nodes.Size;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.runtime.core.system.ApplicationException;
import app.forms.runtime.core.system.NotImplementedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.ChangeListener;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.MacroblockInfo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.Dns;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.IPEndPoint;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.ProxySettings;
import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.AsyncStream;
import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.Status;
import app.shared.lib.ported.runtime.security.tls.util.ByteArrayUtil;
import lib.vendor.shaded.core.impl.support.logging.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.Channels;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/*
 * Error codes written to err[0] are Winsock error codes.
*/

@SuppressWarnings("ConstantConditions")
final class NioTcpSocket implements SocketOperations {
    /**
     * Client channel opened by the constructor; set to null by close together with socket.
     */
    private SocketChannel channel;
    /**
     * The channel's own Socket, used for options, state checks and as the base of the TLS socket;
     * a null value marks a closed client and makes the guarded operations report 10057 or 10022.
     */
    private Socket socket;
    /**
     * When non-null the object acts as a listener: close, registerWithSelector, setBlocking,
     * hashCode and the reuse-address, receive-buffer and timeout options use it or serverChannel.
     */
    private ServerSocket serverSocket;
    private ServerSocketChannel serverChannel;

    /**
     * Opening can fail with IOException, which is rethrown unchecked so a constructed instance
     * always starts with a channel and its socket.
     */
    public NioTcpSocket() {
        try {
            channel = SocketChannel.open();
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
        socket = channel.socket();
    }

    /**
     * Every exception in the body is swallowed and leaves socketFactory null, which bind turns
     * into an ApplicationException.
     */
    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            InputStream keyStoreInputStream = null;

            // The path comes from the javax.net.ssl.keyStore property; a property naming a file
            // that does not exist is skipped, and the stream then comes from openDefaultKeyStream.
            for (String storePath : new String[] { "javax.net.ssl.keyStore" })
            {
                String storeName = System.getProperty(storePath);
                if (storeName != null) {
                    File file = new File(storeName);
                    if (file.exists()) {
                        keyStoreInputStream = new FileInputStream(file);
                        break;
                    }
                }
            }

            if (keyStoreInputStream == null)
                keyStoreInputStream = openDefaultKeyStream();

            String storePassword = System.getProperty("javax.net.ssl.keyStorePassword");
            if (storePassword == null)
                storePassword = "changeit"; // default

            char[] password = StringUtils2.toCharArray(storePassword);

            // Create an SSL context
            SSLContext sslContext = SSLContext.getInstance("TLS");

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The same JKS store feeds both the key and trust managers, so its certificates are
            // trusted and its keys are offered as client credentials; without a stream, load(null,
            // null) creates an empty store.
            KeyStore keyStore = KeyStore.getInstance("JKS");
            // Load the keystore. "changeit" is the password of a default keystore.
            if (keyStoreInputStream != null)
                keyStore.load(keyStoreInputStream, password);
            else
                keyStore.load(null, null);

            keyManagerFactory.init(keyStore, password);
            trustManagerFactory.init(keyStore);

            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            socketFactory = sslContext.getSocketFactory();
        }
        catch (Exception ex) {
        }

        return socketFactory;
    }

    /**
     * Looks for lib/security/cacerts under java.home and returns null instead of throwing when the
     * property is unset, the file is absent or opening fails, so the caller falls back to an empty
     * key store.
     */
    private static FileInputStream openDefaultKeyStream() {
        try {
            String baseDir = System.getProperty("java.home");
            if (baseDir == null)
                return null;

            String storeFileName = StringUtils2.concat(baseDir, "/lib/security/cacerts");

            File file = new File(storeFileName);
            if (!file.exists())
                return null;

            return new FileInputStream(file);
        }
        catch (Exception e) {
            return null;
        }
    }

    @Override
    public final int receive(byte[] buffer, int offset, int count, int flags, int[] err) {
        // Reset first so a successful call always leaves 0.
        err[0] = 0;

        if (socket == null) {
            err[0] = 10057;
            return 0;
        }

        int result = 0;
        try {
            // A non-blocking connect started by connect is completed here; if finishConnect
            // reports it still in progress, the call returns 0 with 10022 and reads nothing.
            if (channel.isConnectionPending()) {
                if (!channel.finishConnect()) {
                    err[0] = 10022;
                    return 0;
                }
            }
            else if (!channel.isConnected()) {
                 err[0] = 10057;
                 return 0;
            }

            // An offset or count outside the array throws inside the try, which the Exception
            // handler reports as 10054 with a result of 0.
            ByteBuffer byteBuffer = ByteBuffer.wrap(ByteArrayUtil.identity(buffer), offset, count);

            // Blocking reads go through the socket's input stream rather than the channel, so they
            // follow the socket's SO_TIMEOUT. In non-blocking mode, where that stream cannot be
            // used, the channel is read directly.
            ReadableByteChannel byteChannel = channel.isBlocking() ? Channels.newChannel(channel.socket().getInputStream()) : channel;
            result = byteChannel.read(byteBuffer);
            // End of stream (-1) becomes 0, so a closed peer looks like an empty read; in
            // non-blocking mode it is then reported as 10035 below.
            if (result < 0)
                result = 0;
        }
        catch (IOException ex) {
            err[0] = 10054;
        }
        catch (Exception ex) {
            err[0] = 10054;
        }
        catch (Error er) {
            // Errors are not mapped to a code and propagate to the caller.
            throw er;
        }

        // This check runs after the handlers, so a reset in non-blocking mode gives result 0 and
        // ends with 10035 rather than 10054.
        if (result == 0 && !channel.isBlocking()) // if 0 was returned, the operation most likely would block
            err[0] = 10035;

        return result;
    }

    @Override
    public final int send(byte[] buffer, int offset, int count, int flags, int[] err) {
        err[0] = 0;

        if (socket == null) {
            err[0] = 10057;
            return 0;
        }

        int result = 0;
        try {
            if (channel.isConnectionPending()) {
                if (!channel.finishConnect()) {
                    err[0] = 10022;
                    return 0;
                }
            }
            else if (!channel.isConnected()) {
                err[0] = 10057;
                return 0;
            }

            ByteBuffer byteBuffer = ByteBuffer.wrap (ByteArrayUtil.identity (buffer), offset, count);
            // A non-blocking write may accept fewer than count bytes; the caller must resend the
            // rest using the returned count.
            result = channel.write(byteBuffer);
            if (result < 0)
                result = 0;
        }
        catch (IOException ex) {
            err[0] = 10054;
        }
        catch (Exception ex) {
            err[0] = 10054;
        }
        catch (Error er) {
            throw er;
        }

        // As in receive, a zero-byte result in non-blocking mode is reported as 10035 and overrides
        // any earlier error code.
        if (result == 0 && !channel.isBlocking()) // if 0 was returned, the operation most likely would block
            err[0] = 10035;

        return result;
    }

    @Override
    public final void close(int[] err) {
        err[0] = 0;

        // close if it's a server socket
        ServerSocket localServerSocket = serverSocket;
        // The listener branch returns early, so the client fields are left as they are when a
        // listener is closed.
        if (localServerSocket != null) {
            try {
                localServerSocket.close();
            } catch (Exception ex) {
                // A close failure records 10022, but the channel is still closed and both fields
                // are still nulled.
                err[0] = 10022;
            }

            try {
                serverChannel.close();
            } catch (Exception ex) {
                err[0] = 10022;
            }

            serverSocket = null;
            serverChannel = null;
            return;
        }


        Socket localSocket = socket;
        if (localSocket != null) {
            try {
                localSocket.close();
            } catch (Exception ex) {
                err[0] = 10022;
            }

            try {
                channel.close();
            }
            catch (Exception ex) {
                err[0] = 10022;
            }

            socket = null;
            channel = null;
        }
    }

    /**
     * Switches the active channel to non-blocking before registering, since a Selector rejects
     * blocking channels; passToClient becomes the key's attachment. The channel stays non-blocking
     * afterwards, so later receive and send calls take the non-blocking path.
     */
    public final void registerWithSelector(Selector selector, int operations, AsyncStream passToClient, int[] err) {
        err[0] = 0;

        if (serverSocket != null) {
            // A listener registers for OP_ACCEPT only when operations is 0; any other value
            // returns with err 0 and no registration.
            if (operations != 0)
                return;

            try {
                if (serverChannel.isBlocking())
                    serverChannel.configureBlocking(false);

                serverChannel.register(selector, java.nio.channels.SelectionKey.OP_ACCEPT, passToClient);
            }
            catch (Exception ex) {
                err[0] = 10022;
            }
            return;
        }

        // Client interest: 0 or negative means read; positive means connect while a connect is
        // pending, otherwise write.
        int opt = java.nio.channels.SelectionKey.OP_READ;

        try {
            if (operations > 0)
                opt = channel.isConnectionPending() ? java.nio.channels.SelectionKey.OP_CONNECT : java.nio.channels.SelectionKey.OP_WRITE;

            if (channel.isBlocking())
                channel.configureBlocking(false);

            channel.register(selector, opt, passToClient);
        }
        catch (Exception ex) {
            err[0] = 10022;
        }
    }

    @Override
    public final boolean poll(int operations, int microseconds, AsyncStream passToClient, int[] err) {
        err[0] = 0;

        // Mode 2 only applies while a connect is pending; otherwise it reports false at once.
        if (operations == 2)
            if (!channel.isConnectionPending())
                return false;

        Selector selector = null;
        try {
            selector = Selector.open();
        }
        catch (IOException ex) {
            err[0] = 0;
        }

        registerWithSelector(selector, operations == 0 ? 0 : 1, passToClient, err);

        // A registration failure is cleared from err, and the call answers true only in mode 2.
        if (err[0] != 0) {
            err[0] = 0;
            SocketProvider.closeSelector(selector);
            return operations == 2;
        }

        // Larger timeouts are divided down to the milliseconds that Selector.select expects, so
        // 2500 gives 2; values from 0 to 999 would truncate to 0, which select treats as no
        // timeout, so they keep the default value instead.
        long microsecondsParsed = Coercions.toLong(1, 9);

        if (microseconds < 0) {
            microsecondsParsed = Coercions.toLong(0, 9);
        }
        else if (microseconds <= 999)
            microsecondsParsed = Coercions.toLong(1, 9);
        else {
            microsecondsParsed = Coercions.toLong(microseconds / 1000, 9);
        }

        // select
        int selectResult = 0;
        try {
            selectResult = selector.select(microsecondsParsed);
        } catch (Exception ex) {
            err[0] = 10022;
        }

        // The else belongs to the inner if: when select reports nothing ready the result stays
        // false, and when a key is ready without a pending connect it is true.
        boolean result = false;
        if (selectResult > 0)
            if (socket != null && channel.isConnectionPending()) {
            // finish connect here
            boolean connectResult = false;
            try {
                connectResult = channel.finishConnect();
            } catch (Exception ex) {
            }

            // A finished connect answers true for modes other than 2; a connect that threw or is
            // still unfinished answers true only for mode 2. For example, a refused connection
            // makes finishConnect throw, so mode 2 returns true and mode 1 returns false.
            if (connectResult && operations != 2)
                result = true;
            else if (!connectResult && operations == 2)
                result = true;
        }
        else
            result = true;

        SocketProvider.closeSelector(selector);
        return result;
    }

    @Override
    public final int sendTo(byte[] buffer, int offset, int count, int flags, ChangeListener endPoint, int[] err) {
        // The endpoint is ignored and data goes to the already connected peer.
        return send(buffer, offset, count, flags, err);
    }

    @Override
    public final int receiveFrom(byte[] buffer, int offset, int count, int flags, MacroblockInfo[] refEndPoint, int[] err) {
        // refEndPoint is left untouched; the call is a plain receive from the connected peer.
        return receive(buffer, offset, count, flags, err);
    }

    @Override
    public final SocketOperations bind(ChangeListener targetPolyType) {
        if (socket == null)
            throw new InvalidOperationException("The underlying socket is null");

        if (!channel.isBlocking())
            throw new NotImplementedException("The SSL Socket for non-blocking mode is not supported");

        SSLSocketFactory factory = createSslSocketFactory();
        if (factory == null)
            throw new ApplicationException("Can't get SSL Socket Factory");

        IPEndPoint ipEndPoint = Coercions.castOrNull(targetPolyType, IPEndPoint.class);

        if (ipEndPoint == null) {
            int[] err = new int[1];
            ipEndPoint = (IPEndPoint) getRemoteEndpoint(err);
            if (err[0] != 0)
                ipEndPoint = null;
        }

        Socket sslSocket = null;
        try {
            if (ipEndPoint != null) {
                // The false autoClose argument leaves the underlying socket open when the TLS
                // socket is closed.
                sslSocket = factory.createSocket (socket, ipEndPoint.getAddress().toString(), ipEndPoint.getPort(), false);
                if (sslSocket != null) {
                    ((SSLSocket)sslSocket).setUseClientMode(true);
                    ((SSLSocket)sslSocket).startHandshake();
                }
            }
            else
                sslSocket = factory.createSocket();
        }
        catch (Exception ex) {
            sslSocket = null;
        }

        if (sslSocket == null)
            return null;

        return new SocketAdapter(sslSocket);
    }

    @Override
    public final void connect(ChangeListener ipAddress, int[] err) {
        err[0] = 0;

        IPEndPoint ipEndPoint = Coercions.castOrNull(ipAddress, IPEndPoint.class);
        if (ipEndPoint == null) {
            err[0] = 10044;
            return;
        }

        if (socket == null) {
            err[0] = 10022;
            return;
        }

        // Both a completed and a pending connection report 10056, so a second call never reaches
        // channel.connect.
        if (socket.isConnected() || channel.isConnectionPending()) { // don't try to connect again
            err[0] = 10056;
            return;
        }

        try {
            // A false result means a non-blocking connect has started and will be completed later
            // by finishConnect in canRead, receive or send.
            if (!channel.connect(new InetSocketAddress(InetAddress.getByName(ipEndPoint.getAddress().toString()), ipEndPoint.getPort()))) {
                err[0] = 10035;
            }
        }
        catch (AlreadyConnectedException ex) {
            err[0] = 10056;
        }
        catch (ConnectionPendingException ex) {
            err[0] = 10036;
        }
        catch (UnresolvedAddressException ex) {
            err[0] = 10039;
        }
        catch (UnsupportedAddressTypeException ex) {
            err[0] = 10041;
        }
        catch (AsynchronousCloseException ex) {
            err[0] = 10004;
        }
        catch (Exception ex) {
            // Any other failure, including refusal or a blocking-mode I/O error, is reported as
            // 10061.
            err[0] = 10061;
        }
        catch (Error er) {
            throw er;
        }
    }

    @Override
    public final ChangeListener getRemoteEndpoint(int[] err) {
        err[0] = 0;

        if (socket != null && socket.isBound()) {
            InetSocketAddress inetSocketAddress = null;

            try {
                inetSocketAddress = (InetSocketAddress) socket.getRemoteSocketAddress();
            }
            catch (Exception ex) {
            }

            if (inetSocketAddress != null && inetSocketAddress.getAddress() != null && inetSocketAddress.getPort() > 0) {
                ProxySettings hostEntry = Dns.resolveAny(inetSocketAddress.getHostName());
                return new IPEndPoint(hostEntry.getRules()[0], inetSocketAddress.getPort());
            }

            err[0] = 10057;
        }

        return null;
    }

    @Override
    public final void setBlocking(boolean value, int[] err) {
        // Applies to the listener channel when one is set, otherwise to the client channel.
        err[0] = 0;

        if (socket == null && serverSocket == null) {
            err[0] = 10022;
            return;
        }
        try {
            if (serverSocket == null)
                channel.configureBlocking(value);
            else
                serverChannel.configureBlocking(value);
        }
        catch (Exception ex)
        {
            err[0] = 10022;
        }
    }

    @Override
    @SuppressWarnings("CaughtExceptionImmediatelyRethrown")
    public final void setOption(int optionLevel, int optionName, Object optionValue, byte[] optionArray, int optionLength, int[] err) {
        err[0] = 0;

        if (optionArray != null)
        {
            // err is set to -1 before the throw, so a caller that catches the exception still sees
            // a non-zero code.
            err[0] = -1;

            throw new NotImplementedException();
        }

        if (socket == null && serverSocket == null) {
            err[0] = 10022;
            return;
        }

        // IP level: only option 1 is accepted
        if (optionLevel == 0 && optionName != 1) {
            err[0] = 10042;
            return;
        }

        // TCP level: only option 1 (no delay) is accepted
        if (optionLevel == 6 && optionName != 1) {
            err[0] = 10022;
            return;
        }

        // UDP level options are not supported
        if (optionLevel == 17) {
            err[0] = optionName == 1 ? 10042 : 10022;
            return;
        }

        // IPv6 level options are not supported
        if (optionLevel == 41) {
            err[0] = 10042;
            return;
        }

        // Only reuse address, receive buffer size and receive timeout go to the listener; the
        // others always use the client socket.
        try {
            switch (optionName) {
            // Turns lingering off; optionValue is ignored.
            case -129: // don't linger
                socket.setSoLinger(false, 0);
                break;
            case 1: // no delay
                socket.setTcpNoDelay(optionValue != null ? Coercions.requireNonNull(optionValue, int.class) != 0 : optionLength != 0);
                break;
            case 4: // reuse address
                if (serverSocket != null)
                    serverSocket.setReuseAddress (optionValue != null ? Coercions.requireNonNull(optionValue, int.class) != 0 : optionLength != 0);
                else
                    socket.setReuseAddress(optionValue != null ? Coercions.requireNonNull(optionValue, int.class) != 0 : optionLength != 0);
                break;
            case 8: // keep alive
                socket.setKeepAlive(optionValue != null ? Coercions.requireNonNull(optionValue, int.class) != 0 : optionLength != 0);
                break;
            case 128: { // linger
                // Linger needs a Status value, whose enabled flag and level become the setSoLinger
                // arguments; any other value gives 10022.
                Status status = Coercions.castOrNull(optionValue, Status.class);
                if (status != null) {
                    socket.setSoLinger(status.isEnabled(), status.getLevel());
                } else {
                    {
                        err[0] = 10022;
                    }
                }
                break;
            }
            case 4097: { // send buffer size
                // The size comes from optionValue when given, otherwise from optionLength.
                int sendCount = optionValue != null ? Coercions.requireNonNull(optionValue, int.class) : optionLength;
                socket.setSendBufferSize(sendCount);
                break;
            }
            case 4098: // receive buffer size
                if (optionValue != null)
                    optionLength = Coercions.requireNonNull(optionValue, int.class);
                if (serverSocket != null)
                    serverSocket.setReceiveBufferSize(optionLength);
                else
                    socket.setReceiveBufferSize (optionLength);
                break;
                case 256: // out-of-band inline
                    socket.setOOBInline(optionValue != null ? Coercions.requireNonNull(optionValue, int.class) != 0 : optionLength != 0);
                    break;
                case 4102: // receive timeout
                    if (optionValue != null)
                        optionLength = Coercions.requireNonNull(optionValue, int.class);
                    if (serverSocket != null)
                        serverSocket.setSoTimeout(optionLength);
                    else
                        socket.setSoTimeout (optionLength);
                    break;
                // Unknown names, including a level 0 name other than 1 that passed the filters,
                // report 10022.
                default:
                    err[0] = 10022;
                    return;
            }
        }
        catch (Exception ex) {
            err[0] = 10022;
        }
    }

    @Override
    public final int getReceiveBufferSize() {
        try {
            Socket localSocket = socket;
            if (localSocket != null)
                return localSocket.getReceiveBufferSize();
        }
        catch (SocketException ex) {
            DebugLog.debugError(ex.toString(), ex);
        }

        // Reached when the socket is closed or the query failed; the failure is logged before the
        // exception.
        throw new NotSupportedException();
    }

    @Override
    public final int hashCode() {
        // A closed object hashes to -1; otherwise the hash comes from the toString of the
        // listener, or of the client socket when there is none.
        if (socket == null && serverSocket == null)
            return -1;

        return (serverSocket != null ? serverSocket.toString() : socket.toString()).hashCode();
    }
}
