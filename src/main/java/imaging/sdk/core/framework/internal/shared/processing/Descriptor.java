/*
 * Abstract base whose subclasses report a size as an int and a value as an Object.
 */
package imaging.sdk.core.framework.internal.shared.processing;

@app.forms.imaging.core.Annotation2
public abstract class Descriptor {
	public abstract int getSize();
	public abstract Object getValue();
}
