/*
 * Holds parser settings as mutable fields read through getters, and setVersion is the only setter.
 * The constructor builds the entity table first and then calls reset, which restores every other
 * default except lazyCache; resolver is final and survives reset. copy clones field by field, so
 * the copy shares the entity table, the symbol table and any cache already built with the
 * original.
 */
package app.forms.runtime.core.system.xml;

public final class ParserOptions implements Cloneable
{
    public final EntityTable resolver;
    private boolean namespaces;
    private boolean validating;
    private int version;
    private boolean coalescing;
    private boolean expandEntities;
    private boolean expanded;
    private int entityDepth;
    private int nestingLevel;
    private boolean ignoreComments;
    private NamespaceResolver lazyCache;
    private ParseCache cache;
    private boolean cacheEnabled;
    private int bufferSize;
    private int maxDepth;
    private NamespaceResolver symbolTable;
    
    public ParserOptions() {
        this.resolver = new EntityTableImpl();
        this.reset();
    }
    
    private Object cloneOptions() {
        try {
            // The class implements Cloneable, so Object.clone succeeds; the catch only turns the
            // checked exception into an unchecked one, so copy needs no throws clause.
            return this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
    
    public final boolean isExpanded() {
        return this.expanded;
    }
    
    public final ParserOptions copy() {
        return (ParserOptions)this.cloneOptions();
    }
    
    public final void reset() {
        this.namespaces = true;
        this.validating = false;
        this.version = 2;
        this.coalescing = false;
        this.expandEntities = false;
        this.expanded = false;
        this.nestingLevel = 0;
        this.entityDepth = 0;
        this.ignoreComments = true;
        this.cache = null;
        this.cacheEnabled = true;
        this.bufferSize = 24;
        this.maxDepth = 0;
        // Each reset allocates a new pool, so these options stop sharing their symbol table with
        // copies made before the reset.
        this.symbolTable = new StringInternPool();
    }
    
    public final void setVersion(final int version) {
        this.version = version;
    }
    
    public final int getNestingLevel() {
        return this.nestingLevel;
    }
    
    public final int getEntityDepth() {
        return this.entityDepth;
    }
    
    public final NamespaceResolver getLazyCache() {
        return this.lazyCache;
    }
    
    public final boolean isValidating() {
        return this.validating;
    }
    
    public final int getVersion() {
        return this.version;
    }
    
    public final boolean isNamespaces() {
        return this.namespaces;
    }
    
    // Creates a fresh cache on the first call after a reset.
    public final ParseCache getCache() {
        // Later calls see the flag cleared and return the same instance, so callers share one
        // cache until reset. A copy made before the first call builds its own cache, while a copy
        // made after it shares this one.
        if (this.cacheEnabled) {
            this.cache = new ParseCache();
            this.cacheEnabled = false;
        }
        return this.cache;
    }
    
    final NamespaceResolver getSymbolTable() {
        return this.symbolTable;
    }
    
    public final boolean isExpandEntities() {
        return this.expandEntities;
    }
    
    public final boolean isCoalescing() {
        return this.coalescing;
    }
    
    public final boolean isIgnoreComments() {
        return this.ignoreComments;
    }
    
    public final int getBufferSize() {
        return this.bufferSize;
    }
}
