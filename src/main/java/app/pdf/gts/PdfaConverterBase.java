/*
 * Base for PDF/A steps that check a loaded PDF and, unless read-only, repair it, writing each
 * finding as a Problem element to an XML writer. validate must run first, because it stores the
 * writer, destination, document, format level, read-only flag and mode that the instance methods
 * read. Subclasses supply processContent, which processAllPages runs over each page's operators
 * and image form contents. convertFilters, fixExtGState and fixGraphicsState inspect dictionaries,
 * report through reportProblem and edit only when isModifiable allows it. Static helpers map an
 * integer format code to a class, a part number and a level letter, and two nested classes hold
 * problems keyed by name.
 */
package app.pdf.gts;

import app.forms.XForm;
import app.forms.Page;
import app.forms.OperatorList;
import app.forms.FontRegistry;
import app.forms.PdfDestination;
import app.fields.widgets.BaseWidget;
import app.stream.StreamObject;
import pdf.chart.PdfSignatureUtils;
import pdf.core.document.PdfDocument;
import pdf.core.document.PdfDocumentImpl;
import app.forms.runtime.core.system.Convert;
import app.forms.runtime.core.system.BoolConverter;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.clr.system.reflection.ResourceLoader;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.core.util.base.Coercions;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import lib.shared.core.runtime.port.system.xml.XmlWriter;
import app.forms.core.filters2.FlateFilter;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import lib.pdf.engine.core.filters.SingleFilter;
import lib.pdf.engine.core.filters.Decoder;
import app.pdf.engine.model.xref.XrefTable;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.LazyPdfStream;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;

public abstract class PdfaConverterBase implements ValidationStep
{
    /**
     * Receives every Problem element written by reportProblem; it is null until validate runs.
     */
    protected XmlWriter reporter;
    protected PdfDestination destination;
    /**
     * Holds the document reached through the destination, not a single page; the catalog, xref and
     * trailer are all read from it.
     */
    protected PdfDocument page;
    protected boolean readOnly;
    protected int formatLevel;
    /**
     * Starts true and is only ever cleared, by reportProblem when a finding is reported as not
     * repairable; nothing here sets it back.
     */
    protected boolean convertible = true;
    /**
     * Copied from the xmpPart argument of validate; canFixAutomatically allows repairs only while
     * it is 0.
     */
    private int mode;

    /**
     * Only records its arguments for later use and always returns true, so it performs no checks
     * itself; it must run before any other instance method, since those read the fields it sets.
     */
    @Override
    public boolean validate(XmlWriter reporter, int level, PdfDestination dest, boolean readOnly, int xmpPart)
    {
        this.reporter = reporter;
        this.destination = dest;
        this.page = dest.getPage().getEngine().getRegistry();
        this.mode = xmpPart;
        this.formatLevel = level;
        this.readOnly = readOnly;
        return true;
    }

    protected final boolean hasMatchingOutputIntent()
    {
        // A missing key, or a value that is not a sequence, gives null, and the method then
        // returns false.
        final SequenceNode outputIntents =
                Coercions.castOrNull(((PdfDictionary) page.getCatalog().getValue()).getItem("OutputIntents"), SequenceNode.class);
        // Only the first output intent is examined; any further entries are ignored.
        if (null != outputIntents && 0 < outputIntents.getCount()){
            PdfDictionary oi;
            // The first entry may be a string-object wrapper that has to be resolved with
            // asDictionary, or it may already be a dictionary; either route can yield null, which
            // is handled next.
            if (null == Coercions.castOrNull(outputIntents.getNodeAt(0), PdfStringObject.class)){
                oi = Coercions.castOrNull(outputIntents.getNodeAt(0), PdfDictionary.class);
            }
            else {
                oi = Coercions.castOrNull(outputIntents.getNodeAt(0), PdfStringObject.class).asDictionary();
            }
            if (null == oi) return false;
            // Compares the intent's S entry with getIdentifier, which returns an empty string here
            // but is not final, so a subclass can supply its own subtype to match.
            return StringUtils2.equalsSafe(oi.getItem("S").toString(), getIdentifier());
        }
        return false;
    }

