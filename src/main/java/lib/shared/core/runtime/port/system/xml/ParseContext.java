/*
 * Holds the shared state of one parse: the TextTransform, helper objects that each get a
 * back-reference to this context, a list of recorded declarations, and plain fields that callers
 * set and read. The block factory, lookup table, symbol table, scope stack, path builder and
 * operation cache are built eagerly in the constructor. The node-set view, self node, resolver and
 * type registry are built on their first get and reused after that. The symbol table feeds both
 * lookupUri and resolveSymbol. resolveSymbol relies on setBitmapUtil having been called first.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.common.lang.base.types.Conversions;

final class ParseContext {
    private BitmapUtil bitmapUtil;
    private BlockFactory blockFactory;
    private boolean complete;
    private String componentData;
    private int count;
    private EmfRecord emfRecord;
    private boolean flagged;
    private HashTable2 hashTable;
    private int indent;
    private String localName;
    private LookupTable lookupTable;
    private NodeList2 nodeList;
    private NodeSetView nodeSetView;
    private String namespaceUri;
    private PathBuilder pathBuilder;
    private Resolver resolver;
    private ScopeStack scopeStack;
    private SelfNode selfNode;
    private SymbolTable symbolTable;
    private TextTransform transform;
    private TypeRegistry typeRegistry;
    private String currentName;
    private String elementName;

    /**
     * Each helper gets this context, so they all share one parse state. EmfRecord in particular
     * builds every cached expression against this same context.
     */
    public ParseContext(TextTransform transform){
        this.transform = transform;
        this.blockFactory = new BlockFactory(this);
        this.lookupTable = new LookupTable(this);
        this.symbolTable = new SymbolTable(this);
        this.scopeStack = new ScopeStack(this);
        this.pathBuilder = new PathBuilder(this);
        this.emfRecord = new EmfRecord(this);
        this.nodeList = new NodeList2();
        this.hashTable = new HashTable2();
    }

    /**
     * The view is built once, from the namespaceUri current at the first call. Calling
     * setNamespaceUri later does not rebuild it.
     */
    public final NodeSet getNodeSet(){
        if (this.nodeSetView == null) {
            this.nodeSetView = new NodeSetView(this, this.namespaceUri);
        }
        return this.nodeSetView;
    }

    public final ScopeStack getScopeStack(){ return this.scopeStack; }
    public final int getIndent(){ return this.indent; }
    public final String getCurrentName(){ return this.currentName; }
    /**
     * Declarations are appended in call order. getDecls copies them out in that same order.
     */
    public final void addDecl(InvalidOccurrenceException decl){ this.nodeList.addValue(decl); }
    public final String getLocalName(){ return this.localName; }
    public final boolean isComplete(){ return this.complete; }
    public final String getNamespaceUri(){ return this.namespaceUri; }
    public final int getCount(){ return this.count; }
    public final String getComponentData(){ return this.componentData; }
    public final void setLocalName(String localName){ this.localName = localName; }
    public final void setCurrentName(String currentName){ this.currentName = currentName; }
    final BitmapUtil getBitmapUtil(){ return this.bitmapUtil; }
    final HashTable2 getHashTable(){ return this.hashTable; }
    public final void setFlagged(boolean flagged){ this.flagged = flagged; }
    public final void setComponentData(String componentData){ this.componentData = componentData; }
    public final boolean isFlagged(){ return this.flagged; }

    /**
     * The declarations added so far, in the order they were added.
     */
    public final InvalidOccurrenceException[] getDecls(){
        // A fresh array is built on each call, so callers can change it without affecting the
        // stored list. The cast on each element holds because addDecl accepts only
        // InvalidOccurrenceException.
        InvalidOccurrenceException[] result = new InvalidOccurrenceException[this.nodeList.size()];
        for (int i = 0; i < result.length; i++) result[i] = (InvalidOccurrenceException) this.nodeList.getAt(i);
        return result;
    }

    public final LookupTable getLookupTable(){ return this.lookupTable; }
    public final SymbolTable getSymbolTable(){ return this.symbolTable; }
    public final String getElementName(){ return this.elementName; }
    public final void setElementName(String elementName){ this.elementName = elementName; }
    // The argument is ignored; the context is always marked complete.
    public final void markComplete(boolean complete){ this.complete = true; }

    /**
     * Returns null when the prefix has no symbol-table entry. Otherwise it returns that entry's
     * target.
     */
    final String lookupUri(String prefix){
        SymbolEntry entry = this.symbolTable.find(prefix);
        return entry == null ? null : entry.getTarget();
    }

    public final BlockFactory getBlockFactory(){ return this.blockFactory; }
    public final void setNamespaceUri(String namespaceUri){ this.namespaceUri = namespaceUri; }

    /**
     * Built on the first call and the same instance is returned from then on.
     */
    public final SelfNode getAnySet(){
        if (this.selfNode == null) {
            this.selfNode = new SelfNode(this);
        }
        return this.selfNode;
    }

    public final EmfRecord getOperations(){ return this.emfRecord; }
    public final TextTransform getTransform(){ return this.transform; }
    public final void setBitmapUtil(BitmapUtil bitmapUtil){ this.bitmapUtil = bitmapUtil; }

    /**
     * Returns null when the symbol is unknown. An entry with a type is resolved through bitmapUtil
     * into a stream, so bitmapUtil must already be set or this throws a NullPointerException. An
     * entry without a type builds the parser directly from its target string.
     */
    final PatternParser resolveSymbol(String type, ElementState info){
        SymbolEntry entry = this.symbolTable.find(type);
        if (entry == null) {
            return null;
        }
        if (entry.getType() != null) {
            // An empty name resolves without an operand pair.
            Uri2 operandPair = StringUtils2.equalsSafe(entry.getName(), StringUtils2.EMPTY) ? null : new Uri2(entry.getName());
            BitmapUtil bitmapUtil = this.bitmapUtil;
            AbstractStream stream = null;
            // The entity is requested as an AbstractStream. If the returned object is not one,
            // stream stays null and the parser is still created with it.
            Object resolved = bitmapUtil.getEntity(bitmapUtil.resolveUri(operandPair, entry.getType()), null, Conversions.getTypeInfo(AbstractStream.class));
            if (resolved instanceof AbstractStream) {
                stream = (AbstractStream)resolved;
            }
            return new PatternParser(stream, 1, info);
        }
        return new PatternParser(entry.getTarget(), 1, info);
    }

    public final PathBuilder getPathBuilder(){ return this.pathBuilder; }
    /**
     * Built on the first call and reused after that.
     */
    public final Resolver getOtherSet(){
        if (this.resolver == null) {
            this.resolver = new Resolver(this);
        }
        return this.resolver;
    }

    public final void setCount(int count){ this.count = count; }
    public final void setIndent(int indent){ this.indent = indent; }
    /**
     * Built on the first call and reused after that.
     */
    public final TypeRegistry getEmptySet(){
        if (this.typeRegistry == null) {
            this.typeRegistry = new TypeRegistry(this);
        }
        return this.typeRegistry;
    }
}
