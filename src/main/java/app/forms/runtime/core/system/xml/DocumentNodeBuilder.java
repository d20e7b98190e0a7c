package app.forms.runtime.core.system.xml;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public class DocumentNodeBuilder extends DocumentNode
{

    private String systemId;
    private DocumentEntity[] entities;
    private SchemaAnnotation locator;

    public void setEntities(DocumentEntity[] value)
    {
        entities = value;
        // Clears the pending list so that getEntities returns this array instead of rebuilding it.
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
    public DocumentEntity[] getEntities()
    {
        if (entityList != null)
        {
            entities = (DocumentEntity[]) ArrayBase.getInnerArray(entityList
                    .toNewArray(Conversions.getTypeInfo(
                            DocumentEntity.class)));
            // Once cleared, later calls return the stored array without converting again.
            entityList = null;
        }
        return entities;
    }

}
