package lib.shared.core.runtime.port.system.xml;

/**
 * Switches of the XML datatypes. enabled: strict compliance with the reference implementation,
 * under which xs:boolean reports no tokenized type (12) instead of CDATA (0); off unless set.
 */
final class Features {
    /**
     * Static, so one setting covers every datatype in the process.
     */
    static boolean enabled = false;

    private Features() {
    }
}
