/*
 * Adapts a java.nio SocketChannel to a socket interface that reports outcomes through a
 * one-element status array: each method taking that array first sets status[0] to 0, and most
 * failures set a numeric code there rather than throw. The constructor opens a client channel.
 * connect starts a connection, and select, send and receive each finish a pending connect before
 * doing their own work. Whenever the server-side fields are non-null, setBlocking, close, hashCode
 * and register act on them instead of the client socket. The blocking field only decides whether a
 * zero-byte send or receive reports 10035.
 */
package app.forms.core.runtime.system.lib.sockets;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.system.core.bytes.ByteIdentity;
import app.forms.core.impl.model.codes.StatusHolder;
import app.forms.core.impl.model.codes.PollCallback;
import app.forms.runtime.platform.core.net.SocketHelper;
import app.forms.runtime.platform.core.net.SocketImpl;
import app.forms.core.runtime.system.net.Packet;
import app.forms.core.runtime.system.net.IpAddressTransform;
import app.forms.core.runtime.system.net.HostPortAddress;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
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

final class RawFilter implements SocketImpl {
  private Socket socket;
  private ServerSocket serverSocket;
  private SocketChannel socketChannel;
  /**
   * When non-null, this takes precedence over socketChannel in setBlocking, close, hashCode and
   * register.
   */
  private ServerSocketChannel serverChannel;
  /**
   * Starts true because a freshly opened SocketChannel is in blocking mode. Only setBlocking
   * updates it, so it can differ from the channel's real mode after register switches the channel
   * to non-blocking.
   */
  private boolean blocking = true;

  public RawFilter() {
    try {
      // The Socket is the channel's own peer, so options set on it and the channel state refer to
      // the same connection.
      socketChannel = SocketChannel.open();
      socket = socketChannel.socket();
    } catch (IOException e) {
      // Failure to open is rethrown unchecked, so no instance exists without a channel.
      throw new RuntimeException(e);
    }
  }

  @Override
  public final int receiveBatch(byte[] buffer, int offset, int length, int flags, Packet[] packets, int[] status) {
    // The packets array is ignored; this is a single plain receive.
    return receive(buffer, offset, length, flags, status);
  }

  @Override
  public final boolean select(int mode, int milliseconds, PollCallback element, int[] status) {
    boolean ready = false;
    status[0] = 0;

    // Mode 2 asks about a pending connect. With nothing pending it returns false at once, without
    // opening a selector.
    if ((mode == 2) && !socketChannel.isConnectionPending()) {
      return false;
    }
    Selector selector = null;
    try {
      selector = Selector.open();
    } catch (IOException e) {
      status[0] = 0;
    }
    // Mode 0 registers for reading. Any other mode passes 1, which register turns into OP_CONNECT
    // while a connect is pending and OP_WRITE otherwise.
    register(selector, mode == 0 ? 0 : 1, element, status);
    if (status[0] != 0) {
      status[0] = 0;
      SocketHelper.closeSelector(selector);
      // On a registration failure the status is cleared and mode 2 reports true, while other modes
      // report false.
      return mode == 2;
    }
    long wait = Conversions.toLong(1, 9);
    // A timeout under 1000 ms keeps the default wait and a negative one uses 0. Otherwise whole
    // seconds are used, so 2500 gives 2 and 999 keeps the default.
    if (milliseconds < 0) {
      wait = Conversions.toLong(Integer.valueOf(0), 9);
    } else if (milliseconds > 999) {
      wait = Conversions.toLong(Integer.valueOf(milliseconds / 1000), 9);
    }
    int channelsReady = 0;
    try {
      channelsReady = selector.select(wait);
    } catch (Exception e) {
      status[0] = 10022;
    }
    if (channelsReady > 0) {
      if ((socket != null) && socketChannel.isConnectionPending()) {
        boolean connected = false;
        try {
          connected = socketChannel.finishConnect();
        } catch (Exception ignored) {
          // a failed connect leaves connected false
        }
        // Mode 2 is ready when the connect did not complete, and other modes are ready when it
        // did. For example, a failed finishConnect with mode 1 gives false.
        if (connected ? mode != 2 : mode == 2) {
          ready = true;
        } else {
          ready = false;
        }
      } else {
        ready = true;
      }
    }
    SocketHelper.closeSelector(selector);

    return ready;
  }

