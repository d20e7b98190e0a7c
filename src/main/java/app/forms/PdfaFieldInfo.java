package app.forms;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.runtime.core.system.xml.XmlAttribute;
import app.forms.runtime.core.system.xml.XmlNode;
import java.util.Iterator;

/**
 * External Schema Field Information.
 */
public class PdfaFieldInfo
	extends DescribedValue
	{
	private final String  name;
	
	private final String  valueType;
	
	/**
	 * Initializes a new instance of the PdfaFieldInfo class.
	 * 
	 * @param name         the name.
	 * @param value        the value.
	 * @param valueType    the value type.
	 * @param description  the description.
	 * 
	 * @throws ArgumentNullException in case name or valueType are null or empty.
	 */
	public PdfaFieldInfo ( final String name, final String value, final String valueType, final String description )
		{
		// The base is built before the checks, so a rejected name or value type still throws only
		// after super runs.
		super ( value, description );
		
		if ( StringUtils2.isNullOrEmpty ( name ) )
			throw new ArgumentNullException ( "name" );
		
		if ( StringUtils2.isNullOrEmpty ( valueType ) )
			throw new ArgumentNullException ( "valueType" );
		
		this.name = name;
		this.valueType = valueType;
		}

	/**
	 * Reads in the fields from the specified XML node.
	 * 
	 * @param rdfPropertyEffectiveValue the parent node.
	 * 
	 * @return the fields.
	 */
	static ResizableList < PdfaFieldInfo >  parseFields ( final XmlNode rdfPropertyEffectiveValue )
		{
		final ResizableList < PdfaFieldInfo >  fields = new ResizableList < PdfaFieldInfo > ();
		// A missing container returns null rather than an empty list.
		final XmlNode seq = rdfPropertyEffectiveValue.getFirstChild();
		
		if ( seq == null )
			return null;
		
		final Iterator  nodes = seq.getChildNodes ().iterator();
		while ( nodes.hasNext () )
			{
			final XmlNode li = ( XmlNode ) nodes.next ();
			// Only "li" children describe fields, and other nodes are skipped.
			if ( ! "li".equals ( li.getNodeName () ) )
				continue;
			
			// Properties absent from the XML stay empty. An empty name or valueType then makes the
			// constructor throw ArgumentNullException, which aborts the whole parse.
			String name  = StringUtils2.EMPTY;
			String valueType  = name;
			String description  = valueType;
			
			final Iterator  properties = li.getChildNodes ().iterator();
			while ( properties.hasNext () )
				{
				final XmlNode property = ( XmlNode ) properties.next ();
				if ( "name".equals ( property.getNodeName () ) )
					{
					name = property.getTextContent ();
					}
				else if ( "valueType".equals ( property.getNodeName () ) )
					{
					valueType = property.getTextContent ();
					}
				else if ( "description".equals ( property.getNodeName () ) )
					{
					description = property.getTextContent ();
					}
				else
					break;
				}
			
			// Parsed fields carry an empty value, since the XML holds only the name, type and
			// description.
			final PdfaFieldInfo pfi = new PdfaFieldInfo ( name, StringUtils2.EMPTY, valueType, description );
			fields.add ( pfi );
			}
		return fields;
		}
	
	/**
	 * Gets the value type.
	 * 
	 * @return the value type.
	 */
	public String getValueType ()
		{
		return this.valueType;
		}

	/**
	 * Gets the name.
	 * 
	 * @return the name.
	 */
	public String getName ()
		{
		return this.name;
		}
	
	/**
	 * Returns the XMP representation of this field information.
	 * 
	 * @param xmlDocument the owning document.
	 * 
	 * @return the XMP representation.
	 */
	public ResizableList < SchemaElement >  toXmp ( final DocumentImpl xmlDocument )
		{
		// Produces one rdf:li with parseType Resource holding the name, valueType and description
		// in the pdfaField namespace, returned as a single-element list.
		if ( xmlDocument == null )
			throw new ArgumentNullException ( "xmlDocument" );
				
		
		final ResizableList < SchemaElement >  fields = new ResizableList < SchemaElement > ();

		// <rdf:li rdf:parseType="Resource">
		final SchemaElement li = xmlDocument.createElementQualified ( StringUtils2.concat ( "rdf", ":li" ), "http://www.w3.org/1999/02/22-rdf-syntax-ns#" );
		final XmlAttribute parse = xmlDocument.createQualifiedAttribute ( StringUtils2.concat ( "rdf", ":parseType" ), "http://www.w3.org/1999/02/22-rdf-syntax-ns#" );
		parse.setValue ( "Resource" );
		li.setAttributeNode( parse );

		// <pdfaField:name>...</pdfaField:name>
		final SchemaElement names = xmlDocument.createElementQualified ( StringUtils2.concat ( "pdfaField", ":name" ), "http://www.aiim.org/pdfa/ns/field#" );
		names.setTextContent ( this.name );
		li.appendChild ( names );

		// <pdfaField:valueType>...</pdfaField:valueType>
		final SchemaElement valueType = xmlDocument.createElementQualified ( StringUtils2.concat ( "pdfaField", ":valueType" ), "http://www.aiim.org/pdfa/ns/field#" );
		valueType.setTextContent ( this.valueType );
		li.appendChild ( valueType );

		// <pdfaField:description>...</pdfaField:description>
		final SchemaElement descriptions = xmlDocument.createElementQualified ( StringUtils2.concat ( "pdfaField", ":description" ), "http://www.aiim.org/pdfa/ns/field#" );
		descriptions.setTextContent ( super.getDescription () );
		li.appendChild ( descriptions );

		// </rdf:li>
		fields.add ( li );
		return fields;
		}
	}
