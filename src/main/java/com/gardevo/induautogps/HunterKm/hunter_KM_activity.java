/*
 * Hosts the HunterKm fragment found in the layout under the id km. Creating the activity queues a
 * unique background job. Each resume asks the fragment to request location permission or, when it
 * is already granted, to restart its speed updates.
 */
package com.gardevo.induautogps.HunterKm;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

import com.gardevo.induautogps.Clases.ProcessingWorker;
import com.gardevo.induautogps.Fragment.HunterKm;
import com.gardevo.induautogps.R;

public class hunter_KM_activity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunter__km_activity);
        // Starts the user-info chain once; KEEP leaves a pending run when the screen is reopened.
        WorkManager.getInstance(this).enqueueUniqueWork("WorkManagerMain", ExistingWorkPolicy.KEEP,
                ProcessingWorker.delayedRequest());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The layout must hold a HunterKm under this id: if none is found the call below throws a
        // null pointer error, and a fragment of another type makes the cast fail.
        HunterKm fragment = (HunterKm) getSupportFragmentManager().findFragmentById(R.id.km);
        fragment.requestLocationPermission();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
