/*
 * Fans a function call out to each handler in a FunctionDispatcher's list, in iteration order,
 * with the same sender and tag, so later handlers can overwrite earlier results and status.
 */
package app.graphics.core.engine.vector.shape.expression;

import java.util.Iterator;

final class DispatchListener extends ExpressionEvaluator.FunctionHandler
{
	@Override
	public final void handle(Object sender, MultiValueTag args)
	{
		Iterator localIterator = this.dispatcher.items.iterator();
		while (localIterator.hasNext())
		{
			ExpressionEvaluator.FunctionHandler handler = (ExpressionEvaluator.FunctionHandler) localIterator
					.next();
			handler.handle(sender, args);
		}
	}

	private FunctionDispatcher dispatcher = null;


	DispatchListener(FunctionDispatcher dispatcher)
	{
		super();
		this.dispatcher = dispatcher;
	}
}
