/*
 * Gson target for a server reply whose only field read is the "Error" flag, which stays null when
 * the reply omits it.
 */
package com.gardevo.induautogps.Clases;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("Error")
    private Boolean error;

    public Boolean getError() {
        return error;
    }
}
