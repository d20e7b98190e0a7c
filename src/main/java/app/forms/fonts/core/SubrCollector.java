/*
 * Drives three child parsers, a comment scanner, a PostScript tokenizer and an eexec decoder, over
 * a shared context and gathers what they report. Each tokenizer result goes into entries and the
 * latest eexec output is kept as lastBytes, before the base class handles the entry as well. reset
 * gives entries a fresh pool and clears lastBytes, so it has to run before accept adds anything.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;

final class SubrCollector extends ParserBase {
    private ObjectPool entries;
    private byte[] lastBytes;

    public SubrCollector(ParserContext format) {        
        super(format, null);
                
        super.setChildren(new ParserBase []{ new CommentScanner(format, this), new PostScriptTokenizer(format, this, true, true), new EexecDecoder(format, this) });
     
        this.startPatterns = new byte [][]{};
        this.endPatterns = new byte [][]{};
        
    }

    public final ObjectPool getEntries() {
        return entries;
    }
    

    @Override
    public final void accept(Object entry) {
        PostScriptTokenizer tokenizer = Coercions.castOrNull(entry, PostScriptTokenizer.class);
        if (tokenizer != null){
            entries.add(tokenizer.getTagged());
        }

         EexecDecoder decoder = Coercions.castOrNull(entry, EexecDecoder.class);
        if (decoder != null){
            lastBytes = decoder.getDecoded(); 
        }

        super.accept(entry);
    }

    @Override
    protected final void onAdvance(int deltaCount) {
        super.onAdvance(deltaCount);
    }
    

    @Override
    public final void reset() {

        entries = new ObjectPool();
        lastBytes = null;
        super.reset();

    }
    

    /**
     * Matches at any index with an empty sequence, so scanning begins wherever it is asked to.
     */
    @Override
    protected final boolean matchStart(int startIndex, byte[][] startSequence, int[]nextStartIndex) {

        nextStartIndex[0] = startIndex;
        startSequence[0] = new byte[]{};

       return true;
    }

    @Override
    protected final byte[] matchEnd(int startIndex, int[] nextStartIndex) {
        // Ends only on the final byte of bytes; every other index yields null with -1 as the next
        // index.
        nextStartIndex[0] = -1;

        if (startIndex == bytes.length - 1){
            nextStartIndex[0] = startIndex;
            return new byte[]{};
        }

        return null;

    }
    

    public final byte[] getLastBytes() {
        return lastBytes;
    }
    

    /**
     * Runs the always-successful start match at index 0 and scans the base data from the index it
     * reports.
     */
    public final void applyFirst() {
                        
        int [] delta = new int[]{0};
        byte [] [] startSequence = new byte[1][];
        
        int [] nextStartIndex = new int [1];
       boolean isStartSequence = matchStart(0, startSequence, nextStartIndex);

        int count = nextStartIndex[0];

            if (isStartSequence) {
                super.scan(count, delta);
            }
        }
    }
