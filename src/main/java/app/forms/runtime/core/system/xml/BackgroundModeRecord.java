package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.AppContext;

/**
 * A schema document (xs:schema) of the app XML port: a schema object itself, with the target
 * namespace its global components belong to. Its scope is the id of its current compilation,
 * which its objects take over when they are checked.
 */
public class BackgroundModeRecord extends ParticleNode
{
    private String targetNamespace = "";
    /** The id of this schema's current validation, which its objects take over when validated. */
    AppContext validationId = new AppContext();
    /** The objects of this schema by id, filled as they are compiled (see ParticleNode.compileId). */
    private final java.util.HashMap<String, ParticleNode> ids = new java.util.HashMap<String, ParticleNode>();
    /** The key, unique and keyref constraints of this schema by qualified name, filled as they are checked. */
    private final java.util.HashMap<QName, ParticleNode> namedIdentities = new java.util.HashMap<QName, ParticleNode>();

    /**
     * The live map, not a copy; objects are added to this schema's own table through it.
     */
    final java.util.Map<String, ParticleNode> getIds()
    {
        return ids;
    }

    /**
     * Also the live map; entries put through it stay in this schema.
     */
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
        // Null is stored as the empty string, so getTargetNamespace never returns null.
        targetNamespace = value == null ? "" : value;
    }
}