    protected final void processAllPages()
    {
        // In read-only mode no content stream is touched and no render scope is opened.
        if (!isModifiable()) return;

        // Opens a FontRegistry scope that stays open across all pages and is closed after the
        // loop.
        FontRegistry.beginRenderScope();

        int pageIndex = 1;
        // Pages are numbered from 1 and the bound is inclusive, so a three-page document visits
        // pages 1, 2 and 3.
        while (pageIndex <= destination.getDestinationType().size()) {
            Page page = destination.getDestinationType().getPage(pageIndex);
            // Each image XObject form on the page has its content bracketed by beginUpdate and
            // normalize around processContent, before the page's own operator list gets the same
            // treatment.
            for (XForm xForm : (Iterable<XForm>) page.getResources().getImageXObjects()) {
                xForm.getContent().beginUpdate();
                processContent(xForm.getContent());
                xForm.getContent().normalize();
            }
            page.getOperators().beginUpdate();
            processContent(page.getOperators());
            page.getOperators().normalize();
            ++pageIndex;
        }

        FontRegistry.endRenderScope();
    }

    protected final boolean isModifiable()
    {
        // Only the read-only flag decides this; canFixAutomatically also requires mode 0.
        return !this.readOnly;
    }

    protected final XrefTable getPageTree()
    {
        // Returns the cross-reference table of the stored document, which addOutputIntent also
        // uses for new object numbers.
        return this.page.getXref();
    }

    /**
     * Reads the stream's decoded bytes, drops DecodeParms from its dictionary, passes the bytes
     * through a FlateFilter, and stores the result with that filter and the edited dictionary.
     * Callers must pass the dictionary that belongs to the stream.
     */
    protected static void inflateStream(StreamObject stream, PdfDictionary streamDict)
    {
        FlateFilter filter = new FlateFilter();
        // The buffer length and the read count both come from the length of the decoded data.
        byte[] buf = new byte[(int)stream.getDecodedData().getLength()];
        streamDict.remove("DecodeParms");
        stream.getDecodedData().readInto(buf, 0, Convert.ToInt32(stream.getDecodedData().getLength()));
        ByteBuffer2 semiDecoded = new ByteBuffer2(filter.decode(buf));
        stream.setData(filter, streamDict, semiDecoded);
    }

    protected static boolean isValidObject(PdfObject source)
    {
        // A value is usable when it is present and is not a PDF name.
        return source != null && !source.isName();
    }

    /**
     * Walks every object in the xref, and for each stream whose Filter equals the given name, or
     * lists it in an array, reports a repairable error and, when modifiable, rewrites the stream
     * through inflateStream. The report is written even in read-only mode.
     */
    protected final void convertFilters(XrefTable xref, String filter)
    {
        PdfStringObject entry;
        PdfDictionary entryDict;
        
        // Each index is looked up with generation 0; lookups that return null or throw a
        // RuntimeException are skipped, so one unreadable object does not stop the scan.
        for (int i = 0; i < xref.getIdentifiers().size(); i++) {
            try {
                if (null == (entry = xref.getObjectAt(i, 0))) continue;
            }
            catch (RuntimeException ex) {
                continue;
            }

            if (null == (entryDict = entry.asDictionary()) || null == entryDict.getItem("Filter")) continue;

            // The filter may be given as a single name or as an array of names
            boolean matches = StringUtils2.equalsSafe(entryDict.getItem("Filter").toString(), filter);
            if (!matches && entryDict.getItem("Filter") instanceof ArrayWrapper) {
                final ArrayWrapper filtersArray = Coercions.castOrNull(entryDict.getItem("Filter"), ArrayWrapper.class);
                for (int index = 0; index < filtersArray.getCount(); index++) {
                    if (StringUtils2.equalsSafe(filtersArray.getNodeAt(index).toString(), filter)) {
                        matches = true;
                        break;
                    }
                }
            }
            if (matches) {
                // A matching entry that is not a stream is neither reported nor changed.
                if (Coercions.castOrNull(entry.getValue(), PdfObject.class).isStream()) {
                    reportProblem("Error", null, IntFormatter.formatDefault(entry.getObjectNumber()), "", StringUtils2.format("Filter {0} converted to FlateDecode", filter), true);
                    if (this.isModifiable()) {
                        PdfaConverterBase.inflateStream(Coercions.castOrNull(entry.getValue(), LazyPdfStream.class).getSourceType(), entryDict);
                    }
                }
            }
        }
    }

