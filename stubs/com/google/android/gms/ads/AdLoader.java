/** Stand-in for the ad SDK's ad loader: holds the context and the native ad loader. */
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.AdLoaderBuilder;

import android.content.Context;

public final class AdLoader {
    public final Context context;
    public final AdLoaderBuilder loader;

    public AdLoader(Context context, AdLoaderBuilder loader) {
        this.context = context;
        this.loader = loader;
    }
}
