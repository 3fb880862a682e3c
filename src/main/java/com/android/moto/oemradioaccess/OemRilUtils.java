/*
 * Builds and parses the binary messages exchanged with the radio layer through the OEM hook. Each
 * message has an 18-byte header (reqId, dataLength, error code and six SPC bytes), followed by a
 * payload class that implements nv_data_type with size() and serialize() and offers a static
 * deserialize reading the same fields in the same order. The ByteBuffer header writers write at
 * the buffer's current position, so a header and a payload's serialize output can share one
 * buffer. readOemHookRespHeader(ByteBuffer) leaves the position just past the header, where a
 * payload deserialize can continue. Helpers also pack and unpack 10-digit MIN strings, format
 * bytes as hex and name request ids for logs.
 */
package com.android.moto.oemradioaccess;

import android.os.SystemProperties;
import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

public class OemRilUtils {

    /**
     * True only when the system property ro.debuggable reads as 1; a missing property yields the
     * default 0 and so false. Every Log.d here and several Log.v calls are gated on it, while the
     * Log.w calls and the roaming-list Log.v calls always run.
     */
    public static final boolean DBG = (1 == SystemProperties.getInt("ro.debuggable", 0));
    private static final String TAG = "OemRilUtils";

    /**
     * Base of every request id below: each id is this value plus a fixed offset. For example,
     * GET_BC10 is 0x02000000 + 176 = 0x020000B0. The header writers send the id as a plain int, so
     * these values must match the radio side exactly.
     */
    private static final int CDMA_START = 0x02000000;
    public static final int OEM_RIL_REQUEST_CDMA_GET_NAM_INFO = CDMA_START + 1;
    public static final int OEM_RIL_REQUEST_CDMA_SET_NAM_INFO = CDMA_START + 2;
    public static final int OEM_RIL_REQUEST_CDMA_GET_MOB_P_REV = CDMA_START + 7;
    public static final int OEM_RIL_REQUEST_CDMA_SET_MOB_P_REV = CDMA_START + 8;
    public static final int OEM_RIL_REQUEST_CDMA_GET_CDMA_PRL_VERSION = CDMA_START + 9;
    public static final int OEM_RIL_REQUEST_CDMA_CHECK_SUBSIDY_LOCK_PASSWD = CDMA_START + 10;
    public static final int OEM_RIL_REQUEST_CDMA_FIELD_TEST_GET_CALL_PROCESSING_DATA = CDMA_START + 17;
    public static final int OEM_RIL_REQUEST_CDMA_FIELD_TEST_GET_EVDO_DATA = CDMA_START + 18;
    public static final int OEM_RIL_REQUEST_CDMA_SET_RDE_ITEM = CDMA_START + 21;
    public static final int OEM_RIL_REQUEST_CDMA_GET_RDE_ITEM = CDMA_START + 22;
    public static final int OEM_RIL_REQUEST_CDMA_GET_BC10 = CDMA_START + 176;
    public static final int OEM_RIL_REQUEST_CDMA_SET_BC10 = CDMA_START + 177;
    public static final int OEM_RIL_REQUEST_CDMA_GET_BC14 = CDMA_START + 178;
    public static final int OEM_RIL_REQUEST_CDMA_SET_BC14 = CDMA_START + 179;
    public static final int OEM_RIL_REQUEST_CDMA_SET_PRL = CDMA_START + 180;
    public static final int OEM_RIL_REQUEST_CDMA_FACTORY_RESET = CDMA_START + 182;
    public static final int OEM_RIL_REQUEST_CDMA_GET_DDTM_DEFAULT_PREFERENCE = CDMA_START + 183;
    public static final int OEM_RIL_REQUEST_CDMA_SET_DDTM_DEFAULT_PREFERENCE = CDMA_START + 184;
    public static final int OEM_RIL_REQUEST_LTE_GET_BSR_TIMER = CDMA_START + 188;
    public static final int OEM_RIL_REQUEST_LTE_SET_BSR_TIMER = CDMA_START + 189;
    public static final int OEM_RIL_REQUEST_LTE_GET_LTE_DATA = CDMA_START + 192;
    public static final int OEM_RIL_REQUEST_LTE_GET_ACTIVE_EHRPD_APN = CDMA_START + 193;

    /**
     * Byte widths used by the size() methods to add up payload lengths; they are the Java
     * primitive widths that ByteBuffer's put methods write.
     */
    static final int SIZE_OF_BYTE = 1;
    static final int SIZE_OF_CHAR = 2;
    static final int SIZE_OF_SHORT = 2;
    static final int SIZE_OF_INT = 4;
    static final int SIZE_OF_LONG = 8;
    /**
     * String items built by nv_generic_data_type occupy one byte less than this, 127 bytes.
     */
    static final int SIZE_OF_NV_ITEM = 128;

    /**
     * A MIN has ten digits; GetDecodeMin sizes its output buffer with this value, and the encoders
     * read up to index 9 of their input.
     */
    public static final int OEM_RIL_CDMA_MIN_LENGTH = 10;
    /**
     * Six ASCII zero characters, sent by the header writers whose callers pass no SPC code.
     */
    public static final String DEFAULT_SPC_CODE = "000000";
    /**
     * Fixed SPC field width in the header and in nv_cdma_spc_data_type; header writers copy
     * exactly this many bytes or characters.
     */
    public static final int OEM_RIL_CDMA_SPC_LOCK_CODE_LENGTH = 6;

    /**
     * The three MIN1 bit fields. Bits 23..14 (mask 0xFFC000) hold digits 4-6 as a 0..999 value,
     * bits 13..10 (mask 0x3C00) hold digit 10, and bits 9..0 (mask 0x3FF) hold digits 7-9.
     */
    private static final int MIN_MASK_B23_TO_B14 = 0xFFC000;
    private static final int MIN_SHIFT_B23_TO_B14 = 14;
    private static final int MIN_MASK_B13_TO_B10 = 0x3C00;
    private static final int MIN_SHIFT_B13_TO_B10 = 10;
    private static final int MIN_MASK_B9_TO_B0 = 0x3FF;
    private static final int MIN_SHIFT_B9_TO_B0 = 0;

    /**
     * Wraps a single scalar or fixed-width string as raw bytes. Each constructor encodes its
     * argument once into data, using little-endian order for the numeric kinds. Static helpers
     * read the bytes back as int, boolean or text, and serialize copies data verbatim with no
     * length prefix, so the reader must know the width from the request.
     */
    public static class nv_generic_data_type implements nv_data_type
    {
        /**
         * Encoded value. Width is 1 for byte, 2 for short, 4 for int or boolean, and 127 for
         * string. It stays null for the no-argument constructor.
         */
        public byte[] data;
        /**
         * Records which constructor built the item.
         */
        DATA_TYPE data_type;

        /**
         * Empty item; size() reports 0 for it because data is null.
         */
        public nv_generic_data_type()
        {
            data_type = DATA_TYPE.NONE;
            data = null;
        }

        /**
         * One byte, so byte order has no effect here.
         */
        public nv_generic_data_type(byte b)
        {
            data_type = DATA_TYPE.BYTE;
            ByteBuffer buf = ByteBuffer.allocate(OemRilUtils.SIZE_OF_BYTE);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.put(b);
            if(DBG)  Log.d(TAG, "bype to bypeArray = " + b);
            data = buf.array();
        }

        /**
         * Four bytes, low byte first; for example, 0x1234 becomes 34 12 00 00, which toInteger
         * turns back into 0x1234.
         */
        public nv_generic_data_type(Integer i)
        {
            data_type = DATA_TYPE.INTEGER;
            ByteBuffer buf = ByteBuffer.allocate(OemRilUtils.SIZE_OF_INT);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.putInt(i);
            if(DBG)  Log.d(TAG, "Integer to bypeArray = " + i);
            data = buf.array();
        }

        /**
         * Fixed 127-byte field: the text bytes at the front, then zero bytes to the end.
         */
        public nv_generic_data_type(String s){
            if(DBG)  Log.d(TAG, "String to bypeArray = " + s);
            data_type = DATA_TYPE.STRING;
            byte[] tempData = s.getBytes();
            data = new byte[SIZE_OF_NV_ITEM - 1];
            // Copies s.length() bytes of the platform-default encoding; for ASCII text that count
            // equals the encoded length. Text longer than 127 characters makes arraycopy throw.
            System.arraycopy(tempData, 0, data, 0, s.length());
            // Zero-fills the tail, so "abc" gives 3 text bytes followed by 124 zero bytes.
            Arrays.fill(data, s.length(), SIZE_OF_NV_ITEM - 1, (byte)0x0);
        }

        /**
         * Two bytes, low byte first; for example, 0x0102 becomes 02 01.
         */
        public nv_generic_data_type(short i)
        {
            data_type = DATA_TYPE.SHORT;
            ByteBuffer buf = ByteBuffer.allocate(OemRilUtils.SIZE_OF_SHORT);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.putShort(i);
            if(DBG)  Log.d(TAG, "short to bypeArray = " + i);
            data = buf.array();
        }

        /**
         * A boolean takes a full little-endian int, 01 00 00 00 for true and all zeros for false,
         * so its width is 4 and not 1.
         */
        public nv_generic_data_type(boolean b)
        {
            data_type = DATA_TYPE.BOOLEAN;
            ByteBuffer buf = ByteBuffer.allocate(OemRilUtils.SIZE_OF_INT);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            if (b)
                buf.putInt(1);
            else
                buf.putInt(0);
            if(DBG)  Log.d(TAG, "boolean to bypeArray = " + b);
            data = buf.array();
        }

