package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's LocationClient, on Android's own LocationManager and Geocoder: start() asks
 * for updates at the option's scan span (from GPS when the option opens it, else the network), and
 * each fix whose address Geocoder finds reaches every registered listener as a BDLocation; stop()
 * ends the updates. Without the location permission no update comes.
 */
public class LocationClient implements LocationListener {

    private final Context context;
    private final Geocoder geocoder;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void stop() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            // Baidu's client locates once when the scan span is under 1000 ms; here the span is
            // passed as the minimum interval, so 0 gives repeated updates.
            manager.requestLocationUpdates(provider, option.scanSpan, 0, this, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission, or no such provider on this device: no fixes
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Baidu still delivers the fix, only without an address, when no address is asked for;
        // this stub delivers nothing in that case, and it also drops any fix whose address
        // Geocoder cannot find.
        if (!option.isNeedAddress) {
            return;
        }
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            return;
        }
        if (addresses == null || addresses.isEmpty() || addresses.get(0).getAddressLine(0) == null) {
            return;
        }
        Address address = addresses.get(0);
        BDLocation bdLocation = new BDLocation(address.getAddressLine(0), address.getCountryName(), address.getAdminArea());
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
