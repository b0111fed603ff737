// Stand-in for the support-annotations @NonNull (not served).
package android.support.annotation;

public @interface NonNull {
}
