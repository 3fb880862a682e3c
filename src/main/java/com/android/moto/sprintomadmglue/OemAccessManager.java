/*
 * Translates numbered item reads and writes, carried as strings, into calls on the shared
 * OemRadioAccessManager. nvWriteItem and nvReadItem switch on the item ID and pass each group of
 * IDs to a private helper. Most record setters first read the current record, change one field of
 * the returned data object and write the whole object back, so a failed read (null) makes the
 * write return false. Items 12 to 17 are read from LifetimeData instead of the radio. Static
 * helpers convert between text and the byte layouts the records use: reversed IPv4 bytes and
 * little-endian 32-bit integers.
 */
package com.android.moto.sprintomadmglue;

import android.content.Context;
import android.text.TextUtils;

import com.android.moto.oemradioaccess.OemRadioAccessManager;
import com.android.moto.oemradioaccess.OemRdeNvInfo;
import com.android.moto.oemradioaccess.OemRilUtils;

/**
 * A single instance wraps the radio manager, and every public method delegates to it after
 * converting item IDs and string values.
 */
public class OemAccessManager {

    /**
     * Created lazily in getInstance and then shared by all callers in the process.
     */
    private static OemAccessManager sInstance = null;

    private OemRadioAccessManager mOemRadioAccessManager = null;

    private OemAccessManager(Context context) {
        mOemRadioAccessManager = OemRadioAccessManager.getInstance(context);
    }

    /**
     * Only the first call's Context is used to build the instance; later calls return the existing
     * instance whatever context they pass.
     */
    public static OemAccessManager getInstance(Context context) {
        // Locking on the class object keeps two threads from both seeing null and building two
        // instances.
        synchronized (OemAccessManager.class) {
            if (sInstance == null) {
                sInstance = new OemAccessManager(context);
            }
            return sInstance;
        }
    }

    /**
     * Returns false for a null value, for an item ID with no case, or when the helper or radio
     * call fails. Numeric items (4, 52, 53, 80 to 82) parse the text with Integer.parseInt, so
     * non-numeric text throws NumberFormatException out of this method instead of returning false.
     */
    public boolean nvWriteItem(int itemID, String itemValue)
    {
        boolean result = false;

        if (itemValue == null) {
            return result;
        }

        switch (itemID) {
            case 2:
                result = setNamMin(itemValue);
                break;

            case 3:
                result = setNamMdn(itemValue);
                break;

            case 4:
                result = setNamAccolc(itemValue);
                break;

            // Five on/off option items; setCDMAOptions routes each ID to its own radio setter.
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
                result = setCDMAOptions(itemID, itemValue);
                break;

            // Timer items take decimal text; item 81 also passes the default SPC code.
            case 80:
            case 81:
            case 82:
                result = setLteTimers(itemID, itemValue);
                break;

            // band bit masks: bit (n - 1) enables LTE band n
            case 72:
                result = setLteBandEnable(OemRdeNvInfo.LTE_BAND_26_FLAG, itemValue);
                break;

            case 71:
                result = setLteBandEnable(OemRdeNvInfo.LTE_BAND_25_FLAG, itemValue);
                break;

            case 73:
                result = setLteBandEnable(OemRdeNvInfo.LTE_BAND_41_FLAG, itemValue);
                break;

            // MIP general-profile items on profile 1. IDs 33 and 34 have no case in
            // setMipGenFields, so for them the profile is written back as it was read.
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
                result = setMipGenFields(itemID, itemValue);
                break;

            case 40:
            case 41:
                result = setMipSsFields(itemID, itemValue);
                break;

            // The decimal status goes to the radio together with the default SPC code; item 53
            // below does the same for BC14.
            case 52:
                {
                    int status = Integer.parseInt(itemValue);

                    result = mOemRadioAccessManager.setBC10(status, OemRilUtils.DEFAULT_SPC_CODE);
                }

                break;

            case 53:
                {
                    int status = Integer.parseInt(itemValue);

                    result = mOemRadioAccessManager.setBC14(status, OemRilUtils.DEFAULT_SPC_CODE);
                }

                break;

            // Items 74 to 76 are accepted and report true without any radio call.
            case 74:
                result = true;
                break;

            case 75:
                result = true;
                break;

            case 76:
                result = true;
                break;
        }
        return result;
    }

