/*
 * Holds the system id, locator and entity attributes of a document node. Entities can be set as an
 * array or gathered in the inherited entityList. getEntities converts a pending list into the
 * array, and setEntities discards any pending list so that the array it sets is what later reads
 * return.
 */
package app.forms.runtime.core.system.xml;


public class DocumentNodeBuilder extends ParticleNode
{

    private String systemId;
    private XmlAttribute[] entities;
    private SchemaAnnotation locator;

    public void setEntities(XmlAttribute[] value)
    {
        entities = value;
        entityList = null;
    }

    public void setSystemId(String value)
    {
        systemId = value;
    }

    public String getSystemId()
    {
        return systemId;
    }

    public void setLocator(SchemaAnnotation value)
    {
        locator = value;
    }

    public SchemaAnnotation getLocator()
    {
        return locator;
    }

    // A pending entity list is turned into the array on first access and then dropped.
    public XmlAttribute[] getEntities()
    {
        if (entityList != null)
        {
            entities = entityList.toArray(new XmlAttribute[0]);
            entityList = null;
        }
        return entities;
    }

}
