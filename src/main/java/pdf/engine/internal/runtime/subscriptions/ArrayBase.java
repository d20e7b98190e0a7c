package pdf.engine.internal.runtime.subscriptions;

import java.util.ArrayList;

/**
 * The subscriptions SubscriptionService.getSubscriptions reads, one entry for each child of the
 * reply's root element, in document order.
 */
public final class ArrayBase extends ArrayList<Action> {
}
