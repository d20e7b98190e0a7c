/*
 * Maps characters to cmap segments through a hash table keyed by each segment's symbol, alongside
 * a separately held root segment. When the constructor flag is set, a lookup that misses retries
 * once with the character moved into or out of the private use range.
 */
package app.forms.document.text.fonts.opentype;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.core.internal.base.fonts.PuaCharCodec;

public class CharTrie {

    /**
     * Insert never sets this; it stays null until setRoot is called.
     */
    private CmapSegment root;

    private final Hashtable2       table = new Hashtable2();
    private boolean insertMissing;

    public CharTrie(boolean fallback) {

        super();

        insertMissing = fallback;

    }//-- END CharTrie(CharTrie,bool)

    public final CmapSegment getRoot() {
        return root;
    }

    public final CmapSegment lookup(char c) {
        Object found = table.get(c);

        if(found != null) {
            return (CmapSegment)found;
        } else {

            // Without the fallback flag a miss returns null straight away.
            if(!insertMissing) return null;

            // Retry with the character mapped into or out of the private use range.
            return (CmapSegment)(PuaCharCodec.isPrivateUse(c) ? table.get(PuaCharCodec.fromPrivateUse(c)) : table.get(PuaCharCodec.toPrivateUse(c)));

        }//-- END else

    }//-- END lookup(CharTrie,char)

    /**
     * The segment is stored under its own symbol, so lookup finds it by that character.
     */
    public final void insert(CmapSegment data) {
        table.set(data.getSymbol(), data);
    }

    public final void setRoot(CmapSegment value) {
        root = value;
    }

}//-- END CharTrie
