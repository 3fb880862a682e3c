package com.android.omadm.radioconfig;

/**
 * The radio configuration calls that the DM client and the DCMO plug-in make on the device's
 * radio.
 */
public interface RadioConfigItems {

    boolean setRadioNode(String path, String value, int subId);

    boolean setRadioNode(String path, byte[] value);

    String getRadioNode(String path, int subId);

    byte[] getRadioNodeBytes(String path);

    int execNode(String path, int subId);

    boolean radioConfigReset(int resetType);

    boolean verifyMsl(String value);
}
