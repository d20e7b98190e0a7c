/*
 * Talks to a remote subscription service over HTTP with XML bodies. Two GET calls fetch one
 * subscription or a list of subscription plans and turn the XML into SettingsHolder, ServiceState,
 * ConfigHolder, TimeState and ProductInfo objects, and a PUT call uploads usage items. Each GET
 * uses a URL signed by signUrl and sends a nonce header. The reply must echo that nonce and carry
 * a signature that matches one rebuilt from the body and the nonce parts. Each public call first
 * builds a fresh request into the shared request field, and createNonce then writes into that
 * field.
 */
package app.forms.lib.metered.licensing.core.purchase;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.runtime.core.system.xml.XmlDatatypeConverter;
import app.forms.core.runtime.system.net.HttpRequest;
import app.forms.core.runtime.system.net.HttpResponse;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.common.lang.base.types.Conversions;

import java.util.Arrays;
import java.util.Iterator;

final class SubscriptionApi2
{
    /**
     * Holds the request of the call in progress. Each public method replaces it through
     * createRequest, and createNonce adds its header to whatever request is stored here, so
     * createNonce must run after createRequest.
     */
    private HttpRequest request;
    /**
     * Supplies the app sid and private key. When either is null or empty, URLs and bodies go out
     * unsigned and the expected response signature is StringUtils2.EMPTY.
     */
    private UrlSigner credentials;

    public SubscriptionApi2(UrlSigner credentials)
    {
        this.credentials = credentials;
    }

    public final UrlSigner getSigner()
    {
        return credentials;
    }

    /**
     * Accepts only status 200 or 201. Any other code, such as 404, throws ApiException with that
     * code and the body already read, which is why callers read the body before calling this.
     */
    private static void checkResponse(HttpResponse response, String body)
    {
        if (response.getStatusCode() != 200 && response.getStatusCode() != 201)
            throw new ApiException(response.getStatusCode(), body);
    }

    /**
     * Builds the nonce from the current time in the pattern MMddyyhhmm (month, day, two-digit
     * year, 12-hour hour, minute) and a new AppContext id, joined by a comma. It sets this as the
     * nonce header and returns the header together with its two parts so verifySignature can check
     * them later.
     */
    private Object[] createNonce()
    {
        AppContext value = AppContext.newId();
        String[] parts = new String[] { app.forms.core.internal.compat.lang.system.BlockCodec.now().format("MMddyyhhmm"), value.toString() };
        String nonceHeader = StringUtils2.join(",", parts);
        request.getHeaders().put("nonce", nonceHeader);
        return new Object[] {nonceHeader, parts};
    }

    /**
     * Throws ApiException 401 unless the response echoes the exact nonce header that was sent,
     * carries a signature header, and that signature equals one rebuilt locally from the body
     * bytes and the nonce parts.
     */
    private void verifySignature(HttpResponse response, String nonceHeader, String[] parts, String body)
    {
        String receivedNonce = response.getHeader("nonce");
        if (receivedNonce == null || !receivedNonce.equals(nonceHeader))
            throw new ApiException(401, "not allowed");

        String receivedSignature = response.getHeader("signature");
        if (receivedSignature == null)
            throw new ApiException(401, "not allowed");

        byte[] rawData = app.forms.runtime.compat.system.text.Encoding.getUtf8Encoding().encodeString(body);
        if (rawData == null)
            throw new ApiException(401, "not allowed");

        // Each nonce part grows the buffer by its length and is written over the start of it
        for (String nonceTag : parts)
        {
            // Null or empty parts add nothing to the buffer.
            if (StringUtils2.isNullOrEmpty(nonceTag))
                continue;

            byte[] tagBytes = app.forms.runtime.compat.system.text.Encoding.getUtf8Encoding().encodeString(nonceTag);
            // With a 10-byte body and a 10-byte time part, the buffer becomes 20 bytes: the first
            // 10 hold the time part, and the 10 added at the end are the zeros that Arrays.copyOf
            // pads with.
            rawData = Arrays.copyOf(rawData, rawData.length + tagBytes.length);
            System.arraycopy(tagBytes, 0, rawData, 0, tagBytes.length);
        }

        String expectedSignature;
        // Without both an app sid and a private key, no key material is available, so no signature
        // is computed.
        if (StringUtils2.isNullOrEmpty(credentials.getAppSid()) || StringUtils2.isNullOrEmpty(credentials.getPrivateKey()))
            expectedSignature = StringUtils2.EMPTY;
        else
        {
            String sharedKey = credentials.getPrivateKey();
            // HmacFactory turns the private key into key bytes, and those bytes go with the
            // combined buffer to FontTagEncoder.encodeTag to give the expected signature text.
            app.forms.runtime.compat.system.text.HmacFactory mac = new app.forms.runtime.compat.system.text.HmacFactory(false);
            byte[] signatureBytes = mac.encodeString(sharedKey);
            expectedSignature = app.forms.core.engine.drawing.internal.naming.FontTagEncoder.encodeTag(signatureBytes, rawData);
        }

        if (!expectedSignature.equals(receivedSignature))
            throw new ApiException(401, "not allowed");
    }