        /**
         * Width of data, or 0 when no value was set.
         */
        @Override
        public int size(){
            return data == null ? 0 : data.length;
        }

        /**
         * Appends the raw bytes at the buffer's position; the buffer's own byte order does not
         * matter because the bytes were already ordered at construction.
         */
        @Override
        public void serialize(ByteBuffer buf) {
            buf.put(data);
        }

        /**
         * Reads data as an unsigned little-endian number, working from the last byte down. For 34
         * 12 00 00, result goes 0, 0, 0x12, 0x1234. Arrays longer than 4 bytes overflow int and
         * keep only the low 32 bits. A 1-byte item yields 0..255.
         */
        public static int toInteger(nv_generic_data_type nv_data){
            int result = 0;
            for (int i = nv_data.data.length - 1 ; i >= 0; i--){
                result = result * 256 + (nv_data.data[i] & 0xFF);
            }
            return result;
        }

        /**
         * Tests only the first byte. With little-endian storage that is the low byte, so 01 00 00
         * 00 gives true.
         */
        public static boolean toBool(nv_generic_data_type nv_data){
            return 0 != (nv_data.data[0] & 0xFF);
        }

        /**
         * Decodes all of data with the default charset, so a 127-byte string item keeps its
         * trailing zero bytes; byteArrToString stops at the first zero instead.
         */
        public static String toLiteralString(nv_generic_data_type nv_data){
            return new String(nv_data.data);
        }

        /**
         * Prints data as uppercase hex after a 0x prefix; it throws if data is null, because
         * byteArrayToHexString reads its length.
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("data=0x" + OemRilUtils.byteArrayToHexString(data));
            return sb.toString();
        }

        /**
         * Kinds matching the constructors; NONE marks the empty item.
         */
        enum DATA_TYPE
        {
            NONE,
            BYTE,
            BOOLEAN,
            INTEGER,
            SHORT,
            STRING
        }
    }

    /**
     * Variable-length list carried as a 4-byte count followed by that many bytes. serialize writes
     * the count in the buffer's byte order, and deserialize reads it back the same way before
     * reading the bytes.
     */
    public static class nv_roaming_list_data_type implements nv_data_type
    {
        public int size;
        public byte[] roaming_list;

        public nv_roaming_list_data_type() {
            size = 0;
        }

        /**
         * A null list skips setRoamingList, so size stays 0 and roaming_list stays null.
         */
        public nv_roaming_list_data_type(byte[] prl_list){
            if (null != prl_list)
                setRoamingList(prl_list);
        }

        /**
         * Keeps the caller's array itself, not a copy, and sets size from its length.
         */
        private void setRoamingList(byte[] prl_list){
            roaming_list = prl_list;
            size = roaming_list.length;
        }

        /**
         * Writes the size field, not roaming_list.length, as the prefix. The two agree only while
         * size has not been changed by hand.
         */
        @Override
        public void serialize(ByteBuffer buf) {
            Log.v(TAG, "rde_roaming_list_type serialize()");
            buf.putInt(size);
            buf.put(roaming_list);
        }

        /**
         * Trusts the count in the stream: it allocates that many bytes and reads them one at a
         * time. A count larger than the remaining bytes makes buf.get throw
         * BufferUnderflowException, and a negative count makes the array allocation throw.
         */
        public static nv_data_type deserialize(ByteBuffer buf){
            nv_roaming_list_data_type pt = new nv_roaming_list_data_type();
            pt.size = buf.getInt();
            pt.roaming_list = new byte[pt.size];
            for (int i = 0; i < pt.size; i++) {
                pt.roaming_list[i] = buf.get();
            }

            Log.v(TAG, "rde_roaming_list_type deserialize()");
            return pt;
        }

        /**
         * Prefix plus list bytes; for example, a 100-byte list serializes as 104 bytes. It reads
         * roaming_list.length, so the list must be set first.
         */
        @Override
        public int size(){
            return SIZE_OF_INT + roaming_list.length;
        }
    }

    /**
     * Mobile IP shared-secret profile, 35 bytes on the wire: index, HA secret length, 16 HA secret
     * bytes, AAA secret length, 16 AAA secret bytes. The length bytes travel separately from the
     * arrays, and the arrays always occupy their full 16 bytes.
     */
    public static class nv_mip_ss_profile_data_type implements nv_data_type{
        public final static int NV_MAX_MN_HA_SHARED_SECRET_LEN = 16;
        public final static int NV_MAX_MN_AAA_SHARED_SECRET_LEN = 16;
        public final static int MOT_NV_MAX_MN_AAA_SHARED_SECRET_LEN = 2;

        public byte index = 0;
        public byte[] mn_ha_shared_secret = new byte[NV_MAX_MN_HA_SHARED_SECRET_LEN];
        public byte mn_ha_shared_secret_length = 0;
    	public byte[] mn_aaa_shared_secret = new byte[NV_MAX_MN_AAA_SHARED_SECRET_LEN];
    	public byte mn_aaa_shared_secret_length = 0;

    	/**
    	 * Starts with both secrets at 16 zero bytes, so a new profile serializes to a valid
    	 * 35-byte block.
    	 */
    	public nv_mip_ss_profile_data_type() {
    	    for(int i = 0 ; i < mn_ha_shared_secret.length ; i++) {
    		    mn_ha_shared_secret[i] = (byte)0;
    	    }
    	    for(int i = 0 ; i < mn_aaa_shared_secret.length ; i++) {
    		    mn_aaa_shared_secret[i] = (byte)0;
    	    }
        }

        /**
         * Writes the layout in the same order deserialize reads it: index, HA length, HA bytes,
         * AAA length, AAA bytes.
         */
        @Override
        public void serialize(ByteBuffer buf) {
            buf.put(index);
            buf.put(mn_ha_shared_secret_length);
            for(int i = 0 ; i < mn_ha_shared_secret.length ; i++) {
                buf.put(mn_ha_shared_secret[i]);
            }
            // Pads with zeros when a caller has replaced the HA array with a shorter one, so the
            // field still fills 16 bytes. It does nothing for the default 16-byte array.
            for(int i = 0 ; i < (NV_MAX_MN_HA_SHARED_SECRET_LEN - mn_ha_shared_secret.length) ; i++) {
                buf.put((byte)0);
            }
            buf.put(mn_aaa_shared_secret_length);
            for(int i = 0 ; i < mn_aaa_shared_secret.length ; i++) {
                buf.put(mn_aaa_shared_secret[i]);
            }
            // Same padding rule for the AAA secret: a shorter array is filled out to 16 bytes.
            for(int i = 0 ; i < (NV_MAX_MN_AAA_SHARED_SECRET_LEN - mn_aaa_shared_secret.length) ; i++) {
                buf.put((byte)0);
            }
        }

        /**
         * Reads all 16 bytes of each secret whatever its length byte says, so bytes past the
         * stated length come back as well.
         */
        public static nv_mip_ss_profile_data_type deserialize(ByteBuffer buf)	 {
            nv_mip_ss_profile_data_type ssProfType = new nv_mip_ss_profile_data_type();

            ssProfType.index = buf.get();
            ssProfType.mn_ha_shared_secret_length = buf.get();
            for(int i = 0 ; i < ssProfType.mn_ha_shared_secret.length ; i++) {
                ssProfType.mn_ha_shared_secret[i] = buf.get();
            }
            ssProfType.mn_aaa_shared_secret_length = buf.get();
            for(int i = 0 ; i < ssProfType.mn_aaa_shared_secret.length ; i++) {
                ssProfType.mn_aaa_shared_secret[i] = buf.get();
            }
            return ssProfType;
        }

        /**
         * 1 + 1 + 16 + 1 + 16 = 35 bytes.
         */
        @Override
        public int size() {
            return SIZE_OF_BYTE
            + SIZE_OF_BYTE
            + NV_MAX_MN_HA_SHARED_SECRET_LEN * SIZE_OF_BYTE
            + SIZE_OF_BYTE
            + NV_MAX_MN_AAA_SHARED_SECRET_LEN * SIZE_OF_BYTE;
        }

        /**
         * Single bytes use byteToHexString, which prints lowercase, while the arrays use
         * byteArrayToHexString, which prints uppercase.
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("index=0x" + OemRilUtils.byteToHexString(index));
            sb.append(", mn_ha_shared_secret_length=0x" + OemRilUtils.byteToHexString(mn_ha_shared_secret_length));
            sb.append(", mn_ha_shared_secret=" + OemRilUtils.byteArrayToHexString(mn_ha_shared_secret));
            sb.append(", mn_aaa_shared_secret_length=0x" + OemRilUtils.byteToHexString(mn_aaa_shared_secret_length));
            sb.append(", mn_aaa_shared_secret=" + OemRilUtils.byteArrayToHexString(mn_aaa_shared_secret));
            return sb.toString();
        }
    }

    /**
     * Mobile IP general profile, 97 bytes on the wire. The NAI is sent as a length byte plus a
     * 72-byte zero-padded field. Then come the HA and AAA SPI flags, each followed by 4 SPI bytes,
     * the reverse-tunnel byte, and three 4-byte addresses. Addresses and SPIs are kept as raw byte
     * arrays, so their byte order is whatever the caller put in.
     */
    public static class nv_mip_gen_profile_data_type implements nv_data_type {
        public final static int NV_MAX_NAI_LENGTH = 72;
        public final static int NUM_BYTES_UINT32 = 4;

        public byte index = 0;
    	public byte nai_length = 0;
    	public byte[] nai = new byte[NV_MAX_NAI_LENGTH];
    	public byte mn_ha_spi_set = 0;
    	public byte[] mn_ha_spi;
    	public byte mn_aaa_spi_set = 0;
    	public byte[] mn_aaa_spi;
    	public byte[] home_addr;
    	public byte[] primary_ha_addr;
    	public byte[] secondary_ha_addr;
    	public byte    rev_tun_pref = 0;

