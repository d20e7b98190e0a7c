/*
 * Formats service paths from a prefix taken from the client's signer and hands each path to the
 * client, which makes the call. The prefix is read once at construction, so the signer must
 * already hold its application SID. Each method builds one path and makes one client call.
 */
package app.forms.lib.metered.licensing.core.purchase;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 * Builds subscription API paths and passes them to the API client.
 */
final class SubscriptionApi {
    private final String baseUrl;//Reads the BaseUrl.
    private final SubscriptionApi2 client;
    /**
     * Initializes a new instance of the SubscriptionApi class.
     *
     * @param client            The API client.
     */
    public SubscriptionApi(SubscriptionApi2 client) {
        this.client = client;
        baseUrl = client.getSigner().getAppSid();
    }

    public final SettingsHolder getProduct(long id) {
        String path = StringUtils2.format("{0}/products/{1}", baseUrl, id);

        // Call API
        return client.getSubscription(path);
    }

    public final PurchaseItemList getSubscriptions(String range, ResizableList<String> status, Integer pageNumber, Integer pageSize, String appPublicKey, String appPrivateKey) {
        String[] emptyStatus = new String[]{StringUtils2.EMPTY};

        // The key is lowercased first, so prefix matching ignores case; if no prefix matches, the
        // caller's range is kept.
        String pk = appPublicKey.toLowerCase();
        if (pk.startsWith("asposeforcloud")) {
            range = "asposeforcloud";
        } else if (pk.startsWith("groupdocsforcloud2")) {
            range = "groupdocsforcloud2";
        } else if (pk.startsWith("conholdateforcloud")) {
            // This test must come before the shorter prefix below, because any key starting with
            // the longer prefix also starts with the shorter one.
            range = "conholdateforcloud";
        } else if (pk.startsWith("conholdate")) {
            range = "conholdate";
        }

        // The public and private keys go into the query as given, not lowercased.
        String path = StringUtils2.format("{0}/subscriptions/site-{1}?status={2}&pageNumber={3}&pageSize={4}&publicApiKey={5}&privateApiKey={6}",
                baseUrl, range, emptyStatus[0], null, null, appPublicKey, appPrivateKey);
        return client.listSubscriptions(path);
    }

    public final void getSubscriptionItems(long subscription, ReceiptList items) {
        String path = StringUtils2.format("{0}/subscriptions/{1}/items", baseUrl, subscription);

        // Call API with response object
        client.updateSubscriptionItems(path, items);
    }
}
