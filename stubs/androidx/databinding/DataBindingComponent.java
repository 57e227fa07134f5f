/*
 * Stand-in for AndroidX data binding's runtime (androidx.databinding), which no registry serves:
 * the component handed to bindings (no adapter instances are needed here, so it has no members).
 */
package androidx.databinding;

public interface DataBindingComponent {
}
