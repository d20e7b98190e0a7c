package lib.shared.core.runtime.port.system.xml;

/**
 * xs:language: a token (collapsed whitespace) naming a language.
 */
final class LanguageDatatype extends OccurrenceLimit {
    /**
     * Only the two codes are set here; all other behaviour comes from OccurrenceLimit.
     */
    @Override
    public int getTokenizedType() {
        return 0;
    }

    @Override
    public int getTypeCode() {
        return 33;
    }
}
