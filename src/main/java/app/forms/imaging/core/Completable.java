/*
 * Read-only view of a result, its value and its completion state.
 */
package app.forms.imaging.core;

import app.forms.runtime.timer.WaitableFlag;

public interface Completable
{
	WaitableFlag getResult();

	Object getValue();

	boolean isCompleted();
}
