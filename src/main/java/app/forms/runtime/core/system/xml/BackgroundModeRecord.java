package app.forms.runtime.core.system.xml;

/**
 * A schema document (xs:schema) of the app XML port: a schema object itself, with the target
 * namespace its global components belong to. Its scope is the id of its current compilation,
 * which its objects take over when they are checked.
 */
public class BackgroundModeRecord extends ParticleNode
{
    private String targetNamespace = "";
    /** The key, unique and keyref constraints of this schema by qualified name, filled as they are checked. */
    private final java.util.HashMap<QName, ParticleNode> namedIdentities = new java.util.HashMap<QName, ParticleNode>();

    final java.util.Map<QName, ParticleNode> getNamedIdentities()
    {
        return namedIdentities;
    }

    public String getTargetNamespace()
    {
        return targetNamespace;
    }

    public void setTargetNamespace(String value)
    {
        targetNamespace = value == null ? "" : value;
    }
}
