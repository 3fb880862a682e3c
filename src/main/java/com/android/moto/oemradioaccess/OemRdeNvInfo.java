/*
 * Builds little-endian OEM hook request byte arrays that read or write radio NV/RDE items, and
 * decodes read responses back into NvValue objects. Every request builder funnels into
 * allocateOemReqData. It passes the command id, payload size, success code and SPC code to
 * OemRilUtils.writeOemHookReqHeader, then writes element id, record number, offset, data length
 * and the item data. decodeReadingNvResult reads the response header, returns null on a
 * non-success code or truncated data, and otherwise hands the rest to deserialize, which picks a
 * data layout by element id. Ids 20000 to 20043 are per-band carrier aggregation items, and both
 * deserialize and getRdeNvName fold them onto one case. Fixed-size zeroed response buffers are
 * handed out for the RIL to fill.
 */
package com.android.moto.oemradioaccess;

import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public	class OemRdeNvInfo {
	private	static final	String	TAG			    = "OemRdeNvInfo";
	/**
	 * Gates the verbose request and response logging below.
	 */
	private static final boolean	DBG				= OemRilUtils.DBG;

	//RDE NV IDs
	public	static	final int	RDE_NV_ACCOLC_I				     = 2 ;
	public	static	final int	RDE_NV_DIR_NUMBER_I		         = 7;
	public	static	final int	RDE_NV_DS_MIP_GEN_USER_PROF_I	 = 9;
	public	static	final int	RDE_NV_ESN_I					 = 10;
	public	static	final int	RDE_NV_LOCK_CODE_I				 = 23;
	public	static	final	int	RDE_NV_MIN1_I					 = 25;
	public	static	final	int	RDE_NV_MIN2_I					 = 26;
	public	static	final	int	RDE_NV_PREF_VOICE_SO_I			 = 30;
	public	static	final	int	RDE_NV_SCM_I					 = 36;
	public	static	final	int	RDE_NV_CDMA_SO73_ENABLED_I	     = 45;
	public	static	final	int	RDE_NV_DS_MIP_SS_USER_PROF_I	 = 46;
	public	static	final	int	RDE_NV_SLOT_CYCLE_INDEX_I		 = 47;
	public	static	final	int	RDE_NV_CDMA_SO68_ENABLED_I	     = 48;
	public	static	final	int	RDE_NV_MOB_TERM_HOME_I			 = 50;
	public	static	final	int	RDE_NV_MOB_TERM_FOR_SID_I	     = 51;
	public	static	final	int	RDE_NV_MOB_TERM_FOR_NID_I	     = 52;
	public	static	final	int	RDE_NV_EHRPD_ENABLED_I		     = 43;
    public  static  final   int RDE_NV_LTE_BC_CONFIG_I           = 53;

	public	static	final	int	RDE_MOT_NV_MMODE_SYS_SCAN_DELAY_I	 = 8019;
	public	static	final	int	RDE_MOT_NV_CDMA_CP_SCAN_DELAY_I	  	 = 8020;
	public	static	final	int	RDE_MOT_NV_1XRTT_DSTT_I			     = 8023;
	public	static	final	int	RDE_MOT_NV_SPRINT_LTE_FORCE_ENABLE_I = 8024;

	public	static	final	int	RDE_EFS_1XADVANCED_CAPABILITY_STATUS_I = 10015;
	public	static	final	int	RDE_EFS_SO73_COP0_SUPPORTED_I		   = 10016;
	public	static	final	int	RDE_NV_LTE_CAPABILITY_I			   = 10017;
	public	static	final	int	RDE_MIP_ERROR_CODE_I		           = 10019;
	public	static	final	int	RDE_LTE_LONG_SCAN_I		           = 10020;
	public	static	final	int	RDE_LTE_TELESCOPE_MAXBSR_TIME_I	   = 10021;
	public	static	final	int	RDE_LTE_MAXBSR_TIMER_STAGES_I		   = 10022;
	public	static	final	int	RDE_LTE_AVAILABLE_FILE_I			   = 10023;
	public	static	final	int	RDE_BAND_SCAN_PRIORITY_LIST		   = 10026;

	//LTE Bands
	public static  final   int MAX_LTE_BAND            = 44;
    /**
     * Each flag is bit (band - 1): band 2 is bit 1 (0x02), band 4 is bit 3 (0x08), band 13 is bit
     * 12, band 25 is bit 24, band 26 is bit 25 and band 41 is bit 40 (0x10000000000). Bit 40
     * exceeds an int, so these are longs.
     */
    public static  final   long LTE_BAND_4_FLAG        = 0x08l;
    public static  final   long LTE_BAND_2_FLAG        = 0x02l;
    public static  final   long LTE_BAND_13_FLAG       = 0x1000l;
    public static  final   long LTE_BAND_25_FLAG       = 0x1000000l;
    public static  final   long LTE_BAND_26_FLAG       = 0x2000000l;
    public static  final   long LTE_BAND_41_FLAG       = 0x10000000000l;

	//LTE Carrier Aggregation
	public	static	final	int	RDE_MOT_NV_ENABLE_BAND1_CARRIER_AGGREGATION_I = 20000;


	/**
	 * Read responses get 6144 bytes and write responses 2048, used by allocateReadingNvRespBuffer
	 * and allocateWritingNvRespBuffer.
	 */
	final private static int READING_RESP_BUF_SIZE  = 3*2048;
	final private static int WRITING_RESP_BUF_SIZE  = 1*2048;

	public OemRdeNvInfo() {

	}

	public		byte[]	getReadingNvReqData(NvValue value) {
	    // When no SPC code is given, the default one goes into the header.
	    return  getReadingNvReqData(value, OemRilUtils.DEFAULT_SPC_CODE);
	}

    public      byte[]    getReadingNvReqData(NvValue value, String spcCode) {
	    // RDE NV read command id
	    return  allocateOemReqData(
	            OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_RDE_ITEM,
	            value, spcCode);
	}

    /**
     * Lets the caller choose the command id while keeping the default SPC code. Reads and writes
     * share one request layout, so only cmdId tells them apart.
     */
    public      byte[]    getReadingNvReqData(int cmdId, NvValue value) {
	    return  allocateOemReqData(cmdId, value, OemRilUtils.DEFAULT_SPC_CODE);
	}

	public		byte[]	getWritingNvReqData(NvValue value) {
		return	getWritingNvReqData(value, OemRilUtils.DEFAULT_SPC_CODE);
	}

	public		byte[]	getWritingNvReqData(NvValue value, String spcCode) {
		// RDE NV write command id
		return	allocateOemReqData(
			OemRilUtils.OEM_RIL_REQUEST_CDMA_SET_RDE_ITEM,
			value, spcCode);
	}

	/**
	 * Same as the read variant: the caller's command id with the default SPC code.
	 */
	public		byte[]	getWritingNvReqData(int cmdId, NvValue value) {
		return	allocateOemReqData(cmdId, value, OemRilUtils.DEFAULT_SPC_CODE);
	}

	/**
	 * Capacity is exactly header SIZE plus getSize(). The payload fields go in the order
	 * deserialize reads them back (elementId, recordNum, offset, length, data), so changing one
	 * side means changing the other. nvValue must not be null, since it is dereferenced at once.
	 */
	private		byte[]	allocateOemReqData(int cmdId, NvValue nvValue, String spcCode) {
		if(DBG)
		    Log.d(TAG,	"RDE request for element: " + getRdeNvName(nvValue.elementId));
		ByteBuffer	buf	=	ByteBuffer.allocate(nvValue.getSize() + OemRilUtils.OemHookDataHeader.SIZE);
		// The order is set before any header write, so every multi-byte field, header included,
		// goes out little-endian.
		buf.order(ByteOrder.LITTLE_ENDIAN);
		OemRilUtils.writeOemHookReqHeader(buf, cmdId, nvValue.getSize(),
				OemRilUtils.OemHookRespError.OEM_RIL_CDMA_SUCCESS, spcCode);
		buf.putInt(nvValue.elementId);
		buf.putInt(nvValue.recordNum);
		buf.putInt(nvValue.offset);
		// With no data object the length field is 0, followed by one zero byte; that byte is the 1
		// that getSize counts for the null case.
		if(nvValue.dataObj!=null) {
			buf.putInt(nvValue.dataObj.size());
			nvValue.dataObj.serialize(buf);
		} else {
			buf.putInt(0);
			buf.put((byte)0);
		}
		// The whole backing array is returned, so its length is the allocated capacity rather than
		// the write position.
		byte[]	data = buf.array();
		if(DBG) {
			String str = OemRilUtils.byteArrToStringLog(data);
			Log.d(TAG, "Allocated OemReqData: data = " + str);
		}
		return	data;
	}

    /**
     * Returns null either when the header carries any error other than success or when the data
     * runs out mid-read. In every other case it returns an NvValue whose dataObj may still be null
     * for unknown ids.
     */
    public		NvValue	decodeReadingNvResult(		byte[] resultData) {
		ByteBuffer buf = ByteBuffer.wrap(resultData).order(ByteOrder.LITTLE_ENDIAN);
		try {
			OemRilUtils.OemHookDataHeader hdr = OemRilUtils.readOemHookRespHeader(buf);
			if (hdr.error != OemRilUtils.OemHookRespError.OEM_RIL_CDMA_SUCCESS) {
				Log.w(TAG,	"RIL get error for the RDE request");
				return null;
			}
			return deserialize(buf);
		} catch (BufferUnderflowException e) {
			Log.e(TAG, "decodeReadingNvResult: buffer underflow");
			return null;
		}
	}

	/**
	 * Reads the four int fields in the order allocateOemReqData writes them. dataObject is sized
	 * from the response's length field but is used only by the generic byte-copy case. The typed
	 * cases call their own deserialize and ignore value.length.
	 */
	private	NvValue	deserialize(ByteBuffer	buf){
		NvValue value	= new	NvValue();
		value.elementId = buf.getInt();
		value.recordNum = buf.getInt();
		value.offset    = buf.getInt();
		value.length	= buf.getInt();
		OemRilUtils.nv_generic_data_type  dataObject = new OemRilUtils.nv_generic_data_type();
		dataObject.data	= new	byte[value.length];
		if(DBG) {
			Log.d(TAG, "decoding response from RIL for " + getRdeNvName(value.elementId));
		}
		// All per-band carrier aggregation items share one data layout
		int realNvId = value.elementId;
		// Example: elementId 20005 satisfies 20000 <= 20005 < 20044, so it decodes with the band-1
		// carrier aggregation layout.
		if((value.elementId >= RDE_MOT_NV_ENABLE_BAND1_CARRIER_AGGREGATION_I) &&
        (value.elementId < RDE_MOT_NV_ENABLE_BAND1_CARRIER_AGGREGATION_I + MAX_LTE_BAND))
		    realNvId = RDE_MOT_NV_ENABLE_BAND1_CARRIER_AGGREGATION_I;
		switch(realNvId){
			case	RDE_NV_ACCOLC_I:
			{
			    value.dataObj =
			        OemRilUtils.nv_nam_accolc_data_type.deserialize(buf);
			    break;
			}
			case    RDE_NV_DIR_NUMBER_I:
			{
			    value.dataObj =
			        OemRilUtils.nv_nam_mdn_data_type.deserialize(buf);
			    break;
			}
			case	RDE_NV_DS_MIP_GEN_USER_PROF_I:
			{
			    value.dataObj =
			        OemRilUtils.nv_mip_gen_profile_data_type.deserialize(buf);
			    break;
			}
			// These items are copied as value.length raw bytes into an nv_generic_data_type. If
			// fewer bytes remain, buf.get throws BufferUnderflowException, and
			// decodeReadingNvResult turns that into null.
			case	RDE_NV_ESN_I:
			case	RDE_NV_LOCK_CODE_I:
			case	RDE_NV_SCM_I:
			case	RDE_NV_EHRPD_ENABLED_I:
			case	RDE_NV_CDMA_SO73_ENABLED_I:
			case	RDE_NV_SLOT_CYCLE_INDEX_I:
			case	RDE_NV_CDMA_SO68_ENABLED_I:
			case	RDE_NV_MOB_TERM_HOME_I:
			case	RDE_NV_MOB_TERM_FOR_SID_I:
			case	RDE_NV_MOB_TERM_FOR_NID_I:
			case	RDE_MOT_NV_MMODE_SYS_SCAN_DELAY_I:
			case	RDE_MOT_NV_CDMA_CP_SCAN_DELAY_I:
			case	RDE_MOT_NV_1XRTT_DSTT_I:
			case	RDE_MOT_NV_SPRINT_LTE_FORCE_ENABLE_I:
			case	RDE_EFS_1XADVANCED_CAPABILITY_STATUS_I:
			case	RDE_EFS_SO73_COP0_SUPPORTED_I:
			case	RDE_NV_LTE_CAPABILITY_I:
			case	RDE_MIP_ERROR_CODE_I:
			case	RDE_LTE_LONG_SCAN_I:
			case	RDE_LTE_TELESCOPE_MAXBSR_TIME_I:
			case	RDE_LTE_MAXBSR_TIMER_STAGES_I:
			case	RDE_LTE_AVAILABLE_FILE_I:
			case	RDE_BAND_SCAN_PRIORITY_LIST:
			{
                if(OemRilUtils.DBG)
                    Log.d(TAG, "Deserialize int length: " + value.length);
				for (int	i=0;	i<	value.length;	++i) {
					dataObject.data[i]	=	buf.get();
				}
				value.dataObj	= dataObject;
				break;
			}
			case	RDE_NV_PREF_VOICE_SO_I:
			{
				value.dataObj	=
				    OemRilUtils.rde_pref_voice_so_type.deserialize(buf);
				break;
			}
			case	RDE_NV_DS_MIP_SS_USER_PROF_I:
			{
				value.dataObj	=
				    OemRilUtils.nv_mip_ss_profile_data_type.deserialize(buf);
				break;
			}
			case	RDE_NV_LTE_BC_CONFIG_I:
			{
			    value.dataObj =
			        OemRilUtils.nv_lte_bc_config_data_type.deserialize(buf);
			    break;
			}
			case	RDE_NV_MIN1_I:
			{
			    value.dataObj =
			        OemRilUtils.nv_nam_min1_data_type.deserialize(buf);
			    break;
			}
			case	RDE_NV_MIN2_I:
			{
			    value.dataObj =
			        OemRilUtils.nv_nam_min2_data_type.deserialize(buf);
			    break;
			}
			case	RDE_MOT_NV_ENABLE_BAND1_CARRIER_AGGREGATION_I:
            {
                value.dataObj =
                    OemRilUtils.nv_lte_carrier_aggregation_data_type.deserialize(buf);
                break;
            }
			// No layout matches, so dataObj stays null and the item bytes are left unread. The
			// value is still returned with its header fields set.
			default:
			{
				Log.d(TAG, "deserialize unknown elementId (" + value.elementId+ ")");
			}
		}
		return	value;
	}

	/**
	 * Returns a zero-filled array. The byte order set in allocateBuffer is not carried by the
	 * array; decoders set their own order when wrapping it.
	 */
	public		byte[]	allocateReadingNvRespBuffer() {
		return	allocateBuffer(READING_RESP_BUF_SIZE);
	}

	public		byte[]	allocateWritingNvRespBuffer() {
		return	allocateBuffer(WRITING_RESP_BUF_SIZE);
	}

	private		byte[]	allocateBuffer(int size) {
		ByteBuffer buf = ByteBuffer.allocate(size);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		return	buf.array();
	}
	
	/**
	 * Used only for logging. Unknown ids log a warning and return an empty string. Several
	 * returned names drop the constant's _I suffix, so search logs by these strings rather than by
	 * constant names.
	 */
	public static	String getRdeNvName(int nvId) {

		String	name	= "";
		int		realNvId = nvId;
		if((nvId >= RDE_MOT_NV_ENABLE_BAND1_CARRIER_AGGREGATION_I) &&
        (nvId < RDE_MOT_NV_ENABLE_BAND1_CARRIER_AGGREGATION_I + MAX_LTE_BAND))
		    realNvId = RDE_MOT_NV_ENABLE_BAND1_CARRIER_AGGREGATION_I;
		switch(realNvId){
			case	RDE_NV_ESN_I:
			{
				name	=	"RDE_NV_ESN";
				break;
			}
			case	RDE_NV_ACCOLC_I:
			{
				name	=	"RDE_NV_ACCOLC_I";
				break;
			}
			case	RDE_NV_DIR_NUMBER_I:
			{
				name	=	"RDE_NV_DIR_NUMBER_I";
				break;
			}
			case	RDE_NV_DS_MIP_GEN_USER_PROF_I:
			{
				name	=	"RDE_NV_DS_MIP_GEN_USER_PROF_I";
				break;
			}
			case	RDE_NV_MIN1_I:
			{
				name	=	"RDE_NV_MIN1_I";
				break;
			}
			case	RDE_NV_MIN2_I:
			{
				name	=	"RDE_NV_MIN2_I";
				break;
			}
			case	RDE_NV_PREF_VOICE_SO_I:
			{
				name	=	"RDE_NV_PREF_VOICE_SO";
				break;
			}
			case	RDE_NV_DS_MIP_SS_USER_PROF_I:
			{
				name	=	"RDE_NV_DS_MIP_SS_USER_PROF_I";
				break;
			}
			case	RDE_NV_LOCK_CODE_I:
			{
				name	=	"RDE_NV_LOCK_CODE_I";
				break;
			}
			case	RDE_NV_SLOT_CYCLE_INDEX_I:
			{
				name	=	"RDE_NV_SLOT_CYCLE_INDEX";
				break;
			}
			case	RDE_NV_SCM_I:
			{
				name	=	"RDE_NV_SCM";
				break;
			}
			case	RDE_NV_EHRPD_ENABLED_I:
			{
				name	=	"RDE_NV_EHRPD_ENABLED_I";
				break;
			}
			case	RDE_NV_CDMA_SO73_ENABLED_I:
			{
				name	=	"RDE_NV_CDMA_SO73_ENABLED_I";
				break;
			}
			case	RDE_NV_CDMA_SO68_ENABLED_I:
			{
				name	=	"RDE_NV_CDMA_SO68_ENABLED_I";
				break;
			}
			case	RDE_NV_MOB_TERM_HOME_I:
			{
				name	=	"RDE_NV_MOB_TERM_HOME";
				break;
			}
			case	RDE_NV_MOB_TERM_FOR_SID_I:
			{
				name	=	"RDE_NV_MOB_TERM_FOR_SID";
				break;
			}
			case	RDE_NV_MOB_TERM_FOR_NID_I:
			{
				name	=	"RDE_NV_MOB_TERM_FOR_NID";
				break;
			}
            case    RDE_NV_LTE_BC_CONFIG_I:
            {
                name    =   "RDE_NV_LTE_BC_CONFIG_I";
                break;
            }
			case	RDE_MOT_NV_MMODE_SYS_SCAN_DELAY_I:
			{
				name	=	"RDE_MOT_NV_MMODE_SYS_SCAN_DELAY_I";
				break;
			}
			case	RDE_MOT_NV_CDMA_CP_SCAN_DELAY_I:
			{
				name	=	"RDE_MOT_NV_CDMA_CP_SCAN_DELAY_I";
				break;
			}
			case	RDE_MOT_NV_1XRTT_DSTT_I:
			{
				name	=	"RDE_MOT_NV_1XRTT_DSTT_I";
				break;
			}
			case	RDE_MOT_NV_SPRINT_LTE_FORCE_ENABLE_I:
			{
				name	=	"RDE_MOT_NV_SPRINT_LTE_FORCE_ENABLE";
				break;
			}
			case	RDE_EFS_1XADVANCED_CAPABILITY_STATUS_I:
			{
				name	=	"RDE_EFS_1XADVANCED_CAPABILITY_STATUS_I";
				break;
			}
			case	RDE_EFS_SO73_COP0_SUPPORTED_I:
			{
				name	=	"RDE_EFS_SO73_COP0_SUPPORTED_I";
				break;
			}
			case	RDE_NV_LTE_CAPABILITY_I:
			{
				name	=	"RDE_NV_LTE_CAPABILITY";
				break;
			}
			case	RDE_MIP_ERROR_CODE_I:
			{
				name	=	"RDE_MIP_ERROR_CODE";
				break;
			}
			case	RDE_LTE_LONG_SCAN_I:
			{
				name	=	"RDE_LTE_LONG_SCAN";
				break;
			}
			case	RDE_LTE_TELESCOPE_MAXBSR_TIME_I:
			{
				name	=	"RDE_LTE_TELESCOPE_MAXBSR_TIME";
				break;
			}
			case	RDE_LTE_MAXBSR_TIMER_STAGES_I:
			{
				name	=	"RDE_LTE_MAXBSR_TIMER_STAGES";
				break;
			}
			case	RDE_LTE_AVAILABLE_FILE_I:
			{
				name	=	"RDE_LTE_AVAILABLE_FILE";
				break;
			}
			case	RDE_BAND_SCAN_PRIORITY_LIST:
			{
				name	=	"RDE_BAND_SCAN_PRIORITY_LIST";
				break;
			}
			case	RDE_MOT_NV_ENABLE_BAND1_CARRIER_AGGREGATION_I:
			{
			    // Maps the id back to a 1-based band: 20000 gives band 1 and 20043 gives band 44,
			    // which is MAX_LTE_BAND.
			    int			band = nvId - RDE_MOT_NV_ENABLE_BAND1_CARRIER_AGGREGATION_I + 1;
				name	=	"RDE_MOT_NV_ENABLE_BAND_CARRIER_AGGREGATION_I: primary band " + band;
				break;
			}
			default:
				Log.w(TAG, "unknown RDE element ID: " + nvId);
		}
		return name;
	}
	
	/**
	 * A non-static inner class, so instances need an enclosing OemRdeNvInfo (info.new NvValue()).
	 * length is filled only by deserialize; requests take the length field from dataObj.size()
	 * instead.
	 */
	public	class	NvValue {
		public	int	elementId	= 0;
		public	int	recordNum	= 0;
		public	int	offset		= 0;
		public	int	length		= 0;
		public	OemRilUtils.nv_data_type	dataObj = null;
		/**
		 * 16 covers the four int fields. Example: a 4-byte data object gives 20, and a null
		 * dataObj gives 17 for the single zero pad byte.
		 */
		public	int	getSize() {
			int	size = (dataObj==null) ? 1 : dataObj.size();
			return	16 + size;
		}
	}
}
