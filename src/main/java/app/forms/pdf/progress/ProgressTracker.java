/*
 * Reports progress through a chain. advance records the position and fires the listener, a
 * dispatcher that calls each registered handler in turn. If a handler throws a runtime exception,
 * it is logged and advance returns false.
 */
package app.forms.pdf.progress;

import app.forms.imaging.core.NamedItemList;
import app.forms.common.runtime.interop.system.core.ConsoleLog;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.Brush;

public final class ProgressTracker {

	public static ProgressTracker create(int total) {
		return new ProgressTracker(total);
	}

	/**
	 * Building this list assigns the listener field, so a tracker has its dispatcher before the
	 * constructor body runs.
	 */
	private final NamedItemList<Brush> listeners = new ListenerList(this);

	private int eventCount;
	private Brush handler;

	Brush listener;
	private int position;
	private int total;

	private ProgressTracker(int total) {
		this.total = total;
	}

	private boolean fireEvent() {
		if (listener != null) {
			try {
				listener.applyTo(this);
			} catch (RuntimeException exc) {
				ConsoleLog.logLine(StringUtils2.concatAll("FYI - Custom progress event handler caused exception ", exc.getMessage()));
				return false;
			}
		}
		return true;
	}

	public final Brush getHandler() {
		return handler;
	}

	public final int getTotal() {
		return total;
	}

	/**
	 * Null is ignored; a non-null handler is added to the list and becomes the one getHandler
	 * returns.
	 */
	public final void setHandler(Brush handler) {
		if (handler != null) {
			this.handler = handler;
			this.listeners.add(handler);
		}
	}

	public final boolean advance(int value) {
		eventCount++;
		position = value;
		return fireEvent();
	}

	public final void setTotal(int total) {
		this.total = total;
	}
}
