// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), the client of the
// device's positioning. The stand-in device's position is the system property "stub.location" =
// "latitude,longitude,city,address" (city and address may be left out). While started, the client
// posts a fix to the main looper at once and then every scan span (one fix only when the span is
// below 1000 ms); when the property is unset, no fix is reported, like a device that cannot locate.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readDevicePosition();
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            // A listener may have stopped the client.
            if (started && option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(locate);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation readDevicePosition() {
        String setting = System.getProperty("stub.location");
        if (setting == null || setting.trim().isEmpty()) {
            return null;
        }
        String[] fields = setting.split(",", 4);
        double latitude = Double.parseDouble(fields[0].trim());
        double longitude = Double.parseDouble(fields[1].trim());
        String city = fields.length > 2 ? fields[2].trim() : null;
        String addrStr = fields.length > 3 ? fields[3].trim() : null;
        if (!option.isNeedAddress) {
            city = null;
            addrStr = null;
        }
        return new BDLocation(latitude, longitude, 0f, addrStr, new Address(city));
    }
}
