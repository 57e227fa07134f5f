/*
 * Stand-in for AndroidX data binding's runtime (androidx.databinding), which no registry serves:
 * marks a static binding adapter method (read by the data binding compiler, not at run time).
 */
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();

    boolean requireAll() default true;
}
