/*
 * Collects the lines between StartTrackKern and EndTrackKern. Its single LineTokenizer2 child
 * reports each line through accept. accept wraps the line's text in a TaggedValue with code 0 and
 * appends it to kernList.
 */
package app.forms.fonts.core;

import static app.forms.core.util.base.Coercions.castOrNull;

import app.forms.runtime.compat.system.text.Encoding;

class TrackKernParser extends ParserBase {
    @Override
    public final void accept(Object sender) {
        // Only LineTokenizer2 senders add entries; every sender is still passed up.
        LineTokenizer2 tokenizer = castOrNull(sender, LineTokenizer2.class);

        if (tokenizer != null) {
            TaggedValue value = new TaggedValue();
            value.setValue(tokenizer.getText());
            value.setCode(0);
            kernList.getBuffer().add(value);
        }
        super.accept(sender);
    }

    @Override
    protected final void onAdvance(int position) {
        super.onAdvance(position);
    }

    private BufferHolder kernList;

    public TrackKernParser(ParserContext diContext, ParserBase mContext) {
        super(diContext, mContext);
        startPatterns = new byte[][] { Encoding.getAscii().encodeString("StartTrackKern") };
        // The CRLF ending comes before the bare CR so that a CRLF line end matches whole, since
        // matchEnd takes the first pattern that matches.
        endPatterns
                = new byte[][] {
                Encoding.getAscii().encodeString("EndTrackKern\r\n"),
                Encoding.getAscii().encodeString("EndTrackKern\r"),
                Encoding.getAscii().encodeString("EndTrackKern\n") };

        super.setChildren(new TokenMatcher[]{ new LineTokenizer2 (diContext, this) });
    }

    @Override
    public final void reset() {
        // Each reset starts an empty list, dropping entries from earlier scans.
        kernList = new BufferHolder();
        super.reset();
    }

    public final BufferHolder getKernList() {
        return kernList;
    }
}