    /**
     * Appends a clientkey parameter and then a signature parameter when both credentials are
     * present, and otherwise returns the URL unchanged. The signature covers the URL that already
     * holds clientkey, so /plans becomes /plans?clientkey=SID&signature=S, where S signs
     * /plans?clientkey=SID.
     */
    private String signUrl(String url)
    {
        if (!StringUtils2.isNullOrEmpty(credentials.getAppSid()) && !StringUtils2.isNullOrEmpty(credentials.getPrivateKey()))
        {
            String accessKey = credentials.getAppSid();
            String privateKey = credentials.getPrivateKey();
            // A URL that already has a query, such as /plans?page=2, gets &clientkey instead of
            // ?clientkey.
            char separator = StringUtils2.indexOfChar(url, '?') != -1 ? '&' : '?';
            url = StringUtils2.concat(url, StringUtils2.format("{0}{1}={2}", separator, "clientkey", accessKey));
            url = StringUtils2.concatAll(url, StringUtils2.format("&{0}={1}", "signature", UrlSigner.sign(url, privateKey)));
        }
        return url;
    }

    /**
     * Reads one pricing plan element. Id goes to lastSeen, ProductId goes to firstSeen, and each
     * child of ProductItemsList becomes a ProductInfo with its Id and Name. The plan's own Name is
     * read and dropped, and other elements are ignored.
     */
    private static TimeState parsePricingPlan(XmlNode node)
    {
        TimeState stats = new TimeState();

        // Each iterator in these parsers is disposed in a finally block when it implements
        // Disposable2, so every nesting level releases its iterator even if parsing throws.
        Iterator iterator = node.getChildNodes().iterator();
        try
        {
            while (iterator.hasNext())
            {
                XmlNode currentNode = (XmlNode) iterator.next();
                if ("Id".equals(currentNode.getNodeName()))
                    stats.setLastSeen(XmlDatatypeConverter.parseLong(currentNode.getTextValue()));
                else if ("Name".equals(currentNode.getNodeName()))
                    currentNode.getTextValue();
                else if ("ProductId".equals(currentNode.getNodeName()))
                    stats.setFirstSeen(XmlDatatypeConverter.parseLong(currentNode.getTextValue()));
                else if ("ProductItemsList".equals(currentNode.getNodeName()))
                {
                    Iterator prodIterator = currentNode.getChildNodes().iterator();
                    try
                    {
                        while (prodIterator.hasNext())
                        {
                            XmlNode prodNode = (XmlNode) prodIterator.next();
                            ProductInfo prod = new ProductInfo();
                            // The product is added before its children are read, so an item with
                            // no Id or Name child still appears in the list with those fields
                            // unset.
                            stats.getItems().add(prod);
                            Iterator subIterator = prodNode.getChildNodes().iterator();
                            try
                            {
                                while (subIterator.hasNext())
                                {
                                    XmlNode subNode = (XmlNode) subIterator.next();
                                    if ("Id".equals(subNode.getNodeName()))
                                        prod.setId(XmlDatatypeConverter.parseLong(subNode.getTextValue()));
                                    else if ("Name".equals(subNode.getNodeName()))
                                        prod.setTitle(subNode.getTextValue());
                                }
                            }
                            finally
                            {
                                if (Conversions.isInstanceOf(subIterator, Disposable2.class))
                                    ((Disposable2) subIterator).dispose();
                            }
                        }
                    }
                    finally
                    {
                        if (Conversions.isInstanceOf(prodIterator, Disposable2.class))
                            ((Disposable2) prodIterator).dispose();
                    }
                }
            }
        }
        finally
        {
            if (Conversions.isInstanceOf(iterator, Disposable2.class))
                ((Disposable2) iterator).dispose();
        }

        return stats;
    }

