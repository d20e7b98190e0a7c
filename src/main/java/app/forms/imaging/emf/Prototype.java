/*
 * Gives subclasses a public copy method that returns a shallow Object.clone copy, turning the
 * checked exception into IllegalStateException.
 */
package app.forms.imaging.emf;

public class Prototype implements Cloneable {
	
	private Object cloneInternal() {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot be reached while the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	// Creates a shallow copy of this instance.
	public Prototype copy()
	{
		Prototype _this;
		_this = this;
		return ((Prototype)_this.cloneInternal());
	}
	
}
