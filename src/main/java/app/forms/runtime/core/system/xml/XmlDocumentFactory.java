/*
 * Turns XML text into a document factory; parse builds a CompiledExpression parser over a source
 * from a BlockCodec and returns that parser itself, with its error sink set.
 */
package app.forms.runtime.core.system.xml;

public abstract class XmlDocumentFactory
{
	
	XmlDocumentFactory()
	{
	}
	
	public static XmlDocumentFactory parse( String text )
	{
		return parseInternal( text, null, null );
	}
	
	private static XmlDocumentFactory parseInternal( String text, ValidationContext resolver, ParseOptions refs )
	{
		BlockCodec codec = new BlockCodec( null );
		CompiledExpression parser = new CompiledExpression( text, codec.createSource( text ) );
		// From parse the error sink is null.
		parser.setErrorSink( resolver );
		return parser;
	}
	
	public abstract void accept( NamespaceContext writer );
}
