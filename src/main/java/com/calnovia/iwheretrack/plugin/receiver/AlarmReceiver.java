package com.calnovia.iwheretrack.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calnovia.iwheretrack.plugin.service.UploadPhotoService;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, UploadPhotoService.class));
    }
}