    	/**
    	 * Allocates every array at its wire width and zero-fills it, so a fresh profile serializes
    	 * to 97 zero-valued bytes.
    	 */
    	public nv_mip_gen_profile_data_type() {
    	    for(int i = 0 ; i < nai.length ; i++) {
    		    nai[i] = (byte)0;
    	    }
    	    mn_ha_spi = new byte[NUM_BYTES_UINT32];
    	    for(int i = 0 ; i < mn_ha_spi.length ; i++) {
    		    mn_ha_spi[i] = (byte)0;
    	    }
    	    mn_aaa_spi = new byte[NUM_BYTES_UINT32];
    	    for(int i = 0 ; i < mn_aaa_spi.length ; i++) {
    		    mn_aaa_spi[i] = (byte)0;
    	    }
    	    home_addr = new byte[NUM_BYTES_UINT32];
    	    for(int i = 0 ; i < home_addr.length ; i++) {
    		    home_addr[i] = (byte)0;
    	    }
    	    primary_ha_addr = new byte[NUM_BYTES_UINT32];
    	    for(int i = 0 ; i < primary_ha_addr.length ; i++) {
    		    primary_ha_addr[i] = (byte)0;
    	    }
    	    secondary_ha_addr = new byte[NUM_BYTES_UINT32];
    	    for(int i = 0 ; i < secondary_ha_addr.length ; i++) {
    		    secondary_ha_addr[i] = (byte)0;
    	    }
        }

        /**
         * Field order differs from the declaration order: rev_tun_pref is written before the three
         * addresses, matching deserialize.
         */
        @Override
        public void serialize(ByteBuffer buf) {
            buf.put(index);
            buf.put(nai_length);
            // Copies only the first nai_length bytes of nai. A length over 72 would index past the
            // array, and a byte above 127 reads as negative and copies nothing.
            for(int i = 0 ; i < nai_length ; i++) {
                buf.put(nai[i]);
            }
            // Pads the NAI field to 72 bytes; for example, nai_length 10 writes 10 NAI bytes and
            // then 62 zeros.
            for(int j = 0 ; j < (NV_MAX_NAI_LENGTH - nai_length) ; j++) {
                buf.put((byte)0);
            }
            buf.put(mn_ha_spi_set);
            for(int i = 0 ; i < mn_ha_spi.length ; i++) {
                buf.put(mn_ha_spi[i]);
            }
            // Zero iterations for the default 4-byte SPI array; it only pads when a shorter array
            // has been assigned.
            for(int j = 0 ; j < (NUM_BYTES_UINT32 - mn_ha_spi.length) ; j++) {
                buf.put((byte)0);
            }
            buf.put(mn_aaa_spi_set);
            for(int i = 0 ; i < mn_aaa_spi.length ; i++) {
                buf.put(mn_aaa_spi[i]);
            }
            for(int j = 0 ; j < (NUM_BYTES_UINT32 - mn_aaa_spi.length) ; j++) {
                buf.put((byte)0);
            }
            buf.put(rev_tun_pref);
    	    for(int i = 0 ; i < home_addr.length ; i++) {
                buf.put(home_addr[i]);
            }
            for(int i = 0 ; i < primary_ha_addr.length ; i++) {
                buf.put(primary_ha_addr[i]);
            }
            for(int i = 0 ; i < secondary_ha_addr.length ; i++) {
                buf.put(secondary_ha_addr[i]);
            }
        }

        /**
         * Reads the whole 72-byte NAI area regardless of nai_length, so the buffer advances by
         * exactly 97 bytes and any bytes after the stated length are kept.
         */
        public static nv_mip_gen_profile_data_type deserialize(ByteBuffer buf) {
            nv_mip_gen_profile_data_type genProfType = new nv_mip_gen_profile_data_type();

            genProfType.index = buf.get();
            genProfType.nai_length = buf.get();
            for(int i = 0 ; i < genProfType.nai.length ; i++) {
                genProfType.nai[i] = buf.get();
            }
            genProfType.mn_ha_spi_set = buf.get();
            for(int i = 0 ; i < genProfType.mn_ha_spi.length ; i++) {
                genProfType.mn_ha_spi[i] = buf.get();
            }
            genProfType.mn_aaa_spi_set = buf.get();
            for(int i = 0 ; i < genProfType.mn_aaa_spi.length ; i++) {
                genProfType.mn_aaa_spi[i] = buf.get();
            }
            genProfType.rev_tun_pref = buf.get();
            for(int i = 0 ; i < genProfType.home_addr.length ; i++) {
                genProfType.home_addr[i] = buf.get();
            }
            for(int i = 0 ; i < genProfType.primary_ha_addr.length ; i++) {
                genProfType.primary_ha_addr[i] = buf.get();
            }
            for(int i = 0 ; i < genProfType.secondary_ha_addr.length ; i++) {
                genProfType.secondary_ha_addr[i] = buf.get();
            }

            // These debug lines concatenate the arrays directly, so the logs show Java array
            // references rather than their contents.
            if (DBG) Log.v(TAG, "nv_mip_gen_profile_data_type deserialize() index=" +
    								genProfType.index + " nai=" +
    								genProfType.nai + " mn_ha_spi_set=" +
    								genProfType.mn_ha_spi_set + " nam=" +
    								genProfType.mn_ha_spi + "mn_aaa_spi_set" +
    								genProfType.mn_aaa_spi_set + "rev_tun_pref" +
    								genProfType.rev_tun_pref);
            if (DBG) Log.v(TAG, "nv_mip_gen_profile_data_type deserialize() home_addr=" +
    								genProfType.home_addr + " primary_ha_addr=" +
    								genProfType.primary_ha_addr + " secondary_ha_addr=" +
    								genProfType.secondary_ha_addr);

            return genProfType;
        }

        /**
         * 1 + 1 + 72 + 1 + 4 + 1 + 4 + 1 + 4 + 4 + 4 = 97 bytes.
         */
        @Override
        public int size() {
            return 	SIZE_OF_BYTE
            + SIZE_OF_BYTE
            + (SIZE_OF_BYTE * NV_MAX_NAI_LENGTH)
            + SIZE_OF_BYTE
            + (SIZE_OF_BYTE * NUM_BYTES_UINT32)
            + SIZE_OF_BYTE
            + (SIZE_OF_BYTE * NUM_BYTES_UINT32)
            + SIZE_OF_BYTE
            + (NUM_BYTES_UINT32 * SIZE_OF_BYTE)
            + (NUM_BYTES_UINT32 * SIZE_OF_BYTE)
            + (NUM_BYTES_UINT32 * SIZE_OF_BYTE);
        }

        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("index=0x" + OemRilUtils.byteToHexString(index));
            sb.append(", nai_length=0x" + OemRilUtils.byteToHexString(nai_length));
            sb.append(", nai=" + OemRilUtils.byteArrayToHexString(nai));
            sb.append(", mn_ha_spi_set=" + OemRilUtils.byteToHexString(mn_ha_spi_set));
            sb.append(", mn_ha_spi=" + OemRilUtils.byteArrayToHexString(mn_ha_spi));
            sb.append(", mn_aaa_spi_set=" + OemRilUtils.byteToHexString(mn_aaa_spi_set));
            sb.append(", mn_aaa_spi=" + OemRilUtils.byteArrayToHexString(mn_aaa_spi));
    	    sb.append(", rev_tun_pref=" + OemRilUtils.byteToHexString(rev_tun_pref));
            sb.append(", home_addr=" + OemRilUtils.byteArrayToHexString(home_addr));
            sb.append(", primary_ha_addr=" + OemRilUtils.byteArrayToHexString(primary_ha_addr));
            sb.append(", secondary_ha_addr=" + OemRilUtils.byteArrayToHexString(secondary_ha_addr));
            return sb.toString();
        }
    }

    /**
     * One 4-byte int used as the band-class payload, written and read in the buffer's byte order.
     */
    public static class nv_bc_data_type implements nv_data_type
    {
        public int status = 0;

        public nv_bc_data_type(){}

    	public nv_bc_data_type(int sta){status = sta;}

    	@Override
        public int size() {return SIZE_OF_INT;}

    	@Override
        public void serialize(ByteBuffer buf) {
            buf.putInt(status);
        }

    	public static nv_data_type deserialize(ByteBuffer buf){
    		nv_bc_data_type bc = new nv_bc_data_type();
    		bc.status = buf.getInt();
    		return bc;
    	}
    }

    /**
     * Carries the PRL version as one 4-byte int.
     */
    public static class nv_nam_prlversion_data_type implements nv_data_type
    {
        public int prlVersion;

        @Override
        public int size() {
            return SIZE_OF_INT;
        }

        @Override
        public void serialize(ByteBuffer buf) {
            buf.putInt(prlVersion);
        }

        public static nv_data_type deserialize(ByteBuffer buf){
            nv_nam_prlversion_data_type ver = new nv_nam_prlversion_data_type();
            ver.prlVersion = buf.getInt();
            return ver;
        }
    }

    /**
     * Sixteen bytes as two longs. The first long holds the band mask, and the second is written as
     * the following 8 bytes.
     */
    public static class nv_lte_bc_config_data_type implements nv_data_type
    {
        public long lte_bc_config;
        public long lte_bc_config_ext;

        public nv_lte_bc_config_data_type(){
            lte_bc_config = 0;
            lte_bc_config_ext = 0;
        }

