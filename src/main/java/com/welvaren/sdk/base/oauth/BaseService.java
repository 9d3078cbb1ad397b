package com.welvaren.sdk.base.oauth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The part of an SDK service that a Service hosts and hands its callbacks to. */
public class BaseService {
    private Object service;

    public BaseService(Object service) {
        this.service = service;
    }

    public void attach(Service host) {
        service = host;
    }

    public Service getService() {
        return (Service) service;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean onUnbind(Intent intent) {
        return false;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }
}
