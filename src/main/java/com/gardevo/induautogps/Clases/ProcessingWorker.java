/*
 * Background job for WorkManager that reads login and device details from AppPreferences and posts
 * them to a country-specific server. Each run builds the request, starts the call without waiting,
 * and schedules the next run, so the loop continues whether the call succeeds, fails or is
 * skipped. The server reply is only logged; nothing is stored from it.
 */
package com.gardevo.induautogps.Clases;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.gardevo.induautogps.api.ApiClient;
import com.gardevo.induautogps.api.ApiService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends user info if a phone number is stored, then enqueues itself again 20 minutes later, so
 * the runs form a repeating chain.
 */
public class ProcessingWorker extends Worker {

    private Context context;
    /**
     * Read on each run, so values changed elsewhere in the app are picked up by the next run.
     */
    private AppPreferences preferences;

    public ProcessingWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
        preferences = new AppPreferences(context);
        this.context = context;
    }

    private void updateUserInfo(Context context) {
        // Only the exact value "ec" selects that client; "pe", an empty string or anything else
        // selects the "pe" client.
        ApiService apiService = (preferences.getString("pais").equals("ec")? ApiClient.getClient("ec") : ApiClient.getClient("pe")).create(ApiService.class);
        Map<String, String> body = new HashMap<>();
        // Unset preferences read as empty strings, so every body value is a string, possibly
        // empty.
        String fcmPushId = preferences.getString("FCMPushID");
        body.put("usuario", preferences.getString("userHunter"));
        body.put("clave", preferences.getString("passHunter"));
        body.put("app", "16");
        body.put("idDispositivo", preferences.getString("idDispositivo"));
        // The app id and version sent are fixed here, not taken from the installed build.
        body.put("version", "1.0.0.1");
        body.put("plataforma", "ANDROID");
        body.put("pushID", "" + fcmPushId);
        body.put("versionOs", preferences.getString("versionOs"));
        body.put("modeloDispositivo", preferences.getString("modeloDispositivo"));
        body.put("numeroCelular", preferences.getString("numeroCelular"));
        body.put("mac", preferences.getString("mac"));
        body.put("imei", preferences.getString("imei"));
        // enqueue runs the call on Retrofit's background thread, so this method and doWork return
        // before any reply arrives.
        apiService.actualizarInfoUsuario(body).enqueue(new Callback<ErrorResponse>() {
            @Override
            public void onResponse(@NonNull Call<ErrorResponse> call, @NonNull Response<ErrorResponse> response) {
                // Nothing is logged when the body or its Error flag is missing; an Error of true
                // means the update failed and false means it succeeded.
                if(response.body() != null && response.body().getError() != null) {
                    Log.i("WorkerManager", response.body().getError()? "No se ha podido actualizar la info de usuario" : "Se actualizó info de usuario");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ErrorResponse> call, @NonNull Throwable t) {
                Log.e("WorkerManager", "ERROR actualizarInfoUsuario:" + t.toString());
            }
        });
    }

    private void rescheduleWork() {
        Log.d("PWLOG", "Processing work actualizarInfoUsuario method...");
        // No stored phone number means the update is skipped, but scheduling below still happens,
        // so the loop keeps running until a number appears.
        if (!preferences.getString("numeroCelular").equals("")) {
            updateUserInfo(this.context);
        }
        // Enqueue the next run, replacing any pending one
        OneTimeWorkRequest mRequest = delayedRequest();
        // A fixed unique name keeps one chain; REPLACE makes a new enqueue override rather than
        // add a parallel chain.
        WorkManager.getInstance().enqueueUniqueWork("WorkManagerMain", ExistingWorkPolicy.REPLACE, mRequest);
    }

    /**
     * A run of this worker, due 20 minutes after it is enqueued. The wait is the request's delay,
     * since a worker is stopped after about ten minutes of running.
     */
    public static OneTimeWorkRequest delayedRequest() {
        return new OneTimeWorkRequest.Builder(ProcessingWorker.class)
                .setInitialDelay(20, TimeUnit.MINUTES).build();
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Reports success whatever the network outcome, since the call's result is only known
        // later in the callback.
        rescheduleWork();
        return ListenableWorker.Result.success();
    }
}
