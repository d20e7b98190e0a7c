package app.forms.lib.metered.licensing.core.purchase;

/**
 * Creates subscription API objects that share one URL signer.
 */
final class SubscriptionRequestFactory {
    private UrlSigner signer;

    /**
     * Initializes a new instance of the SubscriptionRequestFactory class.
     *
     * @param baseUrl               The base URL.
     * @param appSid                The application SID.
     * @param privateKey            The private key.
     */
    public SubscriptionRequestFactory(Environment2 baseUrl, String appSid, String privateKey) {
        // One signer is built per factory and passed to every client that createApi makes.
        signer = new UrlSigner(baseUrl, appSid, privateKey);
    }

    /**
     * Each call returns a new API and client, but all of them share the same signer.
     */
    public final SubscriptionApi createApi() {
        SubscriptionApi2 client = new SubscriptionApi2(signer);
        return new SubscriptionApi(client);
    }
}
