/*
 * Fluent stroke and fill setters for gray and color that return the builder for chaining;
 * asContentBuilder leads back to content operations.
 */
package app.pdf.resources;

import app.pdf.engine.model.color.FunctionBase;
import pdf.engine.core.impl.color.CryptFilterSpec;

public interface ColorBuilder {

	ColorBuilder setStrokeGray(CryptFilterSpec spec);

	ColorBuilder setFillColor(FunctionBase scaler);

	ColorBuilder setFillGray(CryptFilterSpec spec);

	ColorBuilder setStrokeColor(FunctionBase scaler);

	ContentBuilder asContentBuilder();
}
