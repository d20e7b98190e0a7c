/*
 * Singleton that builds each of its four tables on first request and returns that same instance on
 * every later call.
 */
package app.forms.fonts.core;

final class LazyTables {
    public static LazyTables getInstance() {
        return INSTANCE;
    }
    /**
     * Created when the class is initialized; getInstance always returns this one instance.
     */
    private static LazyTables INSTANCE = new LazyTables();

    public final HashTable getHashTable() {
        if (hashTable == null)
            hashTable = new HashTable();
        return hashTable;
    }
    private HashTable hashTable;

    public final GlyphTable getGlyphTable() {
        if (glyphTable == null)
            glyphTable = new GlyphTable();
        return glyphTable;
    }
    private GlyphTable glyphTable;

    public final SymbolTable getSymbolTable() {
        if (symbolTable == null)
            symbolTable = new SymbolTable();
        return symbolTable;
    }
    private SymbolTable symbolTable;

    public final CodeTable getCodeTable() {
        // A GlyphNameTable is stored here and handed out through its CodeTable type.
        if (codeTable == null)
            codeTable = new GlyphNameTable();
        return codeTable;
    }
    private CodeTable codeTable;

}
