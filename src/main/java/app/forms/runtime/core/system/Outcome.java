/*
 * Holds one result of an operation: a value and, separately, a failure that callers surface
 * through rethrow.
 */
package app.forms.runtime.core.system;

public abstract class Outcome
{
	private Object value;

	private RuntimeException exception;

	public void setException( RuntimeException exception)
	{
		this.exception = exception;
	}

	public final void setValue( Object value)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}

	/**
	 * Does nothing when no exception was recorded, so a successful outcome can be rethrown
	 * harmlessly.
	 */
	public void rethrow()
	{
		if (exception != null)
			throw exception;
	}

}