  @Override
  public final void setOption(int level, int option, Object value, byte[] optionValue, int _optionValue, int[] status) {
    status[0] = 0;
    // Raw byte option values are not supported. The status is set to -1 before the exception
    // leaves.
    if (optionValue != null) {
      status[0] = -1;
      throw new NotImplementedException();
    }
    if ((socket == null) && (serverSocket == null)) {
      status[0] = 10022;
      return;
    }
    // Levels 17 and 41 always return with a code. Levels 0 and 6 continue only for option 1, and
    // any other level goes straight to the option switch.
    switch (level) {
    case 0: // '\0'
      if (option != 1) {
        status[0] = 10042;
        return;
      }
      break;
    case 6: // '\006'
      if (option != 1) {
        status[0] = 10022;
        return;
      }
      break;
    case 17: // '\021'
      if (option == 1) {
        status[0] = 10042;
      } else {
        status[0] = 10022;
      }
      return;
    case 41: // ')'
      status[0] = 10042;
      return;
    }
    try {
      Integer transitional;
      switch (option) {
      case 1:
        // Boolean options read value as an Integer when it is given and fall back to _optionValue
        // otherwise. Any nonzero number means on.
        boolean noDelay = value != null ? Conversions.requireValue(value, Integer.TYPE).intValue() != 0 : _optionValue != 0;

        socket.setTcpNoDelay(noDelay);
        break;
      case -129:
        // Linger is switched off and its timeout is ignored.
        socket.setSoLinger(false, 0);
        break;
      case 128:
        StatusHolder linger = Conversions.castNullable(value, StatusHolder.class);
        if (linger != null)
          socket.setSoLinger(linger.isReady(), linger.getCount());
        else
          status[0] = 10022;
        break;
      case 8:
        boolean on = value != null ? Conversions.requireValue(value, Integer.TYPE).intValue() != 0 : _optionValue != 0;

        socket.setKeepAlive(on);
        break;
      case 256:
        boolean oobinline = value != null ? Conversions.requireValue(value, Integer.TYPE).intValue() != 0 : _optionValue != 0;

        socket.setOOBInline(oobinline);
        break;
      case 4097:
        if (value != null)
          transitional = Conversions.requireValue(value, Integer.TYPE);
        else {
          transitional = _optionValue;
        }
        socket.setSendBufferSize(transitional.intValue());
        break;
      case 4098:
        if (value != null)
          transitional = Conversions.requireValue(value, Integer.TYPE);
        else {
          transitional = _optionValue;
        }

        // The receive buffer, timeout and reuse options go to the server socket when one exists.
        // The other options always use the client socket.
        if (serverSocket != null)
          serverSocket.setReceiveBufferSize(transitional.intValue());
        else {
          socket.setReceiveBufferSize(transitional.intValue());
        }
        break;
      case 4102:
        if (value != null)
          transitional = Conversions.requireValue(value, Integer.TYPE);
        else {
          transitional = _optionValue;
        }

        if (serverSocket != null)
          serverSocket.setSoTimeout(transitional.intValue());
        else {
          socket.setSoTimeout(transitional.intValue());
        }
        break;
      case 4:
        boolean reuse = value != null ? Conversions.requireValue(value, Integer.TYPE).intValue() != 0 : _optionValue != 0;

        if (serverSocket != null)
          serverSocket.setReuseAddress(reuse);
        else
          socket.setReuseAddress(reuse);
        break;
      default:
        status[0] = 10022; break;
      }
    } catch (Exception e) {
      // Any exception from the socket calls, including a bad value type, ends as 10022.
      status[0] = 10022;
    }
  }

  @Override
  public final int send(byte[] data, int offset, int length, int flags, int[] status) {
    status[0] = 0;
    if (socket == null) {
      status[0] = 10057;
      return 0;
    }
    int bytesWritten = 0;
    try
    {
      // A connect started in non-blocking mode is finished here. If it is still incomplete,
      // nothing is written.
      if (socketChannel.isConnectionPending()) {
        if (!socketChannel.finishConnect()) {
          status[0] = 10022;
          return 0;
        }
      }
      else if (!socketChannel.isConnected()) {
        status[0] = 10057;
        return 0;
      }

      ByteBuffer byteBuffer = ByteBuffer.wrap(ByteIdentity.passThrough(data), offset, length);
      // In non-blocking mode the write may accept fewer than length bytes. The caller gets the
      // actual count.
      bytesWritten = socketChannel.write(byteBuffer);
      if (bytesWritten < 0) {
        bytesWritten = 0;
      }
    } catch (Exception e) {
      bytesWritten = 0;
      status[0] = 10054;
    }
    // This runs after the catch, so in non-blocking mode a zero-byte result reports 10035 even if
    // an exception had set 10054.
    if ((bytesWritten == 0) && (!blocking)) {
      status[0] = 10035;
    }
    return bytesWritten;
  }

  @Override
  public final int sendTo(byte[] data, int offset, int length, int flags, IpAddressTransform dstAddress, int[] status) {
    // The destination address is ignored; data goes to the connected peer.
    return send(data, offset, length, flags, status);
  }

  @Override
  public final void setBlocking(boolean noBlocking, int[] status) {
    status[0] = 0;
    if ((socket == null) && (serverSocket == null)) {
      status[0] = 10022;
      return;
    }
    try {
      if (serverSocket == null) {
        // The flag goes straight to configureBlocking, so true makes the channel blocking. The
        // blocking field is updated only after that call succeeds.
        socketChannel.configureBlocking(noBlocking);
        blocking = noBlocking;
      } else {
        serverChannel.configureBlocking(noBlocking);
      }
    } catch (Exception e) {
      status[0] = 10022;
    }
  }

