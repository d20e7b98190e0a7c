/*
 * Decides by class-name prefixes whether the code that called into a guarded method, or a given
 * object's class, belongs to one of three packages. The static initializer looks up two Throwable
 * accessors reflectively and builds the prefix table once. isCallerProtected reads stack frame 2
 * through those accessors, or through getStackTrace when they are absent or fail. isForeignType
 * applies the same prefix match to an object's runtime class and returns its negation.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.imaging.engine.image.raster.base.MethodMarker;
import app.forms.imaging.drawing.Image2;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CallerGuard
{
    /**
     * Both handles are set to null together when either lookup fails, so later code null-checks
     * only depthMethod.
     */
    private static Method depthMethod;
    private static Method elementMethod;
    /**
     * Three byte prefixes: the packages of Image2 and MethodMarker, plus a fixed literal; each is
     * compared byte by byte against class names.
     */
    private final static byte[][] packagePrefixes;
    
    static
    {
        final String STACKTRACE_DEPTH_METHOD = "getStackTraceDepth";
        final String STACKTRACE_ELEMENT_METHOD = "getStackTraceElement";
        
        final Class<?>[] NO_PARAMS = new Class<?>[] {};
        final Class<?>[] METHOD_PARAMS = new Class<?>[] { Integer.TYPE };

        try 
        {
            depthMethod = Throwable.class.getDeclaredMethod(STACKTRACE_DEPTH_METHOD, NO_PARAMS);
            elementMethod = Throwable.class.getDeclaredMethod(STACKTRACE_ELEMENT_METHOD, METHOD_PARAMS);
        }
        catch (NoSuchMethodException ex)
        {
            depthMethod = null;
            elementMethod = null;
        }
        
        final String IMAGE_PACKAGE = Image2.class.getPackage().getName();
        final String CORE_PACKAGE = MethodMarker.class.getPackage().getName();
        
        packagePrefixes = new byte[][]{ IMAGE_PACKAGE.getBytes(), CORE_PACKAGE.getBytes(), {99, 111, 109, 46, 97, 115, 112, 111, 115, 101, 46, 109, 115, 46} };
    }
    
    public static boolean isCallerProtected()
    {
        boolean preJava15 = false;
        StackTraceElement tracedataElement = null;

        Throwable throwable = new Throwable();
        
        if (depthMethod != null)
        {
            try
            {
                depthMethod.setAccessible(true);
                // Frame 0 is this method and frame 1 its caller, so frame 2 is whoever called the
                // caller; with fewer than three frames there is no such frame, and the method
                // returns true.
                if ((Integer)depthMethod.invoke(throwable) < 3)
                {
                    return true;
                }
                elementMethod.setAccessible(true);
                tracedataElement = (StackTraceElement)elementMethod.invoke(throwable, new Object[]{ 2 });
                preJava15 = false;
            }
            catch (IllegalAccessException | InvocationTargetException exc)
            {
                // Any reflective failure falls through to the standard getStackTrace path below.
                preJava15 = true;
            }
            finally
            {
                // Accessibility is reset on every path, including after an early return.
                depthMethod.setAccessible(false);
                elementMethod.setAccessible(false);
            }
        }
        else
        {
            preJava15 = true;
        }
        
        if (preJava15)
        {
            StackTraceElement[] traceData = throwable.getStackTrace();
            if (traceData.length < 3)
            {
                return true;
            }

            tracedataElement = traceData[2];
        }

        boolean result = false;
        byte[] className = tracedataElement.getClassName().getBytes();
        
        // The loop stops at the first prefix that matches.
        for (int j = 0; j < 3 && !result; ++j)
        {
            boolean equals = true;
            
            byte[] prefix = packagePrefixes[j];
            // Only the shorter of the two lengths is compared, so the match holds whenever either
            // byte string is a prefix of the other.
            int length = className.length < prefix.length ? className.length : prefix.length;
            
            for (int i = 0; i < length && equals; ++i)
            {
                equals = equals && className[i] == prefix[i];
            }

            result |= equals;
        }
        
        return result;    
    }
    
    public static boolean isForeignType(Object source)
    {
        boolean result = false;
        
        final byte[] className = source.getClass().getName().getBytes();
        for (int j = 0; j < 3 && !result; ++j)
        {
            boolean equals = true;
            final byte[] prefix = packagePrefixes[j];
            final int length = className.length < prefix.length ? className.length : prefix.length;
            
            for (int i = 0; i < length && equals; ++i)
            {
                equals = equals && className[i] == packagePrefixes[j][i];
            }
            
            result |= equals;
        }
        
        // Returns true when the class name matches none of the three prefixes.
        return !result;
    }
}
