package com.rensalia.sdapkfile.AD;

public class ADSDK {
    /**
     * The server of the agreement pages. The maker's server can't be had, so it points at this machine.
     */
    public static String HOST = "http://localhost";
    /**
     * When set, the account section of the drawer is hidden.
     */
    public static boolean mIsGDT = false;
}
