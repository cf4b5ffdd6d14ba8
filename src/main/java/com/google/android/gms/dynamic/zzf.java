package com.google.android.gms.dynamic;

/**
 * Receives the delegate once it has been created.
 */
public interface zzf<T extends LifecycleDelegate> {
    /**
     * In ZzaTest, calling this makes zza replay its buffered calls on the delegate.
     */
    void a(T delegate);
}