    /**
     * Opens the request through ProxyRegistry.fromUriString and sets XML content and accept types
     * and the user agent. The timeout value is 60 * 60 * 1000 = 3,600,000, which is one hour if
     * the unit is milliseconds.
     */
    private HttpRequest createRequest(String url)
    {
        HttpRequest request = (HttpRequest)app.forms.core.runtime.system.net.ProxyRegistry.fromUriString(url);
        request.setTimeout(60 * 60 * 1000);
        request.setContentType("application/xml");
        request.setAccept("application/xml");
        request.setUserAgent(UserAgentBuilder.getUserAgent());
        return request;
    }

    /**
     * Reads one subscription plan element. Its Id becomes the timestamp and FilteredStatus becomes
     * the name. Each child of SubscriptionPricingPlans becomes a ConfigHolder whose config is
     * parsed from its ProductPricingPlan child.
     */
    private ServiceState parseSubscriptionPlan(XmlNode node)
    {
        ServiceState statsCollection = new ServiceState();

        Iterator iterator = node.getChildNodes().iterator();
        try
        {
            while (iterator.hasNext())
            {
                XmlNode currentNode = (XmlNode) iterator.next();
                if ("SubscriptionPricingPlans".equals(currentNode.getNodeName()))
                {
                    Iterator subIterator = currentNode.getChildNodes().iterator();
                    try
                    {
                        while (subIterator.hasNext())
                        {
                            XmlNode subNode = (XmlNode) subIterator.next();
                            // The holder is listed before its children are read, so an entry
                            // without a ProductPricingPlan child is kept with no config set.
                            ConfigHolder stats = new ConfigHolder();
                            statsCollection.getEntries().add(stats);
                            Iterator sub2Iterator = subNode.getChildNodes().iterator();
                            try
                            {
                                while (sub2Iterator.hasNext())
                                {
                                    XmlNode sub2Node = (XmlNode) sub2Iterator.next();
                                    // The entry Id is parsed, but its value is not stored.
                                    if ("Id".equals(sub2Node.getNodeName()))
                                        XmlDatatypeConverter.parseLong(sub2Node.getTextValue());
                                    else if ("ProductPricingPlan".equals(sub2Node.getNodeName()))
                                        stats.setConfig(parsePricingPlan(sub2Node));
                                }
                            }
                            finally
                            {
                                if (Conversions.isInstanceOf(sub2Iterator, Disposable2.class))
                                    ((Disposable2) sub2Iterator).dispose();
                            }
                        }
                    }
                    finally
                    {
                        if (Conversions.isInstanceOf(subIterator, Disposable2.class))
                            ((Disposable2) subIterator).dispose();
                    }
                }
                else if ("Id".equals(currentNode.getNodeName()))
                    statsCollection.setTimestamp(XmlDatatypeConverter.parseLong(currentNode.getTextValue()));
                else if ("FilteredStatus".equals(currentNode.getNodeName()))
                    statsCollection.setName(currentNode.getTextValue());
            }
        }
        finally
        {
            if (Conversions.isInstanceOf(iterator, Disposable2.class))
                ((Disposable2) iterator).dispose();
        }

        return statsCollection;
    }

