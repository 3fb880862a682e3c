/*
 * Robolectric tests that drive the receiver by broadcast and check what it leaves behind: the IMS
 * provisioning value, the CONFIGURATION_UPDATE broadcast to the DM service, the status
 * notification and the per-subscription preferences kept by DcmoUtilities. Each test starts from
 * the phone built in setUp. It then changes the SIM identity, the carrier config or the saved
 * preferences, and sends one or more intents through send. Results are read from Robolectric's
 * recorded broadcasts, notifications and logs. These records build up within a test, so a check
 * for null must come before any send that would produce a match.
 */
package com.android.sdm.plugins.dcmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.ims.ProvisioningManager;

import com.android.sdm.plugins.dcmo.shadows.ShadowDeviceTelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DcmoReceiverTest {
    private static final int SUB = 2;
    private static final String FORBIDDEN =
            "com.android.internal.intent.action.ACTION_FORBIDDEN_NO_SERVICE_AUTHORIZATION";
    private static final String RESULT = "com.android.omadm.service.Result";
    private static final long LTE = TelephonyManager.NETWORK_TYPE_BITMASK_LTE;
    private static final long NR = TelephonyManager.NETWORK_TYPE_BITMASK_NR;

    private final Application context = RuntimeEnvironment.getApplication();
    private TelephonyManager tm;
    private ShadowDeviceTelephonyManager phone;

    @Before
    public void setUp() {
        // TestDevice.phone clears the RadioConfigCommands singleton and registers SUB. It also
        // allows CDMA 1x voice and leaves NR preferred and supported but not allowed.
        tm = TestDevice.phone(context, SUB);
        phone = Shadow.extract(tm);
        // The forbidden-no-service test expects an update with this operator code, so every test
        // starts from a SIM the receiver acts on.
        phone.setSimOperator("310012");
    }

    /**
     * A dmResult of -1 means no DMResult extra at all, so send(RESULT, -1) tests a missing extra
     * rather than the value -1.
     */
    private void send(String action, int dmResult) throws InterruptedException {
        Intent intent = new Intent(action).putExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX, SUB);
        if (dmResult != -1) {
            intent.putExtra("DMResult", dmResult);
        }
        TestDevice.sendAndWait(context, intent);
    }

    /**
     * Returns the first matching broadcast sent since the test began; later sends within the same
     * test cannot make it null again.
     */
    private Intent configurationUpdate() {
        for (Intent i : shadowOf(context).getBroadcastIntents()) {
            if ("com.android.omadm.service.CONFIGURATION_UPDATE".equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    private List<Notification> banners() {
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The state the 5GNRSMALG Enable and the status notification replace leave behind. */
    private void nrEnabledDuringTheSession(long savedMask, boolean nodeUpdated) {
        DcmoUtilities.setPre5GNRStatusPref(context, savedMask, SUB);
        tm.setAllowedNetworkTypes(LTE | NR);
        DcmoUtilities.set5GNRSMStatusNotification(context, "5G is on", SUB);
        DcmoUtilities.set5GNotificationNodeUpdated(context, nodeUpdated, SUB);
    }

    @Test
    public void forbiddenNoServiceClearsVolteAndTellsTheDmService() throws Exception {
        ProvisioningManager ims = ProvisioningManager.createForSubscriptionId(SUB);
        // Item 10 is set to 1 first so the test can see the receiver write 0.
        ims.setProvisioningIntValue(10, 1);
        send(FORBIDDEN, -1);
        assertEquals(0, ims.getProvisioningIntValue(10));
        Intent update = configurationUpdate();
        assertEquals("com.android.omadm.service.DMIntentReceiver", update.getComponent().getClassName());
        assertEquals(5, update.getIntExtra("Type", 0));
        assertEquals("com.vzwdmserver", update.getStringExtra("ServerID"));
        assertEquals(SUB, update.getIntExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX, -1));
    }

    @Test
    public void forbiddenNoServiceLeavesVolteWhenCdmaVoiceIsNotAllowed() throws Exception {
        // With CDMA 1x voice off in carrier config, item 10 must stay 1, yet the DM service update
        // is still expected.
        TestDevice.cdmaVoice(context, SUB, false);
        ProvisioningManager ims = ProvisioningManager.createForSubscriptionId(SUB);
        ims.setProvisioningIntValue(10, 1);
        send(FORBIDDEN, -1);
        assertEquals(1, ims.getProvisioningIntValue(10));
        assertTrue(configurationUpdate() != null);
    }

    @Test
    public void dmResultShowsTheBannerOnceAfterNrWasAllowed() throws Exception {
        nrEnabledDuringTheSession(LTE, true);
        send(RESULT, 0);
        assertEquals(1, banners().size());
        Notification banner = banners().get(0);
        assertEquals("OMADM update 5G status", banner.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("5G is on", banner.extras.getString(Notification.EXTRA_TEXT));
        // The node-updated flag is cleared after the banner; that is why the second send below
        // adds no banner.
        assertEquals(false, DcmoUtilities.get5GNotificationNodeUpdated(context, SUB));

        send(RESULT, 0);
        assertEquals(1, banners().size());
    }

    @Test
    public void noBannerUnlessTheNrBitChangedTheNodeWasUpdatedAndTheResultIsZero() throws Exception {
        // Each case breaks one condition and sends RESULT 0: NR already saved, a saved mask of 0,
        // and node not updated. Then a missing DMResult, DMResult 1, and a preferred bitmask
        // without NR. None of them may post a notification.
        nrEnabledDuringTheSession(LTE | NR, true);
        send(RESULT, 0);
        nrEnabledDuringTheSession(0, true);
        send(RESULT, 0);
        nrEnabledDuringTheSession(LTE, false);
        send(RESULT, 0);
        nrEnabledDuringTheSession(LTE, true);
        send(RESULT, -1);
        send(RESULT, 1);
        // TestDevice.phone sets the preferred bitmask to LTE | NR; dropping NR here is the last
        // case.
        tm.setPreferredNetworkTypeBitmask(LTE);
        send(RESULT, 0);
        assertEquals(0, banners().size());
    }

    @Test
    public void broadcastsAreIgnoredUnlessTheSimIsVerizonOrCellcom() throws Exception {
        phone.setSimOperator("310260");
        phone.setSubscriberId("310260123456789");
        send(FORBIDDEN, -1);
        assertNull(configurationUpdate());

        // With an empty operator code, the subscriber ID alone must let the broadcast through. The
        // log loop checks that the whole subscriber ID never appears in any logged message.
        phone.setSimOperator("");
        phone.setSubscriberId("311480123456789");
        send(FORBIDDEN, -1);
        assertTrue(configurationUpdate() != null);
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("311480123456789"));
        }
    }

    @Test
    public void cellcomNeedsItsGid1OnSharedOperatorCodes() throws Exception {
        // Both GID1 values go with the same operator code, so only GID1 decides whether the update
        // is sent.
        phone.setSimOperator("310599");
        phone.setGroupIdLevel1("BA00040000000001");
        send(FORBIDDEN, -1);
        assertNull(configurationUpdate());

        phone.setGroupIdLevel1("BA00040000000000");
        send(FORBIDDEN, -1);
        assertTrue(configurationUpdate() != null);
    }

    @Test
    public void aSecondaryUserDisablesThePackageOnItsFirstBroadcast() throws Exception {
        // Resets the receiver's static flag so this broadcast counts as the first one, whatever
        // earlier tests sent.
        ReflectionHelpers.setStaticField(DcmoReceiver.class, "sfirstTriggerReceived", false);
        int uid = Process.myUid();
        // Android gives each user a range of 100000 UIDs, so this UID belongs to user 10 rather
        // than the system user.
        ShadowProcess.setUid(10 * 100000 + 10123);
        try {
            send(FORBIDDEN, -1);
        } finally {
            // Restored in finally so the assertions below, and any failure path, run under the
            // original UID.
            ShadowProcess.setUid(uid);
        }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                context.getPackageManager().getApplicationEnabledSetting(context.getPackageName()));
        assertNull(configurationUpdate());
    }
}
