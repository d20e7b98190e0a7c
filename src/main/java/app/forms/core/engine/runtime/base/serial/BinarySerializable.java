package app.forms.core.engine.runtime.base.serial;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Este atributo indica para el DctTransform que la clase debe ser guardada/cargada directamente en el stream
 * binario.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface BinarySerializable
{
}
