package com.facebook.ads;

// Stand-in for Audience Network's AdError: a failure message.
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
