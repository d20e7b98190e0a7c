/*
 * Converts DSA key parameters to and from an XML form made of Base64 elements, and leaves the
 * signing math to subclasses. fromXmlString decodes each element into a DsaKeyData and hands a
 * copy to importParameters. toXmlString writes out a copy of what exportParameters returns. When
 * an exception escapes, both paths zero the private X bytes of a copy through clearKeyData, and
 * import also does so in its finally block. Instances are obtained by name through CryptoConfig.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.runtime.core.system.ArrayUtils;

import app.forms.common.runtime.interop.system.core.ByteConverter;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.common.runtime.interop.system.core.ArrayBase;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

public abstract class DSA extends app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm {

protected DSA() {
}

/**
 * Zeroes only the private X value in place and skips a null X; the public values are left as they
 * are.
 */
private static void clearKeyData(app.forms.dotnet.runtime.system.crypto.DsaKeyData dk) {
    byte[] x = dk.x;
    if (null != x) {
        app.forms.runtime.core.system.ArrayUtils.clearBytes(x, 0, x.length);
    }
}

public static app.forms.dotnet.runtime.system.crypto.DSA createDefault() {
    return createFromName("System.Security.Cryptography.DSA");
}

/**
 * The cast throws ClassCastException if the name maps to an object that is not a DSA.
 */
public static app.forms.dotnet.runtime.system.crypto.DSA createFromName(String algName) {
    return (app.forms.dotnet.runtime.system.crypto.DSA)app.forms.dotnet.runtime.system.crypto.CryptoConfig.createFromName(algName);
}

public abstract void importParameters(app.forms.dotnet.runtime.system.crypto.DsaKeyData dk);

public void fromXmlString(String xmlString) {
    if (null == xmlString) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("xmlString");
    }
    app.forms.dotnet.runtime.system.crypto.DsaKeyData dk = new app.forms.dotnet.runtime.system.crypto.DsaKeyData();
    try {
        // An element missing from the string leaves its field null instead of failing here;
        // importParameters decides whether a partial key is accepted.
        dk.p = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "P");
        dk.q = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "Q");
        dk.g = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "G");
        dk.j = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "J");
        dk.y = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "Y");
        dk.x = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "X");
        dk.seed = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "Seed");
        // PgenCounter is read as a little-endian int from a zero-filled 4-byte buffer, so it is
        // expected to be at most four bytes long; a single decoded byte 5 gives a counter of 5.
        byte[] pbCounter = app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm.decodeXmlElement(xmlString, "PgenCounter");
        if (null != pbCounter) {
            byte[] buf = new byte[4];
            app.forms.common.runtime.interop.system.core.ArrayCopier.copyArray(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(pbCounter), 0, app.forms.common.runtime.interop.system.core.ArrayBase.asArray(buf), 0, pbCounter.length);
            dk.pgenCounter = app.forms.common.runtime.interop.system.core.ByteConverter.readIntLittleEndian(buf, 0);
        }
        importParameters(dk.copy());
    } catch (app.imaging.engine.image.internal.runtime.exceptions.SystemException e) {
        clearKeyData(dk.copy());
        throw e;
    } finally {
        clearKeyData(dk.copy());
    }
}

public abstract boolean verifySignature(byte[] rgbHash, byte[] rgbSignature);

public String toXmlString(boolean includePrivateParameters) {
    StringBuilder sb = new StringBuilder();
    app.forms.dotnet.runtime.system.crypto.DsaKeyData dk = exportParameters(includePrivateParameters).copy();
    try {
        // Elements are written in the order P, Q, G, Y, then the optional J, then Seed together
        // with PgenCounter, then X.
        sb.append("<DSAKeyValue>");
        sb.append("<P>");
        sb.append(app.forms.runtime.system.core.convert.ByteStream.toBase64String(dk.p));
        sb.append("</P>");
        sb.append("<Q>");
        sb.append(app.forms.runtime.system.core.convert.ByteStream.toBase64String(dk.q));
        sb.append("</Q>");
        sb.append("<G>");
        sb.append(app.forms.runtime.system.core.convert.ByteStream.toBase64String(dk.g));
        sb.append("</G>");
        sb.append("<Y>");
        sb.append(app.forms.runtime.system.core.convert.ByteStream.toBase64String(dk.y));
        sb.append("</Y>");
        if (null != dk.j) {
            sb.append("<J>");
            sb.append(app.forms.runtime.system.core.convert.ByteStream.toBase64String(dk.j));
            sb.append("</J>");
        }
        if (null != dk.seed) {
            sb.append("<Seed>");
            sb.append(app.forms.runtime.system.core.convert.ByteStream.toBase64String(dk.seed));
            sb.append("</Seed>");
            sb.append("<PgenCounter>");
            String pgenString;
            // The trailing-zero loop needs at least one non-zero byte, which a non-zero counter
            // guarantees; a zero counter gets a fixed encoding instead. If intToBytes yields
            // {5,0,0,0}, i stops at 1 and a single byte is encoded.
            if (0 != dk.pgenCounter) {
                byte[] bytes = app.forms.common.runtime.interop.system.core.ByteConverter.intToBytes(dk.pgenCounter);
                int i = bytes.length;
                while (0 == bytes[i - 1]) {
                    --i;
                }
                pgenString = app.forms.runtime.system.core.convert.ByteStream.toBase64StringRange(bytes, 0, i);
            } else {
                pgenString = "AA==";
            }
            sb.append(pgenString);
            sb.append("</PgenCounter>");
        }
        // X is written only when the exported data carries it; asking for private parameters
        // without an X fails with ArgumentException("X").
        if (null != dk.x) {
            sb.append("<X>");
            sb.append(app.forms.runtime.system.core.convert.ByteStream.toBase64String(dk.x));
            sb.append("</X>");
        } else if (includePrivateParameters) {
            throw new ArgumentException("X");
        }
        sb.append("</DSAKeyValue>");
    } catch (RuntimeException e) {
        clearKeyData(dk.copy());
        throw e;
    }
    return sb.toString();
}

public abstract app.forms.dotnet.runtime.system.crypto.DsaKeyData exportParameters(boolean includePrivateParameters);
}
