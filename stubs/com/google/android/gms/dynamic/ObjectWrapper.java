/** Stand-in for the ad SDK's wrapper that passes an object to its service. */
package com.google.android.gms.dynamic;

public final class ObjectWrapper<T> {
    private final T value;

    public ObjectWrapper(T value) {
        this.value = value;
    }
}
