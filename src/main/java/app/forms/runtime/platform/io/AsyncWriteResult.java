/*
 * Background task that does one write for AbstractStream.beginWrite. It keeps the caller's buffer
 * range, and when the task runs doWork, it passes that range to the stored write action, which
 * calls the stream's write.
 */
package app.forms.runtime.platform.io;

import library.imaging.format.internal.file.photoshop.tasks.AsyncTask2;
import app.forms.common.runtime.interop.system.core.DeferredValue;
import app.forms.imaging.core.ChunkProcessor;

final class AsyncWriteResult extends AsyncTask2 {
	private AbstractStream.WriteAction writeAction;
	private byte[] buffer;
	private int offset;
	private int count;

	AsyncWriteResult(final AbstractStream.WriteAction writeAction, final DeferredValue result,
			final ChunkProcessor writeCallback, final Object state, final byte[] buffer, final int offset,
			final int count) {
		super(result, writeCallback, state);
		this.writeAction = writeAction;
		this.buffer = buffer;
		this.offset = offset;
		this.count = count;
	}

	@Override
	public final void doWork() {
		this.writeAction.write(this.buffer, this.offset, this.count);
	}
}
