/*
 * Mutable holder for the eight RSA key components as public byte arrays. produce, copyTo and clone
 * make shallow copies that share the arrays. equals and hashCode compare array contents, so two
 * holders with equal bytes match even when their arrays are separate objects.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.runtime.core.system.Producer;
import app.forms.runtime.core.system.ByteStream;

import java.util.Arrays;

public class RsaKeyParameters
extends Producer<RsaKeyParameters>
{

    /**
     * With this flag true, the check in equals never throws, and a null argument falls through to
     * the reference test.
     */
    private static boolean assertionsEnabled = true;
    public byte modulus[];
    public byte exponent[];
    public byte p[];
    public byte q[];
    public byte dp[];
    public byte dq[];
    public byte inverseQ[];
    public byte d[];

    /**
     * The copy references the same arrays, so zeroing a component through either object affects
     * both.
     */
    public RsaKeyParameters produce()
    {
        var rsaParams = new RsaKeyParameters();
        copyTo(rsaParams);
        return rsaParams;
    }

    public void copyTo(RsaKeyParameters rsaParams)
    {
        // Copies references only; null fields are copied as null.
        rsaParams.p = p;
        rsaParams.q = q;
        rsaParams.d = d;
        rsaParams.dp = dp;
        rsaParams.dq = dq;
        rsaParams.inverseQ = inverseQ;
        rsaParams.modulus = modulus;
        rsaParams.exponent = exponent;
    }

    public Object clone()
    {
        return produce();
    }

    public boolean equals(Object obj)
    {
        if(!assertionsEnabled && obj == null)
            throw new AssertionError();
        // Comparison with null gives false, and comparison with itself gives true without reading
        // the arrays.
        if(ByteStream.isSameReference(null, obj))
            return false;
        if(ByteStream.isSameReference(this, obj))
            return true;
        if(!(obj instanceof RsaKeyParameters))
            return false;
        RsaKeyParameters rsaParams = (RsaKeyParameters)obj;
        // All eight components must match, with two null arrays counting as equal.
        return ByteStream.equalsNullSafe(rsaParams.p, p) && ByteStream.equalsNullSafe(rsaParams.q, q) && ByteStream.equalsNullSafe(rsaParams.d, d) && ByteStream.equalsNullSafe(rsaParams.dp, dp) && ByteStream.equalsNullSafe(rsaParams.dq, dq) && ByteStream.equalsNullSafe(rsaParams.inverseQ, inverseQ) && ByteStream.equalsNullSafe(rsaParams.modulus, modulus) && ByteStream.equalsNullSafe(rsaParams.exponent, exponent);
    }

    public int hashCode()
    {
        // Combines the content hashes in the order p, q, d, dp, dq, inverseQ, modulus, exponent,
        // with null adding 0 before each multiply by 31. With all fields null the result is 0. If
        // only exponent is {1}, Arrays.hashCode gives 31*1+1 = 32, and so does the result.
        int result = p != null ? Arrays.hashCode(p) : 0;
        result = 31 * result + (q != null ? Arrays.hashCode(q) : 0);
        result = 31 * result + (d != null ? Arrays.hashCode(d) : 0);
        result = 31 * result + (dp != null ? Arrays.hashCode(dp) : 0);
        result = 31 * result + (dq != null ? Arrays.hashCode(dq) : 0);
        result = 31 * result + (inverseQ != null ? Arrays.hashCode(inverseQ) : 0);
        result = 31 * result + (modulus != null ? Arrays.hashCode(modulus) : 0);
        result = 31 * result + (exponent != null ? Arrays.hashCode(exponent) : 0);
        return result;
    }
}
