/*
 * Talks to a remote subscription service over HTTP: one method PUTs an XML list of subscription
 * items, and two others GET subscription or product data and turn the XML reply into model
 * objects. Every request is built by createRequest from the shared settings, and when the settings
 * hold both a client key and a secret it is signed, in the URL for GETs or in headers for the PUT.
 * The GET methods send a nonce header made of a time stamp and a fresh id. They reject the reply
 * with a 401 BlockCopier unless the server echoes that nonce and its signature matches one
 * computed over the body plus the nonce parts. Any status other than 200 or 201 raises BlockCopier
 * through checkResponse.
 */
package pdf.engine.internal.runtime.subscriptions;

import app.forms.runtime.core.system.DateTime;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.runtime.platform.io.EncodingWriter;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.StreamReader;
import app.forms.core.runtime.system.net.HttpRequest;
import app.forms.core.runtime.system.net.HttpResponse;
import app.forms.core.runtime.system.net.ProxyRegistry;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;
import lib.shared.core.runtime.port.system.xml.RawFilter;
import lib.shared.core.runtime.port.system.xml.XmlDatatypes;
import lib.shared.core.runtime.port.system.xml.XmlNode;
import app.forms.runtime.core.system.xml.XmlDatatypeConverter;
import app.forms.lib.metered.licensing.core.purchase.Environment2;
import pdf.engine.internal.security.SignatureHelper;

import java.util.Iterator;

public final class SubscriptionService {
    /**
     * Overwritten by each public request method before it is configured and sent, so it only ever
     * refers to the most recent request.
     */
    private HttpRequest currentRequest;
    /**
     * Supplies the client key, the secret, the content format and the bool decoder; it is read on
     * every call rather than cached.
     */
    private AbstractElement settings;

    public SubscriptionService(AbstractElement settings) {
        this.settings = settings;
    }

    /**
     * Builds a DateFieldProvider from a pricing-plan element, reading Id, ProductId and the items
     * under ProductItemsList. A Name element is read but not stored, and elements with any other
     * name are ignored, so missing fields keep the defaults of a new DateFieldProvider.
     */
    private static DateFieldProvider parseProducts(XmlNode node) {
        DateFieldProvider product = new DateFieldProvider();
        Iterator children = node.getConversionSettings().iterator();
        while (children.hasNext()) {
            XmlNode child = (XmlNode) children.next();
            if ("Id".equals(child.getName())) {
                product.setId(XmlDatatypes.parseInt(child.getTextContent()));
            } else if ("Name".equals(child.getName())) {
                child.getTextContent();
            } else if ("ProductId".equals(child.getName())) {
                product.setProductId(XmlDatatypes.parseInt(child.getTextContent()));
            } else if ("ProductItemsList".equals(child.getName())) {
                Iterator items = child.getConversionSettings().iterator();
                while (items.hasNext()) {
                    XmlNode item = (XmlNode) items.next();
                    // The item is added to the list before its fields are read, so an item element
                    // with no Id or Name child still appears, with default values.
                    DocumentCatalog productItem = new DocumentCatalog();
                    product.getProductItems().add(productItem);
                    Iterator fields = item.getConversionSettings().iterator();
                    while (fields.hasNext()) {
                        XmlNode field = (XmlNode) fields.next();
                        if ("Id".equals(field.getName())) {
                            productItem.setId(XmlDatatypes.parseInt(field.getTextContent()));
                        } else if ("Name".equals(field.getName())) {
                            productItem.setName(field.getTextContent());
                        }
                    }
                }
            }
        }
        return product;
    }

    /**
     * Only 200 and 201 pass; a 204 or 404, for example, throws BlockCopier carrying that status
     * code and the already-read body text.
     */
    private static void checkResponse(HttpResponse response, String body) {
        if (response.getStatusCode() != 200 && response.getStatusCode() != 201) {
            throw new BlockCopier(response.getStatusCode(), body);
        }
    }

    /**
     * Both the key and the secret must be non-empty, otherwise the URL is returned unchanged. The
     * signature is computed over the URL after clientkey has been appended, so the key is covered
     * by the signature while the signature parameter itself is not.
     */
    private String signUrl(String url) {
        if (!StringUtils2.isNullOrEmpty(settings.getClientKey()) && !StringUtils2.isNullOrEmpty(settings.getClientSecret())) {
            String clientKey = settings.getClientKey();
            String clientSignature = settings.getClientSecret();
            char sep = StringUtils2.indexOf(url, '?') != -1 ? '&' : '?';
            url = StringUtils2.concat(url, StringUtils2.format("{0}{1}={2}", Character.valueOf(sep), "clientkey", clientKey));
            String signature = SignatureHelper.sign(url, clientSignature);
            url = StringUtils2.concat(url, StringUtils2.format("&{0}={1}", "signature", signature));
        }
        return url;
    }

