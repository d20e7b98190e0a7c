package app.forms;

import app.forms.runtime.core.system.DateTime;
import doc.encryption.TypedFilter;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

/**
 * A signature read from the V dictionary of a signature field: signer name, reason, contact,
 * location, signing time, the byte ranges of the file it covers, and the signature object its
 * SubFilter names, parsed from Contents on demand.
 */
abstract class SignatureHandler {
    /** The signature dictionary. */
    protected final PdfDictionary dictionary;

    /** ByteRange: pairs of offset and length. */
    int[] indices;

    /** Full name of the field that holds this signature. */
    String value;

    /**
     * As the setters below note, type holds the signer name, subtype the contact information and
     * title the location.
     */
    private String type;
    private String reason;
    private String subtype;
    private String title;
    private DateTime date;
    private TypedFilter signature;

    SignatureHandler(PdfDictionary dictionary) {
        this.dictionary = dictionary;
    }

    /** Signer name (Name). */
    final void setType(String type) {
        this.type = type;
    }

    /** Reason (Reason). */
    final void setReason(String reason) {
        this.reason = reason;
    }

    /** Contact information (ContactInfo). */
    final void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /** Location (Location). */
    final void setTitle(String title) {
        this.title = title;
    }

    /** Signing time (M). */
    final void attachTo(DateTime date) {
        this.date = date;
    }

    /** Raw bytes (as characters) of a string entry, or null when absent. */
    protected final String rawEntry(String key) {
        PdfObject item = this.dictionary.getItem(key);
        // An absent entry and an entry that is not a string both give null.
        return item == null || item.asString() == null ? null : item.asString().getRawText();
    }

    /** The signature object of this SubFilter, parsed from Contents the first time. */
    final TypedFilter getSignature() {
        // The parsed object is cached after the first call. If parse returns null, the next call
        // parses again.
        if (this.signature == null) {
            // A missing Contents reaches parse as null.
            this.signature = parse(rawEntry("Contents"));
        }
        return this.signature;
    }

    /**
     * Builds the signature object of this SubFilter from the raw Contents text, which may be null.
     */
    abstract TypedFilter parse(String contents);
}
