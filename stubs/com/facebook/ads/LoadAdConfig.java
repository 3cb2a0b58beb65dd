package com.facebook.ads;

// Stand-in for Audience Network's load-ad config and its builder: holds the listener.
public final class LoadAdConfig<L> {
    L listener;

    public LoadAdConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }
}
