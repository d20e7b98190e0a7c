package app.pdf.engine.model.xref;

import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.core.collections.ObjectMap;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.system.CharUnicodeInfo;
import app.forms.runtime.core.system.Convert;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.IntFormatter;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.util.base.Coercions;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import pdf.chart.PdfSignatureUtils;
import app.forms.PdfDestination;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ObjectStreamTable;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ObjectTreeNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import app.text.writer.NodeWriter;
import app.text.writer.TokenStack;
import io.randomaccess.TokenReader;
import pdf.catalog.SparseList;

import java.util.Iterator;

/**
 * The Cross Reference Table.
 */
public class CrossReferenceTable implements XrefTable {
    private Object lock;

    static {
        new XrefEntry.XrefEntryComparator();
    }

    /**
     * Initializes a new instance of the XRefTable class.
     *
     * @param trailer The trailer.
     * @param pdfStreamReader Stream reader.
     * @throws ArgumentNullException when trailer is null.
     * @throws ArgumentNullException when reader is null.
     */

    public CrossReferenceTable(PdfObjectSource trailer, TokenReader pdfStreamReader) {
        lock = new Object();
        if (trailer == null) {
            throw new ArgumentNullException("trailerable");
        }

        if (pdfStreamReader == null) {
            throw new ArgumentNullException("pdfStreamReader");
        }

        trailerDict = trailer;
        reader = pdfStreamReader;
    }

    /**
     * The reference table.
     */
    private HashTable2 refMap = new HashTable2();

    /**
     * Object stream cache.
     */
    private HashTable2 objStmCache = new HashTable2();

    /**
     * The map of real object ids to xref entries indexes
     */
    private final ObjectMap<Integer, Integer> objNumberMap = new ObjectMap<Integer, Integer>();

    /**
     * The map of objects numbers to numbers of stream object contains them
     */
    private final ObjectMap<Integer, Integer> objStreamNumbers = new ObjectMap<Integer, Integer>();

    /**
     * Unique entries in table.
     */
    private SparseList entries = new SparseList();

    /**
     * Unique entries in table.
     */
    private SparseList xrefEntries = new SparseList();

    /**
     * Entries found by scanning the stream.
     */
    private final SparseList compressedEntries = new SparseList();

    /**
     * The next number.
     */
    private int nextNumber = -1;

    private Object numberLock = new Object();

    /**
     * The PDF doc.
     */
    private PdfDestination document;

    /**
     * The trailer.
     */
    private PdfObjectSource trailerDict;

    /**
     * Flag that indicates whether this cross-reference table needs to be rebuilt.
     */
    private boolean needsRepair = false;

    /**
     * Flag that indicates that there is compressed links in cross-reference table.
     */
    private boolean compressedRead = false;

    /**
     * Flag that indicates whether cross-reference table may be rebuilt.
     */
    private boolean rebuildable = true;

    /**
     * Flag that indicates whether object streams are already read.
     */
    private boolean repaired = false;

    /**
     * Flag that indicates whether xref tables is read.
     */
    private boolean tableRead = false;

    /**
     * Stream reader.
     */
    private TokenReader reader;

    /**
     * First object number given to new objects; objects below it may be searched by scanning.
     */
    private int readLimit = Integer.MAX_VALUE;

    private boolean unusedFlag = false;

    /**
     * Changes id of object.
     *
     * @param objNumber Current object id.
     * @param generation Object generation.
     * @param newNumber New object id.
     * @throws ArgumentOutOfRangeException if newNumber is not positive
     */
    private void relinkObject(int objNumber, int generation, int newNumber) {
        if (objNumber == newNumber) {
            return;
        }

        if (newNumber <= 0) {
            throw new ArgumentOutOfRangeException("new ObjectId should be positive nonzero value.");
        }

        XrefEntry target = findAt(newNumber, generation);
        if (target != null) {
            // If the new number is already taken, that occupant is first moved to a fresh number
            // from getNextObjectNumber, so two entries never share an id and generation.
            relinkObject(target.getId(), target.getGeneration(), getNextObjectNumber());
        }
        XrefEntry current = findAt(objNumber, generation);
        if (current == null) {
            // With no entry for the old number, a fresh entry with offset 0 is inserted under the
            // new number.
            xrefEntries.insert(new XrefEntry(newNumber, generation, 0));
        } else {
            // The entry is removed before its id changes and inserted again afterwards, because
            // the list locates entries by id; changing the id in place would leave it filed under
            // the old one.
            xrefEntries.remove(current);
            current.setIdValue(newNumber);
            xrefEntries.insert(current);
        }

        // The old number is first resolved through objStreamNumbers, so chained renames still
        // point back to the same real object number.
        int tempNumber = mapStreamNumber(objNumber);
        objNumberMap.put(tempNumber, newNumber);
        objStreamNumbers.remove(objNumber);
        objStreamNumbers.put(newNumber, tempNumber);
    }

