package app.forms.runtime.core.system.xml;

/**
 * A schema document (xs:schema) of the app XML port: a schema object itself, with the target
 * namespace its global components belong to. Its scope is the id of its current compilation,
 * which its objects take over when they are checked.
 */
public class BackgroundModeRecord extends ParticleNode
{
    private String targetNamespace = "";

    public String getTargetNamespace()
    {
        return targetNamespace;
    }

    public void setTargetNamespace(String value)
    {
        targetNamespace = value == null ? "" : value;
    }
}
