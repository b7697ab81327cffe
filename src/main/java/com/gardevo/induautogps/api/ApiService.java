/*
 * Declares the one Retrofit call of the user-info update. The map goes out as a flat JSON object,
 * and the answer is read into ErrorResponse.
 */
package com.gardevo.induautogps.api;

import com.gardevo.induautogps.Clases.ErrorResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Posts the user and device info as a JSON object; "Error" in the answer is true when the
     * update failed.
     */
    @POST("actualizarInfoUsuario")
    Call<ErrorResponse> actualizarInfoUsuario(@Body Map<String, String> body);
}
