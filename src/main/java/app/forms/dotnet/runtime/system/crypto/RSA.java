/*
 * Converts RSA key parameters to and from an XML form made of Base64 elements, and leaves
 * encryption, decryption and parameter storage to subclasses. Parameters travel in a CipherState
 * whose fields carry the RSA values: key holds P, iv holds Q, feedback holds D, salt holds DP,
 * encryptKeys holds DQ, decryptKeys holds InverseQ, plainText holds Exponent and cipherText holds
 * Modulus. Import hands a copy to importParameters. In both directions, a copy's private fields
 * are zeroed when an exception escapes.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.runtime.core.system.ArrayUtils;

import app.forms.runtime.system.core.convert.ByteStream;

import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;

public abstract class RSA extends app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm {

protected RSA() {
}

/**
 * Zeroes the six private fields in place and leaves plainText and cipherText (Exponent and
 * Modulus) untouched.
 */
private static void clearParameters(app.forms.dotnet.runtime.system.crypto.CipherState cp) {
    byte[] p = cp.key;
    if (null != p) {
        app.forms.runtime.core.system.ArrayUtils.clearBytes(p, 0, p.length);
    }
    byte[] q = cp.iv;
    if (null != q) {
        app.forms.runtime.core.system.ArrayUtils.clearBytes(q, 0, q.length);
    }
    byte[] dp = cp.salt;
    if (null != dp) {
        app.forms.runtime.core.system.ArrayUtils.clearBytes(dp, 0, dp.length);
    }
    byte[] dq = cp.encryptKeys;
    if (null != dq) {
        app.forms.runtime.core.system.ArrayUtils.clearBytes(dq, 0, dq.length);
    }
    byte[] iq = cp.decryptKeys;
    if (null != iq) {
        app.forms.runtime.core.system.ArrayUtils.clearBytes(iq, 0, iq.length);
    }
    byte[] d = cp.feedback;
    if (null != d) {
        app.forms.runtime.core.system.ArrayUtils.clearBytes(d, 0, d.length);
    }
}

public static app.forms.dotnet.runtime.system.crypto.RSA createDefault() {
    return createFromName("System.Security.Cryptography.RSA");
}

/**
 * The cast throws ClassCastException if the name maps to an object that is not an RSA.
 */
public static app.forms.dotnet.runtime.system.crypto.RSA createFromName(String name) {
    return (app.forms.dotnet.runtime.system.crypto.RSA)app.forms.dotnet.runtime.system.crypto.CryptoConfig.createFromName(name);
}

public abstract void importParameters(app.forms.dotnet.runtime.system.crypto.CipherState parameters);

public abstract app.forms.dotnet.runtime.system.crypto.CipherState exportParameters(boolean includePrivateParameters);

public void fromXmlString(String xmlString) {
    if (null == xmlString) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("xmlString");
    }
    app.forms.dotnet.runtime.system.crypto.CipherState cp = new app.forms.dotnet.runtime.system.crypto.CipherState();
    try {
        // A missing element leaves its field null. "<D>" cannot match "<DP>" because each start
        // tag includes its closing bracket.
        cp.key = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "P");
        cp.iv = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "Q");
        cp.feedback = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "D");
        cp.salt = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "DP");
        cp.encryptKeys = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "DQ");
        cp.decryptKeys = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "InverseQ");
        cp.plainText = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "Exponent");
        cp.cipherText = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "Modulus");
        importParameters(cp.copy());
    } catch (RuntimeException ex) {
        clearParameters(cp.copy());
        throw new CryptographicException(app.forms.common.runtime.interop.system.core.StringUtils2.getText("Couldn't decode XML"), ex);
    } finally {
        clearParameters(cp.copy());
    }
}

public abstract byte[] encrypt(byte[] rgb);

public abstract byte[] decrypt(byte[] rgb);

public String toXmlString(boolean includePrivateParameters) {
    StringBuilder sb = new StringBuilder();
    app.forms.dotnet.runtime.system.crypto.CipherState cp = exportParameters(includePrivateParameters).copy();
    try {
        // Modulus and Exponent are always written, so a public-only export yields just these two
        // elements.
        sb.append("<RSAKeyValue>");
        sb.append("<Modulus>");
        sb.append(app.forms.runtime.system.core.convert.ByteStream.toBase64String(cp.cipherText));
        sb.append("</Modulus>");
        sb.append("<Exponent>");
        sb.append(app.forms.runtime.system.core.convert.ByteStream.toBase64String(cp.plainText));
        sb.append("</Exponent>");
        if (includePrivateParameters) {
            // D is checked before the CRT values, so a key missing both reports
            // ArgumentNullException for rsaParams.D rather than a CryptographicException.
            if (null == cp.feedback) {
                String msg = app.forms.common.runtime.interop.system.core.StringUtils2.getText("Missing D parameter for the private key.");
                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("rsaParams.D", msg);
            } else if (null == cp.key || null == cp.iv || null == cp.salt || null == cp.encryptKeys || null == cp.decryptKeys) {
                String msg = app.forms.common.runtime.interop.system.core.StringUtils2.getText("Missing some CRT parameters for the private key.");
                throw new CryptographicException(msg);
            }
            // Private elements are written in the order P, Q, DP, DQ, InverseQ, D.
            sb.append("<P>");
            sb.append(app.forms.runtime.system.core.convert.ByteStream.toBase64String(cp.key));
            sb.append("</P>");
            sb.append("<Q>");
            sb.append(app.forms.runtime.system.core.convert.ByteStream.toBase64String(cp.iv));
            sb.append("</Q>");
            sb.append("<DP>");
            sb.append(app.forms.runtime.system.core.convert.ByteStream.toBase64String(cp.salt));
            sb.append("</DP>");
            sb.append("<DQ>");
            sb.append(app.forms.runtime.system.core.convert.ByteStream.toBase64String(cp.encryptKeys));
            sb.append("</DQ>");
            sb.append("<InverseQ>");
            sb.append(app.forms.runtime.system.core.convert.ByteStream.toBase64String(cp.decryptKeys));
            sb.append("</InverseQ>");
            sb.append("<D>");
            sb.append(app.forms.runtime.system.core.convert.ByteStream.toBase64String(cp.feedback));
            sb.append("</D>");
        }
        sb.append("</RSAKeyValue>");
    } catch (RuntimeException e) {
        clearParameters(cp.copy());
        throw e;
    }
    return sb.toString();
}
}
