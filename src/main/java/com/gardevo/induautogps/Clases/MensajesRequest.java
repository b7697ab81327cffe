/*
 * Request body that Gson serializes as a "Token" string plus a "mensajes" array of Mensaje
 * objects, each in its own JSON key names.
 */
package com.gardevo.induautogps.Clases;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MensajesRequest {

    @SerializedName("Token")
    private String token;

    /**
     * The JSON key is lowercase "mensajes" while the token key is "Token"; the exact spelling is
     * what the receiver sees.
     */
    @SerializedName("mensajes")
    private List<Mensaje> mensajes;

    public MensajesRequest(String Token, List<Mensaje> mensajes) {
        // The token passed in is written to logcat under this tag on every construction.
        Log.i("-- PassFlutter", "-- PassFlutter FCM token:" + Token);
        this.token = Token;
        this.mensajes = mensajes;
    }

    public List<Mensaje> getMensajes() { return this.mensajes; }

    public String getToken() { return this.token; }

    public void setMensajes(List<Mensaje> mensajes) { this.mensajes = mensajes; }

    public void setToken(String Token) {
        this.token = Token;
    }
}
