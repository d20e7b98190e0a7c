/*
 * Base for named options that write long values into a buffer up to an end position.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public abstract class LongSink extends app.forms.imaging.core.NamedOption
{
	public abstract void fillRange(long[] buffer, long endPosition);
}