    protected final void addOutputIntent(String outputIntentSubtype, String profileName) {
        // Builds a new array and sets it as the catalog's OutputIntents, so any existing output
        // intents are replaced rather than extended.
        final ArrayWrapper outputIntents = new ArrayWrapper(((PdfDocumentImpl) page).getTrailer());
        ((PdfDictionary) page.getCatalog().getValue()).setItem("OutputIntents", outputIntents);
        // The ICC profile stream gets an N entry built from the value 4, then receives data loaded
        // from a class-path resource whose file name is the profileName argument.
        LazyPdfStream profileStream = new LazyPdfStream(page.getCatalog());
        profileStream.setItem("N", new EmfPlusPathCodec(4d));
        SingleFilter singleFilter = new SingleFilter(2);
        Decoder decoder = PdfSignatureUtils.createFilter(2);
        String resPath = StringUtils2.format("com/aspose/pdf/engine/io/convertstrategies/{0}.icc", profileName);
        ResourceLoader loader = ResourceLoader.getInstance();
        AbstractStream resourceStream = loader.loadResource(resPath);
        // The buffer is sized from the resource stream's current position, and the read fills the
        // whole buffer before the bytes are decoded and stored with a SingleFilter.
        byte[] buffer = new byte[(int) resourceStream.getPosition()];
        resourceStream.readInto(buffer, 0, ArrayBase.asArray(buffer).getTotalLength());
        byte[] resData = decoder.decode(buffer);
        ByteBuffer2 resBuf = new ByteBuffer2(resData);
        profileStream.getSourceType().setData(singleFilter, profileStream.getSourceType().getDictionary(), resBuf);
        // Fills the output intent dictionary with the profile, its Type, the given subtype as S,
        // and a fixed condition identifier.
        PdfDictionary outputIntent = new BeginPathRecord(page.getCatalog());
        outputIntent.setItem("DestOutputProfile", profileStream);
        outputIntent.setItem("Type", new Name("OutputIntent"));
        outputIntent.setItem("S", new Name(outputIntentSubtype));
        outputIntent.setItem("OutputConditionIdentifier", new PdfString2(outputIntent, "CGATS TR001"));
        // The intent is appended as an indirect reference that takes the xref's next object number
        // and generation 0.
        outputIntents.append(new IndirectReference(page.getCatalog(), page.getXref().getNextObjectNumber(), 0, outputIntent));
    }

