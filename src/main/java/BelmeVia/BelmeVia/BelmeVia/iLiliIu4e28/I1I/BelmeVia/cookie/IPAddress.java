/*
 * Holds one IPv4 or IPv6 address and converts it between literal text, network-order bytes and its
 * stored form. parse and tryParse choose the family by the presence of a colon: text without one
 * goes through the local dotted-decimal parser, and text with one goes to Ipv6Address. Whether
 * groups is null decides the family everywhere else, including getAddressFamily, getBytes, equals,
 * hashCode and toString. Instances are not changed after construction.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;

/**
 * An IPv4 or IPv6 address. An IPv4 address is kept as a long whose lowest byte is the first
 * octet (1.2.3.4 is 0x04030201); an IPv6 address as eight 16-bit groups and a scope id.
 * Only literal addresses are parsed; no name is looked up.
 */
public class IPAddress {
    /** Address family codes: 2 for IPv4, 23 for IPv6. */
    public static final int INTER_NETWORK = 2;
    public static final int INTER_NETWORK_V6 = 23;

    public static final IPAddress ANY = new IPAddress(0L);
    public static final IPAddress IPV6_ANY = new IPAddress(new int[8], 0L);

    /**
     * Only meaningful when groups is null, which marks an IPv4 address.
     */
    private final long address;
    private final int[] groups;
    private final long scopeId;

    public IPAddress(long address) {
        // Only the low 32 bits are kept, so passing -1L stores 0xFFFFFFFF, which is
        // 255.255.255.255.
        this.address = address & 0xFFFFFFFFL;
        this.groups = null;
        this.scopeId = 0L;
    }

    public IPAddress(int[] groups, long scopeId) {
        if (groups == null) {
            throw new ArgumentNullException("groups");
        }
        this.address = 0L;
        // The caller's array must have at least eight elements; any beyond eight are ignored, and
        // each kept value is masked to 16 bits.
        this.groups = new int[8];
        for (int i = 0; i < 8; i++) {
            this.groups[i] = groups[i] & 0xFFFF;
        }
        this.scopeId = scopeId;
    }

    public static IPAddress parse(String text) {
        // A one-element array serves as the out parameter that tryParse fills.
        IPAddress[] result = {null};
        if (!tryParse(text, result)) {
            throw new FormatException("An invalid IP address was specified.");
        }
        return result[0];
    }

    public static boolean tryParse(String text, IPAddress[] result) {
        if (text == null) {
            throw new ArgumentNullException("ipString");
        }
        // Cleared first so that every false return leaves null behind.
        result[0] = null;
        if (text.indexOf(':') < 0) {
            long v4 = parseIpv4(text);
            if (v4 < 0) {
                return false;
            }
            result[0] = new IPAddress(v4);
            return true;
        }
        Ipv6Address[] v6 = {null};
        // A failed IPv6 parse and a successful one that yields no value are both reported as
        // false.
        if (!Ipv6Address.tryParse(text, v6) || v6[0] == null) {
            return false;
        }
        result[0] = new IPAddress(v6[0].getGroups(), v6[0].getScopeId());
        return true;
    }

    /** Dotted decimal a.b.c.d to the stored form, or -1 when the text is not one. */
    private static long parseIpv4(String text) {
        // The limit of -1 keeps empty trailing parts, so "1.2.3." gives four parts with an empty
        // last one, which is then rejected.
        String[] parts = text.trim().split("\\.", -1);
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        for (int i = 0; i < 4; i++) {
            String p = parts[i];
            // At most three digits are allowed, so leading zeros pass and "010" reads as decimal
            // 10.
            if (p.isEmpty() || p.length() > 3) {
                return -1;
            }
            int octet = 0;
            for (int k = 0; k < p.length(); k++) {
                char c = p.charAt(k);
                if (c < '0' || c > '9') {
                    return -1;
                }
                octet = octet * 10 + (c - '0');
            }
            if (octet > 255) {
                return -1;
            }
            value |= ((long) octet) << (8 * i);
        }
        return value;
    }

    /** True for 127.x.x.x and for ::1. */
    public static boolean isLoopback(IPAddress address) {
        if (address.groups == null) {
            return (address.address & 0xFF) == 127;
        }
        for (int i = 0; i < 7; i++) {
            if (address.groups[i] != 0) {
                return false;
            }
        }
        // Only the exact ::1 matches, whatever its scope id.
        return address.groups[7] == 1;
    }

    public int getAddressFamily() {
        return groups == null ? INTER_NETWORK : INTER_NETWORK_V6;
    }

    /** The IPv4 value (first octet in the lowest byte); 0 for an IPv6 address. */
    public long asLong() {
        return address;
    }

    public long getScopeId() {
        return scopeId;
    }

    /** Network order bytes: 4 for IPv4, 16 for IPv6. */
    public byte[] getBytes() {
        if (groups == null) {
            // Taking the lowest byte first yields the octets in network order.
            return new byte[] {(byte) address, (byte) (address >> 8), (byte) (address >> 16), (byte) (address >> 24)};
        }
        byte[] bytes = new byte[16];
        for (int i = 0; i < 8; i++) {
            bytes[2 * i] = (byte) (groups[i] >> 8);
            bytes[2 * i + 1] = (byte) groups[i];
        }
        return bytes;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IPAddress)) {
            return false;
        }
        IPAddress other = (IPAddress) o;
        // A family mismatch is unequal; IPv4 addresses compare by value alone because their scope
        // id is always 0.
        if (getAddressFamily() != other.getAddressFamily()) {
            return false;
        }
        if (groups == null) {
            return address == other.address;
        }
        return java.util.Arrays.equals(groups, other.groups) && scopeId == other.scopeId;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal addresses hash alike.
        return groups == null ? (int) address : java.util.Arrays.hashCode(groups) ^ (int) scopeId;
    }

    @Override
    public String toString() {
        if (groups == null) {
            return (address & 0xFF) + "." + ((address >> 8) & 0xFF) + "." + ((address >> 16) & 0xFF) + "."
                    + ((address >> 24) & 0xFF);
        }
        Ipv6Address v6 = new Ipv6Address(groups);
        v6.setScopeId(scopeId);
        return v6.toString();
    }
}
