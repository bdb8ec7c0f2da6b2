// Stand-in for the AMap location SDK's AMapLocationClient: hands on to Android's LocationManager.
// startLocation() asks the GPS and network providers (network only in Battery_Saving mode) for
// updates at the option's interval on the main looper and passes each fix on as an AMapLocation;
// without a location permission it passes on an error (code 12) instead.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
    private static final String[] SAVING_PROVIDERS = { LocationManager.NETWORK_PROVIDER };

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Fixes pass on in the provider's own coordinates, while AMap's SDK gives GCJ-02
            // coordinates for points inside China, so positions there can differ from the real
            // SDK's.
            deliver(new AMapLocation(location));
        }
    };

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        LocationManager manager = locationManager();
        if (manager == null) {
            return;
        }
        try {
            if (!hasLocationPermission()) {
                throw new SecurityException("no ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
            }
            boolean saving = option != null && option.getLocationMode()
                    == AMapLocationClientOption.AMapLocationMode.Battery_Saving;
            long interval = option != null ? option.getInterval() : 2000L;
            for (String provider : saving ? SAVING_PROVIDERS : PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, interval, 0f, updates,
                            Looper.getMainLooper());
                }
            }
            started = true;
        } catch (SecurityException e) {
            manager.removeUpdates(updates);
            final AMapLocation error = new AMapLocation(LocationManager.GPS_PROVIDER,
                    AMapLocation.ERROR_CODE_NO_PERMISSION,
                    "no location permission: " + e.getMessage());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(error);
                }
            });
        }
    }

    public void onDestroy() {
        stop();
        listener = null;
    }

    private void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = locationManager();
        if (manager != null) {
            manager.removeUpdates(updates);
        }
    }

    private void deliver(AMapLocation location) {
        if (option != null && option.isOnceLocation()) {
            stop();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private boolean hasLocationPermission() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
