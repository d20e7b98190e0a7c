/*
 * Base for public-key algorithms. It holds a key size that is checked against a table of legal
 * sizes. Both dispose() and reset() go through a single dispose(boolean) hook that subclasses
 * implement. Subclasses use decodeXmlElement to read Base64 element bodies when they import keys.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.runtime.system.core.convert.ByteStream;

import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;

public abstract class AsymmetricAlgorithm implements app.forms.common.runtime.interop.system.core.Disposable2 {
protected int keySize;
protected app.forms.dotnet.runtime.system.crypto.KeySizes[] legalKeySizes;

protected AsymmetricAlgorithm() {
}

/**
 * Searches the whole string for the first start tag and the first end tag. It returns null if
 * either tag is absent or the end tag comes before the start tag. The substring end simplifies to
 * indexEnd, so for "<K><Q>AQID</Q></K>" and "Q" the body is "AQID", which is then Base64-decoded.
 */
static byte[] decodeXmlElement(String xml, String elementName) {
    String startTag = "<" + elementName + ">";
    int indexStart = xml.indexOf(startTag);
    if (-1 == indexStart) {
        return null;
    }
    String endTag = "</" + elementName + ">";
    int indexEnd = xml.indexOf(endTag);
    if (-1 != indexEnd && indexEnd > indexStart) {
        String data = xml.substring(indexStart + startTag.length(), indexEnd - (indexStart + startTag.length()) + (indexStart + startTag.length()));
        return app.forms.runtime.system.core.convert.ByteStream.decodeBase64(data);
    }
    return null;
}

public void setKeySize(int value) {
    if (!app.forms.dotnet.runtime.system.crypto.KeySizes.isLegalKeySize(this.legalKeySizes, value)) {
        throw new CryptographicException(app.forms.common.runtime.interop.system.core.StringUtils2.getText("Key size not supported by algorithm."));
    }
    this.keySize = value;
}

protected abstract void dispose(boolean disposing);

public int getKeySize() {
    return this.keySize;
}

@Override public void dispose() {
    dispose(true);
    app.forms.common.runtime.interop.system.core.NoOp.accept(this);
}

public void reset() {
    dispose(false);
}

@Override
public String toString() {
    return "System.Security.Cryptography." + app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf(this).getName().substring(app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf(this).getName().lastIndexOf('.') + 1);
}
}