    @Override
    public final void renumber(PdfStringObject pdfObject, int newNumber) {
        relinkObject(pdfObject.getObjectNumber(), pdfObject.getGeneration(), newNumber);
    }

    /**
     * Finds an entry, reading the xref table and object streams first if needed.
     *
     * @param objNumber Object identifier.
     * @param generation Object generation.
     * @return The entry or null if it is not found.
     */
    private XrefEntry findEntry(int objNumber, int generation) {
        if (compressedRead) {
            if (!tableRead) {
                readXrefTable();
            }

            // Once compressed entries have been read, lookups go only to the entries found by
            // scanning the file, not to xrefEntries.
            return compressedEntries.findAt(objNumber, generation);
        }

        if (needsRepair) {
            if (!tableRead) {
                readXrefTable();
            }

            if (!repaired) {
                loadObjectStreams();
            }
        }

        return findAt(objNumber, generation);
    }

    /**
     * Maps a stream object to real object number.
     *
     * @param objNumber Object number to map.
     * @return Reread object number if defined for objNumber, input number otherwise.
     */
    private int mapStreamNumber(int objNumber) {
        Integer[] number = new Integer[] {0};

        if (objStreamNumbers.tryGetValue(objNumber, number)) {
            return number[0];
        }

        return objNumber;
    }

    /**
     * Loads the object streams.
     */
    private void loadObjectStreams() {
        // Double-checked flag: the outer test avoids taking the lock on every call, and the inner
        // test stops a second thread from merging the scanned entries again after the first one
        // finished.
        if (!repaired) {
            synchronized (lock) {
                if (!repaired) {
                    try {
                        Iterator it = compressedEntries.iterator();
                        while (it.hasNext()) {
                            Object objectEnum = it.next();
                            if (objectEnum instanceof NodeList2) {
                                // The scanned list may hold a list of entries under one key; only
                                // its first entry is merged.
                                objectEnum = ((NodeList2) objectEnum).getAt(0);
                            }
                            XrefEntry entry = (XrefEntry) objectEnum;

                            XrefEntry match;
                            SparseList table;
                            if (xrefEntries.contains(entry)) {
                                match = findAt(entry.getId(), entry.getGeneration());
                                // Entries already marked in use or compressed are left as they
                                // are.
                                if (match.getInUseFlag() != 0 || match.isCompressed()) {
                                    continue;
                                }

                                // The reader is moved to the recorded offset so findObjectOffset
                                // checks whether the object header really sits there; if it is
                                // found nearby, the existing entry is kept.
                                reader.seek(match.getOffset(), 0);
                                long posOffset = findObjectOffset(entry.getId(), entry.getGeneration());
                                if (posOffset != -1) {
                                    continue;
                                }

                                // Only when no header is found within reach does the scanned entry
                                // replace the recorded one.
                                xrefEntries.remove(entry);
                                table = xrefEntries;
                            } else {
                                table = xrefEntries;
                            }
                            table.insert(entry);
                        }
                    } finally {
                        // Set in finally, so a failure part way through is not retried on the next
                        // lookup.
                        repaired = true;
                    }
                }
            }
        }
    }

