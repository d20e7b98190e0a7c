/*
 * Abstract base whose subclasses accept a value through setValue2 and expose one through
 * getValue3.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.imaging.core.Annotation2;

@Annotation2
public abstract class Action<T>
{
	public abstract void setValue2( Object paramObject );
	
	public abstract Object getValue3();
}
