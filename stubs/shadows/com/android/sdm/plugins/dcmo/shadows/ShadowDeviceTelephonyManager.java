/*
 * Stand-in for the phone's telephony service: Robolectric's ShadowTelephonyManager (registered in
 * robolectric.properties) plus the network type calls the plug-in and the radio config make.
 * Allowed types and the preferred type per subscription are stored; the preferred bitmask and
 * the supported radio access family are the device's facts, set by the example and the tests.
 */
package com.android.sdm.plugins.dcmo.shadows;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.HashMap;
import java.util.Map;

@Implements(TelephonyManager.class)
public class ShadowDeviceTelephonyManager extends ShadowTelephonyManager {
    private long mAllowedNetworkTypes;
    private long mPreferredNetworkTypeBitmask;
    private long mSupportedRadioAccessFamily;
    private final Map<Integer, Integer> mPreferredNetworkTypes = new HashMap<>();

    @Implementation
    protected long getAllowedNetworkTypes() {
        return mAllowedNetworkTypes;
    }

    @Implementation
    protected boolean setAllowedNetworkTypes(long types) {
        mAllowedNetworkTypes = types;
        return true;
    }

    @Implementation
    protected long getPreferredNetworkTypeBitmask() {
        return mPreferredNetworkTypeBitmask;
    }

    @Implementation
    protected boolean setPreferredNetworkTypeBitmask(long bitmask) {
        mPreferredNetworkTypeBitmask = bitmask;
        return true;
    }

    @Implementation
    protected long getSupportedRadioAccessFamily() {
        return mSupportedRadioAccessFamily;
    }

    public void setSupportedRadioAccessFamily(long family) {
        mSupportedRadioAccessFamily = family;
    }

    @Implementation
    protected int getPreferredNetworkType(int subId) {
        return mPreferredNetworkTypes.getOrDefault(subId, 0);
    }

    @Implementation
    protected boolean setPreferredNetworkType(int subId, int networkType) {
        mPreferredNetworkTypes.put(subId, networkType);
        return true;
    }
}
