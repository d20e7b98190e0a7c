package app.forms.runtime.core.support.io.net.sockets;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.ChangeListener;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.MacroblockInfo;
import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.AsyncStream;

/**
 Socket operations used by the runtime; errors are 
 reported through the error array.
 */
public interface SocketOperations {

    // ************************************************************
    //
    // METHODS 

    /**
     Returns the operations to use for the given endpoint.
     */
    SocketOperations bind(ChangeListener bindTo);

    /**
     Close the socket.
     */
    void close(int[] error);

    /**
     Make the socket blocking or nonblocking.
     */
    void setBlocking(boolean value, int[] error);

    /**
     Connect to a remote endpoint
     */
    void connect(ChangeListener remoteEP, int[] error);

    /**
     Get the remote endpoint the socket is connected to.
     */
    ChangeListener getRemoteEndpoint(int[] error);

    /**
     Receive data from a remote socket and get the endpoint 
     of the socket.
     */
    int receiveFrom(
            byte[] buffer,
            int offset,
            int size,
            int flags,
            MacroblockInfo[] endpoint,
            int[] error);

    /**
     Sends some data to a remote host using the given 
     endpoint.
     */
    int sendTo(
            byte[] buffer,
            int offset,
            int size,
            int flags,
            ChangeListener endpoint,
            int[] error);

    /**
     Write some data; returns the number of bytes written.
     */
    int send(
            byte[] buffer,
            int offset,
            int count,
            int flags,
            int[] error);

    /**
     Read some data from the stream.
     */
    int receive(
            byte[] buffer,
            int offset,
            int count,
            int flags,
            int[] error);

    /**
     Sets a socket option from the given value object, or 
     from valueIfNeeded when the object is null.
     */
    void setOption(
            int level,
            int option,
            Object remoteEP,
            byte[] required,
            int valueIfNeeded,
            int[] error);

    /**
     Poll a network stream to see if you can read or write 
     based on the polling type.
     */
    boolean poll(int microseconds,
                 int mode,
                 AsyncStream stream,
                 int[] error);

    /**
     Returns the read buffer size of the underlying socket 
     type.
     */
    int getReceiveBufferSize();


    // ************************************************************
}
