// Stand-in for the support-annotations @Nullable (not served).
package android.support.annotation;

public @interface Nullable {
}