        /**
         * Sets the first long only; the second is forced to 0, so it serializes as eight zero
         * bytes.
         */
        public nv_lte_bc_config_data_type(long band){
            lte_bc_config = band;
            lte_bc_config_ext = 0;
        }

        @Override
        public void serialize(ByteBuffer buf) {
            buf.putLong(lte_bc_config);
            buf.putLong(lte_bc_config_ext);
        }

        public static nv_lte_bc_config_data_type  deserialize(ByteBuffer buf){
            nv_lte_bc_config_data_type bc_config = new nv_lte_bc_config_data_type();
            bc_config.lte_bc_config = buf.getLong();
            bc_config.lte_bc_config_ext = buf.getLong();

            return bc_config;
        }

        /**
         * 2 × 8 = 16 bytes.
         */
        @Override
        public int size(){
            return SIZE_OF_LONG * 2;
        }
    }

    /**
     * Carries the timer value as one 4-byte int.
     */
    public static class nv_lte_bsr_timer_type implements nv_data_type
    {
        public int timer_value;

        public nv_lte_bsr_timer_type(){
        }

        public nv_lte_bsr_timer_type(int val){
            timer_value = val;
        }

        @Override
        public int size(){
            return SIZE_OF_INT;
        }

        @Override
        public void serialize(ByteBuffer buf) {
            buf.putInt(timer_value);
        }

        public static nv_lte_bsr_timer_type  deserialize(ByteBuffer buf){
            nv_lte_bsr_timer_type bsrTimerType = new nv_lte_bsr_timer_type();
            bsrTimerType.timer_value = buf.getInt();
            return bsrTimerType;
        }
    }

    /**
     * Eight bytes as a single long holding the carrier-aggregation band mask.
     */
    public static class nv_lte_carrier_aggregation_data_type implements nv_data_type
    {
        public long lte_ca_config;

        public nv_lte_carrier_aggregation_data_type(){
            lte_ca_config = 0;
        }

        public nv_lte_carrier_aggregation_data_type(long bands){
            lte_ca_config = bands;
        }

        @Override
        public void serialize(ByteBuffer buf) {
            buf.putLong(lte_ca_config);
        }

        public static nv_lte_carrier_aggregation_data_type  deserialize(ByteBuffer buf){
            nv_lte_carrier_aggregation_data_type ca_config = new nv_lte_carrier_aggregation_data_type();
            ca_config.lte_ca_config = buf.getLong();

            return ca_config;
        }

        @Override
        public int size(){
            return SIZE_OF_LONG;
        }
    }

    /**
     * NAM index byte followed by one access-overload-class byte per MIN slot, with two slots, 3
     * bytes in total.
     */
    public static class nv_nam_accolc_data_type implements nv_data_type
    {
        public final static int OEM_RIL_CDMA_MAX_MINS = 2;

        public byte nam = 0;
        public byte[] ACCOLCpClass = new byte[OEM_RIL_CDMA_MAX_MINS];

        public nv_nam_accolc_data_type() {
            for (int i = 0; i < OEM_RIL_CDMA_MAX_MINS; i++) {
                ACCOLCpClass[i] = (byte)0;
            }
        }

        @Override
        public void serialize(ByteBuffer buf) {
            buf.put(nam);
            for (int i = 0; i < OEM_RIL_CDMA_MAX_MINS; i++) {
                buf.put(ACCOLCpClass[i]);
            }
        }

        public static nv_nam_accolc_data_type deserialize(ByteBuffer buf){
            nv_nam_accolc_data_type accolcType = new nv_nam_accolc_data_type();

            accolcType.nam = buf.get();
            for (int i = 0; i < OEM_RIL_CDMA_MAX_MINS; i++) {
                accolcType.ACCOLCpClass[i] = buf.get();
            }
            return accolcType;
        }

        /**
         * 1 × (1 + 2) = 3 bytes.
         */
        @Override
        public int size() {
            return SIZE_OF_BYTE * (1 + OEM_RIL_CDMA_MAX_MINS);
        }
    }

    /**
     * NAM index byte followed by a 10-byte MDN field, always sent at full width whatever digits it
     * holds.
     */
    public static class nv_nam_mdn_data_type implements nv_data_type
    {
        public final static int OEM_RIL_CDMA_MDN_LENGTH = 10;

        public byte nam = 0;
        public byte[] mdn = new byte[OEM_RIL_CDMA_MDN_LENGTH];

        public nv_nam_mdn_data_type() {
            for (int i = 0; i < OEM_RIL_CDMA_MDN_LENGTH; i++) {
                mdn[i] = (byte)0;
            }
        }

        @Override
        public void serialize(ByteBuffer buf) {
            buf.put(nam);
            for (int i = 0; i < OEM_RIL_CDMA_MDN_LENGTH; i++) {
                buf.put(mdn[i]);
            }
        }

        public static nv_nam_mdn_data_type deserialize(ByteBuffer buf){
            nv_nam_mdn_data_type mdnType = new nv_nam_mdn_data_type();

            mdnType.nam = buf.get();
            for (int i = 0; i < OEM_RIL_CDMA_MDN_LENGTH; i++) {
                mdnType.mdn[i] = buf.get();
            }
            return mdnType;
        }

        /**
         * 1 × (1 + 10) = 11 bytes.
         */
        @Override
        public int size() {
            return SIZE_OF_BYTE * (1 + OEM_RIL_CDMA_MDN_LENGTH);
        }
    }

    /**
     * NAM index byte followed by two 4-byte MIN1 values, one per slot; GetEncodeMin1 produces
     * values in this form.
     */
    public static class nv_nam_min1_data_type implements nv_data_type
    {
        public final static int OEM_RIL_CDMA_MAX_MINS = 2;

        public byte nam = 0;
        public int[] min1 = new int[OEM_RIL_CDMA_MAX_MINS];

        public nv_nam_min1_data_type() {
            for (int i = 0; i < OEM_RIL_CDMA_MAX_MINS; i++) {
                 min1[i] = 0;
            }
        }

        @Override
        public void serialize(ByteBuffer buf) {
            buf.put(nam);
            for (int i = 0; i < OEM_RIL_CDMA_MAX_MINS; i++) {
                buf.putInt(min1[i]);
            }
        }

        public static nv_nam_min1_data_type deserialize(ByteBuffer buf){
            nv_nam_min1_data_type min1Type = new nv_nam_min1_data_type();

            min1Type.nam = buf.get();
            for (int i = 0; i < OEM_RIL_CDMA_MAX_MINS; i++) {
                min1Type.min1[i] = buf.getInt();
            }
            return min1Type;
        }

        @Override
        public int size() {
            // 1 + 4 × 2 = 9 bytes.
            return SIZE_OF_BYTE + (SIZE_OF_INT * OEM_RIL_CDMA_MAX_MINS);
        }
    }

    /**
     * NAM index byte followed by two 2-byte MIN2 values; GetEncodeMin2 produces values in this
     * form.
     */
    public static class nv_nam_min2_data_type implements nv_data_type
    {
        public final static int OEM_RIL_CDMA_MAX_MINS = 2;

        public byte nam = 0;
        public short[] min2 = new short[OEM_RIL_CDMA_MAX_MINS];

        public nv_nam_min2_data_type() {
            for (int i = 0; i < OEM_RIL_CDMA_MAX_MINS; i++) {
                min2[i] = 0;
            }
        }

        @Override
        public void serialize(ByteBuffer buf) {
            buf.put(nam);
            for (int i = 0; i < OEM_RIL_CDMA_MAX_MINS; i++) {
                buf.putShort(min2[i]);
            }
        }

        public static nv_nam_min2_data_type deserialize(ByteBuffer buf){
            nv_nam_min2_data_type min2Type = new nv_nam_min2_data_type();

            min2Type.nam = buf.get();
            for (int i = 0; i < OEM_RIL_CDMA_MAX_MINS; i++) {
                min2Type.min2[i] = buf.getShort();
            }
            return min2Type;
        }

        @Override
        public int size() {
            // 1 + 2 × 2 = 5 bytes.
            return SIZE_OF_BYTE + (SIZE_OF_SHORT * OEM_RIL_CDMA_MAX_MINS);
        }
    }

    /**
     * SPC code bytes sent as a payload. The array is kept as passed, not copied.
     */
    public static class nv_cdma_spc_data_type implements nv_data_type
    {
        public byte[] spc;

        public nv_cdma_spc_data_type(byte[] sSpc) {
            spc = sSpc;
        }

        /**
         * Writes the whole array. size() always reports 6, so the two agree only when the caller
         * passes exactly six bytes.
         */
        @Override
        public void serialize(ByteBuffer buf) {
            buf.put(spc);
        }

        @Override
        public int size() {
            return OemRilUtils.OEM_RIL_CDMA_SPC_LOCK_CODE_LENGTH;
        }
    }
    
    /**
     * Carries the mobile protocol revision as one 4-byte int.
     */
    public static class nv_mobile_p_rev_type implements nv_data_type
    {
        public int mobilePRev;
        
        public nv_mobile_p_rev_type(){
        }

        public nv_mobile_p_rev_type(int val){
            mobilePRev = val;
        }

        @Override
        public int size(){
            return SIZE_OF_INT;
        }

        @Override
        public void serialize(ByteBuffer buf) {
            buf.putInt(mobilePRev);
        }

        public static nv_mobile_p_rev_type  deserialize(ByteBuffer buf){
            nv_mobile_p_rev_type mobilePRevData = new nv_mobile_p_rev_type();
            mobilePRevData.mobilePRev = buf.getInt();
            return mobilePRevData;
        }
    }
    
    /**
     * Carries the default preference as one 4-byte int.
     */
    public static class nv_ddtm_dflt_pref_type implements nv_data_type
    {
        public int default_preference;
        
