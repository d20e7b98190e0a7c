package app.forms.core.runtime.system.net;

import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;
import app.forms.runtime.timer.TimerThread;
import app.forms.runtime.timer.WaitableFlag;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * Result of one asynchronous step of a web request: whether it finished, whether it finished on
 * the caller's thread (the caller then still holds the request lock), the error if it failed,
 * and the processor told once the step is done.
 */
class RawFilter implements Completable {
	private final ChunkProcessor callback;
	private final Object state;
	private TimerThread waitHandle;
	private boolean completed;
	private boolean synchronous;
	private boolean callbackDone;
	private ManagedException error;

	RawFilter(ChunkProcessor callback, Object state) {
		this.callback = callback;
		this.state = state;
	}

	/** Marks the step finished; synchronous tells it ran on the caller's thread. */
	final void addListener(boolean synchronous) {
		addListener(synchronous, null);
	}

	/** Marks the step finished with the given error (null on success) and wakes the waiters. */
	final void addListener(boolean synchronous, ManagedException error) {
		synchronized (this) {
			this.synchronous = synchronous;
			this.error = error;
			this.completed = true;
			if (this.waitHandle != null) {
				this.waitHandle.signal();
			}
		}
	}

	/** Tells the processor once that the step is done. */
	final void complete() {
		if (this.callbackDone || this.callback == null) {
			return;
		}
		this.callbackDone = true;
		this.callback.handleChunk(this);
	}

	/** Makes the result ready for another step: not finished, no error, processor not told yet. */
	final void finish() {
		synchronized (this) {
			this.callbackDone = false;
			this.error = null;
			this.completed = false;
			this.synchronous = false;
			if (this.waitHandle != null) {
				this.waitHandle.reset();
			}
		}
	}

	/** True when the step finished on the caller's thread, which then still holds the lock. */
	final boolean isLocked() {
		return this.synchronous;
	}

	final boolean hasError() {
		return this.error != null;
	}

	final ManagedException getError() {
		return this.error;
	}

	@Override
	public WaitableFlag getResult() {
		synchronized (this) {
			if (this.waitHandle == null) {
				this.waitHandle = new TimerThread(this.completed);
			}
			return this.waitHandle;
		}
	}

	@Override
	public Object getValue() {
		return this.state;
	}

	@Override
	public boolean isCompleted() {
		return this.completed;
	}
}
