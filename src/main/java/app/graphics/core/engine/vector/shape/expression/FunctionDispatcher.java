/*
 * Function-handler list for an evaluator; constructing it installs a DispatchListener as that
 * evaluator's functionHandler.
 */
package app.graphics.core.engine.vector.shape.expression;

import app.forms.imaging.core.NamedItemList;

final class FunctionDispatcher extends NamedItemList<ExpressionEvaluator.FunctionHandler>
{
	private ExpressionEvaluator evaluator;

	FunctionDispatcher(ExpressionEvaluator evaluator)
	{
		super();
		this.evaluator = evaluator;
		evaluator.functionHandler = new DispatchListener(this);
	}
}
