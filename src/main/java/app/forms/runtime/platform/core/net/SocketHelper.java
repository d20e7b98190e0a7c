/*
 * Creates socket implementations from address family, type and protocol numbers, and tears down
 * the temporary selectors that select uses, cancelling the callbacks attached to their keys.
 */
package app.forms.runtime.platform.core.net;

import app.forms.core.impl.model.codes.PollCallback;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

public class SocketHelper {
    // af 2 = IPv4; type 1/2 = stream/datagram; protocol 6/17 = TCP/UDP.
    public static SocketImpl createSocket(int af, int type, int protocol, int[] err) {
        // A type of -1, and a protocol of -1 or 0, are accepted as defaults for the stream case.
        if (((af == 2) && ((type == 1) || (type == -1))) && ((protocol == 6) || (protocol == -1) || (protocol == 0))) {
            err[0] = 0;
            return new TcpSocket();
        } else if (((af == 2) && (type == 2)) && (protocol == 17)) {
            err[0] = 0;
            return new ByteBuffer2();
        }
        // Every other combination yields null and code 10044.
        err[0] = 10044;
        return null;
    }

    static void closeSelector(Selector selector) {
        for (SelectionKey selectionkey : selector.keys()) {
            PollCallback task = (PollCallback) selectionkey.attachment();
            // The key is cancelled first; a callback still pending is then marked cancelled.
            selectionkey.cancel();

            try {
                if (task.isPending()) {
                    task.setCancelled(true);
                }
            }
            catch (RuntimeException e) {
            }
        }

        // Close failures are ignored, so cleanup never throws from here.
        try {
            selector.close();
        }
        catch (Exception e) {
        }
    }
}
