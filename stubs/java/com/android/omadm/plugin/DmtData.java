/*
 * Stand-in for the DM client's tree value (com.android.omadm.plugin), served by no registry.
 * Formats: 1 string, 2 int, 3 bool, 10 interior node whose value is the "|"-separated child names.
 */
package com.android.omadm.plugin;

public class DmtData {
    public static final int STRING = 1;
    public static final int INT = 2;
    public static final int BOOL = 3;
    public static final int NODE = 10;

    private final String mValue;
    private final int mFormat;

    public DmtData(String value, int format) {
        mValue = value;
        mFormat = format;
    }

    public DmtData(String value) {
        this(value, STRING);
    }

    public DmtData(boolean value) {
        this(Boolean.toString(value), BOOL);
    }

    public int getFormat() {
        return mFormat;
    }

    public String getString() {
        return mValue;
    }

    public int getInt() throws DmtException {
        try {
            return Integer.parseInt(mValue);
        } catch (NumberFormatException e) {
            throw new DmtException("not an integer: " + mValue);
        }
    }

    public boolean getBoolean() throws DmtException {
        if ("true".equals(mValue) || "false".equals(mValue)) {
            return Boolean.parseBoolean(mValue);
        }
        throw new DmtException("not a boolean: " + mValue);
    }

    @Override
    public String toString() {
        return mValue;
    }
}
