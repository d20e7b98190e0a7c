/*
 * Parses schema values into Integers wrapped in BoxedValue and compares them; parse delegates to
 * createResult, which normalizes the text before converting it.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.ValueHolder;
class ValueComparer extends ComparerBase
{
	
	@Override
	public int getNodeType()
	{
		return 44;
	}
	
	@Override
	public Object parse( String value, NamespaceResolver namespaceResolver, ValidationContext errorSink )
	{
		return createResult( value, namespaceResolver, errorSink );
	}
	
	@Override
	app.forms.common.runtime.interop.system.core.ValueHolder createResult( String ex, NamespaceResolver uri, ValidationContext nc )
	{
		return new BoxedValue<Integer>( XmlDatatypeConverter
				.parseIntValue( normalize( ex ) ) );
	}
	
	@Override
	int compareValues( Object v1, Object v2 )
	{
		// Values are unwrapped first so boxed and plain Integers compare alike.
		v1 = StringType.unwrapValue( v1 );
		v2 = StringType.unwrapValue( v2 );
		// 2 is returned when the values cannot be compared as integers
		if( !( v1 instanceof Integer ) || !( v2 instanceof Integer ) )
		{
			// For example, 3 against 7 gives -1, 7 against 7 gives 0, and an Integer against a
			// String gives 2.
			return 2;
		}
		final Integer i1 = (Integer)v1;
		final Integer i2 = (Integer)v2;
		if( app.forms.common.runtime.interop.system.core.ReferenceUtil.valuesEqual( i1, i2 ) )
		{
			return 0;
		}
		if( i1.intValue() < i2.intValue() )
		{
			return -1;
		}
		return 1;
	}
}