    /**
     * Finds a offset of specified object.
     *
     * @param objNumber Objects identifier.
     * @param generation Objects generation.
     * @return The offset of pdf object identification or -1
     */
    private long findObjectOffset(int objNumber, int generation) {
        // Get object start string
        Object[] str1 = new Object[] {
                Integer.toString(objNumber), ' ', Integer.toString(generation), ' ', "obj"
        };
        // The header has the form "<number> <generation> obj", for example "12 0 obj".
        String startStr = PdfSignatureUtils.concatObjects(str1);
        int startLength = startStr.length();

        String readedString = reader.readString(startLength);
        if (readedString.equals(startStr)) {
            // The header is tested first at the current position; this returns the position after
            // it has been read.
            return reader.getPosition();
        }
        // Otherwise the header is searched for within 500 bytes on each side of the current
        // position, clamped at the lower end to 1 and at the upper end so a full header still fits
        // before the end. For example, at position 200 of a 10000 byte file the search runs from 1
        // to 700.
        long minposition = reader.getPosition() - 500 > 1 ? reader.getPosition() - 500L : 1;
        long maxposition = reader.getPosition() + 500
                > reader.getLength() - startStr.length() ? reader.getLength() - startStr.length() : reader.getPosition() + 500L;

        for (int startLength1 = startStr.length(); minposition < maxposition; ++minposition) {
            reader.seek(minposition, 0);
            readedString = reader.readString(startLength1);
            if (readedString.equals(startStr)) {
                // The byte just before a match is read, and the match counts only if that byte is
                // not a number character such as a digit.
                reader.seek(minposition - 1, 0);
                if (!CharUnicodeInfo.isSeparator(Convert.ToChar(reader.readString(1)))) {
                     return minposition;
                }
            }
        }

        // -1 means the header was found neither at the current position nor in the window around
        // it.
        return -1;
    }

    /**
     * Gets the object for the specified PdfStringObject from this XRefTable.
     *
     * @param pdfObject the object to fetch.
     * @return The PdfStringObject associated with the specified PdfStringObject id.
     * @throws ArgumentNullException when pdfObject is null.
     */
    @Override
    public final XrefEntry getEntry(PdfStringObject pdfObject) {
        if (pdfObject == null) {
            throw new ArgumentNullException("pdfObject");
        }

        XrefEntry result;

        result = findAt(pdfObject.getObjectNumber(), pdfObject.getGeneration());

        return result;
    }

    /**
     * Changes object number entry, and, if need, its number in associated
     * CrossReferenceTable.
     *
     * @param pdfObject Object to modify.
     * @param generation New object number.
     */
    @Override
    public final void setEntryGeneration(PdfStringObject pdfObject, int generation) {
        if (pdfObject.getXref() != this) {
            throw new ArgumentOutOfRangeException(
                    "Object can't be modified in this Registar. Use Export (recursive) and then try again.");
        }

        relinkObject(pdfObject.getObjectNumber(), pdfObject.getGeneration(), generation);
    }

    /**
     * Calculates the number of non-zero entries.
     */
    @Override
    public final int size() {
        // This returns the highest index in the list, not a count of entries, so gaps in numbering
        // are included.
        return xrefEntries.getMaxIndex();
    }

    /**
     * Gets the all Elements.
     *
     * @return All elements.
     */
    @Override
    public final XrefEntry[] getEntries() {
        return entries.toArray();
    }

    /**
     * Gets the Trailer.
     *
     * @return The Trailer.
     */
    @Override
    public final PdfDestination getTrailer() {
        return document;
    }

    /**
     * Gets the entries of the object streams that hold compressed objects, each once.
     *
     * @return The object stream entries.
     */
    @Override
    public final SparseList getObjectStreamEntries() {
        SparseList entries = new SparseList();

        for (XrefEntry entry : (Iterable<XrefEntry>) xrefEntries) {
            if (entry.getStreamObjectId() != 0 && entry.isCompressed()) {
                XrefEntry current = findAt(entry.getStreamObjectId(), 0);

                if (!entries.contains(current)) {
                    entries.insert(current);
                }
            }
        }

        return entries;
    }

    /**
     * The entries of the objects stored compressed in object streams.
     */
    @Override
    public final SparseList getObjectIds() {
        SparseList compressed = new SparseList();
        for (XrefEntry entry : (Iterable<XrefEntry>) xrefEntries) {
            if (entry.getStreamObjectId() != 0 && entry.isCompressed()) {
                compressed.insert(entry);
            }
        }
        return compressed;
    }