        public nv_ddtm_dflt_pref_type(){
        }

        public nv_ddtm_dflt_pref_type(int val){
            default_preference = val;
        }

        @Override
        public int size(){
            return SIZE_OF_INT;
        }

        @Override
        public void serialize(ByteBuffer buf) {
            buf.putInt(default_preference);
        }

        public static nv_ddtm_dflt_pref_type  deserialize(ByteBuffer buf){
            nv_ddtm_dflt_pref_type ddtmDfltPrefType = new nv_ddtm_dflt_pref_type();
            ddtmDfltPrefType.default_preference = buf.getInt();
            return ddtmDfltPrefType;
        }
    }

    /**
     * Call-processing field-test record, 312 bytes on the wire. It holds 21 ints, one byte plus 3
     * padding bytes, 2 ints, then the 6-entry active-set PN array, the 6-entry strength array, the
     * 40-entry neighbor PN array, and 2 more ints. The padding keeps every int after is2000System
     * on a 4-byte boundary.
     */
    public static class nv_call_processing_type implements nv_data_type
    {
        public final static int OEM_RIL_CDMA_CP_ACTIVE_SET_PN_NUMBER = 6;
        public final static int OEM_RIL_CDMA_CP_ACTIVE_SET_STRENGTH_NUMBER = 6;
        public final static int OEM_RIL_CDMA_CP_NEIGHBOR_SET_PN_NUMBER = 40;

        public int fer;
        public int bestActivePilot;
        public int bestActiveStrength;
        public int bestNeighborPilot;
        public int bestNeighborStrength;
        public int sid;
        public int nid;
        public int channel;
        public int serviceOption;
        public int droppedCallCounter;
        public int sCallCounter;
        public int txPower;
        public int band;
        public int activePilotCount;
        public int neighborPilotCount;
        public int candPilotCount;
        public int cpState;
        public int lastCallIndicator;
        public int lnaStatus;
        public int rssi;
        public int callCounter;
        public byte is2000System;
        public int PRevInUse;
        public int bid;
        public int[] activeSetPn;
        public int[] activeSetStrength;
        public int[] neighborSetPn;
        public int bsLat;
        public int bsLon;

        /**
         * Allocates the three arrays at their fixed wire lengths, so serialize can loop to the
         * constants without running off the end.
         */
        public nv_call_processing_type() {
            is2000System = 0;
            activeSetPn = new int[OEM_RIL_CDMA_CP_ACTIVE_SET_PN_NUMBER];
            for (int i = 0; i < OEM_RIL_CDMA_CP_ACTIVE_SET_PN_NUMBER; i++)
                activeSetPn[i] = 0;
            activeSetStrength = new int[OEM_RIL_CDMA_CP_ACTIVE_SET_STRENGTH_NUMBER];
            for (int i = 0; i < OEM_RIL_CDMA_CP_ACTIVE_SET_STRENGTH_NUMBER; i++)
                activeSetStrength[i] = 0;
            neighborSetPn = new int[OEM_RIL_CDMA_CP_NEIGHBOR_SET_PN_NUMBER];
            for (int i = 0; i < OEM_RIL_CDMA_CP_NEIGHBOR_SET_PN_NUMBER; i++)
                neighborSetPn[i] = 0;
        }

        /**
         * Order must stay identical to deserialize: each int moved or removed here shifts every
         * later field for the other side.
         */
        @Override
        public void serialize(ByteBuffer buf) {
            buf.putInt(fer);
            buf.putInt(bestActivePilot);
            buf.putInt(bestActiveStrength);
            buf.putInt(bestNeighborPilot);
            buf.putInt(bestNeighborStrength);
            buf.putInt(sid);
            buf.putInt(nid);
            buf.putInt(channel);
            buf.putInt(serviceOption);
            buf.putInt(droppedCallCounter);
            buf.putInt(sCallCounter);
            buf.putInt(txPower);
            buf.putInt(band);
            buf.putInt(activePilotCount);
            buf.putInt(neighborPilotCount);
            buf.putInt(candPilotCount);
            buf.putInt(cpState);
            buf.putInt(lastCallIndicator);
            buf.putInt(lnaStatus);
            buf.putInt(rssi);
            buf.putInt(callCounter);
            buf.put(is2000System);
            // After 21 ints the offset is 84; one byte plus three padding bytes brings PRevInUse
            // to offset 88.
            buf.put(new byte[3]);  // alignment padding
            buf.putInt(PRevInUse);
            buf.putInt(bid);

            for (int i = 0; i < OEM_RIL_CDMA_CP_ACTIVE_SET_PN_NUMBER; i++) {
                buf.putInt(activeSetPn[i]);
            }
            for (int i = 0; i < OEM_RIL_CDMA_CP_ACTIVE_SET_STRENGTH_NUMBER; i++) {
                buf.putInt(activeSetStrength[i]);
            }
            for (int i = 0; i < OEM_RIL_CDMA_CP_NEIGHBOR_SET_PN_NUMBER; i++) {
                buf.putInt(neighborSetPn[i]);
            }
            buf.putInt(bsLat);
            buf.putInt(bsLon);
        }

        /**
         * Consumes exactly 312 bytes; the padding bytes are read and thrown away so the next
         * getInt starts at offset 88.
         */
        public static nv_call_processing_type deserialize(ByteBuffer buf){
            nv_call_processing_type callProcessingType = new nv_call_processing_type();

            callProcessingType.fer = buf.getInt();
            callProcessingType.bestActivePilot = buf.getInt();
            callProcessingType.bestActiveStrength = buf.getInt();
            callProcessingType.bestNeighborPilot = buf.getInt();
            callProcessingType.bestNeighborStrength = buf.getInt();
            callProcessingType.sid = buf.getInt();
            callProcessingType.nid = buf.getInt();
            callProcessingType.channel = buf.getInt();
            callProcessingType.serviceOption = buf.getInt(); 
            callProcessingType.droppedCallCounter = buf.getInt();
            callProcessingType.sCallCounter = buf.getInt();
            callProcessingType.txPower = buf.getInt();
            callProcessingType.band = buf.getInt();
            callProcessingType.activePilotCount = buf.getInt();
            callProcessingType.neighborPilotCount = buf.getInt();
            callProcessingType.candPilotCount = buf.getInt();
            callProcessingType.cpState = buf.getInt();
            callProcessingType.lastCallIndicator = buf.getInt();
            callProcessingType.lnaStatus = buf.getInt();
            callProcessingType.rssi = buf.getInt();
            callProcessingType.callCounter = buf.getInt();
            callProcessingType.is2000System = buf.get();
            buf.get();  // alignment padding
            buf.get();  // alignment padding
            buf.get();  // alignment padding
            callProcessingType.PRevInUse = buf.getInt();
            callProcessingType.bid = buf.getInt();

            for (int i = 0; i < OEM_RIL_CDMA_CP_ACTIVE_SET_PN_NUMBER; i++) {
                callProcessingType.activeSetPn[i] = buf.getInt();
            }
            for (int i = 0; i < OEM_RIL_CDMA_CP_ACTIVE_SET_STRENGTH_NUMBER; i++) {
                callProcessingType.activeSetStrength[i] = buf.getInt();
            }
            for (int i = 0; i < OEM_RIL_CDMA_CP_NEIGHBOR_SET_PN_NUMBER; i++) {
                callProcessingType.neighborSetPn[i] = buf.getInt();
            }
            callProcessingType.bsLat = buf.getInt();
            callProcessingType.bsLon = buf.getInt();

            return callProcessingType;
        }

        /**
         * 21 × 4 + 1 + 3 + 2 × 4 + 6 × 4 + 6 × 4 + 40 × 4 + 2 × 4 = 84 + 4 + 8 + 24 + 24 + 160 + 8
         * = 312 bytes.
         */
        @Override
        public int size() {
            return (21 * SIZE_OF_INT) + SIZE_OF_BYTE + 3 + (SIZE_OF_INT * 2) +
                   (SIZE_OF_INT * OEM_RIL_CDMA_CP_ACTIVE_SET_PN_NUMBER) +
                   (SIZE_OF_INT * OEM_RIL_CDMA_CP_ACTIVE_SET_STRENGTH_NUMBER) +
                   (SIZE_OF_INT * OEM_RIL_CDMA_CP_NEIGHBOR_SET_PN_NUMBER) + (SIZE_OF_INT * 2);
        }
    }

    /**
     * EV-DO field-test record, read-only here. It holds 16 ints, a 16-int sector-id array, and 4
     * more ints.
     */
    public static class nv_evdo_data_type implements nv_data_type
    {
        public final static int OEM_RIL_CDMA_EVDO_SECTOR_NUMBER = 16;

        public int hdrChanNum;
        public int uatiColorCode;
        public int txUati;
        public int pilotPn;
        public int hdrRssi;
        public int rxPwrRx0Dbm;
        public int rxPwrRx1Dbm;
        public int measPkts;
        public int errPkts;
        public int sessionState;
        public int atState;
        public int ip;
        public int userCount;
        public int hybridMode;
        public int dropCount;
        public int macIndex;
        public int[] sectorIds;
        public int pilotEnergy;
        public int drcCover;
        public int sinr;
        public int anAuthStatus;

        @Override
        public void serialize(ByteBuffer buf) {
        }

