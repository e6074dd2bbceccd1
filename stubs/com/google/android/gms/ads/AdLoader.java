/** Stand-in for the ad SDK's ad loader: holds the context and the native ad loader. */
package com.google.android.gms.ads;

import a.g.b.b.f.a.cl2;

import android.content.Context;

public final class AdLoader {
    public final Context context;
    public final cl2 loader;

    public AdLoader(Context context, cl2 loader) {
        this.context = context;
        this.loader = loader;
    }
}
