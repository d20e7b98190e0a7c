/*
 * Shared base for the encryption converters. reencryptDocument replaces the document's encryption
 * when its revision matches. processContent is final and empty, so subclasses cannot handle
 * content operators.
 */
package app.pdf.gts;

import app.forms.OperatorList;
import pdf.core.document.CharClassifier;
import pdf.core.document.PdfWriter;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import doc.encryption.AuthParams;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.engine.fonts.FontCache2;
import app.forms.core.signatures.SignatureSession;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.internal.platform.system.io.AbstractStream;

public abstract class SecurityHandlerBase extends PdfaConverterBase {
    /**
     * Does nothing without a trailer or an encryption dictionary, and reports then stops when R is
     * missing or not a number. Otherwise it acts only on a matching revision, and it reports
     * message whether or not the document could be changed.
     */
    protected final void reencryptDocument(int revision, int keyLength, String message) {
        if (getPdfDocument().getTrailer() == null || page.getNullObject() == null) return;
        PdfDictionary encryptDic = page.getNullObject();
        PdfObject rev = encryptDic.getValueOf("R");
        if (rev == null || !rev.isNumber()) {
            reportProblem("Error", null, null, null, "Encryption dictionary does not contain 'Revision'", false);
            return;
        }
        // R is truncated to a byte before the comparison, so an R of 5 matches revision 5.
        if ((byte)((rev.asNumber()).getIntValue()) == revision) {
            if (isModifiable()) {
                // P, the writer password and the O string are read before the Encrypt entry is
                // released, while the dictionary is still in place.
                int p = encryptDic.getItem("P").asNumber().getIntValue();
                String password = getPdfDocument().getWriterContext().getPassword();
                String dec = StringUtils2.EMPTY;
                String oKey = encryptDic.getItem("O").toString();
                getPdfDocument().getWriterContext().setEnabled(false);
                FontCache2.forContext(page.getCatalog()).unloadFonts();
                if (getPdfDocument().getTrailer().containsKey("Encrypt")) {
                    getPdfDocument().getXref().releaseObject(getPdfDocument().getTrailer().getItem("Encrypt").getReference());
                    getPdfDocument().getTrailer().remove("Encrypt");
                }
                // The whole document is written to a scratch buffer after setEnabled(false) on the
                // writer context. The nested finally blocks dispose the writer and close the
                // buffer even if writing throws.
                AbstractStream tempSink = new ByteBuffer2();
                PdfWriter temp = null;
                try {
                    temp = PdfObjectFactory.createStreamReader(tempSink, page);
                    try {
                        temp.writeFull();
                    }
                    finally {
                        temp.dispose();
                    }
                }
                finally {
                    tempSink.closeStream();
                }
                // The first ID entry, created here if it is absent, is turned into bytes that seed
                // the new SignatureSession together with keyLength.
                AuthParams.ensureDocumentId(getPdfDocument().getTrailer());
                byte[] bs = CharClassifier.stringToBytes(getPdfDocument().getTrailer().getValueOf("ID").asArray().getNodeAt(0).getValue().toString());
                SignatureSession encryptor = new SignatureSession(getPdfDocument(), bs, keyLength);
                PdfDictionary encryption = encryptor.configure(password, dec, p, false);
                // The new encryption dictionary gets the next free object number and is registered
                // before the trailer points at it.
                PdfStringObject encodable2 = PdfObjectFactory.createObjectReference(getPdfDocument(), getPdfDocument().getXref().getNextObjectNumber(), 0, encryption);
                getPdfDocument().getXref().registerObject(encodable2);
                getPdfDocument().getTrailer().putItem("Encrypt", encodable2);
                getPdfDocument().getWriterContext().setPassword(password);
                getPdfDocument().getWriterContext().setEnabled(true);
                // Puts the saved O value back on the old dictionary after the writer context has
                // been enabled again.
                encryptDic.setItem("O", PdfObjectFactory.createStringObject(oKey, getPdfDocument(), true));
            }
            reportProblem("Error", null, null, null, message, true);
        }
    }

    @Override
    protected final void processContent(OperatorList content) {

    }
}
