/*
 * Holds the shared state of one processing context. It keeps an owner resolver and six helper
 * objects that are built eagerly. Four more helpers are created on first use. It also keeps an
 * ordered list of registered SchemaException entries, a name table, and settings such as the
 * schema location, base URI and loader. Each helper receives this instance, so helpers can reach
 * one another through its getters. openSource and getSourceText resolve a name through the type
 * lookup. openSource turns the matching entry into a reader over either a loaded document or the
 * entry's inline text. The loader must be set before openSource meets an entry that has an entity
 * name.
 */
package app.forms.runtime.core.system.xml;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.port.system.core.io.StringInput;
import app.forms.port.system.core.io.TextReader;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.platform.compat.system.schema.SchemaException;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;

/**
 * Shared state of one processing context: its owner, the helper objects built for it,
 * the registered {@link SchemaException} entries and the loader used to open documents.
 */
final class BlockCopier
{

    /**
     * Every helper built here gets this instance as its context. These fields are never reassigned
     * afterwards, so the same helper objects serve the whole lifetime of the context.
     */
    public BlockCopier (NamespaceResolver ownerNode)
    {
        this.owner = ownerNode;
        this.derivation = new Derivation (this);
        this.facetTable = new FacetTable (this);
        this.typeLookup = new TypeLookup (this);
        this.counters = new CounterTable (this);
        this.patterns = new DocumentTypeNotations (this);
        this.uniqueness = new UniquenessRule (this);
        this.identityTable = new ObjectArrayList ();
        this.nameTable = new Hashtable2 ();
    }

    /**
     * Read back through getOwnerType. It is false until setStrictMode is called.
     */
    private boolean strictMode;

    private String schemaLocation;

    private int nodeIndex;

    /**
     * Null until setLoader is called. openSource dereferences it for any entry with an entity
     * name, so it must be set before such entries are opened.
     */
    private EntityTable loader;

    /**
     * Once true it stays true, because setNilled always writes true and nothing here clears it.
     */
    private boolean nilled;

    private String lexicalValue;

    private int ordinal;

    private String defaultValue;

    private String targetNamespace;

    private IdentityResolver resolver;

    private PdfObject facets;

    private RestrictionSet restrictions;

    private ValidatorSet validators;

    private String baseUri;

    /**
     * Fixed at construction; no setter replaces it.
     */
    private NamespaceResolver owner;

    private Derivation derivation;

    private FacetTable facetTable;

    private TypeLookup typeLookup;

    private CounterTable counters;

    private DocumentTypeNotations patterns;

    private UniquenessRule uniqueness;

    /**
     * Registered identities, in the order they were added.
     */
    private ObjectArrayList identityTable;

    /**
     * Exposed package-wide through getNameTable. Nothing in this class adds entries, so its
     * contents come from the callers.
     */
    private Hashtable2 nameTable;

    /**
     * Created on first use.
     */
    public RestrictionSet getRestrictions ()
    {
        if (this.restrictions == null)
        {
            // Passing this lets the restriction set reach the other helpers through this context.
            this.restrictions = new RestrictionSet (this);
        }
        return this.restrictions;
    }

    /**
     * Created on first use.
     */
    public ValidatorSet getValidators ()
    {
        if (this.validators == null)
        {
            this.validators = new ValidatorSet (this);
        }
        return this.validators;
    }

    public NamespaceResolver getOwner ()
    {
        return this.owner;
    }

    public int getNodeIndex ()
    {
        return this.nodeIndex;
    }

    public void setNodeIndex (int nodeIndex)
    {
        this.nodeIndex = nodeIndex;
    }

    public void registerIdentity (SchemaException identity)
    {
        // Appends to the end of the list. getChildren returns entries in this same order.
        this.identityTable.add (identity);
    }

    /**
     * Returns the registered identities as an array.
     */
    public SchemaException[] getChildren ()
    {
        // A new typed array is filled on every call, so changing the returned array does not alter
        // the registered list. With no registrations the result is a zero-length array.
        Object[] items = this.identityTable.toArray ();
        SchemaException[] value = new SchemaException[items.length];
        for (int i = 0; i < items.length; i++)
        {
            // Every stored item came through registerIdentity, so this cast holds for each
            // element.
            value[i] = (SchemaException) items[i];
        }
        return value;
    }

    public void setOrdinal (int v)
    {
        this.ordinal = v;
    }

    public CounterTable getCounterTable ()
    {
        return this.counters;
    }

