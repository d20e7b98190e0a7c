/*
 * Reads an ObjStm stream into indirect objects and writes the registered objects back into one
 * compressed stream. The constructor parses the stream and records in objectIds each object whose
 * xref entry names this stream. addObject and remove then edit objectIds, and writeObjectStream
 * serializes whatever ids remain. objectIds is the one piece of state that all of these methods
 * share.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import pdf.chart.PdfSignatureUtils;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.util.base.Coercions;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import lib.pdf.engine.core.filters.Decoder;
import lib.pdf.engine.core.filters.Filter;
import lib.pdf.engine.core.filters.FilterChain;
import app.pdf.engine.model.xref.XrefEntry;
import io.randomaccess.ByteWriter;
import io.randomaccess.TokenReader;
import app.text.writer.NodeWriter;
import app.stream.StreamObject;
import java.util.ArrayList;
import java.util.Iterator;

/// <summary>
/// Represents PDF object stream, a group of indirect PDF objects merged into single stream.
/// </summary>
public final class ObjectStream implements ObjectStreamTable {
    /**
     * Object numbers held in this stream; their iteration order sets each object's index in the
     * stream and the order of the header pairs.
     */
    private NodeList2 objectIds = new NodeList2();
    private PdfStringObject source;
    private PdfObjectSource document;

    public ObjectStream(PdfStringObject element) {
        if (element == null) {
            throw new ArgumentNullException("object");
        }
        source = element;
        // The same element is stored twice: source is used for xref lookups and the dictionary,
        // document is the owner of newly parsed objects.
        document = element;
        parseObjects(element);
    }

    private void parseObjects(PdfStringObject element) {
        // The element's value must be a ContextProvider whose value is the StreamObject; any other
        // shape fails at the cast.
        StreamObject stream = (StreamObject) ((ContextProvider) element.getValue()).getValue();
        if (!stream.getDictionary().containsKey("Type") || !"ObjStm".equals(((NamedObject) stream.getDictionary().getValueOf("Type")).getName())) {
            throw new ArgumentOutOfRangeException("Wrong type of object. Stream should be of Type=ObjStm.");
        } else {
            TokenReader reader;

            try {
                // The header and body are both read from the decoded bytes, so every offset below
                // refers to decoded data.
                reader = PdfObjectFactory.openEagerReader(stream.getDecodedData());
                PdfNumber first = (PdfNumber) stream.getDictionary().getValueOf("First");
                PdfNumber count = (PdfNumber) stream.getDictionary().getValueOf("N");
                int entryCount = count.getIntValue();
                // every header pair takes at least two bytes before First
                if (entryCount < 0 || entryCount > first.getOffset()) {
                    throw new ArgumentOutOfRangeException("Wrong number of objects in object stream.");
                }
                // Rewinds to byte 0, where the first header pair starts.
                reader.seek(0L, 0);
                ArrayList<long[]> entryList = new ArrayList<>();
                NodeWriter writer = PdfObjectFactory.createEmptyFilterList();

                // header: pairs of object number and offset relative to First
                for (int index = 0; index < entryCount; ++index) {
                    PdfObject objectNumber = PdfObjectFactory.createDefaultObject(10);
                    PdfObject offset = PdfObjectFactory.createDefaultObject(10);
                    PdfObject[] holder = new PdfObject[]{objectNumber};
                    // The parsed number is read back from holder[0], so whatever object the call
                    // leaves in that slot is the one used.
                    writer.writeChildren(reader, holder);
                    objectNumber = holder[0];
                    holder = new PdfObject[]{offset};
                    writer.writeChildren(reader, holder);
                    offset = holder[0];
                    // Stores the object number and the absolute offset, for example First 40 plus
                    // relative offset 15 gives 55.
                    entryList.add(new long[]{((PdfNumber) objectNumber).getOffset(), ((PdfNumber) offset).getOffset() + first.getOffset()});
                }
                long[][] entries = entryList.toArray(new long[0][]);

                try {
                    // The indent flag stays on only while object bodies are parsed; the finally
                    // block clears it even when parsing throws.
                    reader.getContext().setIndent(true);

                    for (int index = 0; index < ArrayBase.viewOf(entries, 1, true).getTotalLength(); ++index) {
                        // Objects whose xref entry names a different stream are skipped and left
                        // out of objectIds.
                        if (Coercions.castOrNull(source, PdfObjectSource.class).getXref().findAt((int) entries[index][0], 0).getStreamObjectId() == element.getObjectNumber()) {
                            reader.seek(entries[index][1], 0);
                            // The object's kind is chosen from the byte read at its offset, and it
                            // is registered as number n with generation 0 before its content is
                            // parsed into it.
                            PdfObject object = PdfObjectFactory.createPdfObject(reader.getFilter().readNextByte(), document);
                            PdfObjectFactory.createObjectReference(document, (int) entries[index][0], 0, object);
                            writer.writeChildren(reader, new PdfObject[]{object});
                            objectIds.add((int) entries[index][0]);
                        }
                    }
                } finally {
                    reader.getContext().setIndent(false);
                }
            } finally {
                // The stream is disposed whether parsing succeeds or throws.
                stream.dispose();
            }

        }
    }

    @Override
    public final void writeObjectStream() {
        Decoder compressor = PdfSignatureUtils.createFilter(2);
        Filter filter = FilterChain.createByType(2);
        // Header and body go into separate buffers because each header offset is known only after
        // its object has been written to the body.
        ByteBuffer2 header = new ByteBuffer2();
        ByteBuffer2 body = new ByteBuffer2();
        ByteWriter bodyWriter = PdfObjectFactory.createFontFileFromWrapper(body);
        ByteWriter headerWriter = PdfObjectFactory.createFontFileFromWrapper(header);
        NodeWriter numberWriter = PdfObjectFactory.createEmptyFilterList();
        NodeWriter objectWriter = PdfObjectFactory.createEmptyFilterList();

        int index;
        try {
            headerWriter.getContext().setIndent(true);
            // Ids with no xref entry are first collected and then removed in a second pass, so
            // objectIds is not changed while it is being iterated.
            NodeList2 missing = new NodeList2();
            Iterator iterator = getObjectIds().iterator();

            Integer objectId;
            while (iterator.hasNext()) {
                objectId = (Integer) iterator.next();
                if (source.getXref().findAt(objectId, 0) == null) {
                    missing.add(objectId);
                }
            }

            iterator = missing.iterator();

            while (iterator.hasNext()) {
                objectId = (Integer) iterator.next();
                remove(objectId);
            }

            iterator = getObjectIds().iterator();

            for (index = 0; iterator.hasNext(); ++index) {
                objectId = (Integer) iterator.next();
                XrefEntry entry = source.getXref().findAt(objectId, 0);
                // The xref entry records the object's position in iteration order: 0 for the first
                // object written, 1 for the next, and so on.
                entry.setIndexInStream(index);
                PdfObject value = (PdfObject) source.getXref().getObjectFor(entry).getValue();
                long[] positionHolder = new long[]{0L};
                // positionHolder receives the object's offset within the body, and that offset
                // becomes the second number of its header pair.
                objectWriter.write(bodyWriter, value, positionHolder);
                long position = positionHolder[0];
                bodyWriter.writeChar('\n');
                PdfNumber number = (PdfNumber) PdfObjectFactory.createPdfObject(10, objectId);
                PdfNumber offset = (PdfNumber) PdfObjectFactory.createPdfObject(10, position);
                numberWriter.writeNode(headerWriter, number);
                numberWriter.writeNode(headerWriter, offset);
                // A space separates one pair from the next, and the newline after the loop ends
                // the header.
                headerWriter.writeChar(' ');
            }

            headerWriter.writeChar('\n');
        } finally {
            headerWriter.getContext().setIndent(false);
        }

        // Each buffer's position after writing is its length.
        long headerLength = header.getPosition();
        long bodyLength = body.getPosition();
        byte[] data = new byte[(int) (headerLength + bodyLength)];
        header.seek(0L, 0);
        header.readInto(data, 0, (int) headerLength);
        body.seek(0L, 0);
        body.readInto(data, (int) headerLength, (int) bodyLength);
        PdfDictionary dictionary = source.asDictionary();
        dictionary.putItem("Type", PdfObjectFactory.createPdfObject(3, "ObjStm"));
        dictionary.putItem("N", PdfObjectFactory.createPdfObject(10, this.getObjectCount()));
        // Body offsets count from the body's start, and the body follows the header directly, so
        // First equals the header length: with a 12-byte header, an object at body offset 0 sits
        // at byte 12.
        dictionary.putItem("First", PdfObjectFactory.createPdfObject(10, headerLength));
        // The joined header and body are passed through the compressor made above, then stored
        // together with the filter and the updated dictionary.
        source.asStream().getSourceType().setData(filter, dictionary, new ByteBuffer2(compressor.decode(data)));
    }

    @Override
    public final PdfStringObject getObject(long objectId) {
        // The lookup goes through the xref with generation 0, not through objectIds, so it can
        // return an object that is not registered here.
        return source.getXref().getObjectAt((int) objectId, 0);
    }

    @Override
    public final void addObject(PdfStringObject item) {
        if (item == null) {
            throw new ArgumentNullException("item");
        } else if (item.getGeneration() != 0) {
            throw new ArgumentOutOfRangeException("Generation of object should be 0.");
        } else if (objectIds.contains(item.getObjectNumber())) {
            throw new ArgumentOutOfRangeException("objectId is registered already");
        } else {
            objectIds.add(item.getObjectNumber());
        }
    }

    public final int getObjectCount() {
        return objectIds.size();
    }

    @Override
    public final PdfFieldIterable getObjectIds() {
        return objectIds;
    }

    @Override
    public final PdfStringObject getSource() {
        return source;
    }

    @Override
    public final void remove(int objectId) {
        objectIds.removeValue(objectId);
    }
}
