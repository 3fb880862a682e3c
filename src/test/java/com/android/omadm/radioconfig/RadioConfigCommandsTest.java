/*
 * Checks RadioConfigCommands the way the DM client uses it. String nodes go through setRadioNode
 * and getRadioNode for subscription 3, and byte nodes through the NAM, MDN and PRL paths. Carrier
 * aggregation goes through execNode, alongside reset and the MSL check. setUp creates the phone
 * for the subscription and factory-resets the modem before every test, so each test starts from
 * the same records. Many tests write through the radio nodes and then read raw records through
 * OemRadioAccessManager to check the stored encoding.
 */
package com.android.omadm.radioconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.moto.oemradioaccess.OemRadioAccessManager;
import com.android.moto.oemradioaccess.OemRdeNvInfo;
import com.android.moto.oemradioaccess.OemRilUtils;
import com.android.moto.sprintomadmglue.LifetimeData;
import com.android.moto.sprintomadmglue.OemAccessManager;
import com.android.sdm.plugins.dcmo.TestDevice;
import com.android.sdm.plugins.dcmo.shadows.ShadowDeviceTelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The radio config as the DM client gets it, on the modem stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RadioConfigCommandsTest {
    /**
     * The subscription id also appears in the settings key "lte_service_forced3" checked below.
     */
    private static final int SUB = 3;
    private static final String NAM = "./CDMA/NAM/CdmaNam";
    private static final String MDN_NAM = "./CDMA/NAM/MobDirNum";
    /**
     * Ends with a slash, so a band pair such as "B2_B4/..." is appended directly.
     */
    private static final String CA = "./ManagedObjects/DCMO/CarrierAggregation/";

    private final Application context = RuntimeEnvironment.getApplication();
    private TelephonyManager tm;
    private RadioConfigCommands radio;
    private OemRadioAccessManager modem;

    @Before
    public void setUp() {
        tm = TestDevice.phone(context, SUB);
        radio = RadioConfigCommands.getInstance(context);
        modem = OemRadioAccessManager.getInstance(context);
        // Runs before every test so that records written by an earlier test through the same
        // manager do not leak in.
        modem.factoryReset((byte) 0xff);
    }

    /**
     * Both halves are asserted with the path as the message: the write must report success, and
     * the read must return exactly the string that was written.
     */
    private void setAndRead(String path, String value) {
        assertTrue(path, radio.setRadioNode(path, value, SUB));
        assertEquals(path, value, radio.getRadioNode(path, SUB));
    }

    /**
     * Returns the carrier aggregation bitmask stored for one primary band.
     */
    private long caRecord(int primaryBand) {
        return ((OemRilUtils.nv_lte_carrier_aggregation_data_type)
                modem.getCarrierAggregationSupport(primaryBand).dataObj).lte_ca_config;
    }

    @Test
    public void cdmaOptionsAreSwitchedOnAndOff() {
        // Each option is set to 1 and then back to 0, so the read must follow the change in both
        // directions.
        for (String path : new String[] {"./CDMA/SO68", "./CDMA/SO73/COP0", "./CDMA/SO73/COP1to7",
                "./CDMA/1xA/Enabled", "./CDMA/EHRPD/Enabled"}) {
            setAndRead(path, "1");
            setAndRead(path, "0");
        }
    }

    @Test
    public void lteBandEnablementSetsItsOwnBitAndScanPriorityTellsWhetherTheBandIsListed() {
        setAndRead("./LTE/B41/enablement", "1");
        setAndRead("./LTE/B25/enablement", "1");
        setAndRead("./CDMA/B26/enablement", "1");
        // Band n sets bit n - 1, so B41 gives bit 40, B25 bit 24 and B26 bit 25. The CDMA B26 path
        // lands in the same mask.
        assertEquals((1L << 40) | (1L << 24) | (1L << 25), TestDevice.bandConfig(modem));
        setAndRead("./LTE/B25/enablement", "0");
        // Clearing B25 removes only bit 24 and leaves the other bands set.
        assertEquals((1L << 40) | (1L << 25), TestDevice.bandConfig(modem));
        // Only digit strings are accepted, so "on" is refused.
        assertFalse(radio.setRadioNode("./LTE/B25/enablement", "on", SUB));

        // With the list 41, 25, 0, 0, band 25 is listed and reads "1", while band 26 is not and
        // reads "0".
        modem.setBandScanPriorityList(new byte[] {41, 25, 0, 0});
        assertEquals("1", radio.getRadioNode("./LTE/B25/scanpriority", SUB));
        assertEquals("0", radio.getRadioNode("./LTE/B26/scanpriority", SUB));
    }

    @Test
    public void lteTimersAreWrittenAndReadBack() {
        setAndRead("./LTE/nextLTEscan", "30");
        setAndRead("./LTE/BSRTimer", "4");
        setAndRead("./LTE/BSRMaxTime", "3");
    }

    @Test
    public void threeGpdProfileFieldsTakeDottedAddresses() {
        setAndRead("./CDMA/3GPD/Profile1/NAI", "user@example.com");
        setAndRead("./CDMA/3GPD/Profile1/MobileIpAddress", "10.1.2.3");
        setAndRead("./CDMA/3GPD/Profile1/PriHAIp", "192.168.1.200");
        setAndRead("./CDMA/3GPD/Profile1/SecHAIp", "0.0.0.255");
        setAndRead("./CDMA/3GPD/Profile1/ReverseTunneling", "1");
        setAndRead("./CDMA/3GPD/Profile1/SpiHA", "1234");
        setAndRead("./CDMA/3GPD/Profile1/PasswordAAA", "secret");
        // AuthAlgoAAA is never written here, yet it reads "MD5".
        assertEquals("MD5", radio.getRadioNode("./CDMA/3GPD/Profile1/AuthAlgoAAA", SUB));

        OemRilUtils.nv_mip_gen_profile_data_type profile =
                (OemRilUtils.nv_mip_gen_profile_data_type) modem.getMipGenProfile(1).dataObj;
        assertArrayEquals(new byte[] {3, 2, 1, 10}, profile.home_addr);
        assertArrayEquals(new byte[] {(byte) 200, 1, (byte) 168, (byte) 192}, profile.primary_ha_addr);
        assertArrayEquals(new byte[] {(byte) 255, 0, 0, 0}, profile.secondary_ha_addr);
    }

    @Test
    public void bandClassItemsAreWrittenAndReadBack() {
        setAndRead("./CDMA/BC10", "1");
        setAndRead("./CDMA/BC14", "1");
    }

    @Test
    public void rtnLifetimeValuesComeFromTheLifetimeFiles() throws Exception {
        File calls = new File(LifetimeData.LIFE_CALLS_FILE);
        calls.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(calls))) {
            // DataOutputStream writes the int big-endian, the layout the lifetime reader expects.
            out.writeInt(42);
        }
        try {
            assertEquals("42 Calls", radio.getRadioNode("Private/RTN/LifeCalls", SUB));
        } finally {
            calls.delete();
        }
        assertEquals("0 Calls", radio.getRadioNode("Private/RTN/LifeCalls", SUB));
    }

    @Test
    public void minAndMdnAreWrittenAndReadBack() {
        setAndRead("Private/CDMA/MIN", "2125551234");
        setAndRead("Private/CDMA/MDN", "2125556789");
    }

    @Test
    public void cdmaTimersKeepSecondsInTheRecordAndTakeMinutes() {
        // The node takes minutes but the record keeps seconds: 5 minutes is stored as 300 in the
        // little-endian int at offset 8 of record 8019.
        setAndRead("./ManagedObjects/ConnMO/ext/Settings/t_mpsr", "5");
        byte[] record = ((OemRilUtils.nv_generic_data_type) modem.getCdmaTimerNv(8019).dataObj).data;
        assertEquals(300, ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN).getInt(8));
        // Writing 330 seconds, which is 5.5 minutes, straight into the record still reads as "5",
        // so the conversion drops the remainder.
        ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN).putInt(8, 330);
        OemRilUtils.nv_generic_data_type nv = new OemRilUtils.nv_generic_data_type();
        nv.data = record;
        modem.setCdmaScanTimer(8019, nv);
        assertEquals("5", radio.getRadioNode("./ManagedObjects/ConnMO/ext/Settings/t_mpsr", SUB));

        setAndRead("./ManagedObjects/ConnMO/ext/Settings/t_1xRTT", "7");
        // A value that is not a number is refused.
        assertFalse(radio.setRadioNode("./ManagedObjects/ConnMO/ext/Settings/tbsr_cdma", "x", SUB));
    }

    @Test
    public void namMdnAndPrlByteNodesRoundTrip() {
        // NAM and MDN bytes are captured for one MIN and MDN, the numbers are then changed, and
        // writing the captured bytes back must restore the first pair.
        radio.setRadioNode("Private/CDMA/MIN", "2125551234", SUB);
        radio.setRadioNode("Private/CDMA/MDN", "2125556789", SUB);
        byte[] nam = radio.getRadioNodeBytes(NAM);
        byte[] mdn = radio.getRadioNodeBytes(MDN_NAM);
        radio.setRadioNode("Private/CDMA/MIN", "3105550000", SUB);
        radio.setRadioNode("Private/CDMA/MDN", "3105550001", SUB);
        assertTrue(radio.setRadioNode(NAM, nam));
        assertTrue(radio.setRadioNode(MDN_NAM, mdn));
        assertEquals("2125551234", radio.getRadioNode("Private/CDMA/MIN", SUB));
        assertEquals("2125556789", radio.getRadioNode("Private/CDMA/MDN", SUB));

        assertTrue(radio.setRadioNode("./CDMA/PRL/PrefRoamList", new byte[] {0, 16, 0x30, 0x29, 0}));
        // The PRL version is read from the third and fourth bytes of the written list, giving
        // 0x3029.
        assertEquals(0x3029, modem.getNamPrlVersion().prlVersion);
    }

    @Test
    public void namAndMdnEncodingsFollowTheirLayouts() {
        OemAccessManager.getInstance(context).nvWriteItem(4, "5");
        radio.setRadioNode("Private/CDMA/MIN", "1234567890", SUB);
        byte[] nam = {0x10, (byte) 0xcd, (byte) 0x98, (byte) 0x81, (byte) 0x8a, 0x2f, (byte) 0xab,
                (byte) 0xfa, (byte) 0x80, 0x15, (byte) 0xc8, (byte) 0xff, 0x3f};
        assertArrayEquals(nam, radio.getRadioNodeBytes(NAM));
        // MIN1 encodes the last seven digits. 456 becomes 456 - 111 = 345, 7 stays 7, and 890,
        // with 0 counted as 10, becomes 800 + 90 + 10 - 111 = 789. The result is 345 << 14 | 7 <<
        // 10 | 789 = 5660437. MIN2 encodes the first three digits, 123, as 123 - 111 = 12.
        assertEquals(5660437, OemRilUtils.GetEncodeMin1("1234567890"));
        assertEquals(12, OemRilUtils.GetEncodeMin2("1234567890"));

        radio.setRadioNode("Private/CDMA/MIN", "0000000000", SUB);
        OemAccessManager.getInstance(context).nvWriteItem(4, "0");
        assertTrue(radio.setRadioNode(NAM, nam));
        assertEquals("1234567890", radio.getRadioNode("Private/CDMA/MIN", SUB));
        assertEquals("5", OemAccessManager.getInstance(context).nvReadItem(4));

        assertTrue(radio.setRadioNode(MDN_NAM, new byte[] {0x14, 0x32, 0x04}));
        assertEquals("1234", radio.getRadioNode("Private/CDMA/MDN", SUB));
        assertArrayEquals(new byte[] {0x14, 0x32, 0x04}, radio.getRadioNodeBytes(MDN_NAM));
        // A malformed MDN value is refused and the stored MDN stays "1234".
        assertFalse(radio.setRadioNode(MDN_NAM, new byte[] {0x12, 0x0a}));
        assertEquals("1234", radio.getRadioNode("Private/CDMA/MDN", SUB));
        // A NAM value cut short is refused and leaves the MIN unchanged.
        assertFalse(radio.setRadioNode(NAM, new byte[] {0x10, (byte) 0xcd, (byte) 0x98}));
        assertEquals("1234567890", radio.getRadioNode("Private/CDMA/MIN", SUB));
    }

    @Test
    public void resetClearsTheRadioItems() {
        setAndRead("./CDMA/BC10", "1");
        // Reset type 3 clears the band class item back to "0".
        assertTrue(radio.radioConfigReset(3));
        assertEquals("0", radio.getRadioNode("./CDMA/BC10", SUB));
    }

    @Test
    public void mslIsCheckedAgainstTheLockCode() {
        // After the factory reset the code "000000" is accepted. A five-digit code is refused even
        // though it is a prefix of the lock code, and after setLockCode only the new code matches.
        assertTrue(radio.verifyMsl("000000"));
        assertFalse(radio.verifyMsl("123456"));
        assertFalse(radio.verifyMsl("00000"));
        modem.setLockCode("123456");
        assertTrue(radio.verifyMsl("123456"));
    }

    @Test
    public void carrierAggregationNeedsBothBandsAndSetsEachOthersBit() {
        modem.setBandClassSupport(OemRdeNvInfo.LTE_BAND_2_FLAG);
        // With only band 2 supported, enabling the B2 and B4 pair answers 403 and leaves the
        // record untouched.
        assertEquals(403, radio.execNode(CA + "B2_B4/Operations/Enable", SUB));
        assertEquals(0, caRecord(2));

        modem.setBandClassSupport(OemRdeNvInfo.LTE_BAND_2_FLAG | OemRdeNvInfo.LTE_BAND_4_FLAG);
        assertEquals(0, radio.execNode(CA + "B2_B4/Operations/Enable", SUB));
        // Each primary band's record gets its partner's bit at band - 1: band 2's record gains 0x8
        // for band 4, and band 4's record gains 0x2 for band 2.
        assertEquals(0x8, caRecord(2));
        assertEquals(0x2, caRecord(4));
        assertEquals("1", radio.getRadioNode(CA + "B2_B4/Enabled", SUB));
        assertEquals(0, radio.execNode(CA + "B2_B2/Operations/Enable", SUB));
        // Pairing band 2 with itself adds its own bit, so 0x8 | 0x2 = 0xA.
        assertEquals(0xA, caRecord(2));

        modem.setBandClassSupport(0);
        // Disable succeeds even with no bands supported. It removes only the B2 and B4 bits, so
        // band 2 keeps the 0x2 from its own pairing.
        assertEquals(0, radio.execNode(CA + "B2_B4/Operations/Disable", SUB));
        assertEquals(0x2, caRecord(2));
        assertEquals(0, caRecord(4));
        assertEquals("0", radio.getRadioNode(CA + "B2_B4/Enabled", SUB));
    }

    @Test
    public void lteServiceEnabledAddsAndRemovesLte() {
        assertEquals("0", radio.getRadioNode("./LTE/Service/Enabled", SUB));
        assertTrue(radio.setRadioNode("./LTE/Service/Enabled", "1", SUB));
        // Enabling LTE moves the default network type 0 to 9, and disabling moves it back to 0.
        assertEquals(9, tm.getPreferredNetworkType(SUB));
        assertEquals("1", radio.getRadioNode("./LTE/Service/Enabled", SUB));
        assertTrue(radio.setRadioNode("./LTE/Service/Enabled", "0", SUB));
        assertEquals(0, tm.getPreferredNetworkType(SUB));
        assertEquals("0", radio.getRadioNode("./LTE/Service/Enabled", SUB));
    }

    @Test
    public void lteServiceTypesMapAsListed() {
        // Pairs of network types as current type and resulting type: enabling maps 0, 1 and 3 to
        // 9, and 11 stays 11. Disabling maps 3 to 3.
        int[][] enable = {{0, 9}, {1, 9}, {3, 9}, {2, 12}, {4, 8}, {5, 8}, {6, 8}, {7, 10}, {11, 11}};
        int[][] disable = {{8, 4}, {9, 0}, {10, 7}, {11, 7}, {12, 2}, {3, 3}};
        for (int[] pair : enable) {
            tm.setPreferredNetworkType(SUB, pair[0]);
            radio.setRadioNode("./LTE/Service/Enabled", "1", SUB);
            assertEquals("enable " + pair[0], pair[1], tm.getPreferredNetworkType(SUB));
        }
        for (int[] pair : disable) {
            tm.setPreferredNetworkType(SUB, pair[0]);
            // A null value disables LTE just as "0" does.
            radio.setRadioNode("./LTE/Service/Enabled", null, SUB);
            assertEquals("disable " + pair[0], pair[1], tm.getPreferredNetworkType(SUB));
        }
    }

    @Test
    public void lteServiceForcedIsStoredPerSubscriptionAndReadFromTheNetworkType() {
        assertTrue(radio.setRadioNode("./LTE/Service/Forced", "1", SUB));
        // The forced flag is stored in the global setting "lte_service_forced" followed by the
        // subscription id. A value other than "1" stores 0, yet the write still reports success.
        assertEquals(1, Settings.Global.getInt(context.getContentResolver(), "lte_service_forced3", -1));
        assertTrue(radio.setRadioNode("./LTE/Service/Forced", "yes", SUB));
        assertEquals(0, Settings.Global.getInt(context.getContentResolver(), "lte_service_forced3", -1));

        // Reading the forced flag ignores the stored setting and follows the network type: 11
        // reads "1" and 9 reads "0".
        tm.setPreferredNetworkType(SUB, 11);
        assertEquals("1", radio.getRadioNode("./LTE/Service/Forced", SUB));
        tm.setPreferredNetworkType(SUB, 9);
        assertEquals("0", radio.getRadioNode("./LTE/Service/Forced", SUB));
    }

    @Test
    public void uiccIdIsReadFromTheSimAndWritesAreIgnored() {
        ((ShadowDeviceTelephonyManager) Shadow.extract(tm)).setSimSerialNumber("89148000001234567890");
        // The write reports success but changes nothing; the read still returns the SIM serial
        // number.
        assertTrue(radio.setRadioNode("./SIM/UICCID", "1", SUB));
        assertEquals("89148000001234567890", radio.getRadioNode("./SIM/UICCID", SUB));
    }
}