    /**
     * The PRL bytes go straight to the radio manager; no length or content check is made here.
     */
    public boolean nvWriteCdmaPrl(byte[] preferredRoamingList) {
        return mOemRadioAccessManager.setPrl(preferredRoamingList);
    }

    /**
     * Returns null for an unknown ID, and for most items when the radio record cannot be read.
     * Items 51 to 58 return a fixed default instead: "" for 51 and "0" for 52 to 58. Items 74 to
     * 76 give "0" when the band is not in the list.
     */
    public String nvReadItem(int itemID) {
        String result = null;

        switch (itemID) {
            case 2:
                result = getNamMin();
                break;

            case 3:
                result = getNamMdn();
                break;

            case 4:
                result = getNamAccolc();
                break;

            // The refurbish flag is reported as the text "true" or "false".
            case 12: {
                result = "false";
                if (LifetimeData.getRefurbishStatus()) {
                    result = "true";
                }
            }
            break;

            case 13: {
                result = LifetimeData.getActivationDate();
            }
            break;

            // Integer division truncates, so a lifetime value of 150 gives "2 Minutes".
            case 14: {
                result = Long.toString(LifetimeData.getLifeTimer()/60) + " Minutes";
            }
            break;

            case 15: {
                result = String.valueOf(LifetimeData.getLifeCalls()) + " Calls";
            }
            break;

            // Integer division by 1024 truncates, so 3000 gives "2 KBytes"; item 17 below works
            // the same way.
            case 16: {
                result = Long.toString(LifetimeData.getLifeDataTx()/1024) + " KBytes";
            }
            break;

            case 17: {
                result = Long.toString(LifetimeData.getLifeDataRx()/1024) + " KBytes";
            }
            break;

            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
                result = getCDMAOptions(itemID);
                break;

            case 80:
            case 81:
            case 82:
                result = getLteTimers(itemID);
                break;

            case 72:
                result = getLteBandEnable(OemRdeNvInfo.LTE_BAND_26_FLAG);
                break;

            case 71:
                result = getLteBandEnable(OemRdeNvInfo.LTE_BAND_25_FLAG);
                break;

            case 73:
                result = getLteBandEnable(OemRdeNvInfo.LTE_BAND_41_FLAG);
                break;

            // Only presence in the scan priority list is reported: "1" if band 25 appears
            // anywhere, "0" if it is absent or the list cannot be read. The position found is
            // discarded. Items 75 and 76 do the same for bands 26 and 41.
            case 74:
                result = getLteBandScanPriority(BAND_25);

                if (result == null)
                    result = "0";
                else
                    result = "1";
                break;

            case 75:
                result = getLteBandScanPriority(BAND_26);

                if (result == null)
                    result = "0";
                else
                    result = "1";
                break;

            case 76:
                result = getLteBandScanPriority(BAND_41);

                if (result == null)
                    result = "0";
                else
                    result = "1";
                break;

            case 51:
                {
                    result = "";

                    // The PRL version is returned as decimal text, or as an empty string when the
                    // record cannot be read.
                    OemRilUtils.nv_nam_prlversion_data_type prlVersion =
                            mOemRadioAccessManager.getNamPrlVersion();

                    if (prlVersion != null)
                        result = Integer.toString(prlVersion.prlVersion);
                }
                break;

            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
                result = getMipGenFields(itemID);
                break;

            case 40:
            case 41:
                result = getMipSsFields(itemID);
                break;

            case 52:
                {
                    // Falls back to "0" when the BC10 record is unavailable; item 53 does the same
                    // for BC14.
                    result = "0";
                    OemRilUtils.nv_bc_data_type bc10 =
                            mOemRadioAccessManager.getBC10();

                    if (bc10 != null)
                        result = Integer.toString(bc10.status);
                }

                break;

            case 53:
                result = "0";

                OemRilUtils.nv_bc_data_type bc14 =
                        mOemRadioAccessManager.getBC14();

                if (bc14 != null)
                    result = Integer.toString(bc14.status);
                break;
        }
        return result;
    }

    /**
     * Only a string of exactly OEM_RIL_CDMA_SPC_LOCK_CODE_LENGTH characters is sent, as bytes in
     * the platform default charset. A null or wrong-length string returns false without a radio
     * call.
     */
    public boolean verifyCdmaSpc(String spc) {
        if (spc != null && spc.length() == OemRilUtils.OEM_RIL_CDMA_SPC_LOCK_CODE_LENGTH) {
            return mOemRadioAccessManager.verifyCdmaSpc(stringToByteArr(spc));
        }
        return false;
    }

