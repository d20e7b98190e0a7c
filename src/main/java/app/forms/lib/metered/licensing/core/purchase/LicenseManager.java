/*
 * Reports metered usage to a remote subscription service and decides when the process-wide manager
 * is replaced. One shared instance is read through getInstance and swapped through setInstance,
 * both under instanceLock. refreshLicense takes the pending amount and count from UsageCounter and
 * queries the subscriptions. If the first subscription is inactive, it installs a LicenseHolder
 * and stops; otherwise it posts one usage record per relevant product item. Unsent usage is handed
 * back to UsageCounter. Server errors are timed through a timestamp shared with UsageCounter under
 * its lock, and repeated failures counted under stateLock can also install a LicenseHolder.
 */
package app.forms.lib.metered.licensing.core.purchase;

import imaging.sdk.core.framework.internal.shared.processing.LicenseHolder;
import app.forms.core.runtime.system.net.HttpResponse;
import vendor.shared.bundle.core.compat.dotnet.system.net.ResponseException;
import app.forms.core.internal.compat.lang.system.BlockCodec;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages metered licensing
 */
public class LicenseManager
{
    /**
     * Created eagerly at class load. Once refreshLicense replaces it with a LicenseHolder, later
     * getInstance calls return that replacement.
     */
    private static LicenseManager instance = new LicenseManager();

    private static final Object instanceLock = new Object();

    private String licenseName;

    private String licenseRef;

    /**
     * Read only by getStatusCode, which compares it with 256.
     */
    private int blockSize = 4096;

    protected Environment2 blockCache = Environment2.PRODUCTION;

    protected String clientId = "YOUR_CLIENT_ID";

    protected String clientSecret = "YOUR_CLIENT_SECRET";

    /**
     * -1 means no failure run is being tracked. refreshLicense reads and updates it together with
     * failureCount inside synchronized (stateLock).
     */
    private long firstFailureTime = -1;

    private int failureCount = 0;

    private final Object stateLock = new Object();

    /**
     * Initializes a new instance of the LicenseManager class for the production environment.
     */
    public LicenseManager()
    {
        blockCache = Environment2.PRODUCTION;
        clientId = "YOUR_CLIENT_ID";
        clientSecret = "YOUR_CLIENT_SECRET";
        firstFailureTime = -1;
        failureCount = 0;
    }

    /**
     * Returns true when the first subscription's status is active, trialing or retrying an unpaid bill.
     *
     * @param services subscription states
     * @return true if active
     */
    private static boolean isActiveStatus(List<ServiceState> services)
    {
        boolean activeStatus = false;
        // A null or empty list, or a null first name, gives false. The test is a lowercase
        // substring match, not a whole-value comparison.
        if (services != null && !services.isEmpty())
        {
            String status = services.get(0).getName();
            if (status != null)
            {
                // Compare in lowercase to avoid case-sensitivity
                String statusLower = status.toLowerCase();
                if (statusLower.contains("active") || statusLower.contains("trialing")
                        || statusLower.contains("billnotpaidontimeretrying"))
                {
                    activeStatus = true;
                }
            }
        }
        return activeStatus;
    }

    /**
     * Gets an instance of the LicenseManager class.
     *
     * @return LicenseManager
     */
    public static LicenseManager getInstance()
    {
        // Holding instanceLock makes this read see the latest reference stored by setInstance.
        synchronized (instanceLock)
        {
            return instance;
        }
    }

    /**
     * Sets an instance of the LicenseManager class.
     *
     * @param value LicenseManager value
     */
    private static synchronized void setInstance(LicenseManager value)
    {
        // The method is also static synchronized, so a swap holds both the class lock and
        // instanceLock.
        synchronized (instanceLock)
        {
            instance = value;
        }
    }

    /**
     * Get the instance status.
     *
     * @return 1 if the current instance has a block size of 256, otherwise 0
     */
    public static int getStatusCode()
    {
        // Reads whatever instance is current, so after a swap the result reflects that
        // replacement's blockSize.
        LicenseManager manager = LicenseManager.getInstance();
        boolean isSmallBlock = manager != null && manager.blockSize == 256;
        return isSmallBlock ? 1 : 0;
    }

