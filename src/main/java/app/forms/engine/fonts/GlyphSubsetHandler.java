/*
 * Tracks the set of CIDs a font has used and writes it to the font descriptor's CIDSet entry as a
 * bit stream. Codes come from an existing bit stream read at construction or from strings decoded
 * through the host's Type0 encoding. Each addition rebuilds CIDSet unless the document is
 * batching, in which case updateCidSet must be called later for the entry to show the new codes.
 */
package app.forms.engine.fonts;

import app.forms.pdf.fonts.encoding.Type0Encoding;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.AbstractPdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import app.stream.StreamObject;
import pdf.core.document.CharClassifier;
import app.docs.engine.model.schema.BatchManager;
import app.forms.pdf.fonts.encoding.EncodingSource;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.lang.core.CacheStorage.BitArray;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;

import java.util.Iterator;

public class GlyphSubsetHandler {
	/**
	 * CIDs in use, each stored as both key and value.
	 */
	private HashTable2 usedGlyphs = new HashTable2();
    private PdfDocumentNode host;
    
    public GlyphSubsetHandler(PdfDocumentNode host) {       
        this.host = host;
    }
    
    public GlyphSubsetHandler(PdfDocumentNode host, ContextProvider context) {
    	this.host = host;
    	     
        readSubsetBits(context);
    }
    
    private void readSubsetBits(ContextProvider context) {
    	StreamObject streamObj = context.getSourceType();
        try {
        	byte[] buffer = new byte[(int)streamObj.getDecodedData().getLength()];
	        streamObj.getDecodedData().readInto(buffer, 0, (int)streamObj.getDecodedData().getLength());
	        this.usedGlyphs = new HashTable2();
	        // Each set bit marks a used CID, most significant bit first.
	        for (int i = 0; i < buffer.length; i++) {
				for (int j = 0; j < 8; j++) {
					if ((buffer[i] & 0xff & (1 << j)) != 0) {
					    // Example: buffer[1] = 0x01 sets only bit j = 0, giving CID 8 + 7 = 15.
					    int key = (i << 3) + (7 - j);
					    this.usedGlyphs.put2(key, key);
					}
				}
			}
        }finally{
        	// The stream is disposed even when reading throws.
        	if (streamObj != null) {
        		streamObj.dispose();            	
            }
        }
    }
    
    /**
     * Only Type0 encodings contribute codes; any other encoding leaves the set unchanged.
     */
    public final void addUsedGlyphs(PdfString str) {
        EncodingSource fontCoding = this.host.getEncodingSource();
        if (fontCoding instanceof Type0Encoding) {
			int[] codePoints = ((Type0Encoding)fontCoding).getCodePoints(str);
			for (int codePoint : codePoints) {
			    if (!this.usedGlyphs.containsKey(codePoint)) {
			        this.usedGlyphs.put2(codePoint, codePoint);
			    }
			}
		}
        if (!BatchManager.getInstance(this.host.getContext()).isBatching()) {
            this.updateCidSet();
        }
    }
    /**
     * Returns true for a non-Type0 encoding or an empty string, since no code is checked.
     */
    public final boolean containsAllGlyphs(PdfString str) {
    	EncodingSource fontCoding = this.host.getEncodingSource();
		if (fontCoding instanceof Type0Encoding) {
			int[] codePoints = ((Type0Encoding)fontCoding).getCodePoints(str);
			for (int codePoint : codePoints) {
			    if (!this.usedGlyphs.containsKey(codePoint)) {
			        return false;
			    }
			}
		}
		return true;
	}
    public final void updateCidSet() {
    	PdfDictionary fdResDict = ((FontDescriptor)this.host.getFontDescriptor()).getDictionary();
        if (fdResDict.containsKey("CIDSet")) {
        	// The old CIDSet object is released from the cross-reference table before a new one
        	// replaces it.
        	this.host.getXref().releaseObject(fdResDict.getValueOf("CIDSet").getReference());
        }
        // The largest code fixes the array length; an empty set still gives a one-bit array.
        Iterator keys = this.usedGlyphs.getKeys().iterator();
        int size = 0;
		while (keys.hasNext()) {
			int k = ((Integer)keys.next()).intValue();
			if(k > size){
				size = k;
			}			
		}
        // Example: codes {0, 15} give size 15 and a 16-bit array with bits 0 and 15 set.
        BitArray bitArray = new BitArray(size + 1);
        keys = this.usedGlyphs.getKeys().iterator();
        while (keys.hasNext()) {
        	int k = ((Integer)keys.next()).intValue();
            bitArray.setBit(k, true);
        }
        PdfObject streamIccProfile = PdfObjectFactory.createIccColorSpace(this.host, 0, CharClassifier.toByteArray(bitArray), true);
        // The parent of the created object becomes the new CIDSet value.
        fdResDict.setItem("CIDSet", streamIccProfile.getParent());
    }
}
