/*
 * Runs a countdown for an ad-free period and reports it through the service's single shared
 * broadcast intent, overwriting its "time" extra on each broadcast. Every tick marks "adfree" true
 * in preferences. At the end, the service's fullVersion flag decides the final state, and the
 * service then stops itself.
 */
package app.billing;

import android.content.SharedPreferences;
import android.os.CountDownTimer;

import com.brivoria.whiteboard.service.TimerService;

import java.util.Locale;

public final class AdFreeTimer extends CountDownTimer {

    public final SharedPreferences preferences;
    public final TimerService service;

    public AdFreeTimer(TimerService service, SharedPreferences preferences, long unusedMillis, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // The first duration argument is not used.
        this.service = service;
        this.preferences = preferences;
    }

    @Override
    public void onFinish() {
        // fullVersion picks the outcome: without it, "adfree" becomes false and "Finish" is sent;
        // with it, "adfree" stays true and "purchased" is sent. Both paths stop the service.
        if (!this.service.fullVersion) {
            SharedPreferences prefs = this.preferences;
            prefs.edit().putBoolean("adfree", false).apply();
            this.service.broadcastIntent.putExtra("time", "Finish");
            service.sendBroadcast(service.broadcastIntent);
            this.service.stopSelf();
        } else {
            SharedPreferences prefs = this.preferences;
            prefs.edit().putBoolean("adfree", true).apply();
            this.service.broadcastIntent.putExtra("time", "purchased");
            this.service.sendBroadcast(this.service.broadcastIntent);
            this.service.stopSelf();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long diffSeconds = 1000L;
        long diffMinutes = diffSeconds * 60L;
        long diffHours = diffMinutes * 60L;
        long diffDays = diffHours * 24L;
        // For example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second. Days are not
        // capped, but the other units wrap by modulo.
        long days = millisUntilFinished / diffDays;
        long hours = millisUntilFinished / diffHours % 24L;
        long minutes = millisUntilFinished / diffMinutes % 60L;
        long seconds = millisUntilFinished / diffSeconds % 60L;

        // The remaining time is stored on the service first, and that stored value is what goes
        // out as the "milis" extra.
        service.remainingMillis = millisUntilFinished;

        // Format time to display
        String timeText = "Day: %02d, Time: %02d:%02d:%02d";
        String result = String.format(Locale.getDefault(), timeText, days, hours, minutes, seconds);
        SharedPreferences prefs = this.preferences;
        // This rewrites "adfree" as true on every tick, not just once.
        prefs.edit().putBoolean("adfree", true).apply();
        this.service.broadcastIntent.putExtra("time", result);
        this.service.broadcastIntent.putExtra("milis", this.service.remainingMillis);
        this.service.sendBroadcast(this.service.broadcastIntent);
    }
}
