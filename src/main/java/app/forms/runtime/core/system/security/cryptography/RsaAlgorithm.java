/*
 * Abstract RSA algorithm obtained from CryptoRegistry by name. Subclasses supply encryption,
 * decryption and the export and import of RsaKeyParameters. toXmlString writes the exported
 * parameters as RSAKeyValue XML with Base64 element values. fromXmlString reads the same elements
 * back with extractXmlValue and passes them to importParameters. Both methods zero the private
 * arrays when a step fails, and fromXmlString also zeroes them after every import.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.Convert;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public abstract class RsaAlgorithm
extends KeyedAlgorithm
{

    protected RsaAlgorithm()
    {
    }

    public static RsaAlgorithm createFromName(String algName)
    {
        // A registry result of another type causes a ClassCastException at this cast.
        return (RsaAlgorithm)CryptoRegistry.createFromName(algName);
    }

    public static RsaAlgorithm create()
    {
        return createFromName("System.Security.Cryptography.RSA");
    }

    /**
     * Zeroes only the private parts P, Q, DP, DQ, InverseQ and D, skipping null ones; Modulus and
     * Exponent are left untouched.
     */
    private static void clearParameters(RsaKeyParameters rsaParams)
    {
        if(rsaParams.p != null)
            ArrayUtils.clearBytes(rsaParams.p, 0, rsaParams.p.length);
        if(rsaParams.q != null)
            ArrayUtils.clearBytes(rsaParams.q, 0, rsaParams.q.length);
        if(rsaParams.dp != null)
            ArrayUtils.clearBytes(rsaParams.dp, 0, rsaParams.dp.length);
        if(rsaParams.dq != null)
            ArrayUtils.clearBytes(rsaParams.dq, 0, rsaParams.dq.length);
        if(rsaParams.inverseQ != null)
            ArrayUtils.clearBytes(rsaParams.inverseQ, 0, rsaParams.inverseQ.length);
        if(rsaParams.d != null)
            ArrayUtils.clearBytes(rsaParams.d, 0, rsaParams.d.length);
    }

    public abstract byte[] encrypt(byte data[]);

    public abstract void importParameters(RsaKeyParameters parameters);

    public String toXmlString(boolean includePrivateParameters)
    {
        var sb = new StringBuilder();
        // produce gives a new RsaKeyParameters that shares the exported arrays, so clearing it
        // zeroes the arrays exportParameters returned.
        var rsaParams = exportParameters(includePrivateParameters).produce();
        try
        {
            sb.append("<RSAKeyValue>");
            sb.append("<Modulus>");
            sb.append(Convert.toBase64String(rsaParams.modulus));
            sb.append("</Modulus>");
            sb.append("<Exponent>");
            sb.append(Convert.toBase64String(rsaParams.exponent));
            sb.append("</Exponent>");
            // Private elements are written in the order P, Q, DP, DQ, InverseQ, D, and only after
            // all six have been checked for null.
            if(includePrivateParameters)
            {
                // A missing D raises ArgumentNullException, while a missing CRT value raises
                // CryptoException2, so callers see a different exception type for each.
                if(rsaParams.d == null)
                    throw new ArgumentNullException("rsaParams.D", StringUtils2.getText("Missing D parameter for the private key."));
                // CRT values are checked only after D, so a key without D reports the missing D
                // even if CRT values are missing too.
                if(rsaParams.p == null || rsaParams.q == null || rsaParams.dp == null || rsaParams.dq == null || rsaParams.inverseQ == null)
                    throw new CryptoException2(StringUtils2.getText("Missing some CRT parameters for the private key."));
                sb.append("<P>");
                sb.append(Convert.toBase64String(rsaParams.p));
                sb.append("</P>");
                sb.append("<Q>");
                sb.append(Convert.toBase64String(rsaParams.q));
                sb.append("</Q>");
                sb.append("<DP>");
                sb.append(Convert.toBase64String(rsaParams.dp));
                sb.append("</DP>");
                sb.append("<DQ>");
                sb.append(Convert.toBase64String(rsaParams.dq));
                sb.append("</DQ>");
                sb.append("<InverseQ>");
                sb.append(Convert.toBase64String(rsaParams.inverseQ));
                sb.append("</InverseQ>");
                sb.append("<D>");
                sb.append(Convert.toBase64String(rsaParams.d));
                sb.append("</D>");
            }
            sb.append("</RSAKeyValue>");
        }
        catch(RuntimeException e)
        {
            // On any runtime failure the private arrays are zeroed before the exception is
            // rethrown unchanged.
            clearParameters(rsaParams.produce());
            throw e;
        }
        // On success the exported arrays are not zeroed here.
        return sb.toString();
    }

    public abstract RsaKeyParameters exportParameters(boolean includePrivateParameters);

    public abstract byte[] decrypt(byte data[]);

    /**
     * Any element not found is imported as null. Every runtime failure, including one thrown by
     * importParameters, is wrapped in CryptoException2.
     */
    public void fromXmlString(String xmlString)
    {
        // The null check comes before the try, so this ArgumentNullException reaches the caller
        // unwrapped.
        if(xmlString == null)
            throw new ArgumentNullException("xmlString");
        var rsaParams = new RsaKeyParameters();
        try
        {
            // Each element is searched in the whole string on its own, so the order of elements in
            // the XML does not matter.
            rsaParams.p = extractXmlValue(xmlString, "P");
            rsaParams.q = extractXmlValue(xmlString, "Q");
            rsaParams.d = extractXmlValue(xmlString, "D");
            rsaParams.dp = extractXmlValue(xmlString, "DP");
            rsaParams.dq = extractXmlValue(xmlString, "DQ");
            rsaParams.inverseQ = extractXmlValue(xmlString, "InverseQ");
            rsaParams.exponent = extractXmlValue(xmlString, "Exponent");
            rsaParams.modulus = extractXmlValue(xmlString, "Modulus");
            // The parameters handed over share the decoded arrays, and the finally block zeroes
            // the private ones afterwards. An importParameters that keeps those arrays by
            // reference will therefore see them zeroed.
            importParameters(rsaParams.produce());
        }
        catch(RuntimeException e)
        {
            clearParameters(rsaParams.produce());
            // The original exception is kept as the cause.
            throw new CryptoException2(StringUtils2.getText("Couldn't decode XML"), e);
        }
        finally
        {
            // Runs on success and on failure, so after a failure the private arrays are zeroed a
            // second time.
            clearParameters(rsaParams.produce());
        }
    }
}
