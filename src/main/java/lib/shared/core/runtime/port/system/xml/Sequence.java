package lib.shared.core.runtime.port.system.xml;

/**
 * An xs:sequence group: its particles one after another, in order.
 */
final class Sequence extends ModelGroup {
    /** Reads the xs:sequence element the reader is on. */
    static Sequence parseSequence(XmlReader reader, AnimationRenderer handler) {
        // The shared ModelGroup reader fills a fresh Sequence from the xs:sequence element.
        return read(new Sequence(), "sequence", reader, handler);
    }
}
