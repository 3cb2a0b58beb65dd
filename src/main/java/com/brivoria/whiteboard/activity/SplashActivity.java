/*
 * Shows the splash layout full screen and drives it with two SplashStep actions. Step 0 runs from
 * handler after 3000 ms. Step 1 runs as the end action of a 1000 ms fade of the view to full
 * alpha, and the shrink animation starts as that fade begins.
 */
package com.brivoria.whiteboard.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivoria.whiteboard.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public final class SplashActivity extends AppCompatActivity {
    public Handler handler;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A Handler built with no arguments uses this thread's Looper, which in onCreate is the
        // main one.
        this.handler = new Handler();
        // Step 0 opens SelectActivity and finishes this one. It is timed on its own, apart from
        // the animation.
        this.handler.postDelayed(new SplashStep(0, this), 3000L);
        final Animation shrink = AnimationUtils.loadAnimation(this, R.anim.shrink);
        Animation fade = AnimationUtils.loadAnimation(this, R.anim.fade);
        ImageView logo = (ImageView) this.findCachedView(R.id.logo);
        // The logo and name stay hidden until step 1 shows them at the end of the 1000 ms alpha
        // animation.
        logo.setVisibility(View.GONE);
        TextView name = (TextView) this.findCachedView(R.id.name);
        name.setVisibility(View.GONE);
        // ViewPropertyAnimator starts by itself on the next frame, so no start() call is needed.
        // The start action launches shrink on the same view while alpha rises to 1.
        findCachedView(R.id.view).animate().withStartAction(new Runnable() {
            @Override
            public final void run() {
                findCachedView(R.id.view).startAnimation(shrink);
            }
        }).setDuration(1000L).alpha(1.0F).withEndAction(new SplashStep(1, this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A splash left by Back before step 0 runs opens nothing afterwards.
        this.handler.removeCallbacksAndMessages(null);
    }

    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
