package pdf.linear;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.pdf.engine.model.xref.CrossReferenceTable;
import app.pdf.engine.model.xref.XrefEntry;
import pdf.core.document.PdfDocument;
import io.randomaccess.ByteWriter;
import app.text.writer.NodeWriter;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ObjectStreamTable;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.RawFilter;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the whole document from offset zero, rebuilding object offsets, the cross-reference data
 * and a fresh trailer.
 */
public class FullSaver extends PdfWriterBase {
    private static final Logger logger2 = Logger.getLogger(FullSaver.class.getName());

    static {
        // Log records from this class do not reach the parent handlers, so they are dropped unless
        // a handler is attached to this logger.
        logger2.setUseParentHandlers(false);
    }

    @Override
    public void save(ByteWriter newData, PdfDocument srcDoc) {
        // rewind to the beginning of the output
        newData.seek(0L, 0);

        // A single writer is used for the header and every object, so offsets are reported
        // relative to the same output.
        NodeWriter filter = PdfObjectFactory.createEmptyFilterList();
        filter.writeNode(newData, srcDoc.getHeader());

        // a modified document gets its xref2 object added to the xref
        if (srcDoc.isModified() && srcDoc.getXref2() != null) {
            srcDoc.getXref().releaseObject(srcDoc.getXref2());
        }

        // prepare the document
        addXmpMetadata(srcDoc);
        // Collects entries written by other means (in use, or unresolved in PDF/A mode) so they
        // can be re-added to the table after the write pass.
        ResizableList<XrefEntry> preparedObjects = new ResizableList<>();
        Iterable<XrefEntry> entries = srcDoc.getXref().getIdentifiers();
        // Copies the entries into a list first so that loading objects cannot change what is being
        // iterated.
        ResizableList<XrefEntry> entriesList = new ResizableList<>();
        for (XrefEntry _xrefEntry : entries) {
            entriesList.add(_xrefEntry);
        }
        for (int index = 0; index < entriesList.size(); index++) {
            XrefEntry xrefEntry = entriesList.get(index);
            // load all objects before the entries are processed
            try {
                // Failures are only logged; the write pass below retries and may reread the xref
                // table.
                srcDoc.getXref().getObjectAt(xrefEntry.getId(), xrefEntry.getGeneration());
            } catch (RuntimeException x1) {
                logger2.log(Level.INFO, "Exception occur", x1);
            }
        }

        // Object streams are rebuilt before any entry is written, so compressed objects already
        // have their final positions.
        for (XrefEntry entr2 : (Iterable<XrefEntry>) srcDoc.getXref().getObjectStreamEntries()) {
            ObjectStreamTable stream1 = srcDoc.getXref().getPdfObject(entr2.getId());
            if (stream1 != null) {
                stream1.writeObjectStream();
            }

        }
        for (XrefEntry ientry : entries) {
            // A generation of 65535 marks the head of the free list; an entry marked in use with
            // no offset is turned into a free entry with generation zero.
            if (ientry.getGeneration() == 65535 && ientry.getInUseFlag() == 1 && ientry.getOffset() == 0) {
                ientry.setInUseFlag(0);
                ientry.setGeneration(0);
            }

            // Compressed entries, in-use entries and object zero are not written here; in-use
            // entries are only collected.
            if ((ientry.getStreamObjectId() != 0 && ientry.isCompressed()) || ientry.getInUseFlag() == 1 || ientry.getId() == 0) {
                if (ientry.getInUseFlag() == 1) {
                    // add to the list
                    preparedObjects.add(ientry);
                }

                continue;
            }

            // get indirect reference object
            PdfStringObject reference = null;
            try {
                // get the reference
                reference = srcDoc
                        .getXref().getObjectAt(ientry.getId(), ientry.getGeneration());
            } catch (RuntimeException x2) {
                // A failed lookup triggers a reread of the xref table, then exactly one more
                // attempt.
                logger2.log(Level.INFO, "Exception occur", x2);
                // if an error occured reread the root of xref tables
                Coercions.castOrNull(srcDoc.getXref(), CrossReferenceTable.class).readXrefTable();
                // try reading again
                try {
                    reference = srcDoc
                            .getXref().getObjectAt(ientry.getId(), ientry.getGeneration());
                } catch (RuntimeException x3) {
                    logger2.log(Level.INFO, "Exception occur", x3);
                }
            }

            // The writer returns the start position through the one-element array, and it becomes
            // the entry's new offset.
            if (reference != null) {
                // write and get the offset
                long[] offset = new long[1];
                filter.write(newData, reference, offset);

                // set the offset value
                ientry.setOffset(offset[0]);
            } else {
                // Outside PDF/A mode an unreadable entry is dropped; in PDF/A mode it is kept in
                // the table.
                if (srcDoc.isPdfA()) {
                    // objects without a reference are added to the list
                    preparedObjects.add(ientry);
                }
            }
        }

        // re-assign the xref
        if (srcDoc.getXref().isValid()) {
            // re-assigns document object
            for (XrefEntry op : preparedObjects) {
                srcDoc.getXref().getIdentifiers().insert(op);
            }
        } else {
            // create table from scratch
            for (int id = 1; id <= srcDoc.getXref().size(); id++) {
                // register a placeholder for every id missing from the table
                if (srcDoc.getXref().getIdentifiers().findAt(id, 0) == null) {
                    // An invalid table gets a null object for every id from 1 to its size that has
                    // no generation-zero entry, so the numbering has no gaps.
                    RawFilter nullObj = new RawFilter();
                    new IndirectReference(
                            Coercions.castOrNull(srcDoc.getCatalog(), PdfObjectSource.class), id, 0, nullObj);
                }
            }


        }

        // write the trailer
        PdfDictionary trailer = PdfObjectFactory.createTrailer(srcDoc);

        // write finalize for parent document
        readTrailer(srcDoc);

        // drop an existing id when the document is not encrypted
        if (trailer.getValueOf("ID") != null) {
            // An existing ID is kept only for encrypted documents; otherwise it is replaced below.
            if (srcDoc.getNullObject() == null) {
                trailer.remove("ID");
            }

        }
        // The ID array holds two strings, the first ID followed by the second.
        if (srcDoc.getNullObject() == null) {
            // get the first id
            String buf = getTrailerId();
            PdfString2 id1 = new PdfString2(srcDoc.getCatalog(), buf);

            // get the second id
            buf = getComputedId();
            PdfString2 id2 = new PdfString2(srcDoc.getCatalog(), buf);

            // insert new id as list
            PdfObject[] newId = new PdfObject[]{id1, id2};
            trailer
                    .setItem("ID", new ArrayWrapper(srcDoc.getCatalog(), newId));
        }

        // build the trailer object from the dictionary
        IndirectReference2 reference2 = PdfObjectFactory.createPageReference(srcDoc, trailer);

        // write the trailer object
        PdfObjectFactory.createEmptyFilterList().writeNode(newData, reference2);
    }

}