    /**
     * Maps XRef entry identifier to entries index identifier
     *
     * @param objNumber Object id.
     * @return Object number in this XRefTable, or objNumber if it is not found.
     */
    @Override
    public final int getObjectNumberAt(int objNumber) {
        Integer[] number = new Integer[] {0};

        if (objNumberMap.tryGetValue(objNumber, number)) {
            return number[0];
        }

        return objNumber;
    }

    /**
     * Finds a cross-reference entry associated with specified object identifier and generation.
     *
     * @param objNumber Object identifier
     * @param generation Object generation
     * @return Xref entry associated with objId or null if it is not found
     */
    @Override
    public final XrefEntry findAt(int objNumber, int generation) {
        return xrefEntries.findAt(objNumber, generation);
    }

    /**
     * Rebuilds the Cross Reference Table.
     */
    @Override
    public final void sortEntries() {
        readXrefTable();
        loadObjectStreams();
    }

    /**
     * Gets the object or reads it from the stream.
     *
     * @param objNumber The object identifier.
     * @param generation Object generation
     * @return The PdfStringObject.
     */
    @Override
    public final PdfStringObject getObjectAt(int objNumber, int generation) {
        XrefEntry entry = findAt(objNumber, generation);

        // Numbers at or above readLimit were handed out by getNextObjectNumber, so they are never
        // searched for in the file.
        if (entry == null && objNumber < readLimit) {
            entry = findEntry(objNumber, generation);
        }

        try {
            return getObjectFor(entry);
        } catch (Throwable ex) {
            // Numbers handed out here cannot be recovered from the file, so the failure is passed
            // on, wrapped.
            if (objNumber >= readLimit) {
                throw new RuntimeException(ex);
            }

            // For numbers read from the file, a failure is retried once with an entry that may
            // come from scanning the file; a second failure is not caught.
            needsRepair = true;
            entry = findEntry(objNumber, generation);
            return getObjectFor(entry);
        }
    }

    /**
     * Reads the xref table.
     */
    public final void readXrefTable() {
        if (!tableRead) {
            synchronized (lock) {
                if (!tableRead) {
                    try {
                        long oldPosition, objPosition;
                        // Move to the first byte
                        reader.seek(0L, 0);
                        // Find the indirect references of the objects
                        IndirectReference indirect = new IndirectReference();

                        int number = 0;
                        int generation = 0;

                        // The whole file is scanned from the start, recording the position of
                        // every "<number> <generation> obj" header; a header seen again overwrites
                        // the earlier offset.
                        scan:
                        while (!reader.isOpen()) {
                            oldPosition = reader.getPosition();

                            int[] refgen = {number};
                            int[] refgen2 = {generation};
                            boolean isIndirect = indirect.parseReference(reader, false, refgen, refgen2);
                            number = refgen[0];
                            generation = refgen2[0];

                            if (isIndirect) {
                                objPosition = oldPosition;
                                XrefEntry newEntry = new XrefEntry(number, generation, objPosition);

                                if (compressedEntries.contains(newEntry)) {
                                    XrefEntry oldEntry = compressedEntries.findAt(number, generation);
                                    oldEntry.setOffset(objPosition);
                                } else {
                                    compressedEntries.insert(newEntry);
                                }
                            } else if (reader.getPosition() != oldPosition) {
                                // A failed parse that moved the reader is undone, so the byte test
                                // below starts from the same position.
                                reader.seek(oldPosition, 0);
                            }

                            if (reader.getPosition() == oldPosition && !reader.isOpen()) {
                                // Right after a ">" the reader checks for "stream", and then skips
                                // the raw stream data up to "endstream", so bytes inside a stream
                                // are not read as object headers.
                                if ((char) (reader.readByte() & 0xff) == '>') {
                                    reader.reset();

                                    if ("stream".equals(reader.readString("stream".length()))) {
                                        // Skip the stream data up to "endstream"
                                        do {
                                            if (reader.isOpen()) {
                                                // Running out of data inside a stream goes back to
                                                // the outer loop test instead of reading past the
                                                // end.
                                                continue scan;
                                            }
                                        } while ((char) (reader.readByte() & 0xff) != 'e'
                                                || !"ndstream".equals(reader.readString("ndstream".length())));

                                        reader.seek("ndstream".length(), 1);
                                    }
                                }
                            }
                        }
                    } finally {
                        // Set in finally so a failing scan is not run again; later lookups use
                        // whatever was collected up to that point.
                        tableRead = true;
                    }
                }
            }
        }
    }

