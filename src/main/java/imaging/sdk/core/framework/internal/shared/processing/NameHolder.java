/*
 * Two public static, mutable name strings, null until assigned.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public final class NameHolder {
    public static String primaryName;
    public static String secondaryName;
}
