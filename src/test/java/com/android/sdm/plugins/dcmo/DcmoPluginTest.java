/*
 * Checks DcmoPlugin through the DmtBasePlugin calls that the DM client makes: getNodeValue,
 * updateLeafNode as replace, and exec, all under ./ManagedObjects/DCMO for subscription 1. setUp
 * binds the plug-in and initializes it at the root. It also takes the ProvisioningManager for the
 * subscription, whose int and string items hold the values behind the VOLTE and VoWIFI nodes. The
 * tests expect 0 for success, 1 for a refused write or operation, and 404 where the device lacks
 * the feature. After a read, 404 shows up through getOperationResult. Other results are checked in
 * the LTE band mask, the allowed network types, the DcmoUtilities preferences and the sent
 * broadcasts.
 */
package com.android.sdm.plugins.dcmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.RadioAccessFamily;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.ims.ProvisioningManager;

import com.android.moto.oemradioaccess.OemRadioAccessManager;
import com.android.moto.oemradioaccess.OemRdeNvInfo;
import com.android.omadm.plugin.DmtBasePlugin;
import com.android.omadm.plugin.DmtData;
import com.android.omadm.plugin.DmtPluginNode;
import com.android.sdm.plugins.dcmo.shadows.ShadowDeviceTelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DcmoPluginTest {
    private static final int SUB = 1;
    private static final String ROOT = "./ManagedObjects/DCMO";
    private static final String VOLTE = ROOT + "/VOLTE/";
    /**
     * These are the allowed-network-type bitmasks that the NR standalone tests compare against.
     */
    private static final long LTE = TelephonyManager.NETWORK_TYPE_BITMASK_LTE;
    private static final long NR = TelephonyManager.NETWORK_TYPE_BITMASK_NR;

    private final Application context = RuntimeEnvironment.getApplication();
    private TelephonyManager tm;
    private DmtBasePlugin plugin;
    private ProvisioningManager ims;

    @Before
    public void setUp() {
        tm = TestDevice.phone(context, SUB);
        plugin = TestDevice.bind(context, DcmoPlugin.class.getName());
        // init runs before any node call, with the DCMO root and the subscription.
        plugin.init(ROOT, null, SUB);
        ims = ProvisioningManager.createForSubscriptionId(SUB);
    }

    private String get(String path) {
        DmtData data = plugin.getNodeValue(path);
        // A null DmtData, which is how a missing node comes back, is returned as null rather than
        // dereferenced.
        return data == null ? null : data.getString();
    }

    private int replace(String path, String value, int format) {
        return plugin.updateLeafNode(path, new DmtData(value, format));
    }

    private int exec(String path) {
        return plugin.exec(path, null, null);
    }

    @Test
    public void bindGivesThePlugInOnlyForItsAction() {
        assertTrue(TestDevice.bind(context, DcmoPlugin.class.getName()) instanceof DcmoPlugin);
        // Only the DCMO plug-in's class name gets a plug-in; any other name gives null.
        assertNull(TestDevice.bind(context, "com.example.Other"));
    }

    @Test
    public void nodesAtTheRootListTheWholeTree() {
        Map nodes = plugin.getNodes(ROOT);
        // The root lists all 116 nodes. The empty key holds the top-level children joined with
        // "|".
        assertEquals(116, nodes.size());
        assertTrue(nodes.containsKey("VOLTE/Min_SE"));
        assertTrue(nodes.containsKey("5GNRSMALG/5GNRSMStatusNotification"));
        assertEquals("VOLTE|LTE_Band|CarrierAggregation|5GNRSVC|5GNRSMALG",
                ((DmtPluginNode) nodes.get("")).getValue().getString());
    }

    @Test
    public void lteBand2IsReadEnabledAndDisabledKeepingTheOtherBands() {
        OemRadioAccessManager modem = OemRadioAccessManager.getInstance(context);
        modem.setBandClassSupport(OemRdeNvInfo.LTE_BAND_4_FLAG);
        String enabled = ROOT + "/LTE_Band/2/Enabled";
        assertEquals("false", get(enabled));

        assertEquals(0, exec(ROOT + "/LTE_Band/2/Operations/Enable"));
        assertEquals("true", get(enabled));
        // With band 4 already supported, enabling band 2 gives 0x0A, which is bit 1 for band 2
        // plus bit 3 for band 4. Disabling band 2 then leaves 0x08.
        assertEquals(0x0A, TestDevice.bandConfig(modem));

        assertEquals(0, exec(ROOT + "/LTE_Band/2/Operations/Disable"));
        assertEquals("false", get(enabled));
        assertEquals(0x08, TestDevice.bandConfig(modem));
    }

    @Test
    public void volteAndVowifiNodesReadTheProvisioningItems() {
        ims.setProvisioningIntValue(3, 1800);
        ims.setProvisioningStringValue(0, "0,2");
        ims.setProvisioningIntValue(24, 1);
        ims.setProvisioningIntValue(56, -95);
        // Min_SE reads item 3, AMRMODESET reads string item 0, GZIP_Flag reads int item 24 as
        // "true" when it is 1, and THLTE1 reads item 56.
        assertEquals("1800", get(VOLTE + "Min_SE"));
        assertEquals("0,2", get(VOLTE + "VocoderMode/AMRMODESET"));
        assertEquals("true", get(VOLTE + "GZIP_Flag"));
        assertEquals("-95", get(ROOT + "/VoWIFI/THLTE1"));
        // A successful read leaves the operation result at 0.
        assertEquals(0, plugin.getOperationResult());
    }

    @Test
    public void replaceWritesTheProvisioningItems() {
        assertEquals(0, replace(VOLTE + "SIP_Session_Timer", "1800", DmtData.INT));
        assertEquals(0, replace(ROOT + "/VoWIFI/T_epdg_1x", "-7", DmtData.INT));
        // SIP_Session_Timer writes item 2, and T_epdg_1x writes item 64, which accepts a negative
        // value.
        assertEquals(1800, ims.getProvisioningIntValue(2));
        assertEquals(-7, ims.getProvisioningIntValue(64));
    }

    @Test
    public void featureStatusOperationsSwitchTheFeature() {
        String enabled = VOLTE + "FeatureStatus/VWF/Setting/Enabled";
        assertEquals(0, exec(VOLTE + "FeatureStatus/VWF/Setting/Operations/Enable"));
        // Enabling the VWF feature writes 1 to item 28, and disabling writes 0.
        assertEquals(1, ims.getProvisioningIntValue(28));
        assertEquals("true", get(enabled));
        assertEquals(0, exec(VOLTE + "FeatureStatus/VWF/Setting/Operations/Disable"));
        assertEquals(0, ims.getProvisioningIntValue(28));
        assertEquals("false", get(enabled));
    }

    @Test
    public void nrServiceOperationsStoreTheSettingAndTellTheTrigger() {
        assertEquals(0, exec(ROOT + "/5GNRSVC/Operations/Enable"));
        assertEquals("true", get(ROOT + "/5GNRSVC/Enabled"));
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        // Only the most recent broadcast is checked. It targets the NR status receiver by
        // component and carries the new state and the subscription index.
        Intent update = sent.get(sent.size() - 1);
        assertEquals("com.android.sdm.plugins.dcmo.UPDATE_NRSTATUS", update.getAction());
        assertEquals("com.google.omadm.trigger.NRStatusReceiver", update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("nr_enabled", false));
        assertEquals(SUB, update.getIntExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX, -1));

        assertEquals(0, exec(ROOT + "/5GNRSVC/Operations/Disable"));
        assertEquals("false", get(ROOT + "/5GNRSVC/Enabled"));
    }

    @Test
    public void nrStandaloneOperationsChangeOnlyTheNrBitAndSaveThePreviousMask() {
        assertEquals("false", get(ROOT + "/5GNRSMALG/Enabled"));
        assertEquals(0, exec(ROOT + "/5GNRSMALG/Operations/Enable"));
        // Starting from LTE only, enabling adds the NR bit alone and saves the previous mask, LTE,
        // in the preference.
        assertEquals(LTE | NR, tm.getAllowedNetworkTypes());
        assertEquals("true", get(ROOT + "/5GNRSMALG/Enabled"));
        assertEquals(LTE, (long) DcmoUtilities.getPre5GNRStatusPref(context, SUB));

        assertEquals(0, exec(ROOT + "/5GNRSMALG/Operations/Disable"));
        assertEquals(LTE, tm.getAllowedNetworkTypes());
        // Disabling removes NR and saves the mask as it was before, LTE | NR, so the preference
        // always holds the mask from before the last change.
        assertEquals(LTE | NR, (long) DcmoUtilities.getPre5GNRStatusPref(context, SUB));
    }

    @Test
    public void statusNotificationIsStoredAndMarkedUpdated() {
        String path = ROOT + "/5GNRSMALG/5GNRSMStatusNotification";
        // Before any write, the node reads the string "null".
        assertEquals("null", get(path));
        assertEquals(0, replace(path, "5G is on", DmtData.STRING));
        assertEquals("5G is on", get(path));
        assertTrue(DcmoUtilities.get5GNotificationNodeUpdated(context, SUB));
    }

    @Test
    public void successfulNrCallsAnswerZeroAfterAFailedCall() {
        String[] execs = {"5GNRSVC/Operations/Enable", "5GNRSVC/Operations/Disable",
                "5GNRSMALG/Operations/Enable", "5GNRSMALG/Operations/Disable"};
        for (String path : execs) {
            // A Min_SE of 5 is below its minimum of 90 and is refused with 1. The NR call that
            // follows must still answer 0, so a failed result is not carried over.
            assertEquals(1, replace(VOLTE + "Min_SE", "5", DmtData.INT));
            assertEquals(path, 0, exec(ROOT + "/" + path));
        }
        assertEquals(1, replace(VOLTE + "Min_SE", "5", DmtData.INT));
        assertEquals(0, replace(ROOT + "/5GNRSMALG/5GNRSMStatusNotification", "on", DmtData.STRING));
    }

    @Test
    public void intNodesAcceptOnlyTheirRangeEdgesInclusive() {
        // Pairs of node name with its inclusive minimum and maximum. Each edge is accepted and
        // each value one step outside is refused.
        Object[][] ranges = {
                {"Publish_Timer", 60, 600000}, {"Publish_Timer_Extended", 3600, 3600000},
                {"Capabilities_Cache_Expiration", 86400, 86400000},
                {"Availability_Cache_Expiration", 1, 10000},
                {"Capabilities_Poll_Interval", 3600, 360000000},
                {"Source_Throttle_Publish", 1, 10000}, {"Max_NumEntries_in_RCL", 0, 10000},
                {"Capab_Poll_list_Sub_Exp", 1, 10000}, {"SIP_Session_Timer", 90, 7200},
                {"Min_SE", 90, 3600}, {"Timer_VZW", 0, 30}, {"TDelay", 0, 600}};
        for (Object[] r : ranges) {
            String path = VOLTE + r[0];
            int min = (Integer) r[1];
            int max = (Integer) r[2];
            assertEquals(path, 0, replace(path, Integer.toString(min), DmtData.INT));
            assertEquals(path, 0, replace(path, Integer.toString(max), DmtData.INT));
            assertEquals(path, 1, replace(path, Integer.toString(min - 1), DmtData.INT));
            assertEquals(path, 1, replace(path, Integer.toString(max + 1), DmtData.INT));
        }
        // Text that is not a number is refused on an int node.
        assertEquals(1, replace(VOLTE + "Min_SE", "ninety", DmtData.INT));
    }

    @Test
    public void amrModeSetsAreCheckedAndLoseTheirDuplicates() {
        String amr = VOLTE + "VocoderMode/AMRMODESET";
        String amrWb = VOLTE + "VocoderMode/AMRWBMODESET";
        assertEquals(0, replace(amr, "7,3,7,1", DmtData.STRING));
        // Duplicates are dropped and the first occurrences keep their order, so "7,3,7,1" is
        // stored as "7,3,1".
        assertEquals("7,3,1", ims.getProvisioningStringValue(0));
        assertEquals(0, replace(amr, "0,1,2,3,4,5,6,7", DmtData.STRING));
        for (String bad : new String[] {"8", "-1", "0,", ",0", "0,,2", "0,1,2,3,4,5,6,7,7,7,9", "a", ""}) {
            // Entries outside 0 to 7, empty entries, non-numbers and an empty string are all
            // refused, and the last stored list stays in place.
            assertEquals(bad, 1, replace(amr, bad, DmtData.STRING));
        }
        assertEquals("0,1,2,3,4,5,6,7", ims.getProvisioningStringValue(0));

        assertEquals(0, replace(amrWb, "8,0,8", DmtData.STRING));
        assertEquals("8,0", ims.getProvisioningStringValue(1));
        // The wideband range reaches 8. A ten-entry list is refused even though every entry is in
        // range and "8,0,8" was accepted with its duplicate dropped, so the entry count is checked
        // before duplicates are removed.
        for (String bad : new String[] {"9", "", "0,1,2,3,4,5,6,7,8,8"}) {
            assertEquals(bad, 1, replace(amrWb, bad, DmtData.STRING));
        }
        assertEquals("8,0", ims.getProvisioningStringValue(1));
    }

    @Test
    public void timerVzwIsGivenInSecondsAndKeptInMilliseconds() {
        assertEquals(0, replace(VOLTE + "Timer_VZW", "20", DmtData.INT));
        // The node takes seconds and the item keeps milliseconds: 20 becomes 20000, and 1500 ms
        // reads back as "1" with the remainder dropped.
        assertEquals(20000, ims.getProvisioningIntValue(4));
        ims.setProvisioningIntValue(4, 1500);
        assertEquals("1", get(VOLTE + "Timer_VZW"));
    }

    @Test
    public void boolNodesStoreOneOrZeroAndReadOnlyOneAsTrue() {
        String path = VOLTE + "SILENT_REDIAL_ENABLE";
        // true and false store 1 and 0, while "yes" is refused. A stored 2 reads "false" because
        // only 1 counts as true.
        assertEquals(0, replace(path, "true", DmtData.BOOL));
        assertEquals(1, ims.getProvisioningIntValue(6));
        assertEquals(0, replace(path, "false", DmtData.BOOL));
        assertEquals(0, ims.getProvisioningIntValue(6));
        assertEquals(1, replace(path, "yes", DmtData.BOOL));
        ims.setProvisioningIntValue(6, 2);
        assertEquals("false", get(path));
    }

    @Test
    public void readOnlyAndUnknownPathsAreRefusedWithOne() {
        // Enabled nodes are read-only, and unknown paths are refused with 1 rather than 404 on
        // both replace and exec.
        assertEquals(1, replace(VOLTE + "FeatureStatus/VLT/Setting/Enabled", "true", DmtData.BOOL));
        assertEquals(1, replace(ROOT + "/5GNRSVC/Enabled", "true", DmtData.BOOL));
        assertEquals(1, replace(ROOT + "/No/Such/Node", "1", DmtData.STRING));
        assertEquals(1, exec(ROOT + "/No/Such/Node"));
    }

    @Test
    public void vltOnADeviceWithoutCdmaVoiceIsNotFoundOnReadAndRefusedOnExec() {
        // Without CDMA voice, reading the VLT node gives null with result 404. Disable answers 1
        // and leaves item 10 at 1.
        TestDevice.cdmaVoice(context, SUB, false);
        ims.setProvisioningIntValue(10, 1);
        assertNull(plugin.getNodeValue(VOLTE + "FeatureStatus/VLT/Setting/Enabled"));
        assertEquals(404, plugin.getOperationResult());
        assertEquals(1, exec(VOLTE + "FeatureStatus/VLT/Setting/Operations/Disable"));
        assertEquals(1, ims.getProvisioningIntValue(10));
    }

    @Test
    public void nrNodesAreNotFoundOnADeviceWithoutNr() {
        ShadowDeviceTelephonyManager phone = Shadow.extract(tm);
        // A device limited to LTE reports the NR nodes as not found and leaves the allowed types
        // at LTE. The notification write is refused with 1, and the stored notification stays
        // "null".
        phone.setSupportedRadioAccessFamily(RadioAccessFamily.RAF_LTE);
        assertNull(plugin.getNodeValue(ROOT + "/5GNRSVC/Enabled"));
        assertEquals(404, plugin.getOperationResult());
        assertEquals(404, exec(ROOT + "/5GNRSMALG/Operations/Enable"));
        assertEquals(404, exec(ROOT + "/5GNRSVC/Operations/Enable"));
        assertEquals(LTE, tm.getAllowedNetworkTypes());
        assertEquals(1, replace(ROOT + "/5GNRSMALG/5GNRSMStatusNotification", "x", DmtData.STRING));
        assertEquals("null", DcmoUtilities.get5GNRSMStatusNotification(context, SUB));
    }
}