    /**
     * Looks if the object is present in the XRefTable.
     *
     * @param pdfObject the object to look if present.
     * @return true if object is present
     */
    @Override
    public final boolean containsObject(PdfStringObject pdfObject) {
        XrefEntry entry = getEntry(pdfObject);
        return entry != null && entries.contains(entry);
    }

    /**
     * Sets isInUse flag for PdfStringObject Stream objects that have compressed it should be inserted also.
     *
     * @param pdfObject Object to set flag
     * @param useFlag new isInUse value
     */
    @Override
    public final void setInUse(PdfStringObject pdfObject, boolean useFlag) {
        XrefEntry entry = getEntry(pdfObject);
        if (entry == null) {
            return;
        }

        if (entry.isCompressed()) {
            if (entry.getStreamObjectId() != 0) {
                XrefEntry streamEntry = findAt(entry.getStreamObjectId(), 0);
                // Marking a compressed object as in use also adds its containing object stream, so
                // the stream is kept together with the object.
                if (streamEntry != null && !entries.contains(streamEntry) && useFlag) {
                    entries.insert(streamEntry);
                }
            }
        }

        boolean inSet = entries.contains(entry);

        // Nothing changes when the entry is already present and useFlag is true; otherwise it is
        // added on true or removed on false.
        if (!inSet || !useFlag) {
            if (useFlag) {
                entries.insert(entry);
            } else if (inSet) {
                entries.remove(entry);
            }
        }
    }

    /**
     * Adds the object to the Cross Reference Table. Doesn't set its offset.
     *
     * @param pdfObject the object to add.
     */
    @Override
    public final void registerObject(PdfStringObject pdfObject) {
        if (pdfObject.getXref() != this) {
            throw new ArgumentOutOfRangeException(
                    "Object can't be added to this Registar. Use Export instead.");
        }

        HashTable2 clientMap;
        // refMap holds, for each object number, a table from generation to the loaded object; it
        // is filled here and cleared again in resetEntry.
        clientMap = Coercions.castOrNull(refMap.get6(pdfObject.getObjectNumber()), HashTable2.class);

        if (clientMap == null) {
            clientMap = new HashTable2();
            refMap.set(pdfObject.getObjectNumber(), clientMap);
        }

        clientMap.set(pdfObject.getGeneration(), pdfObject);

        XrefEntry inserted = findAt(pdfObject.getObjectNumber(), pdfObject.getGeneration());

        // A new entry is created only when none exists yet, and only then is the object marked as
        // indirect.
        if (inserted == null) {
            XrefEntry entry = new XrefEntry(pdfObject);
            this.xrefEntries.insert(entry);

            pdfObject.setInUse(true);
        }
    }

    /**
     * Clears object stream cache
     */
    @Override
    public final void clear() {
        objStmCache.clear();
    }

    /**
     * Resets the entry of the object.
     *
     * @param pdfObject the object whose entry is reset.
     * @throws ArgumentNullException when argument is null.
     */
    @Override
    public final void releaseObject(PdfStringObject pdfObject) {
        if (pdfObject == null) {
            throw new ArgumentNullException("pdfObject");
        }

        XrefEntry target = findAt(pdfObject.getObjectNumber(), pdfObject.getGeneration());
        resetEntry(target);
    }

