/*
 * Checks whether a parameter carries the given annotation type, passing true to isAnnotatedWith. A
 * null target is rejected with an ArgumentNullException named "element".
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.core.runtime.annotations.TypeMarker;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.platform.runtime.reflection.ParameterInfo;

@TypeMarker
public abstract class ElementEvaluator {
    public static boolean evaluate(ParameterInfo target, TypeWrapper annotationType){
        if(target == null) throw new ArgumentNullException("element");
        return target.isAnnotatedWith(annotationType, true);
    }
}