    /**
     * Sends the pending usage to the subscription service and updates the license state.
     */
    public final void refreshLicense()
    {
        // Without both identifiers nothing can be reported, and returning here leaves
        // UsageCounter's pending values untouched.
        if (licenseName == null || licenseRef == null)
        {
            return;
        }

        // The pending values are taken out here and added back further down if they are not sent,
        // so usage recorded in the meantime is merged rather than lost.
        UsageCounter usageCounter = UsageCounter.getInstance();
        BigDecimal used = usageCounter.takePendingAmount();
        long pendingCount = usageCounter.takePendingCount();
        // BigDecimal.equals also compares scale, so an amount of 0.00 with a zero count is not
        // treated as empty and goes on to the service query.
        boolean shouldSend = !used.equals(BigDecimal.ZERO) || pendingCount != 0;
        if (!shouldSend)
        {
            return;
        }

        boolean sentSuccess = false;
        boolean isServerError = false;
        boolean requestCompleted = false;

        try
        {
            SubscriptionRequestFactory factory = new SubscriptionRequestFactory(blockCache, clientId, clientSecret);
            ArrayList<ServiceState> states = factory.createApi().getSubscriptions("Aspose", null, null, null, licenseName, licenseRef);

            // Check if the subscription is active
            boolean licenseActive = isActiveStatus(states);
            // Returning here skips the restore and the failure tracking below, so the usage taken
            // above is not added back to the counter.
            if (!licenseActive)
            {
                // License is not active, switch to a license holder
                setInstance(new LicenseHolder(blockCache));
                return;
            }

            // If the first subscription has no entries, or its first entry has no config, nothing
            // is sent. The try still completes, so the usage is restored.
            if (states != null && !states.isEmpty())
            {
                if (states.get(0).getEntries() != null && !states.get(0).getEntries().isEmpty())
                {
                    if (states.get(0).getEntries().get(0).getConfig() != null)
                    {
                        // The subscription's config is replaced by the product settings entry
                        // whose lastSeen matches. If settings is null or nothing matches, the
                        // original config is kept.
                        TimeState config = states.get(0).getEntries().get(0).getConfig();
                        SettingsHolder settings = factory.createApi().getProduct(config.getFirstSeen());
                        if (settings != null)
                        {
                            for (TimeState x : settings.getSettings())
                            {
                                if (x.getLastSeen() == config.getLastSeen())
                                {
                                    config = x;
                                    break;
                                }
                            }
                        }

                        // Keep only the items that have usage to report
                        RecordList lines = new RecordList();
                        for (ProductInfo item : config.getItems())
                        {
                            String label = item.getTitle();
                            // Example: with used 5 and pendingCount 0, only a "Processed Quantity"
                            // item is kept. With used 0 and pendingCount 3, only a "Credits" item
                            // is kept.
                            if ((used.compareTo(BigDecimal.ZERO) > 0 && label.equals("Processed Quantity"))
                                    || (pendingCount > 0 && label.equals("Credits")))
                            {
                                lines.add(item);
                            }
                        }

                        // Posting requires a positive amount, so in the second example nothing is
                        // sent: sentSuccess stays false and both values go back to the counter.
                        if (!lines.isEmpty() && used.compareTo(BigDecimal.ZERO) > 0)
                        {
                            ReceiptList records = new ReceiptList();
                            for (ProductInfo item : lines)
                            {
                                UsageStats r = null;
                                // Each record carries the item id, the first subscription's
                                // timestamp and an amount. That amount is the taken value for
                                // processed quantity, or the pending count as a BigDecimal for
                                // credits.
                                if (item.getTitle().equals("Processed Quantity"))
                                {
                                    r = new UsageStats();
                                    r.setPendingCount(item.getId());
                                    r.setAmount(used);
                                    r.setUsedCount(states.get(0).getTimestamp());
                                    r.setExceeded(true);
                                }
                                else if (item.getTitle().equals("Credits"))
                                {
                                    r = new UsageStats();
                                    r.setPendingCount(item.getId());
                                    r.setAmount(BigDecimal.valueOf(pendingCount));
                                    r.setUsedCount(states.get(0).getTimestamp());
                                    r.setExceeded(true);
                                }

                                if (r != null)
                                {
                                    records.add(r);
                                }
                            }

                            // sentSuccess is set only after this call returns; if it throws, a
                            // catch block runs and the usage is restored.
                            factory.createApi().getSubscriptionItems(states.get(0).getTimestamp(), records);
                            sentSuccess = true;
                        }
                    }
                }
            }
            // Reached whenever the try block ends without an exception, including paths that sent
            // nothing.
            requestCompleted = true;
        }
        catch (ApiException e)
        {
            // Any API error starts as a failure. For code 500 the flag is instead recomputed from
            // how long server errors have lasted.
            isServerError = true;
            if (e.getErrorCode() == 500)
            {
                // Check for the failure timeout
                usageCounter.lock.lock();
                try
                {
                    long currentTicks = BlockCodec.now().getTicks();
                    // timestamps[0] holds the start of the current run of server errors (-1 when
                    // none) and is changed only under the counter's lock. A 500 within the timeout
                    // sets isServerError to false, which also resets the failure count below. Once
                    // the timeout has passed since that start, it counts as a failure again.
                    if (usageCounter.timestamps[0] == -1)
                    {
                        usageCounter.timestamps[0] = currentTicks;
                    }

                    long failureTimeoutTicks = 864000000000L;
                    boolean isTimeoutExceeded = currentTicks - usageCounter.timestamps[0] > failureTimeoutTicks;
                    isServerError = isTimeoutExceeded;
                }
                finally
                {
                    usageCounter.lock.unlock();
                }
            }
        }
        catch (ResponseException e)
        {
            isServerError = true;
            // The same timeout rule applies here only to a status-500 response when
            // getBufferSize() is 7. Other response errors count as failures at once.
            if (e.getBufferSize() == 7 && e.getResponse() != null
                    && e.getResponse().getStatusCode() == 500)
            {
                // Check for the failure timeout
                usageCounter.lock.lock();
                try
                {
                    long currentTicks = BlockCodec.now().getTicks();
                    if (usageCounter.timestamps[0] == -1)
                    {
                        usageCounter.timestamps[0] = currentTicks;
                    }

                    long failureTimeoutTicks = 864000000000L;
                    boolean isTimeoutExceeded = currentTicks - usageCounter.timestamps[0] > failureTimeoutTicks;
                    isServerError = isTimeoutExceeded;
                }
                finally
                {
                    usageCounter.lock.unlock();
                }
            }
        }
        catch (Exception e)
        {
            // Any other failure counts toward the failure limit
            isServerError = true;
        }

        // Restore the pending data if it was not sent
        if (!sentSuccess)
        {
            // The values taken at the start are handed back whenever nothing was posted, whether
            // the cause was an exception or a path that sent nothing.
            usageCounter.addAmount(used, false);
            usageCounter.addCount(pendingCount, false);
        }

        // Track failures and switch to a license holder once they pass the timeout and count limits
        synchronized (stateLock)
        {
            if (isServerError)
            {
                long currentTicks = BlockCodec.now().getTicks();
                if (firstFailureTime == -1)
                {
                    firstFailureTime = currentTicks;
                }

                failureCount++;
                long failureTimeoutTicks = 864000000000L;
                // Replacement needs both conditions. Example: ten failures spread over longer than
                // the timeout swap nothing, because the count must reach 11.
                if (currentTicks - firstFailureTime > failureTimeoutTicks && failureCount > 10)
                {
                    setInstance(new LicenseHolder(blockCache));
                }
            }
            else
            {
                // Reset failure tracking
                firstFailureTime = -1;
                // Any refresh that does not count as a failure ends the run, including a 500 still
                // inside its timeout.
                failureCount = 0;
            }
        }

        // Reset the server error start time after a completed request
        if (requestCompleted)
        {
            // Only a try that ran to its end clears the shared server-error start. Paths ending in
            // an exception keep it, so the timeout keeps measuring from the first error.
            usageCounter.lock.lock();
            try
            {
                usageCounter.timestamps[0] = -1;
            }
            finally
            {
                usageCounter.lock.unlock();
            }
        }
    }

}
