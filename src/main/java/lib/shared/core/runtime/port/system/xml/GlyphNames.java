package lib.shared.core.runtime.port.system.xml;

/**
 * An xs:all group: each of its element particles may appear once, in any order (QNameMatcher
 * checks a content against it).
 */
final class GlyphNames extends ModelGroup {
    /** Reads the xs:all element the reader is on. */
    static GlyphNames parseAll(XmlReader reader, AnimationRenderer handler) {
        // The element must be named "all"; read fills the new group from the reader.
        return read(new GlyphNames(), "all", reader, handler);
    }
}
