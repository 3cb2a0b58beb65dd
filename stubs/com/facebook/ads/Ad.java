package com.facebook.ads;

// Stand-in for Audience Network's Ad: the loaded ad handed to listeners.
public interface Ad {
}
