/*
 * Routes acceptItem, which forEachItem calls for each element, straight to the subclass's consume.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public abstract class ItemConsumer<T extends Object> extends RasterStateBase<T> 
{
	public void acceptItem(Object inp) {
		consume(inp);
	}
	public abstract void consume(Object inp);
}
