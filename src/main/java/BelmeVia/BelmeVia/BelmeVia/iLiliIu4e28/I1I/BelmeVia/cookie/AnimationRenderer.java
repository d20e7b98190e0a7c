/*
 * Serves file-scheme URIs as request sessions. Two static callbacks each take a ResultHolder whose
 * state is the owning renderer, lazily build that renderer's single connection or request stream,
 * and store it, or a ResponseException on failure, as the holder's result. cancel coordinates with
 * them through the activeCall event and the sinkOpened flag.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.BaseException;
import vendor.shared.bundle.core.compat.dotnet.system.net.ResponseException;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.compat.runtime.system.threading.EventWaitHandle;
import app.forms.compat.runtime.system.threading.SignaledEvent;
import app.forms.compat.runtime.system.threading.WaitCallback;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AnimationRenderer extends RequestFactory
{
	private static WaitCallback defaultCallback = new FormattableValue();
	private static WaitCallback blockCache = new AppearanceForm();
	private static final List<String> noBodyMethods = Arrays.asList("GET","CONNECT","HEAD");
	protected AnimationRenderer(Uri2 p_request)
	{
		// Any scheme other than FILE_SCHEME throws before any field is assigned.
		if(!p_request.getScheme().equals(Uri2.FILE_SCHEME))
		{
			throw new ArgumentOutOfRangeException2("uri");
		}
		this.request=p_request;
		// state starts at 1, becomes 2 once openRequestStream creates the sink, and is passed to
		// RequestStream.
		state=1;
		buffer=new TrueTypeFont(9);
	}
	protected final void cancel()
	{
		// Read and signaled under the renderer's monitor, which openConnection also takes before
		// replacing activeCall.
		synchronized(this)
		{
			SignaledEvent call=activeCall;
			if(call!=null)
			{
				call.set();
			}
		}
		// Cleared outside the lock, so a later openConnection replaces activeCall only if canceled
		// is set.
		sinkOpened=false;
	}
	protected final boolean isInUse()
	{
		return activeCount.get()!=0;
	}
	Uri2 request;
	int state;
	boolean canceled;
	boolean sinkOpened;
	private AtomicInteger activeCount=new AtomicInteger();
	SignaledEvent activeCall;
	boolean retryOnFailure;
	private String method="GET";
	AbstractStream sink;
	ClosableBase connection;
	/**
	 * Failures are stored as the holder's result, not thrown, wrapping message and cause with the
	 * fixed code 16.
	 */
	static void fail(ResultHolder p_call,BaseException p_e)
	{
		p_call.setResult(new ResponseException(p_e.getMessage(),p_e,16));
	}
	// Callback body: refreshes the wait handle if needed and hands the connection to the caller.
	static void openConnection(Object p_state)
	{
		ResultHolder call=(ResultHolder)p_state;
		AnimationRenderer owner=(AnimationRenderer)call.getState();
		// The unlocked test skips the lock in the common case, and the locked recheck installs a
		// fresh unsignaled event after a cancel or once the sink is open.
		if(owner.canceled||owner.sinkOpened)
		{
			synchronized(owner)
			{
				if(owner.canceled||owner.sinkOpened)
				{
					owner.activeCall=new SignaledEvent(false);
				}
			}
		}
		EventWaitHandle handle=owner.activeCall;
		if(handle!=null)
		{
			// Reset runs even when no new event was made, so an earlier cancel's signal is cleared
			// before the connection is handed out.
			handle.reset();
		}
		try
		{
			if(owner.connection==null)
			{
				// Built once and reused by later calls; retryOnFailure is passed inverted.
				owner.connection=new RequestStream(owner,owner.request,owner.state,!owner.retryOnFailure);
			}
		}
		catch(BaseException e)
		{
			fail(call,e);
			return;
		}
		call.setResult(owner.connection);
	}
	/**
	 * A holder that already has a result cannot take the error, so it is thrown as a
	 * BaseException; otherwise the caller reports it through fail.
	 */
	static void rethrowIfCompleted(ResultHolder p_call,Throwable p_e)
	{
		if(p_call.isCompleted())
		{
			throw new BaseException(p_e);
		}
	}
	// Callback body: opens the request stream once; errors are reported through the result holder.
	static void openRequestStream(Object p_state)
	{
		ResultHolder call=(ResultHolder)p_state;
		AnimationRenderer owner=(AnimationRenderer)call.getState();
		BaseException error;
		try
		{
			// Only the first call creates the stream; later calls receive the existing stream
			// on their holder.
			if(owner.sink==null)
			{
				owner.sink=new BlockCopier(owner,owner.request.getLocalPath(),2,2,1,8192);
				// With sinkOpened set, the next openConnection installs a new activeCall.
				owner.state=2;
				owner.sinkOpened=true;
			}
			call.setResult(owner.sink);
			return;
		}
		catch(Exception e)
		{
			// Exceptions, OutOfMemoryError and StackOverflowError share this path; any other Error
			// propagates unchanged.
			rethrowIfCompleted(call,e);
			error=new BaseException(e);
		}
		catch(OutOfMemoryError e)
		{
			rethrowIfCompleted(call,e);
			error=new BaseException(e);
		}
		catch(StackOverflowError e)
		{
			rethrowIfCompleted(call,e);
			error=new BaseException(e);
		}
		fail(call,error);
	}
	private int timeoutMillis=100000;
	private TrueTypeFont buffer;
}
