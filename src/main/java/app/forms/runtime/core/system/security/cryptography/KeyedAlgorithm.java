/*
 * Abstract keyed algorithm that holds a validated key size and clears key material through the
 * subclass hook. clear passes false to that hook, and dispose passes true and then hands the
 * object to NoOpConsumer. It also supplies extractXmlValue, which RsaAlgorithm.fromXmlString uses
 * to read each element.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.runtime.core.system.Convert;
import app.forms.runtime.core.system.Disposable2;
import app.forms.runtime.core.system.NoOpConsumer;
import app.forms.runtime.core.system.ByteStream;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public abstract class KeyedAlgorithm
implements Disposable2
{

    protected DivideByZeroException legalKeySizes[];
    protected int keySizeValue;

    protected KeyedAlgorithm()
    {
    }

    // Base64-decodes the text between <tag> and </tag>; null when the element is absent.
    static byte[] extractXmlValue(String xmlFragment, String tag)
    {
        var tagNameStart = "<" + tag + ">";
        var tagNameEnd = "</" + tag + ">";
        // Only the first opening tag is used, so a repeated element yields its first value.
        var tagStart = xmlFragment.indexOf(tagNameStart);
        if (tagStart == -1)
        {
            return null;
        }
        var tagEnd = xmlFragment.indexOf(tagNameEnd);
        // A closing tag that is missing or comes before the opening tag gives null, not an
        // exception.
        if (tagEnd == -1 || tagEnd <= tagStart)
        {
            return null;
        }
        var start = tagStart + tagNameStart.length();
        // The end index works out to tagEnd; for "<P>AQI=</P>" with tag "P", start is 3 and tagEnd
        // is 7, so the value is "AQI=".
        var encodedValue = xmlFragment.substring(start, tagEnd - start + start);
        return Convert.fromBase64String(encodedValue);
    }

    public int getKeySize()
    {
        return keySizeValue;
    }

    public void clear()
    {
        clearKeyMaterial(false);
    }

    protected abstract void clearKeyMaterial(boolean disposing);

    public void setKeySize(int value)
    {
        // The size must be accepted by DivideByZeroException.isLegalSize for legalKeySizes, or
        // keySizeValue stays unchanged and CryptoException2 is thrown.
        if(!DivideByZeroException.isLegalSize(legalKeySizes, value))
            throw new CryptoException2(StringUtils2.getText("Key size not supported by algorithm."));
        else
            keySizeValue = value;
    }

    public void dispose()
    {
        // Clears the key material first, with disposing set to true, and only then passes the
        // object to NoOpConsumer.
        clearKeyMaterial(true);
        NoOpConsumer.consume(this);
    }

    public String toString()
    {
        var type = ByteStream.getType(this);
        var className = type.getFullName();
        var name = className.substring(className.lastIndexOf('.') + 1);
        return "System.Security.Cryptography." + name;
    }
}
