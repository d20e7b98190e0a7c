/*
 * Copies PDF objects from other cross-reference tables into the destination held by source, giving
 * each copied indirect object a new object number and reusing that number on later requests. copy
 * and copyValue run convertValue, which rebuilds direct values and sends references to
 * copyIndirect; copyIndirect allocates the number, records the mapping in objectMap through
 * redirectReferrers, and then fills the new object through copyEntries, which recurses back into
 * copyValue. Streams copied with noRegister set, as happens below Resources and Contents, are
 * first matched against the destination's existing streams through ObjectIndex and DigestBucket.
 * In strict mode, Page objects become null objects, and recorded referrers let redirectReferrers
 * rewrite references to them.
 */
package app.forms;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.pdf.engine.model.xref.XrefTable;
import app.pdf.engine.model.xref.XrefEntry;
import lib.pdf.engine.core.filters.Filter;
import lib.pdf.engine.core.filters.FilterChain;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.lib.engine.digest.MD5Digest;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.RawFilter;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.LazyPdfStream;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.AbstractPdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import app.pdf.engine.model.nodes.DecimalConverter;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Comment;

public class PageCopier {
    // combines the source table and the object number into one map key
    private static Object hashKey(XrefTable xref, int objectNumber) {
        // The key is a boxed long: the table's hash code is shifted left 31 bits and the object
        // number is added. For example, hash code 1 and object number 5 give 2147483648 + 5 =
        // 2147483653.
        return ((long) xref.hashCode() << 31) + objectNumber;
    }

    /**
     * Maps a hashKey of the source table and source object number to an int pair {destination
     * object number, generation}.
     */
    private HashTable2 objectMap = new HashTable2();
    /**
     * Dictionary keys that copyEntries skips; null means no key is excluded.
     */
    private String[] excludedKeys = null;
    /**
     * Holds streams already present in, or added to, the destination table, so identical streams
     * can be reused instead of copied again.
     */
    private ObjectIndex index = new ObjectIndex();

    /**
     * No setter changes this flag, so it stays true and the constructor always indexes the
     * destination's streams.
     */
    private boolean trackReferrers = true;
    private boolean tracing = false;
    /**
     * The most recent destination reference created by copyIndirect; registerReferrer files it as
     * a referrer of the object being registered.
     */
    private PdfStringObject lastCopy = null;
    /**
     * Maps a destination object number to the list of copied references recorded as referring to
     * it.
     */
    private HashTable2 referrers = new HashTable2();
    private boolean strict = false;
    /**
     * No setter changes this flag, so a BaseException while copying an indirect object is turned
     * into a null object rather than thrown.
     */
    private boolean tolerateErrors = true;
    private PdfObjectSource source;

    /**
     * Walks every identifier in the destination table and indexes each object that is a stream. An
     * entry that raises BaseException is skipped, so one unreadable object does not stop
     * construction.
     */
    public PageCopier(PdfObjectSource source) {
        this.source = source;
        if (trackReferrers) {
            for (XrefEntry id : (Iterable<XrefEntry>) source.getXref().getIdentifiers()) {
                try {
                    PdfStringObject ref = source.getXref().getObjectFor(id);
                    if (ref != null && ref.asStream() != null) indexObject(ref);
                } catch (BaseException ex) {}
            }
        }
    }

