package com.transsion.gamead;

/**
 * This library's error codes are negative; Mobile Ads SDK codes reach the same failure callbacks
 * unchanged.
 */
public interface AdErrorCodes {

    int STATE_NONE = 0;
    int STATE_SHOWING = STATE_NONE + 1;
    int STATE_LOADED = STATE_NONE + 2;
    int STATE_LOADING = STATE_NONE + 3;


    /** error when activity is GONE */
    int ERROR_ACTIVITY_GONE = -1;
    /** The ad could not be shown */
    int ERROR_NOT_SHOWN = -3;
    /** no set ad unit id */
    int ERROR_NO_AD_UNIT = -2;
}