  @Override
  public final void close(int[] status) {
    status[0] = 0;
    if (serverSocket != null)
    {
      // Both the socket and its channel are closed even if the first close fails. Any failure
      // leaves 10022.
      try {
        serverSocket.close();
      } catch (Exception e) {
        status[0] = 10022;
      }
      try {
        serverChannel.close();
      } catch (Exception e) {
        status[0] = 10022;
      }
      // Clearing the fields makes later calls see no socket and return their not-connected or
      // invalid codes.
      serverSocket = null;
      serverChannel = null;
    }
    else if (socket != null)
    {
      try {
        socket.close();
      } catch (Exception e) {
        status[0] = 10022;
      }
      try {
        socketChannel.close();
      } catch (Exception e) {
        status[0] = 10022;
      }
      socket = null;
      socketChannel = null;
    }
  }

  @Override
  public final int hashCode()
  {
    // The hash comes from the socket's string form, so it changes once close clears the fields.
    if ((socket == null) && (serverSocket == null)) {
      return -1;
    }
    return (serverSocket != null ? serverSocket.toString() : socket.toString()).hashCode();
  }

  @Override
  public final void connect(IpAddressTransform remoteAddress, int[] status) {
    status[0] = 0;
    HostPortAddress ipAddr = Conversions.castNullable(remoteAddress, HostPortAddress.class);
    if (ipAddr == null) {
      status[0] = 10044;
      return;
    }
    if (socket == null) {
      status[0] = 10022;
      return;
    }
    // A second connect while one is established or pending is refused before touching the channel.
    if (socket.isConnected() || socketChannel.isConnectionPending()) {
      status[0] = 10056;
      return;
    }
    try {
      boolean connected = socketChannel.connect(
        new InetSocketAddress(
        InetAddress.getByName(ipAddr.getHost().toString()), ipAddr
        .getPort()));
      // False means the connect is under way in non-blocking mode; it is finished later by select,
      // send or receive.
      if (!connected)
        status[0] = 10035;
    }
    catch (AlreadyConnectedException e) {
      status[0] = 10056;
    } catch (ConnectionPendingException e) {
      status[0] = 10036;
    } catch (UnresolvedAddressException e) {
      status[0] = 10039;
    } catch (UnsupportedAddressTypeException e) {
      status[0] = 10041;
    } catch (AsynchronousCloseException e) {
      status[0] = 10004;
    } catch (Exception e) {
      status[0] = 10061;
    }
  }

  @Override
  public final int receive(byte[] data, int offset, int length, int flags, int[] status)
  {
    status[0] = 0;
    if (socket == null) {
      status[0] = 10057;
      return 0;
    }

    int bytesRead = 0;
    try
    {
      if (socketChannel.isConnectionPending()) {
        if (!socketChannel.finishConnect()) {
          status[0] = 10022;
          return 0;
        }
      }
      else if (!socketChannel.isConnected()) {
        status[0] = 10057;
        return 0;
      }

      ByteBuffer byteBuffer = ByteBuffer.wrap(ByteIdentity.passThrough(data), offset, length);
      // A blocking channel is read through the socket's input stream; that stream throws in
      // non-blocking mode, so a non-blocking channel is read directly.
      ReadableByteChannel readChannel = socketChannel.isBlocking() ? Channels.newChannel(socketChannel.socket().getInputStream()) : socketChannel;
      bytesRead = readChannel.read(byteBuffer);
      // End of stream (-1) is reported as 0 bytes, the same as no data available.
      if (bytesRead < 0)
        bytesRead = 0;
    }
    catch (Exception e)
    {
      status[0] = 10054;
    }
    if ((bytesRead == 0) && (!blocking)) {
      status[0] = 10035;
    }
    return bytesRead;
  }

  public final void register(Selector selector, int ops, PollCallback attachment, int[] status) {
    status[0] = 0;
    if (serverSocket != null) {
      // A server socket only accepts read-mode registration. Other modes return with status 0 and
      // register nothing.
      if (ops != 0) {
        return;
      }

      try
      {
        if (serverChannel.isBlocking()) {
          // Selectors only accept non-blocking channels. The channel is left non-blocking after
          // this call.
          serverChannel.configureBlocking(false);
        }

        // 16 = OP_ACCEPT
        serverChannel.register(selector, 16, attachment);
      } catch (Exception e) {
        status[0] = 10022;
      }
    } else {
      // 1 = OP_READ, 4 = OP_WRITE, 8 = OP_CONNECT
      int cOps = 1;
      try
      {
        if (ops > 0) {
          cOps = socketChannel.isConnectionPending() ? 8 : 4;
        }

        // As with the server channel, this switch to non-blocking is not undone afterwards.
        if (socketChannel.isBlocking()) {
          socketChannel.configureBlocking(false);
        }

        socketChannel.register(selector, cOps, attachment);
      } catch (Exception e) {
        status[0] = 10022;
      }
    }
  }
}