        /**
         * Reads 16 + 16 + 4 = 36 ints in declaration order. The sector array is allocated here, so
         * a record built by the default constructor has a null sectorIds.
         */
        public static nv_evdo_data_type deserialize(ByteBuffer buf){
            nv_evdo_data_type status = new nv_evdo_data_type();

            status.hdrChanNum = buf.getInt();
            status.uatiColorCode = buf.getInt();
            status.txUati = buf.getInt();
            status.pilotPn = buf.getInt();
            status.hdrRssi = buf.getInt();
            status.rxPwrRx0Dbm = buf.getInt();
            status.rxPwrRx1Dbm = buf.getInt();
            status.measPkts = buf.getInt();
            status.errPkts = buf.getInt();
            status.sessionState = buf.getInt();
            status.atState = buf.getInt();
            status.ip = buf.getInt();
            status.userCount = buf.getInt();
            status.hybridMode = buf.getInt();
            status.dropCount = buf.getInt();
            status.macIndex = buf.getInt();
            status.sectorIds = new int[OEM_RIL_CDMA_EVDO_SECTOR_NUMBER];
            for (int i = 0; i < OEM_RIL_CDMA_EVDO_SECTOR_NUMBER; i++) {
                status.sectorIds[i] = buf.getInt();
            }
            status.pilotEnergy = buf.getInt();
            status.drcCover = buf.getInt();
            status.sinr = buf.getInt();
            status.anAuthStatus = buf.getInt();

            return status;
        }

        /**
         * 36 ints × 4 = 144 bytes, matching what deserialize consumes.
         */
        @Override
        public int size() {
            return 144;
            }
        }

        /**
         * One active APN entry: its name and its IP address record.
         */
        public static class lte_ehrpd_apn {
            /**
             * Fixed width of the APN name field in each entry; the name is zero-terminated inside
             * it.
             */
            public final static int MOT_QMI_SPRINT_DS_PROFILE_MAX_APN_STRING_LEN_V01 = 103;

            public String apnName;
            public IpAddr ipAddr;

            public lte_ehrpd_apn(String apnName, IpAddr ipAddr) {
                this.apnName = apnName;
                this.ipAddr = ipAddr;
            }

            /**
             * Address record of 24 bytes on the wire: a 4-byte type, a 4-byte IPv4 value and an
             * IPv6 value as two longs.
             */
            public static class IpAddr {
                public int type;
                public int ipv4Addr;
                public long[] ipv6Addr;
            }
        }

        /**
         * List of active APN entries. The list reference is kept as passed.
         */
        public static class nv_lte_active_ehrpd_apns_data_type implements nv_data_type
        {
            public ArrayList<lte_ehrpd_apn> apns;

            public nv_lte_active_ehrpd_apns_data_type(ArrayList<lte_ehrpd_apn> apns){
                this.apns = apns;
            }

            @Override
            public void serialize(ByteBuffer buf) {
            }

            /**
             * Reads a count byte, then count entries of 103 + 4 + 4 + 16 = 127 bytes each, so two
             * entries consume 1 + 254 bytes.
             */
            public static nv_lte_active_ehrpd_apns_data_type deserialize(ByteBuffer buf){
                ArrayList<lte_ehrpd_apn> apns = new ArrayList<lte_ehrpd_apn>();

                // The count is a signed byte: values 128..255 read as negative, the loop does not
                // run and the list comes back empty.
                byte count = buf.get();
                for (int i=0; i<count; i++) {
                    lte_ehrpd_apn.IpAddr ipAddr = new lte_ehrpd_apn.IpAddr();
                    byte[] chars = new byte[lte_ehrpd_apn.MOT_QMI_SPRINT_DS_PROFILE_MAX_APN_STRING_LEN_V01];
                    buf.get(chars);
                    // Keeps the text before the first zero byte; the whole 103-byte field is still
                    // consumed, so the next entry starts at the right offset.
                    String apnName = OemRilUtils.byteArrToString(chars);

                    ipAddr.type = buf.getInt();
                    ipAddr.ipv4Addr = buf.getInt();
                    // Two longs read in the buffer's byte order, first then second, giving the 16
                    // IPv6 bytes as two 64-bit halves.
                    ipAddr.ipv6Addr = new long[2];
                    ipAddr.ipv6Addr[0] = buf.getLong();
                    ipAddr.ipv6Addr[1] = buf.getLong();

                    apns.add(new lte_ehrpd_apn(apnName, ipAddr));
                }

                nv_lte_active_ehrpd_apns_data_type status = new nv_lte_active_ehrpd_apns_data_type(apns);

                return status;
            }

            @Override
            public int size(){
                return -1;
            }
        }

        /**
         * LTE status record, 30 bytes packed with no padding, so multi-byte fields can start at
         * odd offsets. For example, rsrp starts at offset 25.
         */
        public static class nv_lte_data_type implements nv_data_type
        {
            public int state;
            public short mcc;
            public short mnc;
            public int cellId;
            public byte band;
            public byte bandwidth;
            public int ulChannel;
            public int dlChannel;
            public byte rssi;
            public short rsrp;
            public byte rsrq;
            public int txPower;

            public nv_lte_data_type() {
                band = 0;
                bandwidth = 0;
                rssi = 0;
                rsrq = 0;
            }

            /**
             * Builds the record by reading it straight from the buffer in the same order and
             * widths as deserialize, advancing the position by 30 bytes.
             */
            public nv_lte_data_type(ByteBuffer buf) {
                state = buf.getInt();
                mcc = buf.getShort();
                mnc = buf.getShort();
                cellId = buf.getInt();
                band = buf.get();
                bandwidth = buf.get();
                ulChannel = buf.getInt();
                dlChannel = buf.getInt();
                rssi = buf.get();
                rsrp = buf.getShort();
                rsrq = buf.get();
                txPower = buf.getInt();
            }

            @Override
            public void serialize(ByteBuffer buf) {
                buf.putInt(state);
                buf.putShort(mcc);
                buf.putShort(mnc);
                buf.putInt(cellId);
                buf.put(band);
                buf.put(bandwidth);
                buf.putInt(ulChannel);
                buf.putInt(dlChannel);
                buf.put(rssi);
                buf.putShort(rsrp);
                buf.put(rsrq);
                buf.putInt(txPower);
            }

            /**
             * Same 30-byte read as the ByteBuffer constructor, through the no-argument
             * constructor.
             */
            public static nv_lte_data_type deserialize(ByteBuffer buf){
                nv_lte_data_type lteType = new nv_lte_data_type();

                lteType.state = buf.getInt();
                lteType.mcc = buf.getShort();
                lteType.mnc = buf.getShort();
                lteType.cellId = buf.getInt();
                lteType.band = buf.get();
                lteType.bandwidth = buf.get();
                lteType.ulChannel = buf.getInt();
                lteType.dlChannel = buf.getInt();
                lteType.rssi = buf.get();
                lteType.rsrp = buf.getShort();
                lteType.rsrq = buf.get();
                lteType.txPower = buf.getInt();

                return lteType;
            }

            @Override
            public int size(){
                return SIZE_OF_INT // state
                + SIZE_OF_SHORT // mcc
                + SIZE_OF_SHORT // mnc
                + SIZE_OF_INT // cellId
                + SIZE_OF_BYTE // band
                + SIZE_OF_BYTE // bandwidth
                + SIZE_OF_INT // ulChannel
                + SIZE_OF_INT // dlChannel
                + SIZE_OF_BYTE // rssi
                + SIZE_OF_SHORT // rsrp
                + SIZE_OF_BYTE // rsrq
                + SIZE_OF_INT; // txPower
            }
        }

        /**
         * Result codes carried in the header's error int; each constant stores its wire value.
         */
        public enum OemHookRespError
        {
            OEM_RIL_CDMA_SUCCESS(0),
            OEM_RIL_CDMA_RADIO_NOT_AVAILABLE(1),
            OEM_RIL_CDMA_NAM_READ_WRITE_FAILURE(2),
            OEM_RIL_CDMA_NAM_PASSWORD_INCORRECT(3),
            OEM_RIL_CDMA_NAM_ACCESS_COUNTER_EXCEEDED(4),
            OEM_RIL_CDMA_GENERIC_FAILURE(5);

            private final int id;

            OemHookRespError(int id) { this.id = id; }

            public int toInt() { return id; }

            /**
             * Linear search over the six values. Any id without a match, such as 9, maps to
             * OEM_RIL_CDMA_GENERIC_FAILURE rather than throwing, so an unknown code still reads as
             * a failure.
             */
            public static OemHookRespError fromInt(int id) {
                for (OemHookRespError en: OemHookRespError.values()) {
                    if (en.id == id) {
                        return en;
                    }
                }
                return OEM_RIL_CDMA_GENERIC_FAILURE;
            }
        };

        // Common interface for data items written into or read from OEM hook payloads.
        public  interface nv_data_type
        {
            int size();
            /**
             * No implementation here changes the buffer's byte order; each writes at the current
             * position in whatever order the caller set.
             */
            void serialize(ByteBuffer buf);
        };

        /**
         * Decoded or to-be-written header. SIZE is 4 + 4 + 4 + 6 = 18 bytes, the same count
         * readOemHookRespHeader consumes.
         */
        public static class OemHookDataHeader {
            public final static int SIZE =
                    SIZE_OF_INT + // reqId
                    SIZE_OF_INT + // dataLength
                    SIZE_OF_INT + // error
                    OemRilUtils.OEM_RIL_CDMA_SPC_LOCK_CODE_LENGTH * SIZE_OF_BYTE; // spcLockCode

            public int reqId;
            public int dataLength;
            /**
             * Holds the enum, not the raw int; an unknown wire value has already become
             * GENERIC_FAILURE.
             */
            public OemHookRespError error;
            public byte[] spcLockCode;

            /**
             * Leaves out spcLockCode so the code does not reach logs.
             */
            public String toString() {
                return "OemHookDataHeader: reqId - " + reqId + ", dataLength - " + dataLength + ", error - " + error;
            }
        }

