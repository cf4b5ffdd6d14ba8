package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The object that zza hands its host's lifecycle calls to once it arrives.
 */
public interface LifecycleDelegate {
    /** onInflate. */
    void a(Activity activity, Bundle attrs, Bundle savedInstanceState);

    /** onCreate. */
    void a(Bundle savedInstanceState);

    /** onCreateView. */
    View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** onStart. */
    void a();

    /** onResume. */
    void b();

    /** onSaveInstanceState. */
    void b(Bundle outState);

    /** onPause. */
    void c();

    /** onStop. */
    void d();

    /** onDestroyView. */
    void e();

    /** onDestroy. */
    void f();

    /** onLowMemory. */
    void g();
}
