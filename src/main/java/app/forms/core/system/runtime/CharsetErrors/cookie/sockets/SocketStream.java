/*
 * Presents an AsyncStream as a non-seekable byte stream. The access mode chosen at construction
 * sets what canRead and canWrite report. Every transfer call first checks disposal, then the
 * buffer range, then that the socket is still attached, and wraps any runtime failure in
 * FileIoException. releaseHandle detaches the socket and closes it only when this stream owns it;
 * finalize reaches the same path.
 */
package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

import app.forms.runtime.core.system.ArgumentNullException;

import app.forms.common.runtime.interop.system.core.ArrayBase;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;

import app.forms.runtime.core.system.ObjectDisposedException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.runtime.core.system.Awaiter;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.core.system.ByteStream;
import app.forms.runtime.core.system.NoOpConsumer;

public class SocketStream extends app.forms.core.internal.platform.system.io.AbstractStream implements Disposable2
{
	/**
	 * Null after release; each I/O method reads it once into a local, so the null check and the
	 * call that follows see the same reference.
	 */
	private AsyncStream sock;
	/**
	 * When true, releaseHandle closes the socket; when false, the caller remains responsible for
	 * closing it.
	 */
	private boolean owner;
	// access mode: 1 = read, 2 = write, 3 = read and write, 0 = closed
	private int state;
	private boolean disposed=false;	
	public SocketStream(AsyncStream socket,int access,boolean ownsSocket)
	{
		// The checks run in this order and the first one that fails picks the exception: null
		// socket, flags not equal to 1, last call not OK, then getCanRead false.
		if(((Object)socket)==null)throw new app.forms.runtime.core.system.ArgumentNullException("socket is null");
		if(socket.getFlags()!=1)
    			throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("Socket is not of type Stream","socket");
		else if(!socket.getLastCallOk())
			throw new app.forms.core.internal.platform.system.io.FileIoException("Not connected");
		else if(!socket.getCanRead())
			throw new app.forms.core.internal.platform.system.io.FileIoException("Operation not allowed on a non-blocking socket.");
		sock=socket;
		owner=ownsSocket;
		// The value is stored without range checking; an access of 0 or 4, for example, makes both
		// canRead and canWrite return false.
		state=access;
		canRead();canWrite();
	}
	public SocketStream(AsyncStream socket,boolean ownsSocket)
	{
		// Access 3 gives a stream that can both read and write.
		this(socket,3,ownsSocket);
	}
	public boolean isConnected()
	{
		return sock.reconnect();
	}
	private void checkNotDisposed()
	{
		if(disposed)throw new ObjectDisposedException(ByteStream.getType(this).getName());
	}
	@Override
	public void flush()
	{
		
	}
	@Override
	public boolean canRead()
	{
		return state==3||state==1;
	}
	@Override
	public boolean canSeek()
	{
		return false;
	}
	@Override
	public boolean canWrite()
	{
		return state==3||state==2;
	}
	@Override
	public long getLength()
	{
		// Length, seek, and setting length or position all throw, which is consistent with canSeek
		// returning false.
		throw new NotSupportedException();
	}
	@Override
	public long getPosition()
	{
		return sock.getPendingBytes();
	}
	@Override
	public long seek(long offset,int origin)
	{
		throw new NotSupportedException();
	}
	@Override
	public void setLength(long length)
	{
			throw new NotSupportedException();
	}
	@Override
	public void setPosition(long position)
	{
			throw new NotSupportedException();
	}
	@Override
	protected void releaseHandle(boolean disposing)
	{
		// Makes repeated release calls no-ops, whether they come from dispose or from finalize.
		if(disposed)return;
		disposed=true;
		if(owner&&sock!=null)sock.close();
		sock=null;
		// Mode 0 makes canRead and canWrite both report false after release.
		state=0;
		// Reached only on the explicit dispose path, because finalize passes false.
		if(disposing)NoOpConsumer.consume(this);		
	}	
	@Override
	public Awaiter beginWrite(byte[] buffer,int offset,int size,app.forms.runtime.core.system.ProxyBase callback,Object state)
	{
		checkNotDisposed();
		 if(((Object)buffer)==null)throw new app.forms.runtime.core.system.ArgumentNullException("buffer is null");
		 final int abl=app.forms.common.runtime.interop.system.core.ArrayBase.asArray(buffer).getTotalLength();
		 // Example: with a 10-byte buffer, offset 8 and size 3 fails because 8+3 exceeds 10;
		 // offset 10 with size 0 passes as an empty range.
		 if(offset<0||offset>abl)
			 throw new app.forms.runtime.core.system.ArgumentOutOfRangeException2("offset exceeds the size of buffer");
		 else if(size<0||offset+size>abl)
			 throw new app.forms.runtime.core.system.ArgumentOutOfRangeException2("offset+size exceeds the size of buffer");
		 AsyncStream len=sock;
		 if(len==null)throw new app.forms.core.internal.platform.system.io.FileIoException("Connection closed");
		 // A runtime failure from the socket is rethrown as FileIoException with the original kept
		 // as its cause.
		 try
		 {
		 return len.beginRead(buffer,offset,size,0,callback,state);
		 }
		 catch(RuntimeException e)
		 {
			throw new app.forms.core.internal.platform.system.io.FileIoException("BeginWrite failure",e);
		}
	}
	@Override
	public Awaiter beginRead(byte[] buffer,int offset,int size,app.forms.runtime.core.system.ProxyBase  callback,Object state)
	{
		checkNotDisposed();
		 if(((Object)buffer)==null)throw new app.forms.runtime.core.system.ArgumentNullException("buffer is null");
		 final int abl=app.forms.common.runtime.interop.system.core.ArrayBase.asArray(buffer).getTotalLength();
		 if(offset<0||offset>abl)
			 throw new app.forms.runtime.core.system.ArgumentOutOfRangeException2("offset exceeds the size of buffer");
		 else if(size<0||offset+size>abl)
			 throw new app.forms.runtime.core.system.ArgumentOutOfRangeException2("offset+size exceeds the size of buffer");
		 AsyncStream len=sock;
		 if(len==null)throw new app.forms.core.internal.platform.system.io.FileIoException("Connection closed");
		 try
		 {
		 return len.beginWrite(buffer,offset,size,0,callback,state);
		 }
		 catch(RuntimeException e)
		 {
			throw new app.forms.core.internal.platform.system.io.FileIoException("BeginReceive failure",e);
		}
	}
	@Override
	public int endRead(Awaiter awaiter)
	{
		checkNotDisposed();
		 // A null awaiter is rejected before the socket is touched, so no end call is made for it.
		 if(((Object)awaiter)==null)throw new app.forms.runtime.core.system.ArgumentNullException("async result is null");
		 AsyncStream len=sock;
		 if(len==null)throw new app.forms.core.internal.platform.system.io.FileIoException("Connection closed");
		 try
		 {
		 return len.endRead(awaiter);
		 }
		 catch(RuntimeException e)
		 {
			throw new app.forms.core.internal.platform.system.io.FileIoException("EndRead failure",e);
		}
	}
	@Override
	public void endWrite(Awaiter awaiter)
	{
		checkNotDisposed();
		 if(((Object)awaiter)==null)throw new app.forms.runtime.core.system.ArgumentNullException("async result is null");
		 AsyncStream len=sock;
		 if(len==null)throw new app.forms.core.internal.platform.system.io.FileIoException("Connection closed");
		 try
		 {
			 len.endWrite(awaiter);
		 }
		 catch(RuntimeException e)
		 {
			throw new app.forms.core.internal.platform.system.io.FileIoException("EndWrite failure",e);
		}
	}
	@Override
	public int readInto(byte[] buffer,int offset,int size)
	{
		checkNotDisposed();
		 if(((Object)buffer)==null)throw new app.forms.runtime.core.system.ArgumentNullException("buffer is null");
		 // The buffer length is looked up separately for each check; the rules are the same as in
		 // beginRead.
		 if(offset<0||offset>app.forms.common.runtime.interop.system.core.ArrayBase.asArray(buffer).getTotalLength())
			 throw new app.forms.runtime.core.system.ArgumentOutOfRangeException2("offset exceeds the size of buffer");
		 else if(size<0||offset+size>app.forms.common.runtime.interop.system.core.ArrayBase.asArray(buffer).getTotalLength())
			 throw new app.forms.runtime.core.system.ArgumentOutOfRangeException2("offset+size exceeds the size of buffer");
		 AsyncStream len=sock;
		 if(len==null)throw new app.forms.core.internal.platform.system.io.FileIoException("Connection closed");
		 try
		 {
		 return len.writeSync(buffer,offset,size,0);
		 }
		 catch(RuntimeException e)
		 {
			throw new app.forms.core.internal.platform.system.io.FileIoException("Read failure",e);
		}
	}
	@Override
	public void write(byte[] buffer,int offset,int size)
	{
		checkNotDisposed();
		 if(((Object)buffer)==null)throw new app.forms.runtime.core.system.ArgumentNullException("buffer");
		 if(offset<0||offset>app.forms.common.runtime.interop.system.core.ArrayBase.asArray(buffer).getTotalLength())
			 throw new app.forms.runtime.core.system.ArgumentOutOfRangeException2("offset exceeds the size of buffer");
		 else if(size<0||size>app.forms.common.runtime.interop.system.core.ArrayBase.asArray(buffer).getTotalLength()-offset)
			 throw new app.forms.runtime.core.system.ArgumentOutOfRangeException2("offset+size exceeds the size of buffer");
		 AsyncStream len=sock;
		 if(len==null)throw new app.forms.core.internal.platform.system.io.FileIoException("Connection closed");
		 // Example: for size 100, if the first call accepts 60 bytes, the next call starts at
		 // offset+60 and asks for 40. A size of 0 sends nothing.
		 int sent=0;
		 // the socket may take fewer bytes than asked, so keep sending the rest
		 while(size-sent>0)
		 {
			 try
			 {
				 sent+=len.readRange(buffer,offset+sent,size-sent,0);
			 }
			 catch(RuntimeException e)
			 {
				throw new app.forms.core.internal.platform.system.io.FileIoException("Write failure",e);
			 }
		 }
	}
	@Override
	protected void finalize()
	{
		// Passes false, so the disposal-only step in releaseHandle is skipped during finalization.
		releaseHandle(false);
	}
}