    /**
     * Resets the entry and removes its object from the object stream and reference caches.
     *
     * @param entry The entry to reset.
     */
    @Override
    public final void resetEntry(XrefEntry entry) {
        if (entry == null) {
            return;
        }

        // In-use flag 1 is the value getObjectFor treats as free, and the offset is cleared as
        // well.
        entry.setInUseFlag(1);
        entry.setOffset(0);

        if (entry.isCompressed()) {
            if (entry.getStreamObjectId() != 0) {
                ObjectStreamTable stmObj = getPdfObject(entry.getStreamObjectId());
                if (stmObj != null) {
                    // The object is also taken out of the cached object stream that held it, so it
                    // is not served again from there.
                    stmObj.remove(entry.getId());
                }
            }
        }

        HashTable2 clientMap;
        clientMap = Coercions.castOrNull(refMap.get6(entry.getId()), HashTable2.class);
        if (clientMap != null) {
            clientMap.remove(entry.getGeneration());
            // The number's inner table is dropped once its last generation is gone.
            if (clientMap.size() == 0) {
                refMap.remove(entry.getId());
            }
        }
    }

    /**
     * Gets the ParserElements.
     *
     * @return The ParserElement.
     */
    @Override
    public final SparseList getIdentifiers() {
        return xrefEntries;
    }

    /**
     * Gets PdfObject in object stream cache.
     *
     * @param objNumber Object id in cache
     * @return The PdfObject.
     */
    @Override
    public final ObjectStreamTable getPdfObject(int objNumber) {
        return Coercions.castOrNull(objStmCache.get6(objNumber), ObjectStreamTable.class);
    }

    /**
     * Sets the document.
     *
     * @param trailer The document.
     */
    public final void setDocument(PdfDestination trailer) {
        document = trailer;
    }

    /**
     * Sets newly created ObjectStreamTable to cache.
     *
     * @param strmObject Object stream.
     */
    @Override
    public final void setPdfObject(ObjectStreamTable strmObject) {
        objStmCache.put2(strmObject.getSource().getObjectNumber(), strmObject);
    }

    /**
     * Gets the reader.
     *
     * @return The Reader instance.
     */
    public final TokenReader getReader() {
        return reader;
    }

    /**
     * Gets the object associated with entry specified.
     *
     * @param entry - xref entry associated with that Object.
     * @return The object.
     * @throws InvalidOperationException when Entry is linked wrong position.
     * @throws BaseException when object is corruped.
     */
    @Override
    public final PdfStringObject getObjectFor(XrefEntry entry) {
        if (entry == null) {
            return null;
        }

        // Renamed numbers are resolved to the real number before the cache and the object stream
        // are consulted.
        int objId = mapStreamNumber(entry.getId());

        HashTable2 refs = Coercions.castOrNull(refMap.get6(objId), HashTable2.class);
        Object result;

        if (refs != null) {
            // Objects already loaded are returned from the cache, even when the entry is marked
            // free.
            return Coercions.castOrNull(refs.get6(entry.getGeneration()), PdfStringObject.class);
        }

        if (entry.getInUseFlag() == 1) // entry is free
        {
            return null;
        }

        if (entry.getStreamObjectId() != 0 && entry.isCompressed()) {
            ObjectStreamTable strmObject = getPdfObject(entry.getStreamObjectId());
            if (strmObject == null) {
                // The containing stream is loaded through getObjectAt with generation 0 and
                // cached, so later objects from the same stream skip this step.
                int number = getObjectNumberAt(entry.getStreamObjectId());
                PdfStringObject streamable = getObjectAt(number, 0);

                if (streamable == null) {
                    throw new ObjectTreeNode("Can't find compressed object");
                }

                strmObject = PdfObjectFactory.wrapObject(streamable);
                setPdfObject(strmObject);
            }

            result = strmObject.getObject(objId);

            return (PdfStringObject) result;
        }

        PdfObject tok = PdfObjectFactory.createPdfObject(8, trailerDict);
        NodeWriter wp = PdfObjectFactory.createEmptyFilterList();

        // The reader's parse context is saved and restored in finally, so reading this object does
        // not disturb a parse already in progress.
        TokenStack lastCtx = reader.getContext().copyAndClear();
        try {
            long oldOffsets = reader.getPosition();
            reader.seek(entry.getOffset(), 0);

            int objExpectedTag = entry.getGeneration();

            long offset = entry.getOffset();

            PdfObject numberPar = PdfObjectFactory.createDefaultObject(10);
            PdfObject tagPar = PdfObjectFactory.createDefaultObject(10);
            NodeWriter fp = PdfObjectFactory.createEmptyFilterList();

            int tokenType = reader.getFilter().readNextByte();
            // Leading tokens of type 4 are consumed before the number and the generation are read.
            while (tokenType == 4) // 4: whitespace
            {
                PdfObject[] arg = {PdfObjectFactory.createDefaultObject(tokenType)};

                fp.writeChildren(reader, arg);
                reader.reset();
                tokenType = reader.getFilter().readNextByte();
            }

            PdfObject[] arg1 = {numberPar};
            fp.writeChildren(reader, arg1);
            PdfObject number = arg1[0];

            PdfObject[] arg2 = {tagPar};
            fp.writeChildren(reader, arg2);
            PdfObject tag = arg2[0];
            reader.reset();

            String magic = reader.readString(3);

            boolean readSucceed = "obj".equals(magic);

            // The reader goes back to the offset; the header checked so far was only a probe.
            reader.seek(offset, 0);

            // If "obj", the number or the generation do not match, the header is searched for near
            // the recorded offset, and the entry's offset is corrected when it is found.
            if (!readSucceed || !number.toString().equals(IntFormatter.formatDefault(objId))
                    || !tag.toString().equals(IntFormatter.formatDefault(objExpectedTag))) {
                reader.seek(entry.getOffset(), 0);

                long objectOffset = findObjectOffset(objId, entry.getGeneration());
                if (objectOffset == -1) {
                    reader.seek(oldOffsets, 0);
                    // After the table has been repaired, a missing object gives null; before that
                    // it is an error.
                    if (repaired) {
                        return null;
                    }

                    throw new BaseException(
                            "Object not found",
                            new IllegalStateException("Reference table is not repaired"));
                }

                if (entry.getOffset() != objectOffset) {
                    entry.setOffset(objectOffset);
                }

                reader.seek(objectOffset, 0);
            }

            PdfObject[] arg4 = {tok};
            wp.writeChildren(reader, arg4);
            PdfObject node = arg4[0];

            // The parsed object is registered in refMap so the next request is served from the
            // cache.
            registerObject((PdfStringObject) node);

            reader.seek(oldOffsets, 0);
            // The reader must be back at its position from before this call; callers depend on
            // that.
            if (reader.getPosition() != oldOffsets) {
                throw new InvalidOperationException("Wrong position!!!");
            }

            result = node;
        } finally {
            reader.getContext().copyFrom(lastCtx);
        }

        return (PdfStringObject) result;
    }

