/*
 * Combines the factories held in a RecordFactoryRegistry into one RecordHandlerFactory, where
 * createHandler calls every factory in registry order with the same input.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.core.collections.Traversable;

final class CompositeSessionLookup extends RecordHandlerFactory
{
	private RecordFactoryRegistry chain;

	CompositeSessionLookup(RecordFactoryRegistry factory)
	{
		this.chain = factory;
	}

	@Override
	public final SessionLookupResult createHandler(Traversable traversables)
	{
		SessionLookupResult certificateInfo = null;

		// Each call overwrites the previous result, so factories yielding A then B return B; with
		// an empty registry nothing runs and null is returned.
		for (RecordHandlerFactory resolverFactory : this.chain.items)
		{
			certificateInfo = resolverFactory.createHandler(traversables);
		}

		return certificateInfo;
	}
}