    /**
     * Reset type 3 maps to RESET_RTN and 2 to RESET_SCRTN. Any other value, including 1, sends
     * RESET_DEFAULT.
     */
    public boolean nvResetConfig(int resetType) {
        byte radioResetType = OemAccessManager.RESET_DEFAULT;

        switch (resetType) {
            case 3:
                radioResetType = OemAccessManager.RESET_RTN;
                break;
            case 2:
                radioResetType = OemAccessManager.RESET_SCRTN;
                break;
        }
        return mOemRadioAccessManager.factoryReset(radioResetType);
    }

    /**
     * Read-modify-write of NAM 0's MIN records: only the CDMA MIN slot changes. The 10-digit MIN
     * is split into min2 (digits 1-3) and min1 (digits 4-10).
     */
    private boolean setNamMin(String min) {
        // Both records must read, or nothing is written. The returned objects are edited in place,
        // so the other MIN slot keeps its stored value.
        OemRdeNvInfo.NvValue min1 = mOemRadioAccessManager.getNamMin1();
        OemRdeNvInfo.NvValue min2 = mOemRadioAccessManager.getNamMin2();

        if (min1 == null || min2 == null)
            return false;

        OemRilUtils.nv_nam_min1_data_type nvMin1 = (OemRilUtils.nv_nam_min1_data_type) min1.dataObj;
        OemRilUtils.nv_nam_min2_data_type nvMin2 = (OemRilUtils.nv_nam_min2_data_type) min2.dataObj;
        nvMin1.min1[CDMA_MIN_INDEX] = OemRilUtils.GetEncodeMin1(min);
        nvMin2.min2[CDMA_MIN_INDEX] = OemRilUtils.GetEncodeMin2(min);

        // The && short-circuits: if the min1 write fails, min2 is not written. If min1 succeeds
        // but min2 fails, the new min1 stays in place.
        return mOemRadioAccessManager.setNamMin1(nvMin1) && mOemRadioAccessManager.setNamMin2(nvMin2);
    }

    /**
     * The MDN digits are kept as text, zero-padded to the record's 10 bytes.
     */
    private boolean setNamMdn(String mdn) {
        // A fresh record is built rather than read, so any field other than mdn keeps the type's
        // default value.
        OemRilUtils.nv_nam_mdn_data_type nvMdn = new OemRilUtils.nv_nam_mdn_data_type();
        byte[] digits = stringToByteArr(mdn);

        // digits must fit in nvMdn.mdn; a longer string makes arraycopy throw
        // IndexOutOfBoundsException.
        System.arraycopy(digits, 0, nvMdn.mdn, 0, digits.length);

        return mOemRadioAccessManager.setNamMdn(nvMdn);
    }

    /**
     * Read-modify-write of NAM 0's ACCOLC record; the value is decimal text.
     */
    private boolean setNamAccolc(String accolc) {
        OemRdeNvInfo.NvValue nv = mOemRadioAccessManager.getNamAccolc();

        if (nv == null)
            return false;

        OemRilUtils.nv_nam_accolc_data_type data = (OemRilUtils.nv_nam_accolc_data_type) nv.dataObj;
        // The parsed int is cast to a byte, so only its low 8 bits are kept; for example, 300
        // stores 44.
        data.ACCOLCpClass[CDMA_MIN_INDEX] = (byte) Integer.parseInt(accolc);

        return mOemRadioAccessManager.setNamAccolc(data);
    }

    /**
     * Read-modify-write of the LTE band-class mask: "1" sets bandFlag's bits, "0" clears them, and
     * any other text returns false without writing. For example, mask 0b0101 with flag 0b0010 and
     * "1" becomes 0b0111.
     */
    private boolean setLteBandEnable(long bandFlag, String enabled) {
        OemRdeNvInfo.NvValue nv = mOemRadioAccessManager.getBandClassSupport();

        if (nv == null)
            return false;

        OemRilUtils.nv_lte_bc_config_data_type data =
                (OemRilUtils.nv_lte_bc_config_data_type) nv.dataObj;

        long band = data.lte_bc_config;

        if ("1".equals(enabled)) {
            band |= bandFlag;
        } else if ("0".equals(enabled)) {
            band &= ~bandFlag;
        } else {
            return false;
        }

        return mOemRadioAccessManager.setBandClassSupport(band);
    }

