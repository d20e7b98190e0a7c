/*
 * Socket contract that reports failures as a code in a one-element err array instead of throwing.
 * SocketHelper.createSocket returns either the stream or the datagram implementation. Callers
 * check err[0] after each call, and read the returned counts for send and receive.
 */
package app.forms.runtime.platform.core.net;

import app.forms.core.impl.model.codes.PollCallback;
import app.forms.core.runtime.system.net.IpAddressTransform;
import app.forms.core.runtime.system.net.Packet;

public interface SocketImpl {
    /**
     * The datagram implementation ignores the packet array and reads one datagram.
     */
    public abstract int receiveBatch(byte abyte0[], int i, int j, int k, Packet ai[], int err[]);

    /**
     * Returns whether the wait ended ready; the UDP implementation also returns true when
     * registration fails for mode 2.
     */
    public abstract boolean select(int i, int j, PollCallback callback, int err[]);

    public abstract void setOption(int i, int j, Object obj, byte abyte0[], int i1, int err[]);

    public abstract int send(byte abyte0[], int i, int j, int k, int err[]);

    /**
     * The datagram implementation connects to the target on first use and then behaves like send.
     */
    public abstract int sendTo(byte abyte0[], int i, int j, int k, IpAddressTransform abstractipaddressadapter, int err[]);

    public abstract void setBlocking(boolean flag, int err[]);

    public abstract void close(int err[]);

    public abstract void connect(IpAddressTransform abstractipaddressadapter, int err[]);

    public abstract int receive(byte abyte0[], int i, int j, int k, int err[]);
}
