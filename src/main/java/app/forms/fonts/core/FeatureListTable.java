/*
 * Reads a feature list table by seeking to its offset and storing what TableBase.readOffsets
 * returns in featureIndices.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 Feature list table
 
*/
public class FeatureListTable extends TableBase
{
	FeatureListTable(long offset, long length)
	{
		super(offset, length);
		this.featureIndices = new ResizableList<>();
	}

	private ResizableList<Integer> featureIndices;

	@Override
	void readTable(FontDataInput dataInput, Class<? extends Object> cacheKey)
	{
		// The seek must come first because readOffsets receives no offset of its own.
		dataInput.seek(Coercions.toLong(this.offset, 10));

		this.featureIndices = TableBase.readOffsets(dataInput);
	}
}