    /**
     * Returns the destination reference for an indirect source object, creating and filling it on
     * first use.
     */
    private PdfStringObject copyIndirect(PdfStringObject from, boolean noRegister) {
        // Objects that already belong to the destination table are returned unchanged, with no new
        // number.
        if (from.getXref() == source.getXref()) return from;
        int originalNumber = from.getObjectNumber();
        int originalGeneration = from.getGeneration();
        Object mapKey = hashKey(from.getXref(), originalNumber);
        PdfStringObject mappedRef = null;
        if (objectMap.containsKey(mapKey)) {
            int[] ids = Coercions.castOrNull(objectMap.get6(mapKey), int[].class);
            // A repeat request rebuilds a reference from the stored number and generation, so the
            // object is copied only once per source table and number.
            mappedRef = PdfObjectFactory.createIndirectObject(source, ids[0], ids[1]);
        }
        if (isStrict() && mappedRef != null && referrers.get6(mappedRef.getObjectNumber()) != null) registerReferrer(mappedRef);
        if (mappedRef == null) {
            try {
                PdfStringObject streamRef = null;
                if (from.asStream() != null && trackReferrers && noRegister) {
                    // With noRegister set, a stream that matches one already in the index is
                    // returned directly and no mapping is stored for it.
                    streamRef = index.find(from);
                    if (streamRef != null) return streamRef;
                }
                String typeName = typeNameOf(from);
                // In strict mode a Page object is not copied: a fresh object of the same kind
                // convertValue makes for null values takes its number, and the object is
                // registered as a referrer target.
                if ("Page".equals(typeName) && isStrict()) {
                    RawFilter nullObj = new RawFilter();
                    PdfStringObject nullRef = PdfObjectFactory.createObjectReference(source, source.getXref().getNextObjectNumber(), 0, nullObj);
                    redirectReferrers(from.getXref(), originalNumber, originalGeneration, nullRef);
                    registerReferrer(nullRef);
                    return nullRef;
                }
                // With preferGraph true, containers come back empty, so the number is allocated
                // and mapped before any children are copied.
                PdfObject value = convertValue(Coercions.castOrNull(from.getValue(), PdfObject.class), true, noRegister);
                streamRef = PdfObjectFactory.createObjectReference(source, source.getXref().getNextObjectNumber(), 0, value);
                // Storing the mapping before copyEntries runs lets a child that points back to
                // this source object find the mapping instead of recursing without end.
                redirectReferrers(from.getXref(), originalNumber, originalGeneration, streamRef);
                lastCopy = streamRef;
                // Fills the empty container made above; nested references are copied through
                // copyValue in turn.
                copyEntries(Coercions.castOrNull(from.getValue(), PdfObject.class), value, noRegister);
                if (from.asStream() != null && trackReferrers && noRegister) {
                    // A new stream copied with noRegister set joins the index, so later identical
                    // streams can reuse it.
                    indexObject(streamRef);
                }
                mappedRef = streamRef;
            } catch (BaseException ex) {
                if (!tolerateErrors) {
                    throw ex;
                }
                // On tolerated failure the source object is mapped to a null object, so later
                // references to it resolve to the same placeholder.
                RawFilter nullObj = new RawFilter();
                mappedRef = PdfObjectFactory.createObjectReference(source, source.getXref().getNextObjectNumber(), 0, nullObj);
                redirectReferrers(from.getXref(), originalNumber, originalGeneration, mappedRef);
            }
        }
        return mappedRef;
    }

    /**
     * Reads the Type entry of a dictionary as a name and returns null when there is no dictionary,
     * no Type key, or a value that is not a name.
     */
    private static String typeNameOf(PdfObject obj) {
        String typeName = null;
        if (obj.asDictionary() != null && obj.asDictionary().containsKey("Type")) {
            PdfObject tn = obj.asDictionary().getItem("Type");
            if (tn.asName() != null) {
                typeName = tn.asName().toString();
            }
            else if (tn.asName() != null) {
                typeName = tn.asString().getText();
            }
        }
        return typeName;
    }

    private void indexObject(PdfStringObject ref) {
        index.add(ref);
    }

    /**
     * Two dictionaries match when every key of template2 appears in template1 and each key of
     * template1 is present in template2 with a structurally equal value. Parent, P, and Name on an
     * XObject dictionary are not compared, so back links and resource names do not make otherwise
     * identical objects differ.
     */
    private static boolean sameShape(PdfDictionary template1, PdfDictionary template2, int recursion) {
        if (template1 == null | template2 == null) {
            return false;
        }
        for (String key : (PdfFieldIterable<String>) template2.getKeys()) {
            if (!template1.containsKey(key)) return false;
        }
        for (String key : (PdfFieldIterable<String>) template1.getKeys()) {
            if ((key.equals("Name") && template1.containsKey("Type") && template1.getItem("Type").asName().toString().equals("XObject") || key.equals("Parent") || key.equals("P"))) continue;
            if (!(template2.containsKey(key))) return false;
            if (!structurallyEqual(template1.getItem(key), template2.getItem(key), recursion - 1)) return false;
        }
        return true;
    }

