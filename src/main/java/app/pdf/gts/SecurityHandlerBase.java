package app.pdf.gts;

import app.pdf.engine.Content;
import app.pdf.engine.document.conversion.ConversionUtil;
import app.pdf.engine.document.conversion.DocumentProcessor;
import app.pdf.engine.document.objects.DictionaryObject;
import app.pdf.engine.document.objects.IndirectObject;
import app.pdf.engine.document.objects.ObjectValue;
import app.pdf.engine.document.structure.IdHelper;
import app.pdf.engine.internal.factory.InternalFactory;
import app.pdf.engine.internal.fonts.FontRegistry;
import app.pdf.engine.internal.security.EncryptionHandler;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.pdf.engine.internal.system.runtime.io.MemoryStream;
import app.forms.runtime.platform.io.AbstractStream;

public abstract class SecurityHandlerBase extends PdfaConverterBase {
    /**
     * Rewrites the encryption only when the stored revision R equals the given one; the problem is
     * still reported when the document may not be changed.
     */
    protected final void reencryptDocument(int revision, int keyLength, String message) {
        // Without a trailer or an encrypt dictionary there is nothing to convert.
        if (page.getTrailer() == null || page.getEncryptDictionary() == null) return;
        DictionaryObject encryptDic = page.getEncryptDictionary();
        ObjectValue rev = encryptDic.getValueOf("R");
        if (!rev.isIndirect()) {
            reportProblem("Error", null, null, null, "Encryption dictionary does not contain 'Revision'", false);
            return;
        }
        // R is narrowed to a byte before the comparison, so only its low eight bits count.
        if ((byte)((rev.asNumber()).getIntValue()) == revision) {
            if (canModify()) {
                // P and O are read before security is turned off so that the rebuilt dictionary
                // keeps the same permissions and owner key.
                int p = encryptDic.getItem("P").asNumber().getIntValue();
                String password = getPdfDocument().getSecuritySettings().getPassword();
                String dec = StringUtils2.EMPTY;
                String oKey = encryptDic.getItem("O").toString();
                // Security is turned off and the old Encrypt entry freed before the full write, so
                // the temporary pass does not run the old handler.
                getPdfDocument().getSecuritySettings().setEnabled(false);
                FontRegistry.forContext(page.getCatalog()).flush();
                if (getPdfDocument().getOperators().containsKey("Encrypt")) {
                    getPdfDocument().getXref().freeObject(getPdfDocument().getOperators().getItem("Encrypt").getReference());
                    getPdfDocument().getOperators().remove("Encrypt");
                }
                // The document is written once into a memory stream and that output thrown away;
                // the finally blocks dispose the reader and close the stream even if the write
                // fails.
                AbstractStream tempSink = new MemoryStream();
                DocumentProcessor temp = null;
                try {
                    temp = InternalFactory.createPdfReader(tempSink, page);
                    try {
                        temp.writeFull();
                    }
                    finally {
                        temp.dispose();
                    }
                }
                finally {
                    tempSink.close();
                }
                // The ID must exist, since its first element seeds the new encryption handler.
                IdHelper.ensureDocumentId(getPdfDocument().getOperators());
                byte[] bs = ConversionUtil.toBytes(getPdfDocument().getOperators().getValueOf("ID").toArray().getNodeAt(0).getValue().toString());
                EncryptionHandler encryptor = new EncryptionHandler(getPdfDocument(), bs, keyLength);
                DictionaryObject encryption = encryptor.configure(password, dec, p, false);
                IndirectObject encodable2 = InternalFactory.createIndirectObject(getPdfDocument(), getPdfDocument().getXref().getTrailer(), 0, encryption);
                getPdfDocument().getXref().setTrailer(encodable2);
                getPdfDocument().getOperators().putItem("Encrypt", encodable2);
                getPdfDocument().getSecuritySettings().setPassword(password);
                getPdfDocument().getSecuritySettings().setEnabled(true);
                // The saved owner key is written back into the old dictionary after re-encryption.
                encryptDic.setItem("O", InternalFactory.createStringObject(2, getPdfDocument(), oKey));
            }
            reportProblem("Error", null, null, null, message, true);
        }
    }

    @Override
    protected final void processContent(Content content) {

    }
}
