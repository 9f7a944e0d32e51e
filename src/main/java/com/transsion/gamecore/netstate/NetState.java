/*
 * Holds the integer codes for network state and turns a code into a label for logs.
 */
package com.transsion.gamecore.netstate;

import android.os.Build;

public class NetState {
    /**
     * LOST is -1, so it cannot match any transport code, since all of them are zero or above.
     */
    public static final int LOST = -1;
    public static final int TRANSPORT_CELLULAR;
    public static final int TRANSPORT_WIFI;
    public static final int TRANSPORT_OTHERS = 7;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TRANSPORT_CELLULAR = 0;
        } else {
            TRANSPORT_CELLULAR = 0;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TRANSPORT_WIFI = 1;
        } else {
            TRANSPORT_WIFI = 1;
        }

    }


    public static String getStateString(int state) {
        if (state == LOST) {
            return "LOST";
        }
        if (state == TRANSPORT_CELLULAR) {
            return "TRANSPORT_CELLULAR";
        }
        if (state == TRANSPORT_WIFI) {
            return "TRANSPORT_WIFI";
        }
        // TRANSPORT_OTHERS has no label here, so a state of 7 gives "UNKNOWN_7".
        return "UNKNOWN_" + state;
    }
}
