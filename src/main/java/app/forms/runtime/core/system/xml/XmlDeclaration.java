/*
 * Represents the XML declaration node, named xml with node type 17, holding version, encoding and
 * standalone as strings. getValueText renders them as pseudo-attributes, omitting empty encoding
 * and standalone. setTextValue runs parseDeclaration, which accepts version, then optional
 * encoding, then optional standalone, in that order, and throws LocatedSchemaException on any
 * deviation.
 */
package app.forms.runtime.core.system.xml;

public class XmlDeclaration extends LinkedNode
{
	
	/**
	 * The constructor always overwrites this initializer, so a new declaration never shows UTF-8
	 * unless it was passed in.
	 */
	private String encoding = "UTF-8";
	private String version;
	private String standalone;
	
	/**
	 * Null encoding or standalone become empty strings, which getValueText treats as absent;
	 * version is stored as given.
	 */
	protected XmlDeclaration( String version, String encoding, String standalone, DocumentImpl dc )
	{
		super( dc );
		if( encoding == null )
		{
			encoding = "";
		}
		if( standalone == null )
		{
			standalone = "";
		}
		this.version = version;
		this.encoding = encoding;
		this.standalone = standalone;
	}
	
	/**
	 * Only version 1.0 is accepted, and parsing never changes the version field; encoding and
	 * standalone are assigned as they are read, so a later failure leaves an earlier assignment in
	 * place.
	 */
	private void parseDeclaration( String text )
	{
		int p = skipWhitespace( text, 0 );
		// The length test guards the substring; for version="1.0" encoding="UTF-8", version spans
		// 0 to 7, = is at 7, the quote at 8, so p becomes 9 and 1.0 occupies 9 to 12.
		if( p + 7 > text.length() || !"version".equals( text.substring( p, p + 7 ) ) )
		{
			throw new app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException(
					"Missing 'version' specification." );
		}
		p = skipWhitespace( text, p + 7 );
		if( text.charAt( p ) != '=' )
		{
			throw new app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException(
					"Invalid 'version' specification." );
		}
		p = skipWhitespace( text, p + 1 );
		char quoteChar = text.charAt( p );
		if( quoteChar != '"' && quoteChar != '\'' )
		{
			throw new app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException(
					"Invalid 'version' specification." );
		}
		++p;
		if( text.indexOf( quoteChar, p ) < 0 || !"1.0".equals( text.substring( p, p + 3 ) ) )
		{
			throw new app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException(
					"Invalid 'version' specification." );
		}
		// Skips 1.0 and the character after it, so the example's p becomes 13, the space before
		// encoding.
		p += 4;
		if( p == text.length() )
		{
			return;
		}
		if( !isWhitespaceChar( text.charAt( p ) ) )
		{
			throw new app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException(
					"Invalid XML declaration." );
		}
		p = skipWhitespace( text, p + 1 );
		if( p == text.length() )
		{
			return;
		}
		// The strict greater-than needs at least one character after the keyword, so text ending
		// exactly at encoding is not treated as an encoding clause.
		if( text.length() > p + 8 && "encoding".equals( text.substring( p, p + 8 ) ) )
		{
			p = skipWhitespace( text, p + 8 );
			if( text.charAt( p ) != '=' )
			{
				throw new app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException(
						"Invalid 'version' specification." );
			}
			p = skipWhitespace( text, p + 1 );
			quoteChar = text.charAt( p );
			if( quoteChar != '"' && quoteChar != '\'' )
			{
				throw new app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException(
						"Invalid 'encoding' specification." );
			}
			++p;
			final int quoteIndex = text.indexOf( quoteChar, p );
			if( quoteIndex < 0 )
			{
				throw new app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException(
						"Invalid 'encoding' specification." );
			}
			// substringRange takes a start and a length, so quoteIndex - p is the count of
			// characters between the quotes.
			setEncoding( app.forms.common.runtime.interop.system.core.StringUtils2.substringRange( text, p, quoteIndex
					- p ) );
			p = quoteIndex + 1;
			if( p == text.length() )
			{
				return;
			}
			if( !isWhitespaceChar( text.charAt( p ) ) )
			{
				throw new app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException(
						"Invalid XML declaration." );
			}
			p = skipWhitespace( text, p + 1 );
		}
		if( text.length() > p + 10 && "standalone".equals( text.substring( p, p + 10 ) ) )
		{
			p = skipWhitespace( text, p + 10 );
			if( text.charAt( p ) != '=' )
			{
				throw new app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException(
						"Invalid 'version' specification." );
			}
			p = skipWhitespace( text, p + 1 );
			quoteChar = text.charAt( p );
			if( quoteChar != '"' && quoteChar != '\'' )
			{
				throw new app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException(
						"Invalid 'standalone' specification." );
			}
			++p;
			final int quoteIndex2 = text.indexOf( quoteChar, p );
			if( quoteIndex2 < 0 )
			{
				throw new app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException(
						"Invalid 'standalone' specification." );
			}
			String s = app.forms.common.runtime.interop.system.core.StringUtils2.substringRange( text, p,
					quoteIndex2 - p );
			// This test is case-sensitive, unlike setStandalone, which lowercases first; so
			// standalone="YES" in the text is rejected here.
			if( !"yes".equals( s ) && !"no".equals( s ) )
			{
				throw new app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException(
						"Invalid standalone specification." );
			}
			setStandalone( s );
			p = skipWhitespace( text, quoteIndex2 + 1 );
		}
		// Any leftover text, such as an unknown pseudo-attribute or encoding placed after
		// standalone, fails here.
		if( p != text.length() )
		{
			throw new app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException(
					"Invalid XML declaration." );
		}
	}
	