        /**
         * Header-only request: length 0, success code and the default SPC code, returned as an
         * 18-byte little-endian array. For GET_NAM_INFO (0x02000001) the first four bytes are 01
         * 00 00 02.
         */
        public static byte[] writeOemHookReqHeader(int reqId)
        {
            return writeOemHookReqHeader(reqId, 0, OemHookRespError.OEM_RIL_CDMA_SUCCESS);
        }

        /**
         * Allocates exactly 18 bytes and sets little-endian before writing, so the array is fully
         * filled and no payload fits in it.
         */
        public static byte[] writeOemHookReqHeader(int reqId, int len, OemHookRespError err)
        {
            ByteBuffer buf = ByteBuffer.allocate(OemHookDataHeader.SIZE);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            writeOemHookReqHeader(buf, reqId, len, err);
            return buf.array();
        }

        /**
         * Needs header.error and a spcLockCode of at least six bytes to be set; it writes at buf's
         * position in buf's order.
         */
        public static void writeOemHookReqHeader(ByteBuffer buf, OemHookDataHeader header){
            writeOemHookReqHeader(buf, header.reqId, header.dataLength, header.error, header.spcLockCode);
        }

        /**
         * Uses the success code and the default SPC code; the caller supplies len, the payload
         * byte count.
         */
        public static void writeOemHookReqHeader(ByteBuffer buf, int reqId, int len)
        {
            writeOemHookReqHeader(buf, reqId, len, OemHookRespError.OEM_RIL_CDMA_SUCCESS);
        }

        /**
         * Fills in the six-character default SPC code.
         */
        public static void writeOemHookReqHeader(ByteBuffer buf, int reqId, int len, OemHookRespError err)
        {
            writeOemHookReqHeader(buf, reqId, len, err, DEFAULT_SPC_CODE);
        }

        /**
         * Needs at least six characters; a shorter string makes charAt throw before anything is
         * written.
         */
        public static void writeOemHookReqHeader(ByteBuffer buf, int reqId, int len, OemHookRespError err, String spcLockCode){
            byte[] arrSpcLockCode = new byte[OEM_RIL_CDMA_SPC_LOCK_CODE_LENGTH];
            for (int i = 0; i < arrSpcLockCode.length; i++){
                // Keeps only the low 8 bits of each char, which is exact for the ASCII digits an
                // SPC code uses.
                arrSpcLockCode[i] = (byte)spcLockCode.charAt(i);
            }
            writeOemHookReqHeader(buf, reqId, len, err, arrSpcLockCode);
        }

        /**
         * Core writer: 4-byte reqId, 4-byte len, 4-byte error code, then the first six SPC bytes,
         * 18 bytes at the current position in buf's byte order. A shorter SPC array throws partway
         * through, after the three ints are already in the buffer.
         */
        public static void writeOemHookReqHeader(ByteBuffer buf, int reqId, int len, OemHookRespError err, byte[] spcLockCode)
        {
            buf.putInt(reqId);
            buf.putInt(len);
            buf.putInt(err.toInt());
            for (int i = 0; i < OEM_RIL_CDMA_SPC_LOCK_CODE_LENGTH; i++){
                buf.put(spcLockCode[i]);
            }

            if (DBG)  Log.d(TAG, "writeOemHookReqHeader: reqId = " + reqId);
            if (DBG)  Log.d(TAG, "writeOemHookReqHeader: dataLength = " + len);
            if (DBG)  Log.d(TAG, "writeOemHookReqHeader: error = " + err);
            // Prints a fixed mask instead of the SPC bytes.
            if (DBG)  Log.d(TAG, "writeOemHookReqHeader: spcLockCode = ******");
        }

        /**
         * A null response gives null. Otherwise the array is wrapped with little-endian order,
         * which is why the byte[] path and the ByteBuffer path can disagree when the caller's
         * buffer uses another order.
         */
        public static final OemHookDataHeader readOemHookRespHeader(byte[] bytes)
        {
            if (bytes != null) {
                ByteBuffer buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
                return readOemHookRespHeader(buf);
            } else {
                return null;
            }
        }

        /**
         * Reads the 18 header bytes and leaves buf positioned at the payload. A buffer with fewer
         * than 18 remaining bytes gives null instead of throwing, and the position is then left
         * wherever the read stopped.
         */
        public static final OemHookDataHeader readOemHookRespHeader(ByteBuffer buf)
        {
            OemHookDataHeader header = new OemHookDataHeader();
            try{
                header.reqId = buf.getInt();
                header.dataLength = buf.getInt();
                // An error value outside 0..5 becomes GENERIC_FAILURE here.
                header.error = OemHookRespError.fromInt(buf.getInt());
                header.spcLockCode = new byte[OEM_RIL_CDMA_SPC_LOCK_CODE_LENGTH];
                for (int i = 0; i < header.spcLockCode.length; i++){
                    header.spcLockCode[i] = buf.get();
                }

                if (DBG)  Log.d(TAG, "readOemHookRespHeader: reqId = " + header.reqId);
                if (DBG)  Log.d(TAG, "readOemHookRespHeader: dataLength = " + header.dataLength);
                if (DBG)  Log.d(TAG, "readOemHookRespHeader: error = " + header.error.toString());
                if (DBG)  Log.d(TAG, "readOemHookRespHeader: spcLockCode = ******");

                return header;
            }catch(BufferUnderflowException e){
                // Callers must check for null, which signals a truncated header.
                Log.w(TAG, "decode ReqHeader exception, BufferUnderflowException");
                return null;
            }
        }

        /**
         * Logging form: returns the literal "null" for a null array, otherwise "hex:" plus two
         * uppercase digits per byte; for example, {0x0A, 0xFF} gives hex:0AFF.
         */
        public static String byteArrToHexString(byte[] arr){
            if (arr == null) return "null";

            StringBuilder sb = new StringBuilder();
            sb.append("hex:");
            for (int i = 0; i < arr.length; i++){
                sb.append(String.format("%02X", arr[i]));
            }
            return sb.toString();
        }

        /**
         * Produces exactly the same text as byteArrToHexString.
         */
        public static String byteArrToStringLog(byte[] arr){
            if (arr == null) return "null";

            StringBuilder sb = new StringBuilder();
            sb.append("hex:");
            for (int i = 0; i < arr.length; i++){
                sb.append(String.format("%02X", arr[i]));
            }
            return sb.toString();
        }

        // Returns the text up to the first NUL byte, or the whole array if there is none.
        public static String byteArrToString(byte[] arr){
            int i = 0;
            while (i < arr.length && arr[i] != 0) {
                i++;
            }
            // Decodes the bytes before the first zero with the default charset; an array starting
            // with zero gives "", and a null array throws.
            return new String(arr, 0, i);
        }