    /**
     * Places band at the 1-based position given by priority, after zeroing every existing entry
     * equal to band so that it appears once. For example, [25,26,41,0] with band 25 and priority 3
     * becomes [0,26,25,0]; the 41 in slot 3 is overwritten.
     */
    private boolean setLteBandScanPriority(byte band, String priority) {
        OemRdeNvInfo.NvValue nv = mOemRadioAccessManager.getBandScanPriorityList();

        if (nv == null) {
            return false;
        }

        byte[] pri = ((OemRilUtils.nv_generic_data_type)nv.dataObj).data;

        int pos = Integer.parseInt(priority);

        // Positions outside 1..pri.length are rejected before the list is changed.
        if (pos <= 0 || pos > pri.length) {
            return false;
        }

        for (int i = 0; i < pri.length; i++) {
            if (pri[i] == band) {
                pri[i] = 0;
            }
        }

        pri[pos - 1] = band;

        return mOemRadioAccessManager.setBandScanPriorityList(pri);
    }

    /**
     * Read-modify-write of MIP general profile 1; only the field for itemID changes. The whole
     * profile is written back even when the text was ignored.
     */
    private boolean setMipGenFields(int itemID, String value) {
        OemRdeNvInfo.NvValue nv = mOemRadioAccessManager.getMipGenProfile(1);

        if (nv == null)
            return false;

        OemRilUtils.nv_mip_gen_profile_data_type profile =
                (OemRilUtils.nv_mip_gen_profile_data_type)nv.dataObj;

        switch (itemID) {
            case 31:
                // nai holds the bytes in the platform default charset, and nai_length is the char
                // count cast to a byte.
                profile.nai = stringToByteArr(value);
                profile.nai_length = (byte)value.length();
                break;

            case 32:
                // Null or empty text clears the address to null. Otherwise ipStrToByte stores the
                // dotted text in reversed byte order. Items 35 and 36 follow the same rule.
                profile.home_addr = (!TextUtils.isEmpty(value)) ? ipStrToByte(value) : null;
                break;

            case 35:
                profile.primary_ha_addr = (!TextUtils.isEmpty(value)) ? ipStrToByte(value) : null;
                break;

            case 36:
                profile.secondary_ha_addr = (!TextUtils.isEmpty(value)) ? ipStrToByte(value) : null;
                break;

            case 37:
                // Text other than "1" or "0" leaves rev_tun_pref unchanged.
                if (TextUtils.equals(value, "1")) {
                    profile.rev_tun_pref = 1;
                } else if (TextUtils.equals(value, "0")) {
                    profile.rev_tun_pref = 0;
                }
                break;

            // Empty text clears the SPI and its _set flag. Otherwise the decimal value is stored
            // little-endian, so 256 becomes {0,1,0,0}. Item 39 follows the same pattern for the
            // AAA SPI.
            case 38:
                if (TextUtils.isEmpty(value)) {
                    profile.mn_ha_spi_set = 0;
                    profile.mn_ha_spi = null;
                }
                else {
                    profile.mn_ha_spi_set = 1;
                    profile.mn_ha_spi = intToByteArray(Integer.parseInt(value));
                }
                break;

            case 39:
                if (TextUtils.isEmpty(value)) {
                    profile.mn_aaa_spi_set = 0;
                    profile.mn_aaa_spi = null;
                } else {
                    profile.mn_aaa_spi_set = 1;
                    profile.mn_aaa_spi = intToByteArray(Integer.parseInt(value));
                }
                break;
        }
        return mOemRadioAccessManager.setMipGenProfile(1, profile);
    }

