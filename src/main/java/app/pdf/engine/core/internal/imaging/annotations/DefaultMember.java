package app.pdf.engine.core.internal.imaging.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that stands for a ported type's default member (its indexer); m1 is the name
 * the source runtime gives that member, e.g. "Item". Nothing reads it at run time.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface DefaultMember {
    /**
     * Required: the element has no default, so every use must give the member's name.
     */
    String m1();
}