    /**
     * Created on first use from the current schema location.
     */
    public PdfObject getFacetCollection ()
    {
        if (this.facets == null)
        {
            // The schema location is read only here, when the object is first built. A later
            // setSchemaLocation does not change the cached collection.
            this.facets = new PdfObject (this, schemaLocation);
        }
        return this.facets;
    }

    EntityTable getLoader ()
    {
        return this.loader;
    }

    public String getBaseUri ()
    {
        return this.baseUri;
    }

    public void setBaseUri (String baseUri)
    {
        this.baseUri = baseUri;
    }

    public String getSchemaLocation ()
    {
        return this.schemaLocation;
    }

    public void setStrictMode (boolean strict)
    {
        this.strictMode = strict;
    }

    /**
     * Returns the flag stored by setStrictMode, not a value derived from the owner.
     */
    public boolean getOwnerType ()
    {
        return this.strictMode;
    }

    public String getLexicalValue ()
    {
        return this.lexicalValue;
    }

    public void setLexicalValue (String normalizedIdentity)
    {
        this.lexicalValue = normalizedIdentity;
    }

    public int getOrdinal ()
    {
        return this.ordinal;
    }

    public void setSchemaLocation (String schemaLocation)
    {
        this.schemaLocation = schemaLocation;
    }

    public void setLoader (EntityTable loaderContext)
    {
        this.loader = loaderContext;
    }

    /**
     * The argument is ignored; the flag can only be switched on.
     */
    public void setNilled (boolean isNil)
    {
        this.nilled = true;
    }

    public boolean isNilled ()
    {
        return this.nilled;
    }

    public String getDefaultValue ()
    {
        return this.defaultValue;
    }

    public void setDefaultValue (String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public String getTargetNamespace ()
    {
        return this.targetNamespace;
    }

    public void setTargetNamespace (String targetNamespace)
    {
        this.targetNamespace = targetNamespace;
    }

    /**
     * Created on first use.
     */
    public IdentityResolver getResolver ()
    {
        if (this.resolver == null)
        {
            this.resolver = new IdentityResolver (this);
        }
        return this.resolver;
    }

    public Derivation getDerivation ()
    {
        return this.derivation;
    }

    public FacetTable getFacets ()
    {
        return this.facetTable;
    }

    public DocumentTypeNotations getFacetIndex ()
    {
        return this.patterns;
    }

    public TypeLookup getTypeLookup ()
    {
        return this.typeLookup;
    }

    public UniquenessRule getUniqueness ()
    {
        return this.uniqueness;
    }

    Hashtable2 getNameTable ()
    {
        return this.nameTable;
    }

    /**
     * Opens the entry registered under the given name: when it has a location, the document is loaded
     * through the loader relative to the entry's base URI; otherwise the entry's own text is used.
     * Returns null for an unknown name.
     */
    BufferedXmlReader openSource (String name, ParseContext context)
    {
        // An entry is taken to be external when it has an entity name, and inline otherwise.
        EntityExpander entry = this.typeLookup.lookup (name);
        AbstractStream stream = null;
        if (entry == null)
        {
            return null;
        }
        if (entry.getEntityName () != null)
        {
            // A null or empty source URI means no base, so resolveUri receives null. Any other
            // value is wrapped as the base for resolving the entity name.
            Uri2 base = entry.getSourceUri () == null || StringUtils2.equalsSafe(entry.getSourceUri (), StringUtils2.EMPTY) ? null
                    : new Uri2 (entry.getSourceUri ());
            EntityTable resourceLoader = this.loader;
            // The loader is asked for an AbstractStream at the URI built from the base and the
            // entity name.
            Object loaded = resourceLoader.getEntity (resourceLoader.resolveUri (base, entry.getEntityName ()), null,
                    Conversions.getTypeInfo (AbstractStream.class));
            // A result that is not an AbstractStream, null included, falls back to stream. That
            // variable is still null here, so such a result becomes empty text.
            AbstractStream result = loaded instanceof AbstractStream ? (AbstractStream) loaded : stream;
            // A missing stream reads as empty text.
            TextReader text = result == null ? new StringInput (StringUtils2.EMPTY)
                    : new StreamReader (result, Encoding.getUtf8Encoding ());
            return new BufferedXmlReader (null, text, 1, context);
        }
        // Inline entries are read straight from their stored text, and the loader is not touched.
        return new BufferedXmlReader (null, new StringInput (entry.getText ()), 1, context);
    }

    String getSourceText (String name)
    {
        // Unlike openSource, this never loads anything. For an external entry it returns whatever
        // text the entry holds, and null only for an unknown name.
        EntityExpander entry = this.typeLookup.lookup (name);
        if (entry == null)
        {
            return null;
        }
        return entry.getText ();
    }

}
