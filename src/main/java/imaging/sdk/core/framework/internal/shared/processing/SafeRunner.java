/*
 * Runs an action or producer and absorbs a failure when its class is listed, then runs the
 * optional onError callback; an unlisted failure escapes wrapped in XmpException before onError is
 * reached. tryGet hands back the default value whenever produce throws and the failure is
 * absorbed.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.core.lib.engine.exceptions.XmpException;
public class SafeRunner
{
	public static abstract class Action extends app.forms.imaging.core.NamedOption
	{
		public abstract void run();
	}
	public static abstract class Producer<T> extends app.forms.imaging.core.NamedOption
	{
		public abstract Object produce();
	}
	/**
	 * Default list; because matching is by exact class, Exception.class covers only a plain
	 * Exception, not its subclasses.
	 */
	public static final Class[] exceptionTypes = new Class[]
	{
		app.imaging.engine.image.internal.runtime.exceptions.IoErrors.IOException2.class, app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException.class, java.lang.SecurityException.class, app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException.class, app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException.class, app.imaging.engine.image.internal.runtime.exceptions.IoErrors.FileNotFoundException2.class, java.lang.Exception.class
	};
	// only exact class matches are tolerated; anything else is wrapped and rethrown
	private static void checkException(java.lang.Throwable ex1, Class[] exceptionTypes)
	{
		boolean found = false;
		for (Class exceptionType : exceptionTypes)
		{
			boolean flag;
			// Example: with the default list a NullPointerException equals no entry, so it is
			// wrapped, while a plain Exception matches the last entry.
			if (flag = (ex1.getClass() == exceptionType))
			{
				found = true;
			}
			if (flag)
			{
				break;
			}
		}
		if (!found)
		{
			// The original throwable is kept as the cause.
			throw new app.core.lib.engine.exceptions.XmpException(ex1.getMessage(), ex1);
		}
	}
	public static <T> T tryGet(Producer<T> func, Class[] exceptionTypes1, Action onError, T defaultVale)
	{
		T result=defaultVale;
		try
		{
			result=(T)func.produce();
		}
		catch (java.lang.Throwable ex1)
		{
			checkException(ex1, exceptionTypes1);
			if (onError != null)
			{
				onError.run();
			}
		}
		return result;
	}
	public static void tryRun(Action action, Class[] exceptionTypes1, Action onError)
	{
		try
		{
			action.run();
		}
		catch (java.lang.Throwable ex1)
		{
			checkException(ex1, exceptionTypes1);
			if (onError != null)
			{
				onError.run();
			}
		}
	}
}