    /**
      * this method set mip ss profile fields.
      */
    private boolean setMipSsFields(int itemID, String value)
    {
        // Works like setMipGenFields, on MIP SS profile 1. Empty text clears a secret and sets its
        // length to 0; otherwise the secret is stored and its length is the char count cast to a
        // byte.
        OemRdeNvInfo.NvValue nv = mOemRadioAccessManager.getMipSsProfile(1);

        if (nv == null)
            return false;

        OemRilUtils.nv_mip_ss_profile_data_type profile =
                (OemRilUtils.nv_mip_ss_profile_data_type)nv.dataObj;

        switch (itemID) {
            case 40:
                if (TextUtils.isEmpty(value)) {
                    profile.mn_ha_shared_secret_length = 0;
                    profile.mn_ha_shared_secret = null;
                } else {
                    profile.mn_ha_shared_secret_length = (byte)value.length();
                    profile.mn_ha_shared_secret = stringToByteArr(value);
                }
                break;

            case 41:
                if (TextUtils.isEmpty(value)) {
                    profile.mn_aaa_shared_secret_length = 0;
                    profile.mn_aaa_shared_secret = null;
                } else {
                    profile.mn_aaa_shared_secret_length = (byte)value.length();
                    // This secret is encoded as ISO-8859-1 to match the decoding in
                    // getMipSsFields; the MN-HA secret uses the platform default charset.
                    profile.mn_aaa_shared_secret = stringToByteArr(value, "iso-8859-1");
                }
                break;
        }
        return mOemRadioAccessManager.setMipSsProfile(1, profile);
    }

    /**
     * Only "1" enables the option; "0", "", or any other text disables it. An ID with no case
     * returns false without a radio call.
     */
    private boolean setCDMAOptions(int itemID, String enabled) {
        boolean result = false, value = false;

        if ("1".equals(enabled)) {
            value = true;
        } else if ("0".equals(enabled)) {
            value = false;
        } else {
            value = false;
        }

        switch (itemID) {
            case 55:
                result = mOemRadioAccessManager.setSo73Cop0Option(value);
                break;
            case 56:
                result = mOemRadioAccessManager.setSo73Option(value);
                break;
            case 58:
                result = mOemRadioAccessManager.setEhrpdOption(value);
                break;
            case 57:
                result = mOemRadioAccessManager.set1xAdvancedOption(value);
                break;
            case 54:
                result = mOemRadioAccessManager.setSO68Enabled(value);
                break;
        }

        return result;
    }

    /**
     * A null value becomes 0. Non-numeric text makes parseInt throw NumberFormatException.
     */
    private boolean setLteTimers(int itemID, String itemValue) {
        boolean result = false;

        int value = (itemValue != null) ? Integer.parseInt(itemValue) : 0;

        switch (itemID) {
            case 80:
                result = mOemRadioAccessManager.setNextLteScan(value);
                break;

            case 81:
                result = mOemRadioAccessManager.setLteBsrTimer(value, OemRilUtils.DEFAULT_SPC_CODE);
                break;

            case 82:
                result = mOemRadioAccessManager.setMaxBsrTimerStages(value);
                break;
        }
        return result;
    }

    /**
     * Decodes the CDMA-slot min1 and min2 values back into MIN text; returns null if either record
     * cannot be read.
     */
    private String getNamMin() {
        OemRdeNvInfo.NvValue min1 = mOemRadioAccessManager.getNamMin1();
        OemRdeNvInfo.NvValue min2 = mOemRadioAccessManager.getNamMin2();

        if (min1 == null || min2 == null)
            return null;

        return OemRilUtils.GetDecodeMin(
                ((OemRilUtils.nv_nam_min1_data_type) min1.dataObj).min1[CDMA_MIN_INDEX],
                ((OemRilUtils.nv_nam_min2_data_type) min2.dataObj).min2[CDMA_MIN_INDEX]);
    }

    private String getNamMdn() {
        OemRdeNvInfo.NvValue nv = mOemRadioAccessManager.getNamMdn();

        if (nv == null)
            return null;

        // The whole mdn array is converted, including any padding bytes after the digits.
        return OemRilUtils.byteArrToString(((OemRilUtils.nv_nam_mdn_data_type) nv.dataObj).mdn);
    }

    private String getNamAccolc() {
        OemRdeNvInfo.NvValue nv = mOemRadioAccessManager.getNamAccolc();

        if (nv == null)
            return null;

        // Prints the stored byte's signed value, so a value of 200 written by setNamAccolc reads
        // back as "-56".
        return Integer.toString(
                ((OemRilUtils.nv_nam_accolc_data_type) nv.dataObj).ACCOLCpClass[CDMA_MIN_INDEX]);
    }

