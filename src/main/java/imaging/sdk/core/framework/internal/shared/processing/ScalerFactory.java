/*
 * Lazily created process-wide singleton. The first getInstance call builds a LicenseChecker,
 * synchronization stops concurrent first calls from building two, and defaultProvider returns that
 * instance's provide() result.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public abstract class ScalerFactory 
{
    private static ScalerFactory instance;
    
    public static synchronized ScalerFactory getInstance() {
        if (ScalerFactory.instance == null) {
            ScalerFactory.instance = new LicenseChecker();
        }
        return ScalerFactory.instance;
    }
    
    public abstract LicenseMode provide();
    
    public static LicenseMode defaultProvider() {
        return getInstance().provide();
    }
}
