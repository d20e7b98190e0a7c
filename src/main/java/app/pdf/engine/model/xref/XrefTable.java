package app.pdf.engine.model.xref;

import app.forms.PdfDestination;
import pdf.catalog.SparseList;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ObjectStreamTable;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/**
 * Cross-reference table of a document.
 *
 */
public interface XrefTable {

    PdfDestination getTrailer();
 
    SparseList getObjectStreamEntries();

    /**
     * The entries of the objects stored compressed in object streams.
     */
    SparseList getObjectIds();
    
    
    
    int size();
    
    /**
     * Registers the object: caches it by number and generation, and adds an in-use entry
     * when it has none.
     * */
    void registerObject(PdfStringObject objr);
    
    /**
     * Marks the entry for the reference as in use or free.
     */
    void setInUse(PdfStringObject objr, boolean flag);
    
    
    void sortEntries();
    
    
    void setEntryGeneration(PdfStringObject objr, int gen);
    
    
    void clear();
    
    XrefEntry getEntry(PdfStringObject objr);

    void releaseObject(PdfStringObject objr);


    /**
     * check if this entry is available or not.
     * */
    boolean containsObject(PdfStringObject objr);

    
    XrefEntry[] getEntries( );
    
    void resetEntry(XrefEntry value);
    
    PdfStringObject getObjectAt(int index, int generation );
    
    SparseList getIdentifiers( );
    
    int getObjectNumberAt( int index );
    
    XrefEntry findAt(int objectID, int generation);
    
    ObjectStreamTable getPdfObject(int length);
    
    
    void setPdfObject(ObjectStreamTable value);
    
    
    PdfStringObject getObjectFor(XrefEntry entry);
    
    
    boolean isValid();
    
    /**
     * Hands out the next free object number; each call returns a new one.
     * */
    int getNextObjectNumber( );
    
    void removeEntry(XrefEntry xre);

    /** Gives the object a new object number; an object already holding that number is moved to a free one. */
    void renumber(PdfStringObject objr, int newNumber);
}
