/*
 * Callback receiving one rectangle per visit; Measurable builds on it.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public interface Visitor 
{
	void visit(app.forms.imaging.drawing.Rect2 byte0Rect);
}
