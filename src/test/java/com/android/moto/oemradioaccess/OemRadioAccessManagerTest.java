/*
 * Checks OemRadioAccessManager set and get calls by their round trips through the modem, using the
 * manager that getInstance returns for the application context. Most tests write a record through
 * a setter and read it back through the matching getter. The call-processing test instead loads
 * raw response bytes with OemRilModem.setState and checks the fields that getCallProcessingData
 * parses from them. It then serializes the parsed struct and feeds it back in, to show that the
 * field offsets survive the round trip.
 */
package com.android.moto.oemradioaccess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The modem round trips the radio config rests on, through OemRadioAccessManager. */
@RunWith(RobolectricTestRunner.class)
public class OemRadioAccessManagerTest {
    private final OemRadioAccessManager modem =
            OemRadioAccessManager.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void rdeRecordsAreWrittenAndReadBackPerRecordNumber() {
        // Record 2 gets a profile with a secret length of 3 and a first byte of 'a', and record 3
        // gets an empty profile. Reading record 2 afterwards therefore proves that the records are
        // kept apart by record number, and that the later write to record 3 does not overwrite it.
        OemRilUtils.nv_mip_ss_profile_data_type profile = new OemRilUtils.nv_mip_ss_profile_data_type();
        profile.mn_ha_shared_secret_length = 3;
        profile.mn_ha_shared_secret[0] = 'a';
        assertTrue(modem.setMipSsProfile(2, profile));
        assertTrue(modem.setMipSsProfile(3, new OemRilUtils.nv_mip_ss_profile_data_type()));

        // The returned NvValue carries the element id and the record number that were asked for,
        // next to the parsed data object.
        OemRdeNvInfo.NvValue nv = modem.getMipSsProfile(2);
        assertEquals(46, nv.elementId);
        assertEquals(2, nv.recordNum);
        OemRilUtils.nv_mip_ss_profile_data_type read = (OemRilUtils.nv_mip_ss_profile_data_type) nv.dataObj;
        assertEquals(3, read.mn_ha_shared_secret_length);
        // The whole secret array is compared, so the bytes that were never set must also come back
        // as written.
        assertArrayEquals(profile.mn_ha_shared_secret, read.mn_ha_shared_secret);
    }

    @Test
    public void genericSetsAreAnsweredByTheirGets() {
        // Each generic set takes the value together with a six-digit code string; the reads show
        // that the value landed.
        assertTrue(modem.setMobilePRev(6, "000000"));
        assertEquals(6, modem.getMobilePRev().mobilePRev);
        assertTrue(modem.setDDTMDefaultPreference(2, "000000"));
        assertEquals(2, modem.getDDTMDefaultPreference().default_preference);
    }

    @Test
    public void anErrorInTheResponseHeaderFailsTheWrite() {
        // After the lock code is set, a wrong code must give false and the same code must give
        // true, so a failure reported by the modem has to surface as false.
        modem.setLockCode("000000");
        assertFalse(modem.verifyCdmaSpc("999999".getBytes()));
        assertTrue(modem.verifyCdmaSpc("000000".getBytes()));
    }

    @Test
    public void callProcessingDataSkipsThePaddingAfterIs2000System() {
        // The first 84 bytes hold the 21 ints 0 to 20. Per the asserts, sid is the sixth int (5)
        // and callCounter is the last one (20). Offset 84 holds the is2000System byte and offsets
        // 85 to 87 are padding. PRevInUse follows at 88 and bid at 92, and bsLon takes the final
        // four bytes at offset 308.
        ByteBuffer data = ByteBuffer.allocate(312).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 21; i++) {
            data.putInt(i);
        }
        data.put((byte) 1).put(new byte[3]).putInt(6).putInt(77);
        data.position(data.capacity() - 4);
        data.putInt(-1234);
        OemRilModem.setState(OemRilUtils.OEM_RIL_REQUEST_CDMA_FIELD_TEST_GET_CALL_PROCESSING_DATA,
                data.array());

        OemRilUtils.nv_call_processing_type cp = modem.getCallProcessingData();
        assertEquals(5, cp.sid);
        assertEquals(20, cp.callCounter);
        assertEquals(1, cp.is2000System);
        assertEquals(6, cp.PRevInUse);
        assertEquals(77, cp.bid);
        assertEquals(-1234, cp.bsLon);

        // Re-serializing into cp.size() bytes and parsing again must put PRevInUse and bsLon back
        // at the same offsets, so serialize has to write the same padding that the parser skips.
        ByteBuffer written = ByteBuffer.allocate(cp.size()).order(ByteOrder.LITTLE_ENDIAN);
        cp.serialize(written);
        OemRilModem.setState(OemRilUtils.OEM_RIL_REQUEST_CDMA_FIELD_TEST_GET_CALL_PROCESSING_DATA,
                written.array());
        cp = modem.getCallProcessingData();
        assertEquals(6, cp.PRevInUse);
        assertEquals(-1234, cp.bsLon);
    }

    @Test
    public void lengthsSentToTheModemCountTheBytesWritten() {
        byte[] list = {0, 16, 0x30, 0x29, 0};
        OemRilUtils.nv_roaming_list_data_type prl = new OemRilUtils.nv_roaming_list_data_type(list);
        ByteBuffer buf = ByteBuffer.allocate(prl.size()).order(ByteOrder.LITTLE_ENDIAN);
        prl.serialize(buf);
        // flip switches the buffer from writing to reading; without it, deserialize would start at
        // the end and read nothing.
        buf.flip();
        assertArrayEquals(list, ((OemRilUtils.nv_roaming_list_data_type)
                OemRilUtils.nv_roaming_list_data_type.deserialize(buf)).roaming_list);

        OemRilUtils.rde_pref_voice_so_type so = new OemRilUtils.rde_pref_voice_so_type();
        so.roam_orig_voice_so = 68;
        assertTrue(modem.setPrefVoiceSo(so));
        OemRdeNvInfo.NvValue nv = modem.getPrefVoiceSo();
        // The length reported back is 8, the byte count that the preferred voice SO record takes
        // when written.
        assertEquals(8, nv.length);
        assertEquals(68, ((OemRilUtils.rde_pref_voice_so_type) nv.dataObj).roam_orig_voice_so);
    }
}
