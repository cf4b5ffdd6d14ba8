/*
 * Holds a lifecycle delegate of type T that a subclass supplies, possibly later, and routes
 * lifecycle calls to it. While the delegate is null, each call is queued as a pending action
 * tagged with a stage number, and any bundle it carries is merged into one saved bundle. Each time
 * an action is queued, the subclass is asked again for the delegate. When the delegate arrives, it
 * is stored, the queue is replayed in call order, and the queue and saved bundle are discarded.
 */
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class zza<T extends LifecycleDelegate> {
    private T a;
    /**
     * The field must be set before replay, because every pending action reads zza.this.a.
     */
    private final zzf<T> d = new zzf<T>() {
        @Override
        public final void a(T t) {
            zza.this.a = t;
            Iterator<zza_2> it = zza.this.c.iterator();
            while (it.hasNext()) {
                it.next().b();
            }
            zza.this.c.clear();
            zza.this.b = null;
        }
    };
    private LinkedList<zza_2> c;
    /**
     * Merged bundles from pending calls, reported by b(Bundle) until the delegate arrives.
     */
    private Bundle b;

    // An action deferred until the delegate exists; zza_2.a() is the lifecycle stage it belongs to.
    private interface zza_2 {
        int a();

        void b();
    }

    /**
     * Drops actions from the tail while their stage is at least i; e.g. stages [0, 1, 2] with i =
     * 2 leave [0, 1]. It stops at the first tail entry below i.
     */
    private void a(int i) {
        while (!this.c.isEmpty() && this.c.getLast().a() >= i) this.c.removeLast();
    }

    private void a(Bundle bundle, zza_2 pendingAction) {
        if (this.a != null) {
            pendingAction.b();
        } else {
            if (this.c == null) this.c = new LinkedList<>();
            this.c.add(pendingAction);
            if (bundle != null) {
                if (this.b == null) {
                    // Cloning on first use keeps later putAll merges from changing the caller's
                    // bundle; later bundles overwrite keys of the same name.
                    this.b = (Bundle) bundle.clone();
                } else {
                    this.b.putAll(bundle);
                }
            }
            // The delegate is requested again on every queuing, so the subclass may be asked more
            // than once before it delivers.
            a(this.d);
        }
    }

    public final View a(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final FrameLayout frameLayout = new FrameLayout(layoutInflater.getContext());
        a(bundle, new zza_2() {
            public final int a() {
                return 2;
            }

            public final void b() {
                frameLayout.removeAllViews();
                frameLayout.addView(zza.this.a.a(layoutInflater, viewGroup, bundle));
            }
        });
        // If the subclass delivered synchronously during the request, the stage 2 action has
        // already filled the frame. Otherwise the fallback panel shows until replay replaces it.
        if (this.a == null) a(frameLayout);
        return frameLayout;
    }

    public final T a() {
        return this.a;
    }

    /**
     * Queued at stage 0, so it is the only stage that survives g() before delivery; bundle2 is the
     * bundle merged into saved state.
     */
    public final void a(final Activity activity, final Bundle bundle, final Bundle bundle2) {
        a(bundle2, new zza_2() {
            public final int a() {
                return 0;
            }

            public final void b() {
                zza.this.a.a(activity, bundle, bundle2);
            }
        });
    }

    public final void a(final Bundle bundle) {
        a(bundle, new zza_2() {
            public final int a() {
                return 1;
            }

            public final void b() {
                zza.this.a.a(bundle);
            }
        });
    }

    /**
     * Fallback panel: a vertical, wrap-content layout with a message for the context's Play
     * services status. It also has a button, handled by zza$5, but only when zzf returns a label
     * for that status.
     */
    protected void a(FrameLayout frameLayout) {
        Context context = frameLayout.getContext();
        final int status = com.google.android.gms.common.GooglePlayServicesUtil.a(context);
        String message = com.google.android.gms.common.internal.zzf.a(context, status, GooglePlayServicesUtil.f(context));
        String buttonLabel = com.google.android.gms.common.internal.zzf.b(context, status);
        LinearLayout linearLayout = new LinearLayout(frameLayout.getContext());
        linearLayout.setOrientation(1);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        frameLayout.addView(linearLayout);
        TextView textView = new TextView(frameLayout.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        textView.setText(message);
        linearLayout.addView(textView);
        if (buttonLabel != null) {
            Button button = new Button(context);
            button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            button.setText(buttonLabel);
            linearLayout.addView(button);
            button.setOnClickListener(new zza$5(context, status));
        }
    }

    /**
     * The subclass must call callback.a with the delegate; until then, queued actions stay
     * pending.
     */
    protected abstract void a(zzf<T> callback);

    public final void b() {
        a(null, new zza_2() {
            public final int a() {
                return 4;
            }

            public final void b() {
                zza.this.a.a();
            }
        });
    }

    /**
     * Without a delegate, copies the saved merged state into the outgoing bundle so it survives;
     * bundle must then be non-null.
     */
    public final void b(Bundle bundle) {
        if (this.a != null) {
            this.a.b(bundle);
        } else if (this.b != null) {
            bundle.putAll(this.b);
        }
    }

    public final void c() {
        a(null, new zza_2() {
            public final int a() {
                return 5;
            }

            public final void b() {
                zza.this.a.b();
            }
        });
    }

    /**
     * d, e, f and g forward to a live delegate; otherwise they cancel pending actions at or after
     * stages 5, 4, 2 and 1 respectively.
     */
    public final void d() {
        if (this.a != null) {
            this.a.c();
        } else {
            a(5);
        }
    }

    public final void e() {
        if (this.a != null) {
            this.a.d();
        } else {
            a(4);
        }
    }

    public final void f() {
        if (this.a != null) {
            this.a.e();
        } else {
            a(2);
        }
    }

    public final void g() {
        if (this.a != null) {
            this.a.f();
        } else {
            a(1);
        }
    }

    /**
     * Nothing is ever queued for this stage, so without a delegate the call does nothing.
     */
    public final void h() {
        if (this.a != null) this.a.g();
    }
}