    /**
     * Reads a subscription element into a SettingsHolder by parsing every child of PricingPlans as
     * a pricing plan, in document order. The subscription's own Id and Name are read but not kept.
     */
    private SettingsHolder parseSubscription(XmlNode node)
    {
        SettingsHolder collection = new SettingsHolder();

        Iterator iterator = node.getChildNodes().iterator();
        try
        {
            while (iterator.hasNext())
            {
                XmlNode currentNode = (XmlNode) iterator.next();
                if ("Id".equals(currentNode.getNodeName()))
                    XmlDatatypeConverter.parseLong(currentNode.getTextValue());
                else if ("Name".equals(currentNode.getNodeName()))
                    currentNode.getTextValue();
                else if ("PricingPlans".equals(currentNode.getNodeName()))
                {
                    Iterator subIterator = currentNode.getChildNodes().iterator();
                    try
                    {
                        while (subIterator.hasNext())
                        {
                            TimeState stats = parsePricingPlan((XmlNode) subIterator.next());
                            collection.getSettings().add(stats);
                        }
                    }
                    finally
                    {
                        if (Conversions.isInstanceOf(subIterator, Disposable2.class))
                            ((Disposable2) subIterator).dispose();
                    }
                }
            }
        }
        finally
        {
            if (Conversions.isInstanceOf(iterator, Disposable2.class))
                ((Disposable2) iterator).dispose();
        }

        return collection;
    }

