package app.forms.runtime.core.support.io.net.sockets;

import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.AsyncStream;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

/**
 Creates SocketOperations implementations for the 
 supported socket types.
 */
public class SocketProvider {

    // ************************************************************
    //
    // FACTORY 

    /**
     Create a SocketOperations for the specified address 
     family, socket kind and protocol.
     */
    public static SocketOperations createOperations(
            int addressFamily,
            int socketKind,
            int protocol,
            int[] error) {
        // Address family 2 with stream kind 1, or unspecified (-1), and protocol 6, 0 or -1 gives
        // the TCP implementation; only family 2 with kind 2 and protocol 17 gives the other one.
        if (addressFamily == 2 && (socketKind == 1 || socketKind == -1) && (protocol == 6 ||
                protocol == -1 || protocol == 0)) {
            error[0] = 0;
            return new NioTcpSocket();
        } else if (addressFamily == 2 && socketKind == 2 && protocol == 17) {
            error[0] = 0;
            return new DctTransform();
        }
        // Every other combination returns null with error 10044; callers must check before use.
        error[0] = 10044;
        return null;

    }   //CreateOperations


    // ************************************************************
    //
    // SHARED IO SYSTEM FUNCTION

    /**
     Cancels every key of the selector, updates the 
     attached streams and closes the selector, ignoring 
     errors.
     */
    static void closeSelector(Selector selector) {

        for (SelectionKey key : selector.keys()) {
            // Every key must carry an AsyncStream attachment; a different type throws
            // ClassCastException and stops the loop.
            AsyncStream stream = (AsyncStream) key.attachment();

            key.cancel();

            try {
                // The flag is the stream's blocking mode (setCanRead calls setBlocking), so a
                // blocking stream gets its channel, made non-blocking for the selector, back into
                // blocking mode; a non-blocking stream is left as it is.
                if (stream.getCanRead()) {
                    stream.setCanRead(true);
                }
            }
            catch (RuntimeException e) {
            }
        }

        try {
            // Closing happens after all keys are cancelled; close errors are ignored, so this
            // method never reports a failure.
            selector.close();
        }
        catch (Exception e) {
        }

    }   //CloseSelector


    // ************************************************************
}
