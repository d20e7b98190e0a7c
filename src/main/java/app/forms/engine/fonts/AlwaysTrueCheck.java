package app.forms.engine.fonts;

/** Represents an object that is always ready.*/
public final class AlwaysTrueCheck implements CatalogChangeListener
{
	/** Gets a value indicating whether the object is ready.*/
	@Override
	public final boolean isReady()
	{
		// Never reports not ready.
		return true;
	}
}
