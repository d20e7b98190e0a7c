package pdf.engine.internal.runtime.subscriptions;

import app.forms.lib.metered.licensing.core.purchase.Environment2;

/**
 * The settings a SubscriptionService works with: the client key and client secret that sign the
 * requests and check the replies (signing is skipped when either is empty), the content format
 * (zero for XML, any other value for JSON) and the environment of the subscription server.
 */
public final class AbstractElement {
    private final Environment2 environment;
    private final String clientKey;
    private final String clientSecret;
    private final int contentFormat;

    /**
     * Stores the values as given and checks none of them, so a null or empty key or secret reaches
     * the service unchanged.
     */
    public AbstractElement(Environment2 environment, String clientKey, String clientSecret, int contentFormat) {
        this.environment = environment;
        this.clientKey = clientKey;
        this.clientSecret = clientSecret;
        this.contentFormat = contentFormat;
    }

    public String getClientKey() {
        return this.clientKey;
    }

    public String getClientSecret() {
        return this.clientSecret;
    }

    public int getContentFormat() {
        return this.contentFormat;
    }

    /**
     * Returns the server environment given to the constructor.
     */
    public Environment2 getBoolDecoder() {
        return this.environment;
    }
}
