/*
 * Runs a countdown of the remaining ad-free time as a started service. On Android O and later,
 * onCreate creates a low-importance channel and promotes the service to the foreground with a
 * blank notification. Each start command reads "futureTime" and "full" from the "BillingActivity"
 * preferences and clamps the time left at zero. It then replaces any running timer with a new
 * AdFreeTimer. onDestroy cancels the timer that was last started.
 */
package com.brivoria.whiteboard.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import app.billing.AdFreeTimer

@SuppressLint("SimpleDateFormat")
class TimerService : Service() {
    var countDownTimer: CountDownTimer? = null
    @JvmField var remainingMillis: Long = 0
    @JvmField var fullVersion = false
    @JvmField val broadcastIntent: Intent = Intent("com.example.whiteboard.countdown_br")
    override fun onCreate() {
        super.onCreate()
        // Notification channels and this Notification.Builder constructor exist only from API 26,
        // so older devices stay a plain background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "my_channel_01"
            val channelName: CharSequence = "Channel human readable title"
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(channelId, channelName, importance)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                channel
            )
            val notification = Notification.Builder(this, channelId)
                .setContentTitle("")
                .setContentText("").build()
            startForeground(1, notification)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        countDownTimer!!.cancel()
        stopSelf()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val sharedPreferences: SharedPreferences = getSharedPreferences("BillingActivity", MODE_PRIVATE)
        val futureTime: Long = sharedPreferences.getLong("futureTime", 0)
        fullVersion = sharedPreferences.getBoolean("full", false)
        // If "futureTime" is missing it reads as 0, so timeLeft is negative and becomes 0 below. A
        // stored time 5000 ms ahead gives 5000.
        var timeLeft = futureTime - System.currentTimeMillis()
        if (timeLeft < 0) timeLeft = 0
        // Cancelling first keeps repeated start commands from leaving two timers running.
        countDownTimer?.cancel()
        countDownTimer =
            AdFreeTimer(this, getSharedPreferences("BillingActivity", MODE_PRIVATE), timeLeft, timeLeft, 1000)
        countDownTimer!!.start()
        // If the system kills the service, it is not recreated unless new start intents are
        // pending.
        return START_NOT_STICKY
    }
}
