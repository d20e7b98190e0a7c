/*
 * Holds per-session state for a RawFilter: a stream, an HttpResponse, an integer state, a
 * completion listener, and a byte buffer with its length and offset. The setters that take
 * notifyListeners store their value first and then pass the flag to addListener, while setState
 * and setListener only store. reset clears the state, response and buffer fields before it calls
 * finish.
 */
package app.forms.core.runtime.system.net;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;

class ConnectionSession extends RawFilter
{
	public boolean keepAlive;
	private HttpResponse credentials;
	private AbstractStream connection;
	private int state;
	private Completable listener;
	public boolean closing;
	private int offset;
	private byte[] buffer;
	private int bufferLength;

	public ConnectionSession(ChunkProcessor processor, Object streamOrEx)
	{
		super(processor, streamOrEx);
	}

	public ConnectionSession(ChunkProcessor processor, Object streamOrEx, byte addToPool)
	{
		super(processor, streamOrEx);
	}

	/**
	 * The array is kept by reference, and initialValue becomes the starting offset.
	 */
	public ConnectionSession(ChunkProcessor processor, Object args, byte[] syncBuffer, int bufferLength, int initialValue)
	{
		super(processor, args);
		this.buffer = syncBuffer;
		this.bufferLength = bufferLength;
		this.offset = initialValue;
	}

	final AbstractStream getConnection()
	{
		return this.connection;
	}

	final int getOffset()
	{
		return this.offset;
	}

	/**
	 * keepAlive, closing, connection and listener are left untouched here.
	 */
	final void reset()
	{
		this.state = 0;
		this.credentials = null;
		this.buffer = null;
		this.bufferLength = 0;
		this.offset = 0;
		this.finish();
	}

	final void setState(int value)
	{
		this.state = value;
	}

	final void setListener(Completable value)
	{
		this.listener = value;
	}

	final int getState()
	{
		return this.state;
	}

	final byte[] getBuffer()
	{
		return this.buffer;
	}

	final int getBufferLength()
	{
		return this.bufferLength;
	}

	final void setConnection(boolean notifyListeners, AbstractStream stream)
	{
		this.connection = stream;
		addListener(notifyListeners);
	}

	final HttpResponse getCredentials()
	{
		return this.credentials;
	}

	final void setCredentials(boolean notifyListeners, HttpResponse credentials)
	{
		this.credentials = credentials;
		addListener(notifyListeners);
	}

	final Completable getListener()
	{
		return this.listener;
	}

	final void completeState()
	{
		this.complete();
	}

	final void setStateAndNotify(boolean notifyListeners, int value)
	{
		this.state = value;
		addListener(notifyListeners);
	}
}
