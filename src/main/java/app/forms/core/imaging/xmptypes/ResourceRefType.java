/*
 * XML element named stRef in the XMP ResourceRef type namespace; it adds nothing beyond that name.
 */
package app.forms.core.imaging.xmptypes;

import app.forms.pdf.xml.XmlElement;

public final class ResourceRefType
  extends XmlElement
{
  public ResourceRefType()
  {
    super("stRef", "http://ns.adobe.com/xap/1.0/sType/ResourceRef#");
  }
}
