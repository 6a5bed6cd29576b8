/*
 * Gson model for the JSON handed to sso_login, mapping the Status and Token keys into read-only
 * fields.
 */
package com.bratetra.ess.activities;

import com.google.gson.annotations.SerializedName;

class SsoTokenResponse {
    @SerializedName("Status")
    private String status;
    @SerializedName("Token")
    private String token;

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
