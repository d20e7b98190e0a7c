package pdf.engine.internal.runtime.subscriptions;

import java.util.ArrayList;

/**
 * The subscription items SubscriptionService.updateSubscriptions sends, in the order added.
 */
public final class DctTransform extends ArrayList<ByteSink> {
}