    /**
     * Gets the value indicating if reference table is valid and can be rebuilt.
     *
     * @return Flag that indicates if reference table is valid
     */
    @Override
    public final boolean isValid() {
        return rebuildable;
    }

    /**
     * Gets next available object number
     */
    @Override
    public final int getNextObjectNumber() {
        synchronized (numberLock) {
            if (nextNumber < 0) {
                // The first call fixes both the next free number and the read limit at one past
                // the highest entry index, so numbers handed out here are never looked up by
                // scanning the file; every later call only increments.
                readLimit = nextNumber = xrefEntries.getMaxIndex() + 1;
            }

            // Post-increment: the caller gets the current value and the next call gets one more,
            // all under numberLock so two threads never receive the same number.
            return nextNumber++;
        }
    }

    /**
     * Removes object from compressed reference in object stream if it exists
     *
     * @param entry Entry of the object to remove
     */
    @Override
    public final void removeEntry(XrefEntry entry) {
        PdfObject lil;
        try {
            // A BaseException while reading the entry's object simply ends this method with no
            // change.
            lil = getObjectFor(entry);
        } catch (BaseException ex) {
            return;
        }

        if (lil == null || lil.asStream() == null) {
            return;
        }

        ObjectStreamTable stmObj = getPdfObject(entry.getId());
        if (stmObj == null) {
            return;
        }

        stmObj.writeObjectStream();
        Iterator enumerator = stmObj.getObjectIds().iterator();
        while (enumerator.hasNext()) {
            int objid = (Integer) enumerator.next();
            XrefEntry current = findAt(objid, 0);
            // Every object listed in the stream is marked as no longer compressed before the
            // stream's own entry is reset.
            current.setStreamObjectId(0);
            current.setIndexInStream(0);
            current.setCompressed(false);
        }

        resetEntry(entry);
    }
}