        /**
         * Two uppercase hex digits per byte with no prefix; bytes are masked to 0..255 first, so
         * -1 prints FF, not a sign-extended value. A null array throws.
         */
        public static String byteArrayToHexString(byte[] b) {
            StringBuffer sb = new StringBuffer(b.length * 2);
            for (int i = 0; i < b.length; i++) {
                int v = b[i] & 0xff;
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString().toUpperCase();
        }

        /**
         * Two lowercase hex digits, with a leading 0 added below 16; for example, 0x0A gives "0a"
         * and 0xC8 gives "c8".
         */
        public static String byteToHexString(byte b) {
            int v = b & 0xff;
            if (v < 16) {
                return "0" + Integer.toHexString(v);
            }
            return  Integer.toHexString(v);
        }

        /**
         * Rebuilds the 10-character MIN text. Each digit is stored as a value where 0..8 stand for
         * '1'..'9' and 9 stands for '0'. Digit 10 (string position 6) instead holds 1..10 in bits
         * 13..10, with 10 meaning '0'. For example, min1 5660437 and min2 12 give "1234567890".
         */
        public static String GetDecodeMin(long min1, int min2) {
            byte[] buffer = new byte[OEM_RIL_CDMA_MIN_LENGTH];
            int index = 0;
            long temp;

            // calculate min digit 1 - 3
            temp = min2;
            // Splits min2 into three decimal places; min2 12 gives 0, 1, 2, which later become
            // '1', '2', '3'.
            buffer[index++] = (byte)(temp / 100);
            temp %= 100;
            buffer[index++] = (byte)(temp / 10);
            temp %= 10;
            buffer[index++] = (byte)(temp);

            // calculate min digit 4 - 6
            temp = min1;
            // For 5660437, the masked value shifted right by 14 gives 345, which becomes '4', '5',
            // '6'.
            temp &= MIN_MASK_B23_TO_B14;
            temp >>= MIN_SHIFT_B23_TO_B14;
            buffer[index++] = (byte)(temp / 100);
            temp %= 100;
            buffer[index++] = (byte)(temp / 10);
            temp %= 10;
            buffer[index++] = (byte)(temp);

            // get the index for digit 10
            int save_index = index;
            // Skips position 6, which is filled only after the loop below, because that loop would
            // otherwise misconvert the digit-10 value.
            index++;

            // calculate min digit 7 - 9

            temp = min1;
            // For 5660437, the low ten bits give 789, which becomes '8', '9', '0'.
            temp &= MIN_MASK_B9_TO_B0;
            temp >>= MIN_SHIFT_B9_TO_B0;
            buffer[index++] = (byte)(temp / 100);
            temp %= 100;
            buffer[index++] = (byte)(temp / 10);
            temp %= 10;
            buffer[index++] = (byte)(temp);

            // Turns stored values into ASCII: 9 becomes '0', and 0..8 become '1'..'9'. Slot 6
            // still holds 0 here and is overwritten below.
            for (int i = 0; i < buffer.length; i++){
              if (buffer[i] == 9)
                buffer[i] = '0';
              else
                buffer[i] += ('1');
            }

            // get min digit 10
            temp = min1;
            // For 5660437, bits 13..10 give 7, which is written as '7'; a value of 10 is written
            // as '0'.
            temp &= MIN_MASK_B13_TO_B10;
            temp >>= MIN_SHIFT_B13_TO_B10;
            if (temp == 10)
              temp = 0;
            buffer[save_index] = (byte)(temp);
            buffer[save_index] += 0x30;

            // Builds the text with the default charset from the ten ASCII bytes.
            String min = new String(buffer);

            if (DBG)  Log.d(TAG, "GetDecodeMin() min=" + min);
            return min;
        }

        /**
         * Packs a MIN string into MIN1: digit 10 into bits 13..10 (with '0' stored as 10), digits
         * 4-6 into bits 23..14, and digits 7-9 into bits 9..0, each group using the same
         * shifted-digit code that GetDecodeMin reverses. The string needs at least ten characters.
         * For "1234567890": 345 << 14 = 5652480, plus 7 << 10 = 7168, plus 789, gives 5660437.
         */
        public static int GetEncodeMin1(String min) {
            byte[] buffer = min.getBytes();
            int min1 = 0;
            int temp = 0;
            int idx = 0;

            // get min digit 10
            temp = buffer[6] - 0x30;
            // Digit 10 is taken from the raw character before the loop below rewrites the buffer
            // in place; '0' is stored as 10, so it cannot be confused with an empty field.
            if(temp == 0)
                temp = 10;
            min1 |= (temp << MIN_SHIFT_B13_TO_B10);

            // Converts every character to its stored value, with '0' becoming 9 and '1'..'9'
            // becoming 0..8. Position 6 is converted too, but it is skipped below.
            for (int i = 0; i < buffer.length; i++)
            {
              if (buffer[i] == 0x30)
                buffer[i] = 9;
              else
                buffer[i] -= ('1');
            }

            // get min digit 4 - 6
            idx = 3;
            // Positions 3, 4 and 5; for "1234567890" these are '4', '5', '6', giving 3 × 100 + 4 ×
            // 10 + 5 = 345.
            temp = buffer[idx++] * 100;
            temp += buffer[idx++] * 10;
            temp += buffer[idx++];
            // Moves the 0..999 group into bits 23..14; 345 becomes 5652480.
            temp <<=  MIN_SHIFT_B23_TO_B14;
            min1 |= temp;
            // skip min digit 10
            idx++;
            // get min digit 7 - 9
            temp = buffer[idx++] * 100;
            temp += buffer[idx++] * 10;
            temp += buffer[idx++];
            // Positions 7, 8 and 9 go into the low ten bits; for "1234567890" these are '8', '9',
            // '0', giving 789.
            min1 |= temp;
            if(DBG)  Log.d(TAG, "GetEncodeMin1() string min1=" + min1);
            return min1;
        }

        public static short GetEncodeMin2(String min) {
            byte[] buffer = min.getBytes();
            int idx = 0;
            short min2 = 0;
            // Uses the same character-to-value mapping as GetEncodeMin1 and then packs positions
            // 0..2 as one 0..999 value; "123" gives 0, 1, 2, so MIN2 is 12. At least three
            // characters are needed.
            for (int i = 0; i < buffer.length; i++)
            {
              if (buffer[i] == 0x30)
                buffer[i] = 9;
              else
                buffer[i] -= ('1');
            }
            // get min digit 1 - 3
            min2 = (short)(buffer[idx++] * 100);
            min2 += (short)(buffer[idx++] * 10);
            min2 += (short)(buffer[idx++]);
            return min2;
        }

        /**
         * Maps a request id to its constant name for logging. An id not listed here is logged as a
         * warning and gives "", not null.
         */
        public static String getRequestName(int reqId){

            switch(reqId) {
                case OEM_RIL_REQUEST_CDMA_GET_NAM_INFO: {
                    return "OEM_RIL_REQUEST_CDMA_GET_NAM_INFO";
                }
                case OEM_RIL_REQUEST_CDMA_SET_NAM_INFO: {
                    return "OEM_RIL_REQUEST_CDMA_SET_NAM_INFO";
                }
                case OEM_RIL_REQUEST_CDMA_GET_MOB_P_REV: {
                    return "OEM_RIL_REQUEST_CDMA_GET_MOB_P_REV";
                }
                case OEM_RIL_REQUEST_CDMA_SET_MOB_P_REV: {
                    return "OEM_RIL_REQUEST_CDMA_SET_MOB_P_REV";
                }
                case OEM_RIL_REQUEST_CDMA_GET_CDMA_PRL_VERSION: {
                    return "OEM_RIL_REQUEST_CDMA_GET_CDMA_PRL_VERSION";
                }
                case OEM_RIL_REQUEST_CDMA_CHECK_SUBSIDY_LOCK_PASSWD: {
                    return "OEM_RIL_REQUEST_CDMA_CHECK_SUBSIDY_LOCK_PASSWD";
                }
                case OEM_RIL_REQUEST_CDMA_FIELD_TEST_GET_CALL_PROCESSING_DATA: {
                    return "OEM_RIL_REQUEST_CDMA_FIELD_TEST_GET_CALL_PROCESSING_DATA";
                }
                case OEM_RIL_REQUEST_CDMA_FIELD_TEST_GET_EVDO_DATA: {
                    return "OEM_RIL_REQUEST_CDMA_FIELD_TEST_GET_EVDO_DATA";
                }
                case OEM_RIL_REQUEST_CDMA_SET_RDE_ITEM: {
                    return "OEM_RIL_REQUEST_CDMA_SET_RDE_ITEM";
                }
                case OEM_RIL_REQUEST_CDMA_GET_RDE_ITEM: {
                    return "OEM_RIL_REQUEST_CDMA_GET_RDE_ITEM";
                }
                case OEM_RIL_REQUEST_CDMA_GET_BC10: {
                    return "OEM_RIL_REQUEST_CDMA_GET_BC10";
                }
                case OEM_RIL_REQUEST_CDMA_SET_BC10: {
                    return "OEM_RIL_REQUEST_CDMA_SET_BC10";
                }
                case OEM_RIL_REQUEST_CDMA_GET_BC14: {
                    return "OEM_RIL_REQUEST_CDMA_GET_BC14";
                }
                case OEM_RIL_REQUEST_CDMA_SET_BC14: {
                    return "OEM_RIL_REQUEST_CDMA_SET_BC14";
                }
                case OEM_RIL_REQUEST_CDMA_SET_PRL: {
                    return "OEM_RIL_REQUEST_CDMA_SET_PRL";
                }
                case OEM_RIL_REQUEST_CDMA_FACTORY_RESET: {
                    return "OEM_RIL_REQUEST_CDMA_FACTORY_RESET";
                }
                case OEM_RIL_REQUEST_CDMA_GET_DDTM_DEFAULT_PREFERENCE: {
                    return "OEM_RIL_REQUEST_CDMA_GET_DDTM_DEFAULT_PREFERENCE";
                }
                case OEM_RIL_REQUEST_CDMA_SET_DDTM_DEFAULT_PREFERENCE: {
                    return "OEM_RIL_REQUEST_CDMA_SET_DDTM_DEFAULT_PREFERENCE";
                }
                case OEM_RIL_REQUEST_LTE_GET_BSR_TIMER: {
                    return "OEM_RIL_REQUEST_LTE_GET_BSR_TIMER";
                }
                case OEM_RIL_REQUEST_LTE_SET_BSR_TIMER: {
                    return "OEM_RIL_REQUEST_LTE_SET_BSR_TIMER";
                }
                case OEM_RIL_REQUEST_LTE_GET_LTE_DATA: {
                    return "OEM_RIL_REQUEST_LTE_GET_LTE_DATA";
                }
                case OEM_RIL_REQUEST_LTE_GET_ACTIVE_EHRPD_APN: {
                    return "OEM_RIL_REQUEST_LTE_GET_ACTIVE_EHRPD_APN";
                }
                default: {
                    Log.w(TAG, "unknown request ID: " + reqId);
                    return "";
                }
            }

        }

        /**
         * Preferred voice service-option record, 8 bytes: NAM byte, EVRC-enabled byte, then three
         * 2-byte service options in the buffer's byte order.
         */
        public static class rde_pref_voice_so_type implements nv_data_type
                {
                public byte   nam = 0;
                public byte   evrc_capability_enabled = 0;
                public short    home_page_voice_so = 0;
                public short       home_orig_voice_so = 0;
                public short       roam_orig_voice_so = 0;

                /**
                 * Writes fields in the order deserialize reads them, with no padding between the
                 * two bytes and the shorts.
                 */
                @Override
                public void serialize(ByteBuffer buf) {
                buf.put(nam);
                buf.put(evrc_capability_enabled);
                buf.putShort(home_page_voice_so);
                buf.putShort(home_orig_voice_so);
                buf.putShort(roam_orig_voice_so);
                }

                public static rde_pref_voice_so_type deserialize(ByteBuffer buf){
                rde_pref_voice_so_type pt = new rde_pref_voice_so_type();

                pt.nam = buf.get();
                pt.evrc_capability_enabled = buf.get();
                pt.home_page_voice_so = buf.getShort();
                pt.home_orig_voice_so = buf.getShort();
                pt.roam_orig_voice_so = buf.getShort();

                return pt;
                }

        /**
         * 1 + 1 + 2 + 2 + 2 = 8 bytes, matching serialize and deserialize.
         */
        @Override
                public int size(){
                return 8;
                }
                }
}