    /**
     * Replaces, anywhere inside parent, each reference whose object number equals target's with
     * newTarget. Direct arrays and dictionaries are searched recursively, but references are not
     * followed.
     */
    private void retargetReferences(PdfObject parent, PdfStringObject target, PdfStringObject newTarget) {
        if (parent.asArray() != null) {
            SequenceNode array = parent.asArray();
            NodeList2 toRedirect = new NodeList2();
            for (int i = 0; i < array.getCount(); ++i) {
                if (array.getNodeAt(i).getReference() != null) {
                    if (array.getNodeAt(i).getReference().getObjectNumber() == target.getObjectNumber()) {
                        // Indexes are gathered first and replaced afterwards, so the array is not
                        // changed while it is being walked.
                        toRedirect.add(i);
                    }
                }
                else {
                    retargetReferences(array.getNodeAt(i), target, newTarget);
                }
            }
            for (int i : (Iterable<Integer>) toRedirect) {
                // Removing and inserting at the same index keeps the array length and the other
                // elements' positions.
                array.removeAt(i);
                array.insert(newTarget, i);
            }
        }
        else if (parent.asDictionary() != null) {
            PdfDictionary dict = parent.asDictionary();
            NodeList2 known = new NodeList2();
            for (String key : (PdfFieldIterable<String>) dict.getKeys()) {
                // Key and value pairs are copied into a separate list before any putItem, so the
                // dictionary is not changed during key iteration.
                known.add(new Object[]{ key, dict.getItem(key) });
            }
            for (Object[] keyValue : (Iterable<Object[]>) known) {
                String k = Coercions.castOrNull(keyValue[0], String.class);
                PdfObject value = Coercions.castOrNull(keyValue[1], PdfObject.class);
                if (value.getReference() != null) {
                    if (value.getReference().getObjectNumber() == target.getObjectNumber()) {
                        dict.putItem(k, newTarget);
                    }
                }
                else {
                    retargetReferences(value, target, newTarget);
                }
            }
        }
    }

