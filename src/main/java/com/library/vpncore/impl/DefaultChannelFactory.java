/*
 * Builds the low-importance notification channel for VPN state, with lights and vibration off and
 * hidden on the lock screen, and reports its id. Both methods build the id as the package name
 * plus ".vpn", so the two must stay in step.
 */
package com.library.vpncore.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import com.fastproxyvpn.speedgoodnice.R;

import channel.NotificationChannelFactory;

public class DefaultChannelFactory implements NotificationChannelFactory {

    @Override
    public NotificationChannel createChannel(Context context) {

        // For package "a.b" this gives "a.b.vpn", which getChannelId below must rebuild exactly.
        String channelId = context.getPackageName() + ".vpn";

        NotificationChannel channel = new NotificationChannel(channelId,
                "VPN State", NotificationManager.IMPORTANCE_LOW);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setLightColor(Color.BLUE);
        channel.setDescription(context.getString(R.string.permanent_notification_description));
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

        return channel;
    }

    @Override
    public String getChannelId(Context context) {
        return context.getPackageName() + ".vpn";
    }
}
