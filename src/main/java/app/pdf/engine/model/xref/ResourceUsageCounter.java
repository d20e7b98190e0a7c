/*
 * Counts, per object number, how often page resources refer to indirect objects across a document.
 * The document is scanned lazily on the first getUsageCount call, and the counts are then kept, so
 * page changes made after that call are not seen. clearUsage drops a single count without
 * rescanning, so that object reports zero afterwards.
 */
package app.pdf.engine.model.xref;

import engine.document.PdfDocument;
import pdf.catalog.Page2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;

public final class ResourceUsageCounter
{
    /**
     * Maps object numbers to Integer counts; a key is present only after at least one reference
     * was counted.
     */
    private HashTable2 usageCounts = new HashTable2( );
    private boolean scanned = false;
    private PdfDocument document = null;
    
    public ResourceUsageCounter(PdfDocument doc)
    {
        document = doc;
    }

    /**
     * Null references are ignored; the first sighting stores 1 and each later one adds 1, so three
     * references to object 12 leave 12 mapped to 3.
     */
    private void countReference(PdfStringObject r)
    {
        if (r != null)
        {
            
            if (! usageCounts.containsKey(r.getObjectNumber()))
            {
                usageCounts.put2(r.getObjectNumber(), 1);
            }
            else
            {
                usageCounts.set(r.getObjectNumber(), ((Integer)usageCounts.get6(r.getObjectNumber()))+1);
            }
        }
    }
    
    public final int getUsageCount(int id)
    {
        if (scanned == false)
        {
            //Now scan the document and check.
            int pages = document.getPages().getCount().getIntValue();
            // Pages are fetched by 1-based position, so the loop runs from 1 to the page count
            // inclusive.
            for (int i = 1; i <= pages; i++)
            {
                Page2 p = document.getPages().getItemAt(i);
                PdfObject obj = p.getPageAttributes().getResources();
                if (obj != null)
                {
                    
                    
                    PdfStringObject runref = null;
                    
                    // When the resources entry is held by reference, that reference is remembered
                    // and the resolved object is examined instead.
                    if (obj .isNumber())
                    {
                        PdfStringObject r = obj.getReference();
                        runref = r;
                        obj = r.resolve();
                    }
                    
                    
                    // For an array, each referenced element is counted, but the array's own
                    // reference is not.
                    if(obj.isArray())
                    {
                        //Check if the resources are composed of array
                        
                        SequenceNode arr = obj .asArray();
                        for (int j = 0; j < arr.getCount(); j++)
                        {
                            PdfObject x = arr.getNodeAt(j) ;
                            if (x.isNumber())
                            {
                                PdfStringObject r = x.getReference();
                                countReference(r);
                            }
                            
                        }
                    }
                    else if (runref != null)
                    {
                        countReference(runref);
                    }
                    
                    
                }
                
                
                PdfDictionary drs = p.getPageAttributes().getResources();
                if (drs == null)
                {
                    continue;
                }
                // Every key of the resources dictionary whose value is a reference adds one to
                // that object's count, on top of any counts taken above.
                for (Object x : drs.getKeys() )
                {
                    PdfObject y = drs.getValueOf((String) x);
                    
                    if (y != null)
                    {
                        if (y .isNumber())
                        {
                            PdfStringObject r = y.getReference();
                            countReference(r);
                        }
                    }
                    
                }
                
            }

            // Set once every page is done, so later calls skip the scan.
            scanned = true;
        }
        
        
        
        
        
        // Objects never referenced, or cleared, report 0.
        if (usageCounts.containsKey(id))
        {
            return (int)usageCounts.get6(id);
        }
        return 0;
    }
    
    
    public final void clearUsage(int id)
    {
        if (usageCounts.containsKey(id))
        {
            usageCounts.remove(id);
        }
    }

}