    /**
     * Sends the usage items as an XML ArrayOfSubscriptionItem in a PUT to path. The path is used
     * as given, with no URL signing and no nonce. When both credentials are present, the body
     * itself is signed, and the signature and clientkey go in headers. Only the status code of the
     * reply is checked, through checkResponse.
     */
    public final void updateSubscriptionItems(String path, ReceiptList collection)
    {
        request = createRequest(path);
        request.setMethod("PUT");

        app.forms.lib.core.system.text.TextBuilder sb = new app.forms.lib.core.system.text.TextBuilder();
        sb.appendString("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.appendString("<ArrayOfSubscriptionItem xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");

        // Each item maps unitName to UpdateDescription, periodName to Name, pendingCount to
        // ProductItemId, usedCount to SubscriptionId and planName to UnitName. Those three string
        // fields are left out when null, while getAmount must be non-null because toString is
        // called on it.
        for (UsageStats statistic : collection)
        {
            sb.appendString("<SubscriptionItem>");
            if (statistic.getUnitName() != null)
                sb.appendString(StringUtils2.concatAll("<UpdateDescription>", statistic.getUnitName(), "</UpdateDescription>"));
            // isExceeded is written as IsQuantityAccumulated through
            // XmlDatatypeConverter.booleanToString.
            sb.appendString(StringUtils2.concatAll("<IsQuantityAccumulated>", XmlDatatypeConverter.booleanToString(statistic.isExceeded()), "</IsQuantityAccumulated>"));
            if (statistic.getPeriodName() != null)
                sb.appendString(StringUtils2.concatAll("<Name>", statistic.getPeriodName(), "</Name>"));
            sb.appendString(StringUtils2.concatAll("<ProductItemId>", XmlDatatypeConverter.formatLong(statistic.getPendingCount()), "</ProductItemId>"));
            sb.appendString(StringUtils2.concatAll("<Quantity>", statistic.getAmount().toString(), "</Quantity>"));
            sb.appendString(StringUtils2.concatAll("<SubscriptionId>", XmlDatatypeConverter.formatLong(statistic.getUsedCount()), "</SubscriptionId>"));
            if (statistic.getPlanName() != null)
                sb.appendString(StringUtils2.concatAll("<UnitName>", statistic.getPlanName(), "</UnitName>"));
            sb.appendString("<ChangesHistory />");
            sb.appendString("</SubscriptionItem>");
        }

        sb.appendString("</ArrayOfSubscriptionItem>");

        String requestbody = sb.toString();

        if (!StringUtils2.isNullOrEmpty(credentials.getAppSid()) && !StringUtils2.isNullOrEmpty(credentials.getPrivateKey()))
        {
            String signature = UrlSigner.sign(requestbody, credentials.getPrivateKey());
            request.getHeaders().add("signature", signature);
            request.getHeaders().add("clientkey", credentials.getAppSid());
        }

        // The body has to be written to the request stream before send is called.
        app.forms.runtime.platform.io.EncodingWriter writer = new app.forms.runtime.platform.io.EncodingWriter(request.getOutputStream());
        try
        {
            writer.writeString(requestbody);
            writer.flush();
            writer.close();
        }
        finally
        {
            writer.close();
        }

        HttpResponse response = request.send();
        // The reply is read to the end and the reader closed before checkResponse, so a failing
        // status still reports the server's text.
        app.forms.runtime.platform.io.StreamReader streamReader = new app.forms.runtime.platform.io.StreamReader(response.getBody());
        String responseData;
        try
        {
            responseData = streamReader.readToEnd();
        }
        finally
        {
            streamReader.close();
        }

        checkResponse(response, responseData);
    }

    /**
     * Returns whatever the credentials object's getCredentials gives.
     */
    public final Environment2 getEnvironment()
    {
        return credentials.getCredentials();
    }

    /**
     * Fetches one subscription with a signed URL and a nonce, checks the status and then the
     * response signature, and parses the document element with parseSubscription. Returns null
     * when the reply has no document element.
     */
    public final SettingsHolder getSubscription(String path)
    {
        request = createRequest(signUrl(path));
        request.setMethod("GET");

        // Must follow createRequest, because createNonce adds its header to the request field just
        // assigned.
        Object[] values = createNonce();
        String nonceHeader = (String)values[0];
        String[] nonceParams = (String[])values[1];

        HttpResponse response = request.send();

        app.forms.runtime.platform.io.AbstractStream responsestream = response.getBody();
        app.forms.runtime.platform.io.StreamReader streamReader = new app.forms.runtime.platform.io.StreamReader(responsestream);
        String responseData = streamReader.readToEnd();
        streamReader.close();
        responsestream.close();

        // The status is checked first, so an error reply surfaces with its real code rather than
        // as the 401 from a missing nonce or signature.
        checkResponse(response, responseData);
        verifySignature(response, nonceHeader, nonceParams, responseData);

        DocumentImpl doc = new DocumentImpl();
        doc.parseFragment(responseData);
        SchemaElement docNode = doc.getDocumentElement();
        SettingsHolder prodCollection = null;
        if (docNode != null)
            prodCollection = parseSubscription(docNode);

        return prodCollection;
    }

    /**
     * Fetches subscription plans the same way as getSubscription, but parses each child of the
     * document element with parseSubscriptionPlan. Returns an empty list, not null, when there is
     * no document element.
     */
    public final PurchaseItemList listSubscriptions(String path)
    {
        request = createRequest(signUrl(path));
        request.setMethod("GET");

        Object[] values = createNonce();
        String nonceHeader = (String)values[0];
        String[] nonceParams = (String[])values[1];

        HttpResponse response = request.send();

        app.forms.runtime.platform.io.AbstractStream responsestream = response.getBody();
        app.forms.runtime.platform.io.StreamReader streamReader = new app.forms.runtime.platform.io.StreamReader(responsestream);
        String responseData = streamReader.readToEnd();
        streamReader.close();
        responsestream.close();

        checkResponse(response, responseData);
        verifySignature(response, nonceHeader, nonceParams, responseData);

        DocumentImpl doc = new DocumentImpl();
        doc.parseFragment(responseData);
        XmlNode docNode = doc.getDocumentElement();
        PurchaseItemList prodCollection = new PurchaseItemList();
        if (docNode != null)
        {
            Iterator iterator = docNode.getChildNodes().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    ServiceState productScollection = parseSubscriptionPlan((XmlNode) iterator.next());
                    prodCollection.add(productScollection);
                }
            }
            finally
            {
                if (Conversions.isInstanceOf(iterator, Disposable2.class))
                    ((Disposable2) iterator).dispose();
            }
        }

        return prodCollection;
    }
}
