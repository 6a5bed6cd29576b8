package com.ralvivo.mf.constants;

/**
 * Constants and the signed-in user's token of the mutual-fund screens.
 */
public class AppConstants {

    /** The token of the signed-in user, kept here so calls need not read the preferences. */
    public static String userToken = "";
}