    /**
     * Uses the same key-and-secret condition as signUrl and returns an empty string when either
     * one is missing.
     */
    private String signBytes(byte[] data) {
        return !StringUtils2.isNullOrEmpty(settings.getClientKey()) && !StringUtils2.isNullOrEmpty(settings.getClientSecret()) ? SignatureHelper.signData(data, settings.getClientSecret()) : "";
    }

    private HttpRequest createRequest(String endPoint) {
        HttpRequest connection = (HttpRequest) ProxyRegistry.fromUriString(endPoint);
        connection.setTimeout(3600000);
        // A content format of 0 selects XML and any other value selects JSON, and the same type is
        // set for both Content-Type and Accept.
        String contentType = settings.getContentFormat() != 0 ? "application/json" : "application/xml";
        connection.setContentType(contentType);
        connection.setAccept(contentType);
        connection.setUserAgent("Aspose.PDF for Android via Java");
        return connection;
    }

    /**
     * Serializes the items by hand into an ArrayOfSubscriptionItem document. It then writes the
     * document to the request body, sends the request, and reads the whole reply before checking
     * the status, so a failure carries the server's message.
     */
    public final void updateSubscriptions(String endPoint, DctTransform subscriptions) {
        this.currentRequest = this.createRequest(endPoint);
        this.currentRequest.setMethod("PUT");
        TextBuilder builder = new TextBuilder();
        builder.appendObject("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        builder.appendObject("<ArrayOfSubscriptionItem xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        for (ByteSink item : subscriptions) {
            builder.appendObject("<SubscriptionItem>");
            // UpdateDescription, Name and UnitName are omitted when null, while the boolean flag,
            // the ids and Quantity are always written.
            if (item.getUpdateDescription() != null) {
                builder.appendObject(StringUtils2.concat("<UpdateDescription>", item.getUpdateDescription(), "</UpdateDescription>"));
            }
            builder.appendObject(StringUtils2.concat("<IsQuantityAccumulated>", XmlDatatypes.formatBoolean(item.isQuantityAccumulated()), "</IsQuantityAccumulated>"));
            if (item.getName() != null) {
                builder.appendObject(StringUtils2.concat("<Name>", item.getName(), "</Name>"));
            }
            builder.appendObject(StringUtils2.concat("<ProductItemId>", XmlDatatypes.formatLong(item.getProductItemId()), "</ProductItemId>"));
            builder.appendObject(StringUtils2.concat("<Quantity>", XmlDatatypeConverter.toLexicalString(item.getQuantity().copy()), "</Quantity>"));
            builder.appendObject(StringUtils2.concat("<SubscriptionId>", XmlDatatypes.formatLong(item.getSubscriptionId()), "</SubscriptionId>"));
            if (item.getUnitName() != null) {
                builder.appendObject(StringUtils2.concat("<UnitName>", item.getUnitName(), "</UnitName>"));
            }
            builder.appendObject("<ChangesHistory />");
            builder.appendObject("</SubscriptionItem>");
        }
        builder.appendObject("</ArrayOfSubscriptionItem>");
        String body = builder.toString();
        // The PUT is signed over the exact body string and the result is sent as headers, whereas
        // the GETs carry their signature in the URL.
        if (!StringUtils2.isNullOrEmpty(this.settings.getClientKey()) && !StringUtils2.isNullOrEmpty(this.settings.getClientSecret())) {
            String signatureValue = SignatureHelper.sign(body, this.settings.getClientSecret());
            this.currentRequest.getHeaders().add("signature", signatureValue);
            this.currentRequest.getHeaders().add("clientkey", this.settings.getClientKey());
        }
        // The body has to be written and the writer closed before send() is called, since send()
        // works on whatever the output stream already holds.
        EncodingWriter writer = new EncodingWriter(this.currentRequest.getOutputStream());
        try {
            writer.writeString(body);
            writer.flush();
            writer.close();
        } finally {
            writer.dispose();
        }
        HttpResponse response = this.currentRequest.send();
        StreamReader reader = new StreamReader(response.getBody());
        String responseBody;
        try {
            responseBody = reader.readToEnd();
        } finally {
            reader.dispose();
            response.getBody().close();
        }
        // The status is checked only after the body has been read and the stream closed, so
        // nothing is left open when an error is thrown.
        SubscriptionService.checkResponse(response, responseBody);
    }

    public final Environment2 getBoolDecoder() {
        return this.settings.getBoolDecoder();
    }

    /**
     * Fetches subscriptions with a signed URL and a nonce, checks that the reply echoes the nonce
     * and carries a valid signature, and then maps each child of the root element to an Action.
     */
    public final ArrayBase getSubscriptions(String endPoint) {
        this.currentRequest = this.createRequest(this.signUrl(endPoint));
        this.currentRequest.setMethod("GET");
        AppContext requestId = AppContext.newId().copy();
        DateTime now = DateTime.now().produce();
        String[] nonceParts = new String[2];
        // The nonce is the current time in the "MMddyyhhmm" pattern, then a comma, then the new
        // id's text; both parts are kept separately because the reply signature is checked against
        // them.
        nonceParts[0] = now.format("MMddyyhhmm");
        nonceParts[1] = requestId.toString();
        String nonce = StringUtils2.join(",", nonceParts);
        this.currentRequest.getHeaders().put("nonce", nonce);
        String responseBody = StringUtils2.EMPTY;
        String body;
        HttpResponse response = null;
        try {
            response = this.currentRequest.send();
            AbstractStream responseStream = response.getBody();
            StreamReader reader = new StreamReader(responseStream);
            body = reader.readToEnd();
            reader.close();
            responseStream.close();
            SubscriptionService.checkResponse(response, body);
        } finally {
            if (response != null) {
                response.getBody().close();
            }
        }
        // The response has to echo the nonce and sign the body together with the nonce parts.
        String verificationNonce = response.getHeader("nonce");
        if (verificationNonce == null || !StringUtils2.equalsSafe(verificationNonce, nonce)) {
            throw new BlockCopier(401, "not allowed");
        }
        String signature = response.getHeader("signature");
        if (signature == null) {
            throw new BlockCopier(401, "not allowed");
        }
        byte[] dataToVerify = Encoding.getDefaultEncoding().encodeString(body);
        if (dataToVerify == null) {
            throw new BlockCopier(401, "not allowed");
        }
        // Each non-empty nonce part enlarges the byte buffer by its UTF-8 length: a 100-byte body
        // with the 10-character time part gives a 110-byte buffer before the id part is added.
        for (String v : nonceParts) {
            if (StringUtils2.isNullOrEmpty(v)) continue;
            byte[] verificationBytes = Encoding.getUtf8Encoding().encodeString(v);
            byte[] buffer = new byte[dataToVerify.length + verificationBytes.length];
            app.forms.common.runtime.interop.system.core.ArrayBase.copy(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(dataToVerify), app.forms.common.runtime.interop.system.core.ArrayBase.asArray(buffer), dataToVerify.length);
            app.forms.common.runtime.interop.system.core.ArrayBase.copy(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(verificationBytes), app.forms.common.runtime.interop.system.core.ArrayBase.asArray(buffer), verificationBytes.length);
            dataToVerify = buffer;
        }
        // The reply is accepted only if signBytes over the combined bytes equals the signature
        // header; any mismatch throws the same 401 as a missing header.
        if (!StringUtils2.equalsSafe(this.signBytes(dataToVerify), signature)) {
            throw new BlockCopier(401, "not allowed");
        }
        RawFilter document = new RawFilter();
        document.parseString(body);
        XmlNode root = document.getDocumentElement();
        ArrayBase arrayBase = new ArrayBase();
        // A document without a root element yields an empty ArrayBase instead of an error.
        if (root != null) {
            Iterator nodes = root.getConversionSettings().iterator();
            while (nodes.hasNext()) {
                XmlNode node = (XmlNode) nodes.next();
                Action item = new Action();
                Iterator children = node.getConversionSettings().iterator();
                while (children.hasNext()) {
                    XmlNode child = (XmlNode) children.next();
                    // Each child of SubscriptionPricingPlans becomes a plan that is attached to
                    // the item before it is filled in. Only its ProductPricingPlan child is kept,
                    // parsed through parseProducts, while an Id child is parsed and then
                    // discarded.
                    if ("SubscriptionPricingPlans".equals(child.getName())) {
                        Iterator planNodes = child.getConversionSettings().iterator();
                        while (planNodes.hasNext()) {
                            XmlNode plans = (XmlNode) planNodes.next();
                            NullArgumentException plan = new NullArgumentException();
                            item.getPricingPlans().add(plan);
                            Iterator planChildren = plans.getConversionSettings().iterator();
                            while (planChildren.hasNext()) {
                                XmlNode planChild = (XmlNode) planChildren.next();
                                if ("Id".equals(planChild.getName())) {
                                    XmlDatatypes.parseInt(planChild.getTextContent());
                                    continue;
                                }
                                if (!"ProductPricingPlan".equals(planChild.getName())) continue;
                                plan.setProductPricingPlan(SubscriptionService.parseProducts(planChild));
                            }
                        }
                        continue;
                    }
                    if ("Id".equals(child.getName())) {
                        item.setId(XmlDatatypes.parseInt(child.getTextContent()));
                        continue;
                    }
                    // Apart from the plans, only Id and FilteredStatus are copied onto the item,
                    // and other elements are skipped.
                    if (!"FilteredStatus".equals(child.getName())) continue;
                    item.setFilteredStatus(child.getTextContent());
                }
                arrayBase.add(item);
            }
        }
        return arrayBase;
    }

    /**
     * Goes through the same signed GET, nonce and signature checks as getSubscriptions, but
     * returns a single BlockCodec. That result stays null when the reply has no root element.
     */
    public final BlockCodec getProduct(String endPoint) {
        this.currentRequest = this.createRequest(this.signUrl(endPoint));
        this.currentRequest.setMethod("GET");
        AppContext requestId = AppContext.newId().copy();
        DateTime now = DateTime.now().produce();
        String[] nonceParts = new String[2];
        nonceParts[0] = now.format("MMddyyhhmm");
        nonceParts[1] = requestId.toString();
        String nonce = StringUtils2.join(",", nonceParts);
        this.currentRequest.getHeaders().put("nonce", nonce);
        String responseBody = StringUtils2.EMPTY;
        // Unlike getSubscriptions, there is no finally block here, so if checkResponse or a later
        // check throws, the final body close below is never reached.
        HttpResponse response = this.currentRequest.send();
        AbstractStream responseStream = response.getBody();
        StreamReader reader = new StreamReader(responseStream);
        String body = reader.readToEnd();
        reader.close();
        responseStream.close();
        SubscriptionService.checkResponse(response, body);
        // The response has to echo the nonce and sign the body together with the nonce parts.
        String verificationNonce = response.getHeader("nonce");
        if (verificationNonce == null || !StringUtils2.equalsSafe(verificationNonce, nonce)) {
            throw new BlockCopier(401, "not allowed");
        }
        String signature = response.getHeader("signature");
        if (signature == null) {
            throw new BlockCopier(401, "not allowed");
        }
        byte[] dataToVerify = Encoding.getUtf8Encoding().encodeString(body);
        if (dataToVerify == null) {
            throw new BlockCopier(401, "not allowed");
        }
        for (String v : nonceParts) {
            if (StringUtils2.isNullOrEmpty(v)) continue;
            byte[] verificationBytes = Encoding.getUtf8Encoding().encodeString(v);
            byte[] buffer = new byte[dataToVerify.length + verificationBytes.length];
            app.forms.common.runtime.interop.system.core.ArrayBase.copy(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(dataToVerify), app.forms.common.runtime.interop.system.core.ArrayBase.asArray(buffer), dataToVerify.length);
            app.forms.common.runtime.interop.system.core.ArrayBase.copy(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(verificationBytes), app.forms.common.runtime.interop.system.core.ArrayBase.asArray(buffer), verificationBytes.length);
            dataToVerify = buffer;
        }
        if (!StringUtils2.equalsSafe(this.signBytes(dataToVerify), signature)) {
            throw new BlockCopier(401, "not allowed");
        }
        RawFilter document = new RawFilter();
        document.parseString(body);
        XmlNode root = document.getDocumentElement();
        BlockCodec result = null;
        if (root != null) {
            result = new BlockCodec();
            Iterator children = root.getConversionSettings().iterator();
            while (children.hasNext()) {
                XmlNode child = (XmlNode) children.next();
                if ("Id".equals(child.getName())) {
                    XmlDatatypes.parseInt(child.getTextContent());
                    continue;
                }
                if ("Name".equals(child.getName())) {
                    child.getTextContent();
                    continue;
                }
                // Only PricingPlans contributes data: each of its children is parsed by
                // parseProducts and appended in document order, while Id and Name are read and
                // then dropped.
                if (!"PricingPlans".equals(child.getName())) continue;
                Iterator ppNodes = child.getConversionSettings().iterator();
                while (ppNodes.hasNext()) {
                    DateFieldProvider pp = SubscriptionService.parseProducts((XmlNode) ppNodes.next());
                    result.getPricingPlans().add(pp);
                }
            }
        }
        response.getBody().close();
        return result;
    }
}
