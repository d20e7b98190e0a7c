package app.forms.core.internal.platform.system.io;

import app.forms.runtime.compat.system.text.Encoding;

/**
 * The Class SynchronizedWriter.
 */
final class SynchronizedWriter extends ElementContext {
	
	/** The inner. */
	private ElementContext inner;

	/** The leave open. */
	private boolean leaveOpen;

	/**
	 * Instantiates a new synchronized writer.
	 *
	 * @param inner the inner
	 * @param leaveOpen the leave open
	 */
	public SynchronizedWriter(ElementContext inner, boolean leaveOpen) {
		// Wraps inner so that each call runs under this wrapper's monitor. Callers sharing one
		// wrapper get serialized access.
		this.inner = inner;
		this.leaveOpen = leaveOpen;
	}

	/* (non-Javadoc)
	 * @see app.forms.core.base.system.io.ElementContext#write(char)
	 */
	@Override
	public final void write(char value) {
		// The lock is this wrapper, not inner. Direct users of inner are not serialized with calls
		// made through the wrapper.
		synchronized (this) {
			inner.write(value);
		}
	}

	/* (non-Javadoc)
	 * @see app.forms.core.base.system.io.ElementContext#flush()
	 */
	@Override
	public final void flush() {
		synchronized (this) {
			inner.flush();
		}
	}

	/* (non-Javadoc)
	 * @see app.forms.core.base.system.io.ElementContext#close()
	 */
	@Override
	public final void close() {
		// When leaveOpen is set, close does nothing and inner stays usable. The leaveOpen check
		// runs outside the lock.
		if (leaveOpen) {
			return;
		}
		synchronized (this) {
			inner.close();
		}
	}

	/* (non-Javadoc)
	 * @see app.forms.core.base.system.io.ElementContext#getEncoding()
	 */
	@Override
	public final Encoding getEncoding() {
		synchronized (this) {
			return inner.getEncoding();
		}
	}

	/* (non-Javadoc)
	 * @see app.forms.core.base.system.io.ElementContext#dispose()
	 */
	@Override
	public final void dispose() {
		// dispose is forwarded regardless of leaveOpen. Only close honours that flag.
		synchronized (this) {
			inner.dispose();
		}
	}

	/* (non-Javadoc)
	 * @see app.forms.core.base.system.io.ElementContext#write(char[])
	 */
	@Override
	public final void write(char[] value) {
		synchronized (this) {
			inner.write(value);
		}
	}

	/* (non-Javadoc)
	 * @see app.forms.core.base.system.io.ElementContext#write(char[], int, int)
	 */
	@Override
	public final void write(char[] buffer, int index, int count) {
		synchronized (this) {
			inner.write(buffer, index, count);
		}
	}

	/* (non-Javadoc)
	 * @see app.forms.core.base.system.io.ElementContext#toString()
	 */
	@Override
	public final String toString() {
		// toString is locked too, so it does not interleave with a write in progress through this
		// wrapper.
		synchronized (this) {
			return inner.toString();
		}
	}

	/* (non-Javadoc)
	 * @see app.forms.core.base.system.io.ElementContext#write(java.lang.String)
	 */
	@Override
	public final void write(String value) {
		synchronized (this) {
			inner.write(value);
		}
	}
}
