package com.game.inapphelper;

/**
 * Stand-in for the platform's in-app billing helper. Billing is not rebuilt here: only the
 * readable descriptions of the billing response codes remain, and nothing is ever paid.
 */
public class IabHelper {
    private static final String[] RESPONSE_DESC = {
            "0:OK",
            "1:User Canceled",
            "2:Unknown",
            "3:Billing Unavailable",
            "4:Item unavailable",
            "5:Developer Error",
            "6:Error",
            "7:Item Already Owned",
            "8:Item not owned"
    };

    public static String getResponseDesc(int code) {
        if (code < 0 || code >= RESPONSE_DESC.length) {
            return code + ":Unknown";
        }
        return RESPONSE_DESC[code];
    }
}
