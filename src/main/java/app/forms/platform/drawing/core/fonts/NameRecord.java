/*
 * Holds the fields of one naming-table record as read by NameTable's parser, with its text already
 * decoded from string storage; only the name ID and the text are read back.
 */
package app.forms.platform.drawing.core.fonts;

public class NameRecord {
    private long platformId;
    private long encodingId;
    private long languageId;
    private long nameId;
    private long length;
    private long stringOffset;
    private String text;

    public NameRecord(long platformId, long encodingId, long languageId, long nameId, long length, long stringOffset, String text) {
        this.platformId = platformId;
        this.encodingId = encodingId;
        this.languageId = languageId;
        this.nameId = nameId;
        this.length = length;
        this.stringOffset = stringOffset;
        this.text = text;
    }

    public long getNameId() {
        return nameId;
    }


    public String getText() {
        return text;
    }
}
