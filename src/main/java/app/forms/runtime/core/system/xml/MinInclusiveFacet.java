/*
 * Reads one minInclusive facet element from the stream reader into a new MinInclusiveFacet,
 * reporting problems through the ErrorReporter instead of throwing. read first checks the
 * element's identity, then walks its attributes, then scans child elements until the matching end
 * event. Only a leading annotation is kept as the facet's locator.
 */
package app.forms.runtime.core.system.xml;

public class MinInclusiveFacet extends SchemaFacet
{
	
	/**
	 * Returns null, after closing the reader, when the current element is not minInclusive with
	 * getText() equal to the schema namespace string; otherwise returns the facet, even if errors
	 * were reported along the way.
	 */
	static MinInclusiveFacet read( AbstractXmlStreamReader reader, ErrorReporter rep )
	{
		reader.moveToContent();
		MinInclusiveFacet xsf = new MinInclusiveFacet();
		if( !"http://www.w3.org/2001/XMLSchema".equals( reader.getText() )
				|| !"minInclusive".equals( reader.getLocalName() ) )
		{
			ParticleNode.reportError( rep, app.forms.common.runtime.interop.system.core.StringUtils2
					.concatAll( new String[] { "Should not happen :1: XmlSchemaMinInclusiveFacet.Read, name=",
							reader.getQualifiedName() } ), null );
			reader.close();
			return null;
		}
		// The location is captured before the attribute loop moves the reader off the element.
		xsf.readLocation( reader );
		while( reader.nextAttribute() )
		{
			if( "id".equals( reader.getQualifiedName() ) )
			{
				xsf.setSystemId( reader.getNamespaceUri() );
				continue;
			}
			if( "fixed".equals( reader.getQualifiedName() ) )
			{
				app.imaging.engine.image.internal.runtime.exceptions.ManagedException[] err = new app.imaging.engine.image.internal.runtime.exceptions.ManagedException[1];
				// readFixed signals failure through the one-element err array rather than by
				// throwing; the error is reported and the loop goes on to the next attribute.
				xsf.setFixed( SchemaFacet.readFixed( reader, err ) );
				if( err[0] != null )
				{
					ParticleNode.reportError( rep, app.forms.common.runtime.interop.system.core.StringUtils2
							.concatAll( reader.getNamespaceUri(), " is not a valid value for fixed attribute" ),
							err[0] );
				}
				continue;
			}
			if( "value".equals( reader.getQualifiedName() ) )
			{
				xsf.setValue( reader.getNamespaceUri() );
				continue;
			}
			// Because && binds tighter than ||, an attribute is rejected when its getText() is
			// empty and its name is not xmlns, or when its getText() is the schema namespace;
			// anything else is kept as an unhandled attribute.
			if( "".equals( reader.getText() ) && !"xmlns".equals( reader.getQualifiedName() )
					|| "http://www.w3.org/2001/XMLSchema".equals( reader.getText() ) )
			{
				ParticleNode.reportError( rep, app.forms.common.runtime.interop.system.core.StringUtils2
						.concatAll( new String[] { reader.getQualifiedName(), " is not a valid attribute for ",
								"minInclusive" } ), null );
				continue;
			}
			xsf.addUnhandledAttribute( reader );
		}
		reader.moveToContent();
		// A self-closing element has no children, so no end event will follow and the facet is
		// complete here.
		if( reader.isEmptyElement() )
		{
			return xsf;
		}
		// Only a single leading annotation is accepted; other child elements are skipped
		for( int minOccurs = 1; ParticleNode.readNextElement( reader ); )
		{
			// Any event type other than 15 is handled as a child element; 15 ends the scan, either
			// normally for minInclusive or with an error for any other name.
			if( reader.getEventType() != 15 )
			{
				if( minOccurs <= 1 && "annotation".equals( reader.getLocalName() ) )
				{
					SchemaAnnotation annotation = SchemaAnnotation.read( reader, rep );
					if( annotation != null )
					{
						xsf.setLocator( annotation );
					}
					// Raising minOccurs to 2 means a second annotation fails the check above and
					// is skipped like any other child.
					minOccurs = 2;
				}
				else
				{
					reader.skip();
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
								reader.getQualifiedName() } ), null );
				break;
			}
		}
		return xsf;
	}
	
	@Override
	final int getKind()
	{
		// The constant 512 identifies this facet's kind to SchemaFacet callers.
		return 512;
	}
}