    /**
     * Returns "1" if any bit of bandFlag is set in the mask, "0" if none is, and null if the mask
     * cannot be read.
     */
    private String getLteBandEnable(long bandFlag) {
        String ret = null;

        OemRdeNvInfo.NvValue nv = mOemRadioAccessManager.getBandClassSupport();

        if (nv != null) {
            OemRilUtils.nv_lte_bc_config_data_type data =
                    (OemRilUtils.nv_lte_bc_config_data_type) nv.dataObj;

            ret = ((data.lte_bc_config & bandFlag) == 0) ? "0" : "1";
        }

        return ret;
    }

    /**
     * Linear search that stops at the first match. For example, [26,25,0] with band 25 gives "2".
     * Returns null when the band is absent or the list cannot be read.
     */
    private String getLteBandScanPriority(byte band) {
        OemRdeNvInfo.NvValue nv = mOemRadioAccessManager.getBandScanPriorityList();

        if (nv == null) {
            return null;
        }

        byte[] pri = ((OemRilUtils.nv_generic_data_type)nv.dataObj).data;

        for (int i = 0; i < pri.length; i++) {
            if (pri[i] == band) {
                return Integer.toString(i + 1); // 1-based position in the priority list
            }
        }
        return null;
    }

    /**
     * Returns null when profile 1 cannot be read or itemID has no case. IDs 33 and 34 always
     * report "MD5" without looking at the profile.
     */
    private String getMipGenFields(int itemID) {
        String result = null;

        OemRdeNvInfo.NvValue nv = mOemRadioAccessManager.getMipGenProfile(1);

        if (nv == null) {
            return null;
        }

        OemRilUtils.nv_mip_gen_profile_data_type profile =
                (OemRilUtils.nv_mip_gen_profile_data_type)nv.dataObj;

        switch (itemID) {
            case 31:
                // The NAI is decoded with the platform default charset and trimmed of surrounding
                // whitespace.
                result = (profile.nai.length > 0) ? (new String(profile.nai)).trim() : "";
                break;

            case 32:
                result = (profile.home_addr.length > 0) ? ipByteToStr(profile.home_addr) : "";
                break;

            case 35:
                result = ipByteToStr(profile.primary_ha_addr);
                break;

            case 36:
                result = ipByteToStr(profile.secondary_ha_addr);
                break;

            case 33:
            case 34:
                result = "MD5";
                break;

            case 37:
                result = (profile.rev_tun_pref == 0) ? "0" : "1";
                break;

            case 38:
                // Reverses intToByteArray: the little-endian SPI bytes are reassembled, so
                // {0,1,0,0} gives "256". An unset flag gives "".
                result = (profile.mn_ha_spi_set == 0) ?
                        "" : Integer.toString(byteArrayToInt(profile.mn_ha_spi));
                break;
            case 39:
                result = (profile.mn_aaa_spi_set == 0) ?
                         "" : Integer.toString(byteArrayToInt(profile.mn_aaa_spi));
                break;
        }
        return result;
    }

    /**
      * The MN_AAA shared secret is decoded as ISO-8859-1.
      */
    private String getMipSsFields(int itemID) {
        String result = null;

        OemRdeNvInfo.NvValue nv = mOemRadioAccessManager.getMipSsProfile(1);

        if (nv == null) {
            return null;
        }

        OemRilUtils.nv_mip_ss_profile_data_type profile =
                (OemRilUtils.nv_mip_ss_profile_data_type)nv.dataObj;

        switch (itemID) {
            case 40:
                result = (profile.mn_ha_shared_secret_length > 0) ?
                        (new String(profile.mn_ha_shared_secret)).trim() : "";
                break;
            case 41:
                // If decoding throws, the exception is swallowed and result stays null.
                try {
                    result = (profile.mn_aaa_shared_secret_length > 0) ?
                         (new String(profile.mn_aaa_shared_secret, "iso-8859-1")).trim() : "";
                } catch (Exception e) {
                    // NOP
                }
                break;
        }
        return result;
    }

    /**
     * Fetches the option record for itemID and reports "1" only when the record is present and
     * toBool is true. Unreadable records and unknown IDs give "0".
     */
    private String getCDMAOptions(int itemID) {
        OemRdeNvInfo.NvValue nv = null;
        OemRilUtils.nv_generic_data_type genericData = null;

        switch (itemID) {
            case 55:
                nv = mOemRadioAccessManager.getSo73Cop0Option();
                break;
            case 56:
                nv = mOemRadioAccessManager.getSo73Option();
                break;
            case 58:
                nv = mOemRadioAccessManager.getEhrpdOption();
                break;
            case 57:
                nv = mOemRadioAccessManager.get1xAdvancedOption();
                break;
            case 54:
                nv = mOemRadioAccessManager.getSO68Enabled();
                break;
        }

        genericData = (nv == null) ? null : (OemRilUtils.nv_generic_data_type) nv.dataObj;

        return (genericData != null && OemRilUtils.nv_generic_data_type.toBool(genericData))
                ? "1" : "0";
    }

