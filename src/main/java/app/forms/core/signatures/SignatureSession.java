/*
 * Wraps a SecurityHandler built from a SegmentHeader and forwards byte encryption, decryption and
 * setup to it. Each constructor fills the header from the document source and the key bytes and
 * passes it to SecurityHandler.create. After that, every call goes through that one handler.
 */
package app.forms.core.signatures;

import app.forms.core.util.base.StringIndex;
import app.forms.runtime.core.system.ArgumentNullException;
import app.pdf.core.engine.security.SecurityHandler;
import app.pdf.core.engine.security.SegmentHeader;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;

public final  class SignatureSession
{
    private final SecurityHandler handler;

    static {
        new StringIndex("Adobe.APS", "Standard", "Adobe.PubSec");
    }
    
    /**
     * The key size goes in through setCount; unlike the four-argument constructor, this one does
     * not check getNullObject.
     */
    public SignatureSession(PdfObjectSource trailerable, byte[] keyData, int keySize)
    {
        if (trailerable == null)
        {
            throw new ArgumentNullException("trailerable");
        }
        
        SegmentHeader headerInfo = new SegmentHeader();
        headerInfo.setCodec(trailerable);
        headerInfo.setPayload(keyData);
        headerInfo.setCount(keySize);
        this.handler = SecurityHandler.create(headerInfo);
    }

    public SignatureSession(PdfObjectSource trailerable, byte[] keyData, int availLength, String filterName)
    {
        if (trailerable == null)
        {
            throw new ArgumentNullException("trailerable");
        }

        // Besides the null check, this constructor needs getNullObject on the source to return
        // non-null; filterName goes to setLabel and availLength goes to setIndex.
        if (trailerable.getNullObject() == null)
        {
            throw new ArgumentNullException("Document doesn't have encryption dictionary.");
        }

        SegmentHeader headerInfo = new SegmentHeader(); 
        headerInfo.setPayload(keyData);
        headerInfo.setCodec(trailerable);
        headerInfo.setLabel(filterName);
        headerInfo.setIndex(availLength);
        this.handler = SecurityHandler.create(headerInfo);
    }

    public final byte[] encrypt(byte[] data, int swapPoint, int apbbox)
    {
        // swapPoint and apbbox are passed to the handler unchanged; decrypt does the same with
        // decryptBytes.
        return this.handler.encryptBytes(data, swapPoint, apbbox);
    }

    public final PdfDictionary configure(String userPassword, String ownerPassword, int ppermission, boolean useenc)
    {
        // The passwords, the permission value and the flag are all stored in the handler's context
        // before the encrypt dictionary is requested.
        this.handler.getContext().setTitle(userPassword);
        this.handler.getContext().setSuffix(ownerPassword);
        this.handler.getContext().setLength(ppermission);
        this.handler.getContext().setFlagged(useenc);
        return this.handler.getEncryptDictionary();
    }

    public final byte[] decrypt(byte[] data, int swapPoint, int apbbox)
    {
        return this.handler.decryptBytes(data, swapPoint, apbbox);
    }
}
