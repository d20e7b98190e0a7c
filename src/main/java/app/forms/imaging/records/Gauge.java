/*
 * An abstract base that requires subclasses to store a capacity and a level as int properties.
 */
package app.forms.imaging.records;

public abstract class Gauge extends BoolDecoder
{
	public abstract int getCapacity();
	public abstract void setCapacity(int value);
	
	public abstract int getLevel();
	public abstract void setLevel(int value);	
}