    /**
     * Items 80 and 82 are read from generic records through toInteger. Item 81 reads its BSR timer
     * object directly and leaves nv null, so the block after the switch does not overwrite its
     * result.
     */
    private String getLteTimers(int itemID) {
        String result = null;

        OemRdeNvInfo.NvValue nv = null;

        switch (itemID) {
            case 80:
                nv = mOemRadioAccessManager.getNextLteScan();
                break;
            case 81:
                {
                    OemRilUtils.nv_lte_bsr_timer_type bsrTimer =
                            mOemRadioAccessManager.getLteBsrTimer();

                    if (bsrTimer != null)
                        result = Integer.toString(bsrTimer.timer_value);
                }
                break;
            case 82:
                nv = mOemRadioAccessManager.getMaxBsrTimerStages();
                break;
        }

        // A record that is missing or has no data object leaves result null.
        if (nv != null && nv.dataObj != null)
            result = Integer.toString(OemRilUtils.nv_generic_data_type.toInteger(
                    (OemRilUtils.nv_generic_data_type)nv.dataObj));

        return result;
    }

    private static String ipByteToStr(byte[] ipBytes) {
        StringBuilder ip = new StringBuilder();

        for (int i = 3; i >= 0; i--) {
            int p = ipBytes[i];

            if (p >= 0)
                ip.append(p);
            else
                ip.append((p + 256));

            ip.append(".");
        }

        // Drops the dot added after the last octet.
        ip.deleteCharAt(ip.length() - 1);

        return ip.toString();
    }

    private static byte[] ipStrToByte(String ipStr) {
        byte[] b;
        int p;

        // The character class matches a literal dot, since a bare "." in a regex would match any
        // character.
        String[] strs = ipStr.split("[.]");

        b = new byte[strs.length];

        int i = 3;

        for (String str : strs) {
            p = Integer.parseInt(str);

            if (p <= Byte.MAX_VALUE)
                b[i--] = (byte)p;
            else
                b[i--] = (byte)(p-256);
        }
        return b;
    }

    /**
     * Little-endian: byte i supplies bits 8i to 8i+7. Masking with 0xFF stops negative bytes from
     * sign-extending. The array needs at least four bytes.
     */
    private static int byteArrayToInt(byte[] byteArray) {
        int value = 0;

        for (int i = 0; i < 4; i++) {
            int shift = (byteArray[i] & 0x000000FF) << (i*8);
            value += shift;
        }
        return value;
    }

    /**
     * Little-endian split using an unsigned shift and a 0xFF mask; for example, 258 gives
     * {2,1,0,0}.
     */
    private static byte[] intToByteArray(int value) {
        byte[] b = new byte[4];

        for (int i = 0; i < 4; i++) {
            int offset = i*8;
            b[i] = (byte)((value >>> offset) & 0xFF);
        }
        return b;
    }

    /**
     * Encodes with the platform default charset.
     */
    private static byte[] stringToByteArr(String str) {
        return str.getBytes();
    }

    /**
     * Returns null if the encoding is unsupported or str is null, because any exception from
     * getBytes is caught.
     */
    private static byte[] stringToByteArr(String str, String encoding) {
        byte[] b = null;

        try {
            b = str.getBytes(encoding);
        } catch (Exception e) {
            // NOP
        }
        return b;
    }

    /**
     * Reset codes that nvResetConfig passes to factoryReset.
     */
    static final byte RESET_DEFAULT = (byte)0xff;
    static final byte RESET_RTN = 1;
    static final byte RESET_SCRTN = 2;

    /**
     * NAM 0 holds two MINs; slot 1 is the CDMA MIN, used for every MIN and ACCOLC read and write.
     */
    static final int CDMA_MIN_INDEX = 1;

    /**
     * Band numbers as stored in the scan priority list; the scan-priority helpers match list
     * entries against these values.
     */
    static final byte BAND_25 = 25;
    static final byte BAND_26 = 26;
    static final byte BAND_41 = 41;
}