	private static int skipWhitespace( String text, int p )
	{
		while( p < text.length() && isWhitespaceChar( text.charAt( p ) ) )
		{
			++p;
		}
		return p;
	}
	
	@Override
	public String getValueText()
	{
		// For example, version 1.0 with an empty encoding and standalone yes renders as
		// version="1.0" standalone="yes".
		String t1 = ( !app.forms.common.runtime.interop.system.core.StringUtils2.equalsSafe( this.encoding,
				app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY ) ) ? app.forms.common.runtime.interop.system.core.StringUtils2
				.format( " encoding=\"{0}\"", this.encoding ) : "";
		String t2 = ( !app.forms.common.runtime.interop.system.core.StringUtils2.equalsSafe( this.standalone,
				app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY ) ) ? app.forms.common.runtime.interop.system.core.StringUtils2
				.format( " standalone=\"{0}\"", this.standalone ) : "";
		return app.forms.common.runtime.interop.system.core.StringUtils2.format( "version=\"{0}\"{1}{2}",
				this.getVersion(), t1, t2 );
	}
	
	@Override
	public String getNodeName()
	{
		return "xml";
	}
	
	@Override
	public String getTextValue()
	{
		return getValueText();
	}
	
	@Override
	public int getNodeType()
	{
		return 17;
	}
	
	@Override
	public void writeTo( AbstractPullEventWriter writer )
	{
		writer.handleText( "xml", getValueText() );
	}
	
	@Override
	public void writeChildren( AbstractPullEventWriter writer )
	{
	}
	
	public String getVersion()
	{
		return this.version;
	}
	
	public String getStandalone()
	{
		return this.standalone;
	}
	
	@Override
	public void setTextValue( String text )
	{
		this.parseDeclaration( text );
	}
	
	@Override
	public XmlNode cloneNode( boolean deep )
	{
		// The copy goes through the constructor, so a null version stays null.
		return new XmlDeclaration( this.getVersion(), this.getEncoding(), this.standalone, this.getOwnerDocument() );
	}
	
	/**
	 * The value is lowercased; anything other than yes or no, including null, clears the field to
	 * the empty string.
	 */
	public void setStandalone( String s )
	{
		if( s != null )
		{
			s = s.toLowerCase();
			if( "yes".equals( s ) || "no".equals( s ) )
			{
				this.standalone = s;
			}
			else
			{
				this.standalone = app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY;
			}
			return;
		}
		this.standalone = app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY;
	}
	
	@Override
	public String getLocalName()
	{
		return "xml";
	}
	
	public void setEncoding( String e )
	{
		// Null is stored as the empty string, so getValueText then omits the encoding.
		this.encoding = ( ( e == null ) ? app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY : e );
	}
	
	public String getEncoding()
	{
		return this.encoding;
	}

	/** True for the four XML white space characters: space, tab, carriage return, line feed. */
	private static boolean isWhitespaceChar( char c )
	{
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}
}
