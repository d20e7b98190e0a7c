package imaging.sdk.core.framework.internal.shared.processing;

final class IdentityComparer extends app.forms.imaging.render.impl.collections.AbstractEquivalence<app.forms.imaging.drawing.SizedSource>
{
	@Override
	public final boolean keysMatch(Object x, Object y)
	{
		return ((app.forms.imaging.drawing.SizedSource)x) == ((app.forms.imaging.drawing.SizedSource)y);
	}
	@Override
	public final boolean equalsNonNull(Object x, Object y)
	{
		// Keys match only when they are the same object (keysMatch tests identity).
		return keysMatch(x, y);
	}
	@Override
	public final int hashKey(Object obj)
	{
		// A constant hash puts every key in one bucket, leaving keysMatch to tell keys apart.
		return 0;
	}
}
