package app.forms.system.impl.core.ntlm;

import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.common.shared.util.core.crypto.Md4Digest;
import app.forms.core.runtime.system.net.BitmapUtil;
import app.forms.core.runtime.system.net.Credentials;
import app.forms.core.runtime.system.net.GlyphNames;
import app.forms.core.runtime.system.net.HeaderElement;
import app.forms.core.runtime.system.net.HttpRequest;
import app.forms.core.runtime.system.net.ProxyRegistry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.Action;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.ConnectionState;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.ErrorBuilder;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.ErrorFactory;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.RequestFactory;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * NTLM authentication of an HTTP request (the NTLM scheme that NtlmSchemeFactory hands the
 * server's challenges to). The exchange takes two rounds per request: a bare "NTLM" challenge is
 * answered with a negotiate message (type 1); the server's "NTLM &lt;challenge&gt;" (type 2) is
 * answered with the authenticate message (type 3), which carries the LM and NT responses to the
 * server's 8-byte challenge (NTLM2 session responses when the server agrees to them), the
 * domain, the user name and the host. The state of each request's exchange is kept until the
 * request is gone. It serves both network stacks: AuthManager's schemes (BitmapUtil) and the
 * BelmeVia cookie package's authentication modules (ErrorBuilder, through NtlmAuthProvider).
 */
public class NtlmAuthModule implements BitmapUtil, ErrorBuilder
{
    private static final int NEGOTIATE_UNICODE = 0x00000001;
    private static final int NEGOTIATE_OEM = 0x00000002;
    private static final int REQUEST_TARGET = 0x00000004;
    private static final int NEGOTIATE_NTLM = 0x00000200;
    private static final int NEGOTIATE_DOMAIN_SUPPLIED = 0x00001000;
    private static final int NEGOTIATE_WORKSTATION_SUPPLIED = 0x00002000;
    private static final int NEGOTIATE_ALWAYS_SIGN = 0x00008000;
    private static final int NEGOTIATE_NTLM2_KEY = 0x00080000;

    private static final byte[] SIGNATURE = { 'N', 'T', 'L', 'M', 'S', 'S', 'P', 0 };
    private static final byte[] LM_MAGIC = "KGS!@#$%".getBytes(StandardCharsets.US_ASCII);

    /**
     * Keyed weakly by request, so an entry goes when its request is collected; the value is the
     * last message type sent, 1 or 3. Synchronized so concurrent requests can share one module.
     */
    private final Map<Object, Integer> sentTypes = Collections.synchronizedMap(new WeakHashMap<Object, Integer>());

    /** NTLM never goes first: it waits for the server's challenge. */
    @Override
    public HeaderElement createForRequest(ProxyRegistry request, GlyphNames credentials)
    {
        return null;
    }

    @Override
    public HeaderElement createFromChallenge(String challenge, ProxyRegistry request, GlyphNames credentials)
    {
        // Only an HttpRequest gives the address the credentials are looked up by; any other
        // request gets no answer.
        if (challenge == null || credentials == null || !(request instanceof HttpRequest))
        {
            return null;
        }
        if (!isNtlm(challenge))
        {
            return null;
        }
        Uri2 address = ((HttpRequest) request).getKey();
        Action answer = answer(challenge, request, credentials.getCredentialsFor(address, "NTLM"));
        return answer == null ? null : new HeaderElement(answer.getMessage(), answer.isComplete());
    }

    /** NTLM never goes first: it waits for the server's challenge. */
    @Override
    public Action build(RequestFactory request, ErrorFactory credentials)
    {
        return null;
    }

    @Override
    public Action buildNamed(String challenge, RequestFactory request, ErrorFactory credentials)
    {
        if (challenge == null || credentials == null || !(request instanceof ConnectionState))
        {
            return null;
        }
        if (!isNtlm(challenge))
        {
            return null;
        }
        Uri2 address = ((ConnectionState) request).getComponentData();
        return answer(challenge, request, credentials.create(address, "NTLM"));
    }

    @Override
    public String getDescription()
    {
        return getName();
    }

    private static boolean isNtlm(String challenge)
    {
        // Case-insensitive prefix test after trimming, so " ntlm" and "NTLM abc" both pass.
        return challenge.trim().toLowerCase(Locale.ROOT).startsWith("ntlm");
    }

    /**
     * The Authorization header value answering the challenge for the request, and whether the
     * exchange is complete with it; null when no credentials apply.
     */
    private Action answer(String challenge, Object request, Credentials cred)
    {
        // Drops the scheme word: "NTLM abc" gives the token "abc", and a bare "NTLM" gives an
        // empty token.
        String token = challenge.trim().substring(4).trim();
        if (cred == null)
        {
            return null;
        }
        String userName = cred.getUsername();
        if (userName.length() == 0)
        {
            return null;
        }
        String domain = cred.getDomain();
        // A user name written with its domain before a backslash (or a slash) gives the domain when none is set.
        if (domain.length() == 0)
        {
            int separator = userName.indexOf('\\');
            if (separator == -1)
            {
                separator = userName.indexOf('/');
            }
            if (separator >= 0)
            {
                domain = userName.substring(0, separator);
                userName = userName.substring(separator + 1);
            }
        }

        Integer sent = sentTypes.get(request);
        byte[] message;
        boolean completed;
        // Type 3 is sent only after a type 1 for this same request, and only when the server sent
        // a token.
        if (sent != null && sent.intValue() == 1 && token.length() > 0)
        {
            // A malformed base64 token throws IllegalArgumentException from the decoder, as does a
            // short or wrong-type message in createType3.
            message = createType3(Base64.getDecoder().decode(token), domain, userName, cred.getPassword());
            sentTypes.put(request, Integer.valueOf(3));
            completed = true;
        }
        else if (sent != null && sent.intValue() == 1)
        {
            // The server answered the negotiate message without a challenge: the exchange fails.
            sentTypes.remove(request);
            return null;
        }
        else
        {
            // No earlier message, or a type 3 already sent: a new exchange starts with the
            // negotiate message.
            message = createType1(domain);
            sentTypes.put(request, Integer.valueOf(1));
            completed = false;
        }
        return new Action("NTLM " + Base64.getEncoder().encodeToString(message), completed);
    }

    @Override
    public String getName()
    {
        return "NTLM";
    }

    /** The negotiate message: the flags asked for and the client's domain (no host). */
    private static byte[] createType1(String domain)
    {
        // Under US_ASCII, characters outside ASCII become '?'.
        byte[] domainBytes = domain.toUpperCase(Locale.ROOT).getBytes(StandardCharsets.US_ASCII);
        int flags = NEGOTIATE_UNICODE | NEGOTIATE_OEM | REQUEST_TARGET | NEGOTIATE_NTLM
                | NEGOTIATE_DOMAIN_SUPPLIED | NEGOTIATE_WORKSTATION_SUPPLIED | NEGOTIATE_ALWAYS_SIGN
                | NEGOTIATE_NTLM2_KEY;
        // A 32-byte header: signature 8, type 4, flags 4, domain buffer 8, host buffer 8; the
        // domain follows it. For "CORP" the message is 36 bytes.
        byte[] data = new byte[32 + domainBytes.length];
        System.arraycopy(SIGNATURE, 0, data, 0, 8);
        writeInt(data, 8, 1);
        writeInt(data, 12, flags);
        writeBuffer(data, 16, domainBytes.length, 32);
        // The host buffer is empty and points just past the domain.
        writeBuffer(data, 24, 0, 32 + domainBytes.length);
        System.arraycopy(domainBytes, 0, data, 32, domainBytes.length);
        return data;
    }

    /** The authenticate message answering the server's challenge message. */
    private static byte[] createType3(byte[] type2, String domain, String userName, String password)
    {
        // Needs the 32 bytes that hold the type (offset 8), the flags (20) and the 8-byte server
        // challenge (24 to 31).
        if (type2.length < 32 || readInt(type2, 8) != 2)
        {
            throw new IllegalArgumentException("Invalid NTLM challenge message.");
        }
        int serverFlags = readInt(type2, 20);
        byte[] serverChallenge = new byte[8];
        System.arraycopy(type2, 24, serverChallenge, 0, 8);

        byte[] lmResponse;
        byte[] ntResponse;
        byte[] ntHash = ntHash(password);
        if ((serverFlags & NEGOTIATE_NTLM2_KEY) != 0)
        {
            // NTLM2 session response: a client nonce, and the NT hash over the first 8 bytes of
            // MD5(server challenge + client nonce).
            byte[] clientNonce = new byte[8];
            // A fresh nonce for every message; it fills the first 8 bytes of the LM response, and
            // the other 16 stay zero.
            new SecureRandom().nextBytes(clientNonce);
            lmResponse = new byte[24];
            System.arraycopy(clientNonce, 0, lmResponse, 0, 8);
            byte[] sessionHash = md5(serverChallenge, clientNonce);
            byte[] sessionChallenge = new byte[8];
            System.arraycopy(sessionHash, 0, sessionChallenge, 0, 8);
            ntResponse = response(ntHash, sessionChallenge);
        }
        else
        {
            lmResponse = response(lmHash(password), serverChallenge);
            ntResponse = response(ntHash, serverChallenge);
        }

        boolean unicode = (serverFlags & NEGOTIATE_UNICODE) != 0;
        byte[] domainBytes = encode(domain.toUpperCase(Locale.ROOT), unicode);
        byte[] userBytes = encode(userName, unicode);
        byte[] hostBytes = encode("", unicode);
        // Only the NTLM2 bit is echoed from the server; the charset bit follows the server's
        // Unicode flag.
        int flags = (unicode ? NEGOTIATE_UNICODE : NEGOTIATE_OEM) | NEGOTIATE_NTLM | NEGOTIATE_ALWAYS_SIGN
                | (serverFlags & NEGOTIATE_NTLM2_KEY);

        // A fixed 64-byte header: signature, type, the LM, NT, domain, user and host buffers at 12
        // to 44, the session key buffer at 52 and the flags at 60. The payload follows.
        int offset = 64;
        byte[] data = new byte[offset + domainBytes.length + userBytes.length + hostBytes.length
                + lmResponse.length + ntResponse.length];
        System.arraycopy(SIGNATURE, 0, data, 0, 8);
        writeInt(data, 8, 3);
        // Payload order differs from header order; each buffer records its own offset, so only the
        // total length has to match the sizes summed above.
        offset = place(data, 28, domainBytes, offset);
        offset = place(data, 36, userBytes, offset);
        offset = place(data, 44, hostBytes, offset);
        offset = place(data, 12, lmResponse, offset);
        offset = place(data, 20, ntResponse, offset);
        // An empty session key pointing at the end of the message.
        writeBuffer(data, 52, 0, offset);
        writeInt(data, 60, flags);
        return data;
    }

    /** The LM hash: the upper-cased password, 14 bytes at most, keys "KGS!@#$%" twice through DES. */
    private static byte[] lmHash(String password)
    {
        // Characters outside ASCII become '?'; a password over 14 bytes is cut, and a shorter one
        // is zero-padded to 14.
        byte[] oem = password.toUpperCase(Locale.ROOT).getBytes(StandardCharsets.US_ASCII);
        byte[] key = new byte[14];
        System.arraycopy(oem, 0, key, 0, Math.min(14, oem.length));
        byte[] hash = new byte[16];
        System.arraycopy(des(key, 0, LM_MAGIC), 0, hash, 0, 8);
        System.arraycopy(des(key, 7, LM_MAGIC), 0, hash, 8, 8);
        return hash;
    }

    /** The NT hash: MD4 of the password in UTF-16LE. */
    private static byte[] ntHash(String password)
    {
        byte[] unicode = password.getBytes(StandardCharsets.UTF_16LE);
        return new Md4Digest().digest(unicode, 0, unicode.length).clone();
    }

    /** The 24-byte response: the 16-byte hash, zero-padded to 21, keys three DES passes over the challenge. */
    private static byte[] response(byte[] hash, byte[] challenge)
    {
        // Bytes 0 to 6, 7 to 13 and 14 to 20 give three DES keys; the last holds hash bytes 14 and
        // 15 and five zero bytes.
        byte[] key = new byte[21];
        System.arraycopy(hash, 0, key, 0, 16);
        byte[] result = new byte[24];
        for (int i = 0; i < 3; i++)
        {
            System.arraycopy(des(key, i * 7, challenge), 0, result, i * 8, 8);
        }
        return result;
    }

    /** DES-encrypts 8 bytes with the key made from 7 bytes of keyBytes at offset. */
    private static byte[] des(byte[] keyBytes, int offset, byte[] plain)
    {
        // Spreads 56 key bits over 8 bytes, 7 bits each in the high bits; the low bit of each byte
        // is the DES parity bit, which the cipher does not use.
        byte[] key = new byte[8];
        key[0] = keyBytes[offset];
        key[1] = (byte) (keyBytes[offset] << 7 | (keyBytes[offset + 1] & 0xFF) >>> 1);
        key[2] = (byte) (keyBytes[offset + 1] << 6 | (keyBytes[offset + 2] & 0xFF) >>> 2);
        key[3] = (byte) (keyBytes[offset + 2] << 5 | (keyBytes[offset + 3] & 0xFF) >>> 3);
        key[4] = (byte) (keyBytes[offset + 3] << 4 | (keyBytes[offset + 4] & 0xFF) >>> 4);
        key[5] = (byte) (keyBytes[offset + 4] << 3 | (keyBytes[offset + 5] & 0xFF) >>> 5);
        key[6] = (byte) (keyBytes[offset + 5] << 2 | (keyBytes[offset + 6] & 0xFF) >>> 6);
        key[7] = (byte) (keyBytes[offset + 6] << 1);
        try
        {
            // ECB with no padding: exactly one 8-byte block in and one out.
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "DES"));
            return cipher.doFinal(plain, 0, 8);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] md5(byte[] first, byte[] second)
    {
        try
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(first);
            md5.update(second);
            return md5.digest();
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] encode(String text, boolean unicode)
    {
        return text.getBytes(unicode ? StandardCharsets.UTF_16LE : StandardCharsets.US_ASCII);
    }

    /** Copies the field's bytes to offset and writes its security buffer at header; returns the next offset. */
    private static int place(byte[] data, int header, byte[] field, int offset)
    {
        writeBuffer(data, header, field.length, offset);
        System.arraycopy(field, 0, data, offset, field.length);
        return offset + field.length;
    }

    /** A security buffer: length and allocated length (16 bits each) and the 32-bit offset. */
    private static void writeBuffer(byte[] data, int position, int length, int offset)
    {
        // Length and allocated length are written the same; a length over 65535 is cut to its low
        // 16 bits.
        data[position] = (byte) length;
        data[position + 1] = (byte) (length >> 8);
        data[position + 2] = (byte) length;
        data[position + 3] = (byte) (length >> 8);
        writeInt(data, position + 4, offset);
    }

    /**
     * Little-endian, like every NTLM integer.
     */
    private static void writeInt(byte[] data, int position, int value)
    {
        data[position] = (byte) value;
        data[position + 1] = (byte) (value >> 8);
        data[position + 2] = (byte) (value >> 16);
        data[position + 3] = (byte) (value >> 24);
    }

    private static int readInt(byte[] data, int position)
    {
        return (data[position] & 0xFF) | (data[position + 1] & 0xFF) << 8 | (data[position + 2] & 0xFF) << 16
                | (data[position + 3] & 0xFF) << 24;
    }
}
