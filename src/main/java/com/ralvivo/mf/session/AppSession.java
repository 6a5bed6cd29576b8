package com.ralvivo.mf.session;

import com.ralvivo.mf.models.UserProfileModel;

/**
 * Values the mutual-fund screens share while the app runs.
 */
public class AppSession {

    /** The host app's employee (EmployeeDetails as JSON), written where the host keeps its session. */
    public static String factoHrEmpJson;

    /** The broker of the MF profile chosen at sign-in. */
    public static UserProfileModel.BrokerDetail brokerDetail;

    /** The partner (broker) whose contact the support menu opens; null when there is none. */
    public static UserProfileModel.BrokerDetail partnerDetails;
}