    protected abstract void processContent(OperatorList operatorList);
    protected final PdfDocumentImpl getPdfDocument() {
        return (PdfDocumentImpl) page;
    }
    /**
     * Writes one Problem element whose Severity and Convertable children are always present; a
     * null clause, objectId or whereFound leaves out that child. The message becomes the element's
     * text, and a false canBeRepaired clears convertible.
     */
    protected final void reportProblem(String severity, String clause, String objectId, String whereFound, String message, boolean canBeRepaired) {
        if (!canBeRepaired) convertible = false;
        reporter.writeStartElement("Problem");
        reporter.writeElementWithText("Severity", severity);
        if (null != clause) reporter.writeElementWithText("Clause", clause);
        if (null != objectId) reporter.writeElementWithText("ObjectID", objectId);
        if (null != whereFound) reporter.writeElementWithText("Page", whereFound);
        reporter.writeElementWithText("Convertable", BoolConverter.formatBoolean(canBeRepaired));
        reporter.writeText(message);
        reporter.writeEndElement();
    }
    protected String getIdentifier() {
        return "";
    }
    /**
     * Groups format codes: 0 to 7 give 0, 13 gives 1, and 15 and 16 give 2. Every other code
     * throws, so 14, which getLevelLetter accepts as "a", fails here.
     */
    public static int classifyFormat(int pdfFormat) {
        switch (pdfFormat) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return 0;

            case 15:
            case 16:
                return 2;

            case 13:
                return 1;

            default:
                throw new BaseWidget(StringUtils2.format("Unknown pdf format {0}", Coercions.box(pdfFormat)));
        }
    }
    /**
     * Maps a PDF/A format code to its part number: codes 0 and 1 are part 1, 2, 4 and 5 part 2,
     * 3, 6 and 7 part 3 (the same codes getLevelLetter gives A, B or U). Any other code throws.
     */
    public static String getPartNumber(int pdfFormat) {
        switch (pdfFormat) {
            case 0:
            case 1:
                return "1";
            case 2:
            case 4:
            case 5:
                return "2";
            case 3:
            case 6:
            case 7:
                return "3";
            default:
                throw new BaseWidget(StringUtils2.format("Unknown pdf format {0}", Coercions.box(pdfFormat)));
        }
    }
    /**
     * Example: code 5 gives "U", code 14 gives lowercase "a" and code 16 gives an empty string.
     * Unlike the two methods above, an unknown code throws BaseException.
     */
    public static String getLevelLetter(int pdfFormat) {
        switch (pdfFormat) {

            case 14:
            case 15:
                return "a";

            case 16:
                return "";

            case 0:
            case 2:
            case 3:
                return "A";

            case 1:
            case 4:
            case 6:
                return "B";

            case 5:
            case 7:
                return "U";

            default:
                throw new BaseException(StringUtils2.format("Unknown pdf format {0}", pdfFormat));
        }
    }
    protected final boolean canFixAutomatically() {
        // Repairs count as automatic only when the step is writable and the mode from validate is
        // 0. With any other mode, edits that need only isModifiable still happen, but they are
        // reported as not repairable.
        return !readOnly && this.mode == 0;
    }
    /**
     * Checks one resource dictionary, or the dictionary under its G key when present. The SMask
     * and Group checks run first for any dictionary; the TR, TR2, CA, ca and BM checks apply only
     * when Type is ExtGState. The where string is reported as the object id.
     */
    protected final void fixExtGState(PdfDictionary resource, String where) {
        if (null == resource) return;

        /* Fix transparency */
        PdfDictionary nestedDict = (resource.getItem("G") != null) ? resource.getItem("G").asDictionary() : resource;
        if (nestedDict.getItem("SMask") != null) {
            reportProblem("Error", "6.4", where, null, StringUtils2.format("The transparency is prohibited ('{0}' key)", "SMask"), canFixAutomatically());
            if (canFixAutomatically()) {
                nestedDict.remove("SMask");
            }
        }
        // When modifiable, a Transparency group has its S value set to an empty string, yet the
        // report's repair flag follows canFixAutomatically, not isModifiable.
        if (nestedDict.getItem("Group") != null) {
            PdfDictionary group = nestedDict.getItem("Group").asDictionary();
            if (group != null && group.getItem("S") != null && "Transparency".equals(group.getItem("S").toString())) {
                if (isModifiable()) {
                    group.getItem("S").setValue("");
                }

                reportProblem("Error", "6.4", where, null, StringUtils2.format("The transparency is prohibited ('{0}' key)", "Group"), canFixAutomatically());
            }
        }
        // Anything that is not an ExtGState stops here, so the remaining checks never touch other
        // dictionaries.
        if (nestedDict.getItem("Type") == null || !"ExtGState".equals(nestedDict.getItem("Type").getValue().toString())) return;
        if (nestedDict.getItem("TR") != null) {
            reportProblem("Error", "6.2.8", where, null, "The TR attribute is prohibited for ExtGState dictionary", true);
            if (isModifiable()) {
                nestedDict.remove("TR");
            }
        }
        if (nestedDict.getItem("TR2") != null && !"Default".equals(nestedDict.getItem("TR2").getValue().toString())) {
            reportProblem("Error", "6.2.8", where, null, "The TR2 attribute have value other than 'Default'", true);
            if (isModifiable()) {
                nestedDict.getItem("TR2").setValue("Default");
            }
        }
        // CA and ca are parsed as doubles through Convert with the Asn1Object instance. For
        // example, CA 0.5 is reported and, when modifiable, set to 1.0; a value of exactly 1.0
        // passes.
        if (nestedDict.getItem("CA") != null && Convert.ToDouble(nestedDict.getItem("CA").getValue().toString(), Asn1Object.getInstance()) != 1.0) {
            if (isModifiable()) {
                nestedDict.getItem("CA").setValue(1.0);
            }

            reportProblem("Error", "6.4", where, null, StringUtils2.format("ExtGState '{0}' value shall be 1.0", "CA"), canFixAutomatically());
        }
        if (nestedDict.getItem("ca") != null && Convert.ToDouble(nestedDict.getItem("ca").getValue().toString(), Asn1Object.getInstance()) != 1.0) {
            if (isModifiable()) {
                nestedDict.getItem("ca").setValue(1.0);
            }

            reportProblem("Error", "6.4", where, null, StringUtils2.format("ExtGState '{0}' value shall be 1.0", "ca"), canFixAutomatically());
        }
        // Any blend mode other than Normal or Compatible, such as Multiply, is reported and, when
        // modifiable, replaced with Normal.
        if (nestedDict.getItem("BM") != null
                && !"Normal".equals(nestedDict.getItem("BM").getValue().toString())
                && !"Compatible".equals(nestedDict.getItem("BM").getValue().toString())) {
            if (isModifiable()) {
                nestedDict.getItem("BM").setValue("Normal");
            }

            reportProblem("Error", "6.4", where, null, "ExtGState 'BM' value shall be 'Normal' or 'Compatible'", canFixAutomatically());
        }
        // Repeats the earlier SMask check. After a removal, the key is gone and this block does
        // nothing.
        if (nestedDict.getItem("SMask") != null) {
            reportProblem("Error", "6.4", where, null, StringUtils2.format("The transparency is prohibited ('{0}' key)", "SMask"), canFixAutomatically());
            if (canFixAutomatically()) {
                nestedDict.remove("SMask");
            }
        }
        if (nestedDict.getItem("Group") != null) {
            PdfDictionary group = nestedDict.getItem("Group").asDictionary();
            if (group.getItem("S") != null && "Transparency".equals(group.getItem("S").toString())) {
                reportProblem("Error", "6.4", where, null, StringUtils2.format("The transparency is prohibited ('{0}' key)", "Group"), canFixAutomatically());
            }
            if (isModifiable()) {
                group.getItem("S").setValue("");
            }
        }
    }
    /**
     * Works like fixExtGState, but on the dictionary as given, with no G lookup or Type test.
     * Findings go under the Page child instead of ObjectID and are all reported as repairable. The
     * ca, CA, BM and SMask checks run only at format levels 0 and 1.
     */
    protected final void fixGraphicsState(PdfDictionary resource, String where, int pageNum) {
        if (null == resource) return;

        // A page number of 0 becomes null, so reportProblem leaves out the Page child for such
        // findings.
        final String pageAsString = pageNum == 0 ? null : IntFormatter.formatDefault(pageNum);
        if (resource.getItem("TR") != null) {
            reportProblem("Error", "6.2.8", null, pageAsString, "The TR attribute is prohibited for ExtGState dictionary", true);
            if (isModifiable()) {
                resource.remove("TR");
            }
        }
        if (resource.getItem("TR2") != null && !"Default".equals(resource.getItem("TR2").getValue().toString())) {
            reportProblem("Error", "6.2.8", null, pageAsString, "The TR2 attribute have value other than 'Default'", true);
            if (isModifiable()) {
                resource.getItem("TR2").setValue("Default");
            }
        }
        if (formatLevel == 0 || formatLevel == 1) {
            // Parses with Double.valueOf, so a ca value whose text is not numeric throws
            // NumberFormatException.
            if (resource.getItem("ca") != null && Double.valueOf(resource.getItem("ca").getValue().toString()).doubleValue() != 1.0) {
                if (isModifiable()) {
                    resource.getItem("ca").setValue(Coercions.unwrap(1.0));
                }

                reportProblem("Error", "6.4", null, pageAsString, StringUtils2.format("ExtGState '{0}' value shall be 1.0", "ca"), true);
            }
            if (resource.getItem("CA") != null && Double.valueOf(resource.getItem("CA").getValue().toString()).doubleValue() != 1.0) {
                if (isModifiable()) {
                    resource.getItem("CA").setValue(Coercions.unwrap(1.0));
                }

                reportProblem("Error", "6.4", null, pageAsString, StringUtils2.format("ExtGState '{0}' value shall be 1.0", "CA"), true);
            }
            // BM is compared through the item's own toString, while fixExtGState compares its
            // getValue text.
            if (resource.getItem("BM") != null && !"Normal".equals(resource.getItem("BM").toString()) && !"Compatible".equals(resource.getItem("BM").toString())) {
                if (isModifiable()) {
                    resource.getItem("BM").setValue("Normal");
                }
                reportProblem("Error", "6.4", null, pageAsString, "ExtGState 'BM' value shall be 'Normal' or 'Compatible'", true);
            }
            if (resource.getItem("SMask") != null) {
                // An SMask counts as direct when it is a dictionary or resolves to one.
                final boolean isDirectObject = resource.getItem("SMask").isDictionary() || resource.getItem("SMask").asDictionary() != null;
                // indexOfOrdinal returns 0 only when the text starts with "None"; any other SMask
                // value is reported and, when modifiable, changed.
                if (0 != StringUtils2.indexOfOrdinal(resource.getItem("SMask").toString(), "None")) {
                    if (isModifiable()) {
                        // A dictionary-valued SMask is replaced outright with a new None name,
                        // since setValue is used only for a non-dictionary value.
                        if (isDirectObject) {
                            resource.putItem("SMask", PdfObjectFactory.createNameAndDocument("None", resource));
                        } else {
                            resource.getItem("SMask").setValue("None");
                        }
                    }
                    reportProblem("Error", "6.4", null, pageAsString, "ExtGState 'SMask' value shall be 'None'", true);
                }
            }
        }
        // The Transparency report depends on S, but when modifiable, S is set to an empty string
        // for any group.
        if (resource.getItem("Group") != null) {
            PdfDictionary group = resource.getItem("Group").asDictionary();
            if (group.getItem("S") != null && "Transparency".equals(group.getItem("S").toString())) {
                reportProblem("Error", "6.4", null, pageAsString, StringUtils2.format("The transparency is prohibited ('{0}' key)", "Group"), true);
            }
            if (isModifiable()) {
                group.getItem("S").setValue("");
            }
        }
    }

    /**
     * Collects problems keyed by name: the first add for a name stores a record, and later adds
     * with the same name are ignored. For example, adding "SMask" on page 1 and then on page 4
     * keeps only the page 1 record.
     */
    static final class ProblemCollector {
        public HashTable2 problems = new HashTable2();
        public final void add(String severity, String clause, int pageNumber, int resourceId, String name, boolean canBeRepaired) {
            if (!problems.containsKey(name)) {
                ProblemRecord record = new ProblemRecord(severity, clause, pageNumber, resourceId, name, canBeRepaired);
                problems.put2(name, record);
            }

        }
    }
    /**
     * Holds the fields of one collected problem; the resourceId passed to ProblemCollector.add is
     * stored here as objectNumber.
     */
    static final class ProblemRecord {
        public String severity;
        public String clause;
        public int pageNumber;
        public int objectNumber;
        public String key;
        public boolean convertible;
        public ProblemRecord(String severity, String clause, int pageNumber, int objectNumber, String key, boolean convertible) {
            this.severity = severity;
            this.clause = clause;
            this.pageNumber = pageNumber;
            this.objectNumber = objectNumber;
            this.key = key;
            this.convertible = convertible;
        }
    }

}
