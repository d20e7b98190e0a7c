/*
 * Reads and writes the entries of a document info dictionary passed to the constructor. Text
 * getters return a string entry's text, a name entry's name, or any other object's toString form,
 * and return null when the key is absent. Text setters store the value through the factory and
 * remove the key when given null. Date setters store a formatted date string; date and offset
 * getters parse it back and throw when the key is missing. The trapped state lives in a static
 * thread-local flag that the modification-date setters also set to true.
 */
package engine.document;

import app.fields.widgets.ComboWidget;
import pdf.catalog.PdfDate;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.TimeSpan;

public class PdfDocumentInfo implements DocumentMetadata {
    /**
     * Being static, one flag is shared by every instance used on the same thread: setting ModDate
     * on any of them makes isTrapped return true on all of them.
     */
    private static ThreadLocal<Boolean> modifiedFlag = new ThreadLocal<>();

    private PdfDictionary dictionary;

    public PdfDocumentInfo(PdfDictionary dictionary) {
        // Every other method reads this field, so it is checked at construction instead of failing
        // later.
        if (dictionary == null) {
            throw new ArgumentNullException("dictionary");
        }

        this.dictionary = dictionary;
    }

    /**
     * A null value deletes the key, so setTitle(null) removes the Title entry instead of storing
     * empty text.
     */
    private void setEntry(String key, String value) {
        if (value != null) {
            dictionary.putItem(key, app.forms.pdf.engine.factory.PdfObjectFactory.createNameAndDocument(value, dictionary));
        } else {
            dictionary.remove(key);
        }
    }

    /**
     * A thread that has never set the flag reads false; the default is written into the
     * thread-local on first read.
     */
    private static synchronized boolean getModified() {

        if (modifiedFlag.get() == null) {
            modifiedFlag.set(false);
        }
        return modifiedFlag.get();
    }

    private String getEntryText(String key2) {
        PdfObject tempValue;
        tempValue = dictionary.getValueOf(key2);
        if (tempValue != null) {
            if (tempValue.isString()) {
                return tempValue.asString().getText();
            }
            if (tempValue.isName()) {
                return tempValue.asName().getName();
            } else {
                return tempValue.toString();
            }
        }

        return null;

    }

    @Override
    public String getAuthor() {
        return getEntryText("Author");
    }

    @Override
    public void setCreationDate(DateTime value) {
        // Values whose getKind() returns 1 are rejected; any other value is converted with toLocal
        // before it is formatted.
        if (value.getKind() == 1) {
            throw new ArgumentOutOfRangeException("Should be specified local time");
        }

        // The date is turned into a date object tied to this dictionary, and its string form is
        // stored as plain text through setEntry.
        setEntry("CreationDate", app.forms.pdf.engine.factory.PdfObjectFactory.createFontInstance(value.toLocal(), app.forms.pdf.engine.factory.PdfObjectFactory.createDocumentString(dictionary)).getPdfString().toString());
    }

    @Override
    public void setAuthor(String value) {
        setEntry("Author", value);
    }

    @Override
    public TimeSpan getCreationTime()

    {
        if (!dictionary.containsKey("CreationDate")) {
            // Callers can use hasCreationDate first to avoid this exception.
            throw new ComboWidget("CreationDate value is empty");
        } else {
            // The stored string is parsed again on every call, and only its offset part is
            // returned.
            PdfDate dateData = app.forms.pdf.engine.factory.PdfObjectFactory.createCmapFromBuilder(dictionary.getItem("CreationDate").asString());
            return dateData.getOffset();

        }
    }

    @Override
    public void setModificationDate(DateTime value) {
        if (value.getKind() == 1) {
            throw new ArgumentOutOfRangeException("Should be specified local time");
        }

        setEntry("ModDate", app.forms.pdf.engine.factory.PdfObjectFactory.createFontInstance(value.toLocal(), app.forms.pdf.engine.factory.PdfObjectFactory.createDocumentString(dictionary)).getPdfString().toString());
        // Writing ModDate marks the thread's flag, so isTrapped returns true afterwards.
        modifiedFlag.set(true);
    }

    @Override
    public String getSubject() {
        return getEntryText("Subject");
    }

    @Override
    public String getProducer() {
        return getEntryText("Producer");
    }

    @Override
    public DateTime getCreationDate() {
        if (!dictionary.containsKey("CreationDate")) {
            throw new ComboWidget("CreationDate value is empty");
        } else {

            PdfDate dateData = app.forms.pdf.engine.factory.PdfObjectFactory.createCmapFromBuilder(dictionary.getItem("CreationDate").asString());
            return dateData.getValue();

        }
    }

    @Override
    public PdfDictionary getOwnerDocument() {
        return dictionary;
    }

    @Override
    public void setCreatorTool(String value) {
        setEntry("Creator", value);
    }

    @Override
    public String getCreatorTool() {
        return getEntryText("Creator");
    }

    @Override
    public TimeSpan getModifiedTime() {
        if (!dictionary.containsKey("ModDate")) {
            throw new ComboWidget("ModDate value is empty");
        } else {
            PdfDate value = app.forms.pdf.engine.factory.PdfObjectFactory.createCmapFromBuilder(dictionary.getItem("ModDate").asString());
            return value.getOffset();

        }
    }

    @Override
    public String getKeywords() {
        return getEntryText("Keywords");
    }

    @Override
    public String getTitle() {
        return getEntryText("Title");
    }

    @Override
    public void setTrapped(boolean value) {
        // Writes the same thread-local flag that the modification-date setters set to true.
        modifiedFlag.set(value);
    }

    @Override
    public void setCreationTime(TimeSpan value) {
        // Starts from the current CreationDate, so this throws when no creation date is stored
        // yet; the date value is kept and only the offset is replaced before the entry is
        // rewritten.
        PdfDate dateData = app.forms.pdf.engine.factory.PdfObjectFactory.createFontInstance(getCreationDate(), app.forms.pdf.engine.factory.PdfObjectFactory.createDocumentString(dictionary));
        dateData.setOffset(value);
        setEntry("CreationDate", dateData.getPdfString().toString());
    }

    @Override
    public boolean isTrapped() {
        return getModified();
    }

    @Override
    public void setSubject(String value) {
        setEntry("Subject", value);
    }

    @Override
    public DateTime getModifiedDate() {
        if (!dictionary.containsKey("ModDate")) {
            throw new ComboWidget("ModDate value is empty");
        } else {
            PdfDate value = app.forms.pdf.engine.factory.PdfObjectFactory.createCmapFromBuilder(dictionary.getItem("ModDate").asString());
            return value.getValue();

        }
    }

    @Override
    public void setModifiedTime(TimeSpan value) {
        // Same approach as setCreationTime, applied to ModDate: it needs an existing entry and
        // also sets the thread's flag to true.
        PdfDate dateData = app.forms.pdf.engine.factory.PdfObjectFactory.createFontInstance(getModifiedDate(), app.forms.pdf.engine.factory.PdfObjectFactory.createDocumentString(dictionary));
        dateData.setOffset(value);
        setEntry("ModDate", dateData.getPdfString().toString());
        modifiedFlag.set(true);
    }

    @Override
    public void setTitle(String value) {
        setEntry("Title", value);
    }

    @Override
    public void setKeywords(String value) {
        setEntry("Keywords", value);
    }

    @Override
    public boolean hasCreationDate() {
        return dictionary.containsKey("CreationDate");
    }

    public void setProducer(String value) {
        setEntry("Producer", value);
    }
}
