package app.forms.runtime.core.system.xml;

public class MinInclusiveFacet extends FacetBase
{
	
	static MinInclusiveFacet read( SchemaReader reader, ErrorReporter rep )
	{
		reader.moveToContent();
		MinInclusiveFacet xsf = new MinInclusiveFacet();
		// Only an XML Schema minInclusive element is read. For any other element the error is
		// reported, the reader is closed, and null is returned.
		if( !"http://www.w3.org/2001/XMLSchema".equals( reader.getNamespaceUri() )
				|| !"minInclusive".equals( reader.getLocalName() ) )
		{
			ParticleNode.reportError( rep, app.forms.common.runtime.interop.system.core.StringUtils2
					.concatAll( new String[] { "Should not happen :1: XmlSchemaMinInclusiveFacet.Read, name=",
							reader.getAttributeName() } ), null );
			reader.close();
			return null;
		}
		xsf.setBaseName( reader.getBaseName() );
		xsf.setValueType( reader.getValueType() );
		xsf.setUseSource( reader.getUseSource() );
		while( reader.hasMoreAttributes() )
		{
			if( "id".equals( reader.getAttributeName() ) )
			{
				xsf.setFacetId( reader.getAttributeValue() );
				continue;
			}
			if( "fixed".equals( reader.getAttributeName() ) )
			{
				// A one-element array carries the parse error out of readFixed. The fixed value is
				// set even when an error is reported.
				app.imaging.engine.image.internal.runtime.exceptions.ManagedException[] err = new app.imaging.engine.image.internal.runtime.exceptions.ManagedException[1];
				xsf.setFixedValue( SchemaAttributes.readFixed( reader, err ) );
				if( err[0] != null )
				{
					ParticleNode.reportError( rep, app.forms.common.runtime.interop.system.core.StringUtils2
							.concatAll( reader.getAttributeValue(), " is not a valid value for fixed attribute" ),
							err[0] );
				}
				continue;
			}
			if( "value".equals( reader.getAttributeName() ) )
			{
				xsf.setValue( reader.getAttributeValue() );
				continue;
			}
			// Unprefixed attributes other than xmlns, and attributes in the schema namespace, are
			// invalid. Other foreign-namespace attributes are kept.
			if( "".equals( reader.getNamespaceUri() ) && !"xmlns".equals( reader.getAttributeName() )
					|| "http://www.w3.org/2001/XMLSchema".equals( reader.getNamespaceUri() ) )
			{
				ParticleNode.reportError( rep, app.forms.common.runtime.interop.system.core.StringUtils2
						.concatAll( new String[] { reader.getAttributeName(), " is not a valid attribute for ",
								"minInclusive" } ), null );
				continue;
			}
			SchemaAttributes.readUnknown( reader, xsf );
		}
		reader.moveToContent();
		if( reader.isEmptyElement() )
		{
			return xsf;
		}
		// Only a single leading annotation is accepted; other child elements are skipped
		for( int minOccurs = 1; reader.hasNextChild(); )
		{
			// Node type 15 is treated as an end element. Reaching the matching minInclusive end
			// stops the loop.
			if( reader.getNodeType() != 15 )
			{
				if( minOccurs <= 1 && "annotation".equals( reader.getLocalName() ) )
				{
					SchemaAnnotation annotation = SchemaAnnotation.read( reader, rep );
					if( annotation != null )
					{
						xsf.addAnnotation( annotation );
					}
					// After the first annotation, minOccurs becomes 2, so later annotations are
					// skipped like any other child.
					minOccurs = 2;
				}
				else
				{
					reader.skipElement();
				}
			}
			else
			{
				if( "minInclusive".equals( reader.getLocalName() ) )
				{
					break;
				}
				ParticleNode.reportError( rep, app.forms.common.runtime.interop.system.core.StringUtils2
						.concatAll( new String[] { "Should not happen :2: XmlSchemaMinInclusiveFacet.Read, name=",
								reader.getAttributeName() } ), null );
				break;
			}
		}
		return xsf;
	}
	
	@Override
	final int getFacetKind()
	{
		// The constant 512 identifies this facet's kind to FacetBase callers.
		return 512;
	}
}
