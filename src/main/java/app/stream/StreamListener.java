/*
 * Abstract callback whose onChanged runs when a FilteredStream's setData finishes.
 */
package app.stream;

import app.forms.runtime.core.system.TimeSpanFormatter;

public abstract class StreamListener extends TimeSpanFormatter
	{
		abstract public void onChanged();
	}
