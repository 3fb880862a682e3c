package com.android.sdm.plugins.dcmo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PersistableBundle;
import android.telephony.CarrierConfigManager;
import android.telephony.RadioAccessFamily;
import android.telephony.TelephonyManager;

import com.android.moto.oemradioaccess.OemRadioAccessManager;
import com.android.moto.oemradioaccess.OemRilUtils;
import com.android.omadm.plugin.DmtBasePlugin;
import com.android.omadm.radioconfig.RadioConfigCommands;
import com.android.sdm.plugins.dcmo.shadows.ShadowDeviceTelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

/** The phone and the system around the plug-in, for the example and the tests. */
public final class TestDevice {
    private TestDevice() {}

    /**
     * A phone whose subscription subId is registered, with CDMA 1x voice allowed and NR supported
     * and preferred but not allowed. RadioConfigCommands is made anew for this context, as in a
     * new process.
     */
    public static TelephonyManager phone(Context context, int subId) {
        ReflectionHelpers.setStaticField(RadioConfigCommands.class, "sInstance", null);
        TelephonyManager tm = context.getSystemService(TelephonyManager.class);
        ShadowDeviceTelephonyManager phone = Shadow.extract(tm);
        phone.setTelephonyManagerForSubscriptionId(subId, tm);
        phone.setSupportedRadioAccessFamily(RadioAccessFamily.RAF_LTE | RadioAccessFamily.RAF_NR);
        tm.setPreferredNetworkTypeBitmask(
                TelephonyManager.NETWORK_TYPE_BITMASK_LTE | TelephonyManager.NETWORK_TYPE_BITMASK_NR);
        tm.setAllowedNetworkTypes(TelephonyManager.NETWORK_TYPE_BITMASK_LTE);
        cdmaVoice(context, subId, true);
        return tm;
    }

    /** Binds DcmoService as the DM client does: its class, an action and the DCMO root path. */
    public static DmtBasePlugin bind(Context context, String action) {
        Intent intent = new Intent(action).setClassName(context, DcmoService.class.getName())
                .putExtra("rootPath", "./ManagedObjects/DCMO");
        return (DmtBasePlugin) Robolectric.buildService(DcmoService.class, intent).create().get()
                .onBind(intent);
    }

    /** The modem's LTE band mask: band n is bit n-1. */
    public static long bandConfig(OemRadioAccessManager modem) {
        return ((OemRilUtils.nv_lte_bc_config_data_type) modem.getBandClassSupport().dataObj)
                .lte_bc_config;
    }

    public static void cdmaVoice(Context context, int subId, boolean supported) {
        PersistableBundle config = new PersistableBundle();
        config.putBoolean(CarrierConfigManager.KEY_SUPPORT_CDMA_1X_VOICE_CALLS_BOOL, supported);
        shadowOf(context.getSystemService(CarrierConfigManager.class)).setConfigForSubId(subId, config);
    }

    /** Sends the broadcast as the system would and lets the receiver's thread finish. */
    public static void sendAndWait(Context context, Intent intent) throws InterruptedException {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && !(t instanceof HandlerThread)) {
                t.join(10000);
            }
        }
    }
}
