package app.forms.fonts.core;

/**
 * Returns a new parser on every call, with nothing shared between calls.
 */
class ParserFactory {

    public ContentParser create() {
        return new ContentParser();
    }

}
