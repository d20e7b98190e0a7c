package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.Producer;

/**
 * Date type info that orders DateTime values and turns tokens into dates.
 */
final class DateOperator extends DefaultTypeInfo
{
	DateOperator()
	{
		whitespaceMode = 2;
	}

	@Override
	public final int getTokenizedType() { return 0; }

	@Override
	final int compareRank(Object lhsObject, Object rhsObject)
	{
		// Gives the sign of DateTime.compare as -1, 0 or 1; any pair that is not two DateTime
		// values yields 2 instead.
		if(lhsObject instanceof DateTime && rhsObject instanceof DateTime)
		{
			int tmp = DateTime.compare((DateTime)lhsObject, (DateTime)rhsObject);
			if(tmp < 0) return -1;
			else if (tmp > 0) return 1;
			else return 0;
		}
		else return 2;
	}

	@Override
	public final int getTypeCode() { return 20; }

	@Override
	final int typeTag() { return DefaultTypeInfo.midBits; }

	@Override
	public final Object parseValue(String token, TextTransform tree, NamespaceSupport resolver) { return createValue(token, tree, resolver); }
	
	/**
	 * The token is normalized first, then parsed against the exact pattern "yyyy-MM-dd" with a
	 * null format provider.
	 */
	final Producer createValue(String token, TextTransform tree, NamespaceSupport resolver) { return DateTime.parseExact(normalize(token), "yyyy-MM-dd", null); }

}
