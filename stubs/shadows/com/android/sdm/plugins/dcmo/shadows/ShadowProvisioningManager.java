/*
 * Stand-in for the phone's IMS provisioning store behind ProvisioningManager: a Robolectric shadow
 * (registered in robolectric.properties) keeping int and string values per subscription and item.
 * A set stores and answers success (0); an item never set reads as PROVISIONING_RESULT_UNKNOWN
 * (-1) or null. Each test's application starts with an empty store.
 */
package com.android.sdm.plugins.dcmo.shadows;

import android.telephony.ims.ProvisioningManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(ProvisioningManager.class)
public class ShadowProvisioningManager {
    private static final Map<String, Object> sValues = new HashMap<>();
    private static Object sOwner;

    private int mSubId;

    @Implementation
    protected void __constructor__(int subId) {
        mSubId = subId;
    }

    @Implementation
    protected int getProvisioningIntValue(int key) {
        Object value = store().get(mSubId + "/" + key);
        return value instanceof Integer ? (Integer) value
                : ProvisioningManager.PROVISIONING_RESULT_UNKNOWN;
    }

    @Implementation
    protected String getProvisioningStringValue(int key) {
        Object value = store().get(mSubId + "/" + key);
        return value instanceof String ? (String) value : null;
    }

    @Implementation
    protected int setProvisioningIntValue(int key, int value) {
        store().put(mSubId + "/" + key, value);
        return 0;
    }

    @Implementation
    protected int setProvisioningStringValue(int key, String value) {
        store().put(mSubId + "/" + key, value);
        return 0;
    }

    private static synchronized Map<String, Object> store() {
        if (sOwner != RuntimeEnvironment.getApplication()) {
            sOwner = RuntimeEnvironment.getApplication();
            sValues.clear();
        }
        return sValues;
    }
}
