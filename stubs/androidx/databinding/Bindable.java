/*
 * Stand-in for AndroidX data binding's runtime (androidx.databinding), which no registry serves:
 * marks a bindable property (read by the data binding compiler, not at run time).
 */
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Bindable {
    String[] value() default {};
}
