/*
 * Datagram socket built on one DatagramChannel and its socket peer, created by
 * SocketHelper.createSocket for datagram requests. Methods report failure as a numeric code in
 * err[0], usually after clearing it to 0, and return quietly rather than throwing. send and
 * receive need a connected channel; sendTo connects it on first use. select and register switch
 * the channel to non-blocking mode, which then changes how zero-length results are reported. close
 * nulls both fields, and later calls report an error code instead of using them.
 */
package app.forms.runtime.platform.core.net;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.system.core.bytes.ByteIdentity;
import app.forms.core.impl.model.codes.PollCallback;
import app.forms.core.runtime.system.net.HostPortAddress;
import app.forms.core.runtime.system.net.IpAddressTransform;
import app.forms.core.runtime.system.net.Packet;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.Selector;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;

final class ByteBuffer2 implements SocketImpl {
    private DatagramChannel channel;
    private DatagramSocket socket;

    /**
     * An IOException from opening the channel is rethrown unchecked, so construction either yields
     * an open channel or fails outright.
     */
    public ByteBuffer2() {

        DatagramChannel datagramChannel = null;
        try {
            datagramChannel = this.channel = DatagramChannel.open();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.socket = datagramChannel.socket();
    }

    @Override
    public final int receiveBatch(byte abyte0[], int i, int j, int k, Packet ai1[], int err[]) {
        return receive(abyte0, i, j, k, err);
    }

    @Override
    public final boolean select(int i, int j, PollCallback task, int err[]) {
        err[0] = 0;
        Selector selector = null;
        try {
            // If opening fails, selector stays null and err[0] stays 0, so the registration step
            // below must report the failure.
            selector = Selector.open();
        } catch (IOException e1) {
            err[0] = 0;
        }
        register(selector, i != 0 ? 1 : 0, task, err);
        if (err[0] != 0) {
            err[0] = 0;
            SocketHelper.closeSelector(selector);
            return i == 2;
        }

        // Timeout derivation: j from 0 to 999 gives 1, j = 2500 gives 2500 / 1000 = 2, and a
        // negative j gives 0. Selector.select treats 0 as "wait until a key is ready".
        Object obj = Conversions.toLong(1, 9);
        if (j < 0) {
            obj = Conversions.toLong(Integer.valueOf(0), 9);
        } else if (j > 999) {
            obj = Conversions.toLong(Integer.valueOf(j / 1000), 9);
        }

        int ready = 0;
        try {
            ready = selector.select(((Number) obj).longValue());
        } catch (Exception exception1) {
            // The wait still completes: the selector is closed below and ready stays 0, so false
            // is returned.
            err[0] = 10022;
        }

        // Closing cancels the key and marks a pending callback cancelled; the channel stays
        // non-blocking.
        SocketHelper.closeSelector(selector);
        // Reports true when keys became ready during the wait.
        return ready > 0;
    }

    @Override
    public final void setOption(int i, int j, Object value, byte abyte0[], int i1, int err[]) {
        err[0] = 0;

        if (abyte0 != null) {
            err[0] = -1;
            throw new NotImplementedException();
        }

        if (this.socket == null) {
            err[0] = 10022;
            return;
        }

        boolean flag = true;
        // Levels 0 and 6 allow only option 1, level 17 applies nothing, level 41 is refused, and
        // any other level goes on to the option switch.
        switch (i) {
            case 0:
                if (j != 1) {
                    err[0] = 10042;
                    return;
                }
                break;

            case 6:
                if (j != 1) {
                    err[0] = 10022;
                    return;
                }
                break;
            case 17:
                if (j != 1) {
                    err[0] = 10022;
                }
                // Level 17 always returns here, with an error only when j is not 1.
                return;
            case 41:
                err[0] = 10042;
                return;
        }

        try {
            // Option 1 has no case here, so levels 0 and 6 also end in the default error.
            switch (j) {
                case 4098:
                    i1 = value != null ? Conversions.requireValue(value, Integer.TYPE).intValue() : i1;
                    socket.setReceiveBufferSize(i1);
                    break;
                case 4102:
                    i1 = value != null ? Conversions.requireValue(value, Integer.TYPE).intValue() : i1;
                    socket.setSoTimeout(i1);
                    break;
                case 4097:
                    i1 = value != null ? Conversions.requireValue(value, Integer.TYPE).intValue() : i1;
                    socket.setSendBufferSize(i1);
                    break;
                case 4:
                    // Reuse is off only when the chosen integer is 0; for example, value 5 or i1 =
                    // 1 turns it on.
                    boolean reuse = (value != null ? Conversions.requireValue(value, Integer.TYPE).intValue() == 0 : i1 == 0) ? false : flag;
                    socket.setReuseAddress(reuse);
                    break;
                default:
                    err[0] = 10022;
                    break;
            }
        } catch (Exception e) {
            err[0] = 10022;
        }
    }

    @Override
    public final int send(byte abyte0[], int i, int j, int k, int err[]) {
        err[0] = 0;
        if (socket == null) {
            err[0] = 10057;
            return 0;
        }
        int length;
        try {
            if (!channel.isConnected()) {
                err[0] = 10057;
                return 0;
            }
            ByteBuffer bytebuffer = ByteBuffer.wrap(ByteIdentity.passThrough(abyte0), i, j);
            // A negative write count is clamped to 0, so callers see a length in the range 0 to j.
            length = channel.write(bytebuffer);
            if (length < 0)
                length = 0;
        } catch (Exception e) {
            err[0] = 10054;
            length = 0;
        }

        // In non-blocking mode a zero result reports 10035, replacing any code set by the catch
        // above.
        if (length == 0 && !channel.isBlocking()) {
            err[0] = 10035;
        }
        return length;
    }

    @Override
    public final int sendTo(byte abyte0[], int i, int j, int k, IpAddressTransform abstractipaddressadapter, int err[]) {
        if (!channel.isConnected()) {
            connect(abstractipaddressadapter, err);
        }

        return send(abyte0, i, j, k, err);
    }

    @Override
    public final void setBlocking(boolean flag, int err[]) {
        err[0] = 0;
        if (socket == null) {
            err[0] = 10022;
            return;
        }
        try {
            channel.configureBlocking(flag);
        } catch (Exception e) {
            err[0] = 10022;
        }
    }

    @Override
    public final void close(int err[]) {
        err[0] = 0;
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                err[0] = 10022;
            }
            try {
                channel.close();
            } catch (Exception e) {
                err[0] = 10022;
            }
            socket = null;
            channel = null;
        }
    }

    @Override
    public final int hashCode() {
        // Gives -1 once closed; otherwise the hash of the socket's string form.
        return socket == null ? -1 : socket.toString().hashCode();
    }

    @Override
    public final void connect(IpAddressTransform abstractipaddressadapter, int err[]) {
        err[0] = 0;
        HostPortAddress inetsocketaddress = Conversions.castNullable(abstractipaddressadapter, HostPortAddress.class);
        if (inetsocketaddress == null) {
            err[0] = 10044;
            return;
        }

        if (socket == null) {
            err[0] = 10022;
            return;
        }
        if (socket.isConnected() || channel.isConnected()) {
            err[0] = 10056;
            return;
        }

        try {
            // The host's string form is resolved by name, so an unknown host throws
            // UnknownHostException, which falls to the generic catch and gets 10061.
            channel.connect(new InetSocketAddress(InetAddress.getByName(inetsocketaddress.getHost().toString()), inetsocketaddress.getPort()));
        } catch (AlreadyConnectedException e) {
            err[0] = 10056;
            return;
        } catch (ConnectionPendingException e1) {
            err[0] = 10036;
            return;
        } catch (UnresolvedAddressException e2) {
            err[0] = 10039;
            return;
        } catch (UnsupportedAddressTypeException e3) {
            err[0] = 10041;
            return;
        } catch (AsynchronousCloseException e4) {
            err[0] = 10004;
            return;
        } catch (Exception e5) {
            err[0] = 10061;
            return;
        }
    }

    @Override
    public final int receive(byte abyte0[], int i, int j, int k, int err[]) {
        err[0] = 0;
        if (socket == null) {
            err[0] = 10057;
            return 0;
        }
        int last;
        try {
            if (!channel.isConnected()) {
                err[0] = 10057;
                return 0;
            }
            // Receives into the array from offset i, at most j bytes; data beyond that length is
            // truncated.
            DatagramPacket datagrampacket = new DatagramPacket(abyte0, i, j);
            // Uses the socket peer in blocking mode and the channel itself in non-blocking mode.
            if (channel.isBlocking()) {
                channel.socket().receive(datagrampacket);
                last = datagrampacket.getLength();
            } else {
                last = channel.read(ByteBuffer.wrap(abyte0, i, j));
            }
            // Clamping keeps the count non-negative, matching send.
            if (last < 0)
                last = 0;
        } catch (Exception e) {
            err[0] = 10054;
            last = 0;
        }
        // As in send, a zero count in non-blocking mode reports 10035, replacing any earlier code.
        if (last == 0 && !channel.isBlocking()) {
            err[0] = 10035;
        }
        return last;
    }

    /**
     * i > 0 registers for writing (4) and anything else for reading (1). The callback is attached
     * so that SocketHelper.closeSelector can cancel it.
     */
    public final void register(Selector selector, int i, PollCallback callback, int err[]) {
        err[0] = 0;
        int ops = 1;
        if (i > 0) {
            ops = 4;
        }
        try {
            // A channel must be non-blocking to register with a selector; it is left that way
            // afterwards.
            if (channel.isBlocking()) {
                channel.configureBlocking(false);
            }
            channel.register(selector, ops, callback);
        } catch (Exception e) {
            err[0] = 10022;
        }
    }
}
