/*
 * Parses, stores, compares and prints IPv6 addresses as eight 16-bit groups. tryParse strips
 * brackets and a '/' prefix or '%' scope suffix, decodes a trailing dotted IPv4 part through
 * IPAddress, and expands a single '::' by shifting the groups after it to the right end.
 * parseGroups does the hex decoding for each side of the '::', and the result is built through the
 * range-checking constructors. equals and hashCode read only the groups array; toString also reads
 * scopeId and reverses the IPv4 packing through swapBytes and getEmbeddedIpv4.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ArrayBase;

import static app.forms.common.runtime.interop.system.core.ArrayBase.asArray;
import static app.forms.common.runtime.interop.system.core.StringUtils2.indexOf;
import static app.forms.common.runtime.interop.system.core.StringUtils2.lastIndexOfCharEnd;
import static app.forms.common.runtime.interop.system.core.StringUtils2.lastIndexOfString;
import static app.forms.common.runtime.interop.system.core.StringUtils2.substringRange;
import static app.forms.common.runtime.interop.system.core.StringUtils2.substringFrom;
import static app.forms.core.util.base.Coercions.castOrNull;
import static app.forms.core.util.base.Coercions.toInt;
import static app.forms.core.util.base.Coercions.toIntSafe;
import static app.forms.core.util.base.Coercions.toLong;
import static app.forms.core.util.base.Coercions.toUnsignedLong;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.runtime.core.system.GlyphNames;
import app.forms.runtime.core.system.InvalidFormatException;
import app.forms.lib.core.system.text.TextBuilder;

public class Ipv6Address {

    /**
     * Requires a non-null array whose total length is 8; that array itself becomes groups, so
     * later writes to it show through every method.
     */
    public Ipv6Address(int[] addr) {
        if (addr == null) {
            throw new ArgumentNullException("addr");
        }
        if (asArray(addr).getTotalLength() != 8) {
            throw new ArgumentOutOfRangeException("addr");
        }
        groups = addr;
    }

    /**
     * Runs the group checks first, then rejects a prefix length outside 0 to 128.
     */
    private Ipv6Address(int[] addr, int prefixLength)
    {
        this(addr);

        if ((prefixLength < 0) || (prefixLength > 128))
        {
            throw new ArgumentOutOfRangeException("prefixLength");
        }
    }

    /**
     * tryParse builds every result through this constructor; scopeId is set only after both checks
     * pass.
     */
    private Ipv6Address(int[] addr, int prefixLength, int scopeId)
    {
        this(addr, prefixLength);
        this.scopeId = toLong(scopeId, 9);
    }

    /**
     * Hands decimal parsing of s to GlyphNames.tryParseInt, which writes the value into out[0] and
     * reports success.
     */
    private static boolean parseDecimal(String s, int[]out)
    {
        return GlyphNames.tryParseInt(s, 7, Asn1Object.getProvider(), out);
    }

    /**
     * Exchanges the two low bytes of v and drops all higher bits, e.g. 0x1234 becomes 0x3412;
     * getEmbeddedIpv4 uses this to undo the byte order tryParse stores.
     */
    private static int swapBytes(int v) {
        return toInt((v >> 8 & 0xFF) + (v <<
                                                              8 & 0xFF00), 9);
    }

    /**
     * On any rejection this returns false with result[0] left null; on success result[0] holds the
     * new address.
     */
    public static boolean tryParse(String address, Ipv6Address[] result) {
        result[0] = null;

        if (address == null)
            return false;

        // An address wrapped in square brackets has them removed before any other parsing.
        if (address.length() > 2 && address.charAt(0) == '[' &&
                    address.charAt(address.length() - 1) == ']')
            address = substringRange(address, 1, address.length() - 2);

        if (address.length() < 2)
            return false;

        int scopeId = 0;
        int prefixLength = 0;
        // Only one suffix is handled: when a '/' is present the '%' branch is skipped, so the
        // scope id stays 0.
        int pos = lastIndexOfCharEnd(address, '/');

        if (pos != -1) {
            int[] bi = {0};
            int i = pos + 1;
            String s = substringFrom(address, i);
            // A prefix that isn't a decimal number becomes -1, so the range test below rejects it.
            if (!parseDecimal(s, bi))
                bi[0] = -1;

            prefixLength = bi[0];

            if ((prefixLength < 0) || (prefixLength > 128))
                return false;

            address = substringRange(address, 0, pos);
        } else if ((pos = lastIndexOfCharEnd(address, '%')) != -1) {
            int[] bi = {0};
            int i = pos + 1;
            String s = substringFrom(address, i);
            // An unparsable scope id falls back to 0 instead of failing the parse.
            if (!parseDecimal(s, bi))
                bi[0] = 0;

            scopeId = bi[0];

            address = substringRange(address, 0, pos);
        }

        int[] parts = new int[8];

        // number of groups taken by a trailing IPv4 address
        int ipv4Bytes = 0;

        //ipv4 may be only at end
        int ipv4Separator = lastIndexOfCharEnd(address, ':');

        // Every accepted address has at least one colon, so plain IPv4 text is rejected here.
        if (ipv4Separator == -1)
            return false;

        if (ipv4Separator < address.length() - 1) {
            IPAddress[] tmp = {null};
            int start = ipv4Separator + 1;
            String s = substringFrom(address, start);
            // Text after the last colon that contains a dot must parse as IPv4; it then fills
            // groups 6 and 7, counted as two groups in ipv4Bytes.
            if (indexOf(s, '.') != -1) {
                if (IPAddress.tryParse(s,
                                               tmp))
                    ipv4Bytes = 2;
                else
                    return false;

                IPAddress ipv = tmp[0];
                long on = ipv.asLong();
                // The asLong bytes are packed low byte first: for 0x04030201, parts[6] becomes
                // 0x0102 and parts[7] becomes 0x0304.
                parts[6] = toInt((toIntSafe(on & toLong(255, 9), 11) << 8) +
                                           toIntSafe(on >> 8 &
                                                          toLong(255, 9), 11), 9);
                parts[7] = toInt((toIntSafe(on >> 16 & toLong(255, 9), 11) << 8) +
                                           toIntSafe(on >>
                                                          24 & toLong(255, 9), 11), 9);

                // When the IPv4 part follows '::' the separator colon is kept, so the '::'
                // survives for the search below; otherwise the single separator colon is dropped.
                if (ipv4Separator > 0 && address.charAt(ipv4Separator - 1) ==
                                                 ':')
                    address = substringRange(address, 0, start);
                else
                    address = substringRange(address, 0, ipv4Separator);
            }
        }

        // ipv6 delimiter can be only one "::"
        int delim = lastIndexOfString(address, "::", (short) 4);

        // Groups after '::' are parsed into the front of parts, then moved right to end just
        // before any IPv4 groups; for "1::2:3" the tail "2:3" lands in parts[0..1], and offset 6
        // moves it to parts[6..7].
        if (delim != -1) {
            //:: exists:
            int httpHeader = parseGroups(parts,
                                         substringFrom(address,
                                                       delim + 2));
            if (httpHeader == -1)
                return false;

            if (httpHeader + ipv4Bytes > 8)
                return false;

            int offset = 8 - ipv4Bytes - httpHeader;

            int i = httpHeader;
            // Walking from the last group down keeps a move to the right from overwriting a group
            // not yet moved; zeroing the source fills the gap the '::' stands for.
            while (i > 0) {
                i--;
                int i2 = i + offset;
                parts[i2] = parts[i];
                parts[i] = toInt(0, 9);
            }

            // The head is parsed into parts from index 0; a second '::' in it makes parseGroups
            // return -1.
            int skipped = parseGroups(parts, substringRange(address, 0, delim));

            if (skipped == -1)
                return false;

            // With '::' at most 7 explicit groups are allowed, so it always stands for at least
            // one zero group; "::" alone gives counts 0 and 0 and an all-zero address.
            if (skipped + httpHeader + ipv4Bytes > 7)
                return false;
        } else {
            // Without '::' the explicit groups plus any IPv4 groups must make exactly 8.
            if (parseGroups(parts, address) != 8 - ipv4Bytes)
                return false;
        }

        result[0] = new Ipv6Address(parts,
                                            prefixLength, scopeId);
        return true;
    }

    /**
     * Decodes colon-separated hex groups into dst from index 0 and returns how many it wrote: 0
     * for an empty string, or -1 on a leading or trailing colon, a '::', a non-hex character, more
     * than 4 digits in a group or more than 8 groups; "a:ff" writes 0xa and 0xff and returns 2.
     */
    private static int parseGroups(int[]dst, String s) {
        if (s.length() == 0)
            return 0;

        if (lastIndexOfString(s, "::", (short) 4) != -1)
            return -1;

        int groupAddrStart = 0;
        int prefix = 0;
        int delim = 0;

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            if (c == ':') {
                if (i == 0)
                    return -1;

                if (i == s.length() - 1)
                    return -1;

                // Checked before each write, so dst is never indexed past 7.
                if (groupAddrStart == 8)
                    return -1;

                dst[groupAddrStart] = toInt(prefix, 9);
                prefix = 0;

                groupAddrStart++;
                delim = 0;
                continue;
            }

            // delim counts the digits of the current group and is reset at each colon.
            if (++delim > 4)
                return -1;

            {
                int digit;

                if (('0' <= c) && (c <= '9'))
                    digit = toIntSafe(c, 4) -
                                    toIntSafe('0', 4);
                else
                if (('a' <= c) && (c <= 'f'))
                    digit = toIntSafe(c, 4) -
                                    toIntSafe('a', 4) + 10;
                else
                if (('A' <= c) && (c <= 'F'))
                    digit = toIntSafe(c, 4) -
                                    toIntSafe('A', 4) + 10;
                else
                    return -1;

                // prefix builds the current group's value one hex digit at a time.
                prefix = (prefix << 4) + digit;

                if (prefix > toInt(0xFFFF, 8))
                    return -1;
            }
        }

        if (groupAddrStart == 8)
            return -1;

        dst[groupAddrStart] = toInt(prefix, 9);
        groupAddrStart++;

        return groupAddrStart;
    }

    /**
     * Throws InvalidFormatException when tryParse rejects s.
     */
    private static Ipv6Address parseOrThrow(String s)
    {
        Ipv6Address[]rt = {null};
        if (!tryParse(s, rt))
        {
            throw new InvalidFormatException("Not a valid IPv6 address");
        }
        return rt[0];
    }
    static {
        // Both literals are parsed while the class initializes and the results are discarded; a
        // failure would throw during that initialization.
        parseOrThrow("::1");
        parseOrThrow("::");
    }

    /**
     * Zero means no scope; toString appends '%' and the id only when it is nonzero and the hex
     * form is printed.
     */
    private long scopeId = toLong(0, 9);

    private int[] groups;

    /**
     * Returns the stored array itself, so writes to it change this address.
     */
    public final int[] getGroups()
    {
        return groups;
    }

    public final void setScopeId(long t) {
        scopeId = t;
    }

    public final long getScopeId() {
        return scopeId;
    }

    /**
     * Rebuilds the IPv4 value from groups 6 and 7 in the layout tryParse read from
     * IPAddress.asLong: groups 0x0102 and 0x0304 give 0x04030201.
     */
    private long getEmbeddedIpv4()
    {
        return toUnsignedLong(
                (swapBytes(groups[7]) << 16) + swapBytes(groups[6]), 9);
    }

    /**
     * True for groups 0 to 4 zero, group 5 equal to 0xffff and group 6 nonzero; group 7 isn't
     * checked.
     */
    private boolean isIpv4Mapped()
    {
        for (int i = 0; i < 5; i++)
        {
            if (toInt(groups[i], 8) != 0)
            {
                return false;
            }
        }

        if (toInt(groups[6], 8) == 0)
        {
            return false;
        }

        return (toInt(groups[5], 8) == 0xffff);
    }

    /**
     * Two Ipv6Address values are equal when all eight groups match, with scope id ignored; an
     * IPAddress matches when groups 0 to 4 are zero, group 5 is 0 or 0xffff, and groups 6 and 7
     * hold its asLong bytes in the packing tryParse uses.
     */
    @Override
    public boolean equals(Object o) {
        Ipv6Address v6 = castOrNull(o,
                                             Ipv6Address.class);
        if (v6 != null) {
            for (int i = 0; i < 8; i++)
            {
                if (toInt(groups[i], 8) != toInt(v6.groups[i], 8))
                {
                    return false;
                }
            }
            return true;
        } else {
            IPAddress ip = castOrNull(o,
                                              IPAddress.class);
            if (ip != null)
            {
                for (int i = 0; i < 5; i++)
                {
                    if (toInt(groups[i], 8) != 0)
                    {
                        return false;
                    }
                }

                if ((toInt(groups[5], 8) == 0) ||
                        (toInt(groups[5], 8) == 0xffff))
                {
                    long ipAddr = ip.asLong();

                    if (toInt(groups[6], 8) ==
                            toInt(toInt((toIntSafe(toLong(255, 9) & ipAddr, 11) << 8)
                                          +
                                          toIntSafe(ipAddr >>
                                                              8 &
                                                              toLong(255, 9), 11), 9), 8))
                    {
                        if (toInt(groups[7], 8) ==
                                toInt(toInt((toIntSafe(
                                        ipAddr >> 16 &
                                                toLong(255, 9), 11) << 8)
                                               + toIntSafe(ipAddr >> 24 &
                                                                toLong(255, 9), 11), 9), 8))
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Joins group pairs into four 32-bit words and XORs into the first the other three, each
     * formed by ORing left and right shifts of 13/19, 26/6 and 7/25 bits; scopeId is left out, as
     * in equals.
     */
    @Override
    public int hashCode()
    {
        int tmp = toIntSafe(groups[0], 8);
        int hash = (tmp << 16) + toIntSafe(groups[1], 8);

        tmp = toIntSafe(groups[2], 8);
        int v = (tmp << 16) + toIntSafe(groups[3], 8);

        hash ^= (v << 13) | (v>> 19);

        tmp = toIntSafe(groups[4], 8);
        v = (tmp << 16) + toIntSafe(groups[5], 8);

        hash ^= (v<< 26) | (v >> 6);

        tmp = toIntSafe(groups[6], 8);
        v = (tmp << 16) + toIntSafe(groups[7], 8);

        hash ^= (v << 7) | (v >> 25);

        return hash;
    }

    /**
     * Groups 0 to 5 zero with a nonzero group 6 print as "::" plus the IPv4 text, the 0xffff form
     * prints as "::ffff:" plus it, and anything else prints in hex with the longest run of two or
     * more zero groups replaced by "::".
     */
    @Override
    public String toString()
    {
        TextBuilder sb = new TextBuilder();

        boolean doEmbeddedIpv4 =
                toInt(groups[0], 8) == 0 &&
                        toInt(groups[1], 8) == 0 &&
                        toInt(groups[2], 8) == 0 &&
                        toInt(groups[3], 8) == 0 &&
                        toInt(groups[4], 8) == 0 &&
                        toInt(groups[5], 8) == 0;

        doEmbeddedIpv4 = doEmbeddedIpv4 &&
                toInt(groups[6], 8) != 0 &&
                (toUnsignedLong(getEmbeddedIpv4(), 10) > 1L);

        if (!doEmbeddedIpv4 && !isIpv4Mapped())
        {
            int startr = -1;
            int length = 0;
            int runlength = 0;

            // A run is saved when a nonzero group ends it, and only a strictly longer run replaces
            // the saved one, so on ties the first run wins.
            for (int i = 0; i < 8; i++)
            {
                if (toInt(groups[i], 8) == 0)
                {
                    runlength++;
                }
                else
                {
                    if (runlength > length && runlength > 1)
                    {
                        startr = i - runlength;
                        length = runlength;
                    }
                    runlength = 0;
                }
            }

            // A zero run that reaches group 7 has no nonzero group to end it, so it is checked
            // here.
            if (runlength > length && runlength > 1)
            {
                startr = 8 - runlength;
                length = runlength;
            }

            // A run at index 0 needs an extra ':' so the output starts with "::"; groups
            // 0,0,0,0,0,0,0,1 give startr 0 and length 7 and print "::1".
            if (startr == 0)
            {
                sb.appendString(":");
            }

            for (int i = 0; i < 8; i++)
            {
                // At the run start one ':' is written and i jumps past the run; groups
                // 2001:db8:0:0:0:0:0:1 print "2001:db8:", then ":", then "1", giving
                // "2001:db8::1".
                if (i == startr)
                {
                    sb.appendString(":");
                    i += length-1;
                }
                else
                {
                    sb.appendFormat("{0:x}", (Object) groups[i]);
                    if (i < 7)
                    {
                        sb.append(':');
                    }
                }
            }

            if (scopeId != 0)
            {
                sb.append('%').appendLong(scopeId);
            }

            return sb.toString();
        }

        sb.appendString("::");

        // The two flags can't both hold, since the embedded form needs group 5 zero and the mapped
        // form needs it at 0xffff.
        if (isIpv4Mapped())
        {
            sb.appendString("ffff:");
        }

        sb.appendString(new IPAddress(getEmbeddedIpv4()).toString());

        return sb.toString();
    }

}
