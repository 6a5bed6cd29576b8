/*
 * Holds the string constants shared by the mutual-fund screens, plus the signed-in user's token.
 * The token is a plain mutable static that starts empty, so every reader sees whatever value was
 * last assigned.
 */
package com.ralvivo.mf.constants;

/**
 * Constants and the signed-in user's token of the mutual-fund screens.
 */
public class AppConstants {

    /** The token of the signed-in user, kept here so calls need not read the preferences. */
    public static String userToken = "";

    /** MF profile types (MFProfileModel.MFProfileType, the wizard's "ProfileType" extra). */
    public static final String PROFILE_TYPE_INDIVIDUAL = "Individual";
    public static final String PROFILE_TYPE_SIGNATURE = "Signature";
    public static final String PROFILE_TYPE_SECOND = "Second";
    public static final String PROFILE_TYPE_THIRD = "Third";
    public static final String PROFILE_TYPE_FOURTH = "Fourth";

    /** The text shared with a referral link (%s). */
    public static final String REFERRAL_SHARE_MESSAGE_FORMAT = "Invest in mutual funds with me. Sign up with my link: %s";

    /** How a bank mandate is registered. */
    public enum MandateType {
        /**
         * ENACHMANDATE is the enum's only value.
         */
        ENACHMANDATE
    }
}
