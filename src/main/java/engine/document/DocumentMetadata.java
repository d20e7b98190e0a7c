package engine.document;

import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.TimeSpan;

/**
 * Represents set of PDF document metadata.
 */
public interface DocumentMetadata {
    /**
     * Gets the name of the person who created the document.
     */
    String getAuthor();

    /**
     * Sets date and time when document was created.
     */
    void setCreationDate(DateTime value);

    /**
     * Sets value for the name of the person who created the document.
     */
    void setAuthor(String value);

    /**
     * Gets time when document was created.
     */
    TimeSpan getCreationTime();

    /**
     * Sets date and time when document was modified last time.
     */
    void setModificationDate(DateTime value);

    /**
     * Gets the subject of the document.
     */
    String getSubject();

    /**
     * Gets the producer of the document.
     */
    String getProducer();

    /**
     * Gets date and time when document was created.
     */
    DateTime getCreationDate();

    /**
     * Gets the dictionary of the owner document.
     */
    BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary getOwnerDocument();

    /**
     * Sets the Creator entry, the value that getCreatorTool reads.
     */
    void setCreatorTool(String value);

    /**
     * Gets the name of the product that created the original document from which it was converted.
     */
    String getCreatorTool();

    /**
     * Gets time when document was modified last time.
     */
    TimeSpan getModifiedTime();

    /**
     * Gets the keywords related to the document.
     */
    String getKeywords();

    /**
     * Gets the title of the document.
     */
    String getTitle();

    /**
     * Sets whether PDF document has been trapped.
     */
    void setTrapped(boolean value);

    /**
     * Sets time when document was created.
     */
    void setCreationTime(TimeSpan value);

    /**
     * Gets a value indicating whether PDF document was trapped.
     */
    boolean isTrapped();

    /**
     * Sets value for the subject of the document.
     */
    void setSubject(String value);

    /**
     * Gets date and time when document was modified last time.
     */
    DateTime getModifiedDate();

    /**
     * Sets time when document was modified last time.
     */
    void setModifiedTime(TimeSpan value);

    /**
     * Sets value for the title of the document.
     */
    void setTitle(String value);

    /**
     * Sets value for the keywords related to the document.
     */
    void setKeywords(String value);

    /** True when the information dictionary has a CreationDate entry. */
    boolean hasCreationDate();
}