    /**
     * References are equal when their tables and object numbers match. Otherwise their targets are compared
     * while recursion is still above zero, and each reference or array level uses up extra depth.
     * Numbers are compared as doubles. Values of any other kind count as equal.
     */
    private static boolean structurallyEqual(PdfObject value1, PdfObject value2, int recursion) {
        boolean equal = true;
        if (value1.getReference() != null) {
            PdfStringObject ref1 = value1.getReference();
            PdfStringObject ref2 = value2.getReference();
            // Each reference level costs two units: called with 10, the target values are compared
            // with 8.
            recursion--;
            if (ref1 == null || ref2 == null) equal = false;
            else {
                equal = ref1.getXref() == ref2.getXref() && ref1.getObjectNumber() == ref2.getObjectNumber();
                if (!equal && recursion > 0) {
                    equal = structurallyEqual(Coercions.castOrNull(ref1.getValue(), PdfObject.class), Coercions.castOrNull(ref2.getValue(), PdfObject.class), recursion - 1);
                }
            }
        }
        else {
            if (value1.asString() != null) {
                PdfString s1 = value1.asString();
                PdfString s2 = value2.asString();
                if (s1 == null || s2 == null) equal = false;
                else {
                    equal = s1.getText().equals(s2.getText());
                }
            }
            else {
                if (value1.asNumber() != null) {
                    PdfNumber n1 = value1.asNumber();
                    PdfNumber n2 = value2.asNumber();
                    if (n1 == null || n2 == null) equal = false;
                    else {
                        equal = n1.getDoubleValue() == n2.getDoubleValue();
                    }
                }
                else {
                    if (value1.asDictionary() != null) {
                        // A dictionary costs one unit here and sameShape passes one less to each
                        // entry, so a dictionary at 10 compares its values at 8.
                        equal = sameShape(value1.asDictionary(), value2.asDictionary(), recursion - 1);
                    }
                    else {
                        if (value1.asArray() != null) {
                            SequenceNode a1 = value1.asArray();
                            SequenceNode a2 = value2.asArray();
                            // Arrays also cost two units: elements of an array checked at 10 are
                            // compared with 8.
                            recursion--;
                            if (a1 == null || a2 == null) equal = false;
                            else if (a1.getCount() != a2.getCount()) equal = false;
                            else {
                                for (int i = 0; i < a1.getCount(); ++i) {
                                    if (!structurallyEqual(a1.getNodeAt(i), a2.getNodeAt(i), recursion - 1)) {
                                        equal = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return equal;
    }

    /**
     * Does nothing until copyIndirect has produced at least one copy, because lastCopy is the
     * referrer being recorded.
     */
    private void registerReferrer(PdfStringObject ref) {
        if (lastCopy != null) {
            NodeList2 list = Coercions.castOrNull(referrers.get6(ref.getObjectNumber()), NodeList2.class);
            if (list == null) {
                list = new NodeList2();
                referrers.set(ref.getObjectNumber(), list);
            }
            list.add(lastCopy);
        }
    }

    /**
     * Builds a destination value of the same kind as obj. Scalars are recreated from their values,
     * null input and PDF null both become null objects, and references go to copyIndirect.
     * Containers are created empty and are filled here only when preferGraph is false.
     */
    private PdfObject convertValue(PdfObject obj, boolean preferGraph, boolean noRegister) {
        PdfObject result = null;
        // A null argument becomes a PDF null object and does not throw.
        if (obj == null) result = new RawFilter();
        else if (obj.isReference()) result = copyIndirect(obj.getReference(), noRegister);
        else if (obj.isNumber()) result = new EmfPlusPathCodec(obj.asNumber().getDoubleValue());
        else if (obj.isString()) result = new PdfString2(source, obj.asString().getText());
        else if (obj.isName()) result = new Name(obj.asName().getName());
        else if (obj.isBoolean()) result = new DecimalConverter(obj.asBoolean().getBooleanValue());
        else if (obj.isNull()) result = new RawFilter();
        else if (obj.isComment()) result = new Comment(obj.asComment().getValue().toString());
        else {
            AbstractPdfObject destination = null;
            if (obj.isStream()) {
                obj.asStream();
                destination = new LazyPdfStream(this.source);
                if (!preferGraph) copyEntries(obj, destination, noRegister);
            }
            else if (obj.isDictionary()) {
                obj.asDictionary();
                destination = new BeginPathRecord(this.source);
                if (!preferGraph) copyEntries(obj, destination, noRegister);
            }
            else if (obj.isArray()) {
                obj.asArray();
                destination = new ArrayWrapper(this.source);
                if (!preferGraph) copyEntries(obj, destination, noRegister);
            }
            else throw new BaseException("Unsupported source type");
            result = destination;
        }
        return result;
    }

    /**
     * Copies the contents of obj into destination when both are the same kind of container. Mixed
     * kinds copy nothing. A value that is both a ContextProvider and a PdfDictionary takes the
     * stream branch.
     */
    private void copyEntries(PdfObject obj, PdfObject destination, boolean noRegister) {
        if (obj instanceof SequenceNode && destination instanceof SequenceNode) {
            SequenceNode sourceArray = Coercions.castOrNull(obj, SequenceNode.class);
            SequenceNode destinationArray = Coercions.castOrNull(destination, SequenceNode.class);
            for (int i = 0; i < sourceArray.getCount(); ++i) {
                destinationArray.append(copyValue(sourceArray.getNodeAt(i), noRegister));
            }
        }
        else if (obj instanceof ContextProvider && destination instanceof ContextProvider) {
            // Stream data is copied only when the destination's raw data position is still 0,
            // which keeps the data from being copied twice into the same stream.
            if (Coercions.castOrNull(destination, ContextProvider.class).getSourceType().getRawData().getPosition() == 0) {
                copyStreamData(Coercions.castOrNull(obj, ContextProvider.class), Coercions.castOrNull(destination, ContextProvider.class));
            }
        }
        else if (obj instanceof PdfDictionary && destination instanceof PdfDictionary) {
            PdfDictionary sourceDict = Coercions.castOrNull(obj, PdfDictionary.class);
            PdfDictionary destDict = Coercions.castOrNull(destination, PdfDictionary.class);
            for (String key : (PdfFieldIterable<String>) sourceDict.getKeys()) {
                boolean exclude = false;
                if (this.getExcludedKeys() != null) {
                    for (String otherKey : this.getExcludedKeys()) {
                        if (otherKey.equals(key)) {
                            exclude = true;
                            break;
                        }
                    }
                }
                if (!exclude) {
                    typeNameOf(sourceDict);
                    PdfObject value = sourceDict.getItem(key);
                    // Anything reached under Resources or Contents is copied with noRegister set,
                    // which lets copyIndirect reuse identical streams already in the destination.
                    boolean tempNoRegister = noRegister | ("Resources".equals(key) || "Contents".equals(key));
                    destDict.setItem(key, copyValue(value, tempNoRegister));
                }
            }
        }
    }

    public String[] getExcludedKeys() {
        return excludedKeys;
    }

    /**
     * Copies a value with noRegister cleared, so stream reuse starts only from Resources or
     * Contents entries found along the way.
     */
    public PdfObject copy(PdfObject value) {
        return copyValue(value, false);
    }

    /**
     * On the first call for a source object, stores the new destination numbers. On later calls,
     * it looks up the stored destination object and points every recorded referrer at ref instead.
     */
    final void redirectReferrers(XrefTable xref, int originalNumber, int originalGeneration, PdfStringObject ref) {
        Object mapKey = hashKey(xref, originalNumber);
        int[] previous = null;
        previous = (int[]) objectMap.get6(mapKey);
        if (previous != null) {
            // The stored pair is turned back into a live reference through the destination table,
            // so its object number can key the referrers map.
            XrefEntry id = source.getXref().findAt(previous[0], previous[1]);
            PdfStringObject storedRef = source.getXref().getObjectFor(id);
            NodeList2 list = Coercions.castOrNull(referrers.get6(storedRef.getObjectNumber()), NodeList2.class);
            if (list != null) {
                for (PdfStringObject c : (Iterable<PdfStringObject>) list) {
                    retargetReferences(c, storedRef, ref);
                }
            }
        }
        else {
            objectMap.set(mapKey, new int[]{ ref.getObjectNumber(), ref.getGeneration() });
        }
    }

    public PdfObject copyValue(PdfObject value, boolean noRegister) {
        return convertValue(value, false, noRegister);
    }

    public boolean isStrict() {
        return strict;
    }

    /**
     * Hands the source's raw data, with its existing Filter chain or the type 0 chain when there
     * is none, to the destination stream unchanged and without decoding. It then copies every
     * dictionary entry through copy.
     */
    final void copyStreamData(ContextProvider from, ContextProvider to) {
        Filter filters = (from.containsKey("Filter")
            ? FilterChain.create(from.getItem("Filter"))
            : FilterChain.createByType(0)
        );
        BeginPathRecord filterParameters = new BeginPathRecord(source);
        // This local named source holds the input stream's raw data and hides the field of the
        // same name for the rest of the method.
        AbstractStream source = from.getSourceType().getRawData();
        to.getSourceType().setData(filters, filterParameters, source);
        // then copy every dictionary entry
        for (String key : (PdfFieldIterable<String>) from.getKeys()) {
            to.putItem(key, copy(from.getItem(key)));
        }
    }

    public void setStrict(boolean value) {
        strict = value;
    }

    public void setExcludedKeys(String[] keys) {
        this.excludedKeys = keys;
    }

    /**
     * Groups indexed streams by their raw data position, used as the size, so digests are computed
     * only for streams of equal size.
     */
    final class ObjectIndex {
        private PageCopier owner = PageCopier.this;
        private HashTable2 buckets = new HashTable2();

        final void add(PdfStringObject ref) {
            ContextProvider stream = ref.asStream();
            if (stream == null) {
                return;
            }
            // Streams with equal sizes share one bucket; for example, every stream whose raw data
            // position is 120 goes to bucket 120.
            int size = (int) stream.getSourceType().getRawData().getPosition();
            DigestBucket bucket = null;
            if (!buckets.containsKey(size)) {
                bucket = owner.new DigestBucket();
                buckets.put2(size, bucket);
            }
            else {
                bucket = (DigestBucket) buckets.get6(size);
            }
            bucket.add(ref);
        }

        final PdfStringObject find(PdfStringObject ref) {
            ContextProvider stream = ref.asStream();
            if (stream == null) return null;
            int size = (int) stream.getSourceType().getRawData().getPosition();
            if (buckets.containsKey(size)) {
                DigestBucket bucket = (DigestBucket) buckets.get6(size);
                return bucket.match(ref);
            }
            return null;
        }
    }

    /**
     * Holds the streams of one size. They wait in pending until the first match call, and only
     * then are their MD5 digests computed.
     */
    final class DigestBucket {
        private HashTable2 byDigest = new HashTable2();
        private NodeList2 pending = new NodeList2();

        /**
         * Reads the whole raw data, from a ByteBuffer2 directly or otherwise by reading as many
         * bytes as its position gives, and returns the MD5 digest as hex text. The raw data is
         * disposed afterwards, even when hashing fails.
         */
        private static String digestOf(ContextProvider stream) {
            byte[] data;
            if (stream.getSourceType().getRawData() instanceof ByteBuffer2) {
                data = Coercions.castOrNull(stream.getSourceType().getRawData(), ByteBuffer2.class).toByteArray();
            }
            else {
                int size = (int) stream.getSourceType().getRawData().getPosition();
                data = new byte[size];
                stream.getSourceType().getRawData().readInto(data, 0, data.length);
            }
            try {
                MD5Digest hasher = new MD5Digest();
                hasher.update(data, 0, data.length);
                byte[] hash = hasher.digest();
                // hex text of the digest, upper-case digits
                StringBuilder sb = new StringBuilder();
                for (byte b : hash) {
                    int bi2 = b;
                    byte lkey = (byte) (bi2 >> 4);
                    sb.append((char) (lkey > 9 ? lkey + 'A' - 10 : lkey + '0'));
                    lkey = (byte) (bi2 & 0xf);
                    sb.append((char) (lkey > 9 ? lkey + 'A' - 10 : lkey + '0'));
                }
                return sb.toString();
            }

            finally {
                stream.getSourceType().dispose();
            }
        }

        final PdfStringObject match(PdfStringObject ref) {
            ContextProvider stream = ref.asStream();
            if (stream == null) {
                return null;
            }
            // Each pending stream is digested once; when two share a digest, the first one stays
            // as the match for that digest.
            for (PdfStringObject c : (Iterable<PdfStringObject>) pending) {
                String digest = digestOf(c.asStream());
                if (!byDigest.containsKey(digest)) {
                    byDigest.put2(digest, c);
                }
            }
            pending.clear();
            String digest = digestOf(stream);
            if (byDigest.containsKey(digest)) {
                PdfStringObject match = (PdfStringObject) byDigest.get6(digest);
                boolean same = false;
                try {
                    // Equal digests are checked again by comparing dictionaries with depth 10, so
                    // a stream with the same bytes but different entries is not reused.
                    same = sameShape(stream.asDictionary(), match.asDictionary(), 10);
                }

                finally {
                    // Both streams' raw data is disposed once the comparison finishes, whether it
                    // succeeded or threw.
                    stream.getSourceType().dispose();
                    match.asStream().getSourceType().dispose();
                }
                return same ? match : null;
            }
            return null;
        }

        final void add(PdfStringObject ref) {
            pending.add(ref);
        }
    }

}
