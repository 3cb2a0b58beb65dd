/*
 * Runs one of two splash actions, chosen by step, on element, which each case casts to
 * SplashActivity.
 */
package com.brivoria.whiteboard.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivoria.whiteboard.R;

public final class SplashStep implements Runnable {
    public final int step;
    /**
     * Stored as Object and cast in each case, so anything other than a SplashActivity fails with
     * ClassCastException when run.
     */
    public final Object element;

    public SplashStep(int step, Object element) {
        this.step = step;
        this.element = element;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                // Finishing the splash after starting the menu means Back from the menu does not
                // return to it.
                Intent intent = new Intent((SplashActivity) this.element, SelectActivity.class);
                ((SplashActivity) this.element).startActivity(intent);
                ((SplashActivity) this.element).finish();
                break;
            case 1:
                ImageView logo = (ImageView) ((SplashActivity) this.element).findCachedView(R.id.logo);
                logo.setVisibility(View.VISIBLE);
                TextView name = (TextView) ((SplashActivity) this.element).findCachedView(R.id.name);
                name.setVisibility(View.VISIBLE);
                break;
            default:
                // throw null raises a NullPointerException, so a step other than 0 or 1 fails when
                // run, not when constructed.
                throw null;
        }

    }
}
