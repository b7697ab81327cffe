package com.gardevo.induautogps.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import com.gardevo.induautogps.HunterKm.PreferenceActivity;
import com.gardevo.induautogps.HunterKm.ResizableImageView;
import com.gardevo.induautogps.R;

/**
 * Shows GPS speed in km/h, turns a needle up to 240 degrees and plays an alarm when the speed
 * reaches an enabled limit read from shared preferences.
 */
public class HunterKm extends Fragment {

    /**
     * SPEED VARIABLES
     */
    public TextView speedText;
    public int currentSpeed;
    /**************************************** Medidor de Velocidad ****************************/
    private LocationManager locationManager;
    private String provider;
    private LocationListener locationListener;
    private Boolean gpsEnabled;

    /**
     * ALARM VARIABLES
     */
    private String ringtoneUri = "-1";//Uri del ringtone
    /**
     * Five slots, index 0 to 4, matching the preference keys suffixed 0 to 4.
     */
    private SpeedLimit[] speedLimits = {null, null, null, null, null}; //almacena las velocidades
    /**
     * Counts replays since the last playAlarmSound; reset there and in initViews.
     */
    public int alertCount; //numero de veces que se reproducio la alarma
    private boolean permanentAlert;  //true si la alerta se reproducira siempre hasta que disminuya la velocidad
    private MediaPlayer mediaPlayer;

    /**
     * IMAGENES - UI
     */
    private  View rootView; //view con el layout del fragment
    private SharedPreferences preferences;
    private ImageView needleImage;

    /**
     * Does nothing before rootView is inflated. Resets the shown speed and the alert count to 0.
     */
    private void initViews(){
        if(rootView != null) {
            TextView prefijosText = rootView.findViewById(R.id.prefijos);

            // Hook up button presses to the appropriate event handler.
            Button btn = rootView.findViewById(R.id.limites);
            needleImage=rootView.findViewById(R.id.aguja);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), PreferenceActivity.class);
                    startActivityForResult(intent,0);
                }
            });

            ResizableImageView indicador_image = rootView.findViewById(R.id.indicador_image);
            ResizableImageView velocimetro_image=rootView.findViewById(R.id.velocimetro_image);
            speedText=rootView.findViewById(R.id.txt_velocidad);
            speedText.setTextColor(Color.WHITE);
            speedText.setText("0");

            currentSpeed=0;
            alertCount=0;
        }
    }

    /**
     * The dialog cannot be dismissed except by its buttons. Cancel sets gpsEnabled false, so
     * updateSpeedDisplay shows the message instead of a speed.
     */
    private void showGpsDisabledDialog(){
        //Mostrar Dialogo Para Habilitar GPS
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        final String message = "GPS esta deshabilitado. ¿Desea habilitarlo?";

        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Configurar GPS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog,
                                                @SuppressWarnings("unused") final int id) {
                                Intent intent = new Intent(action);
                                startActivity(intent);
                            }
                        });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                        speedText.setText("Debe habilitar el GPS primero");
                        gpsEnabled=false;
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 0: {
                // An empty grantResults counts as not granted. Only request code 0, the one used
                // in requestLocationPermission, is handled.
                if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates();
                }
                return;
            }
        }
    }

    /**
     * Uses locationManager and provider, so it must only run after startLocationUpdates has set
     * them. GPS is rechecked on every fix.
     */
    public void onLocationReceived(Location location) {
        if (!locationManager.isProviderEnabled(provider)) {
            showGpsDisabledDialog();
        }else{
		/*
		 *Calculando velocidad en KPH
		①Mi velocidad en metros por segundo (m/s) se obtiene por getSpeed
		②Para convertir la velocidad a kilómetros por hora (km / h), hay que multiplicar la velocidad en metros / segundo por 3600 (60 minutos en 1 hora, 60 segundos por minuto) y dividir por 1000 (se adaptan 1000 metros en 1 kilómetro).
		*/
            if (location != null) {
                double mSpeed = location.getSpeed();                                //① (resultado en m/s)
                // Fixes reporting 0 m/s are skipped, so the display keeps the last nonzero speed
                // and the limit check does not run for them.
                if (mSpeed > 0) {
                    // Example: 12.5 m/s * 3600 / 1000 = 45 km/h. The cast truncates: 13.9 m/s
                    // gives 50.04, shown as 50.
                    currentSpeed = (int) (mSpeed * 3600 / 1000);            //② (resultado en km/h)
                    Log.i("HunterKM", "Speed: " + currentSpeed + "km/h");
                    updateSpeedDisplay();
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {  //inicializa el gps y el con listener de cambio de localicacion  -->Obtiene la velocidad
        Log.d("ComenzarLocalizacion", ">>>>>>");

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        provider = LocationManager.GPS_PROVIDER;
        if (locationListener != null) locationManager.removeUpdates(locationListener);
        gpsEnabled=false;
        if(!locationManager.isProviderEnabled(provider)) {
            showGpsDisabledDialog();
        } else{
            gpsEnabled=true;
        }
        if(gpsEnabled) {
            speedText.setText("0");

            locationListener = new LocationListener() {

                @Override
                public void onLocationChanged(Location location) {
                    onLocationReceived(location);
                }

                @Override
                public void onProviderDisabled(String provider) { }

                @Override
                public void onProviderEnabled(String provider) { }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Log.d("", "Provider Status: " + status);

                }
            };

            // minTime 0 and minDistance 0: every fix the provider produces is delivered.
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
        }else{
            speedText.setText("Debe habilitar el GPS primero");
        }

    }

    public void playAlarmSound(){
        Uri alert =null;

        // An empty ringtone falls back to the default notification sound; any other value is
        // parsed as a Uri.
        if(ringtoneUri.equals("")){
            alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);//obtener el ringtone por defecto
        }else {
            alert = Uri.parse(ringtoneUri);
        }

        // On the first call mediaPlayer is null; the catch absorbs that and a stop() in a wrong
        // player state.
        try {
            mediaPlayer.stop();
        }catch(Exception e){
            Log.e("HunterKm","Error al detener el sonido");
        }
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer(); //crea un nuevo reproductor de media player
        try {
            // Reset before start, so a non-permanent alert plays once and then replays up to three
            // times, four plays in all.
            alertCount=0;
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A permanent alert replays on every completion until checkSpeedLimit stops
                    // the player.
                    if (!permanentAlert) {
                        if (alertCount < 3) {
                            mediaPlayer.start();
                            alertCount++;
                        }
                    } else {
                        mediaPlayer.start();
                    }
                }
            });

            mediaPlayer.setDataSource(getActivity().getApplicationContext(), alert);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.start();

        }catch (Exception e){
            Log.e("HunterKm","Error Sonido");
        }
    }

    /**
     * Limits are scanned in index order and the first enabled one at or below the current speed
     * wins, so index order decides the ringtone. Example: limit 0 at 80 and limit 1 at 100; at 110
     * km/h limit 0 is chosen.
     */
    public void checkSpeedLimit(int currentSpeed){
        int speedIndex=-1;

        loadSpeedLimits();

        try {
            for(int l=0; l<5;l++){
                if(speedLimits[l].speed <= currentSpeed && speedLimits[l].enabled){
                    speedIndex=l;
                    break;
                }
            }
            // Cleared before the search, so a permanent alert from an earlier limit does not carry
            // over to a new one or to a speed below all limits.
            permanentAlert=false;

            if (speedIndex > -1) {  //si es verdadero quiere decir que esta por encima de un limite habilitado
                String newRingtone = speedLimits[speedIndex].ringtone;

                //controla si esta ya está sonando un ringtone, en ese caso solo continua el ringtone sin interrumpir
                permanentAlert= speedLimits[speedIndex].permanent;
                // When the ringtone is unchanged and the player is still playing, the alarm
                // continues without restarting.
                if (!newRingtone.equals(ringtoneUri)) {
                    ringtoneUri = newRingtone;
                } else {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) return;
                }
                playAlarmSound();
            } else {
                if(mediaPlayer != null && mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }

                speedText.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            Log.e("Error HunterKm","->"+ e.getMessage());
        }
    }

    /**
     * Rereads all five limits on every speed update, so edits made in the preference screens take
     * effect on the next fix. Skipped when rootView is null or the fragment is not added, keeping
     * the previous array. An unset or emptied speed becomes -1 and an unset enabled flag false.
     * The file name must match the one the preference screens write to.
     */
    public void loadSpeedLimits(){  //Obtiene de las preferencias guardadas las velocidades a controlar
        //busca que ya estén creadas las vistas (solo si la vista para la
        //que fue desarrollada la aplicacion estuviera activa)
        if(rootView != null && isAdded()) {
            Activity activity = getActivity();
            preferences = activity.getSharedPreferences("com.gardevo.induautogps_preferences", Context.MODE_PRIVATE);
            speedLimits = new SpeedLimit[5];

            for (int i = 0; i < 5; i++) {
                String speedLimit = preferences.getString("vel" + i, "-1");
                String ringtone = preferences.getString("ring" + i, "");
                Boolean enabled = preferences.getBoolean("habil" + i, false);
                Boolean permanent = preferences.getBoolean("perma" + i, false);

                speedLimits[i] = new SpeedLimit(Integer.parseInt(speedLimit.isEmpty() ? "-1" : speedLimit), enabled, ringtone, permanent);
            }
        }
    }

    public void updateSpeedDisplay(){
        if(gpsEnabled){
            speedText.setText(currentSpeed+"");
            updateNeedle(currentSpeed);
            checkSpeedLimit(currentSpeed);
        }else{
            speedText.setText("Debe habilitar el GPS primero");
        }
    }

    /**
     * One degree per km/h, capped at 240: 260 km/h draws the needle at 240.
     */
    public void updateNeedle(int rotationDegree){
        if(rotationDegree<=240)
            needleImage.setRotation(rotationDegree);
        else
            needleImage.setRotation(240);
    }

    /**
     * Called on every resume of hunter_KM_activity. With the permission already granted, location
     * updates are started again each time, replacing the previous listener.
     */
    public void requestLocationPermission(){
        //trata de solicitar permiso de Ubicación
        if(rootView != null) {
            if (ContextCompat.checkSelfPermission(this.getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                // Permiso no concedido todavia
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        0);
            } else {  //si tiene el permiso
                startLocationUpdates();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences= getActivity().getSharedPreferences("com.gardevo.induautogps_preferences", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_hunter_km,container,false);

        initViews();

        return rootView;
    }

    /**
     * One speed limit as read from the vel, habil, ring and perma keys of the same index.
     */
    public class SpeedLimit{  //almacena los datos de los ringtones y velocidades a controlar desde las preferencias del HunterKm para ser utilizadas
        public int speed;
        public boolean enabled;
        public String ringtone;
        public boolean permanent;
        public SpeedLimit(int speed,boolean enabled,String ringtone,boolean permanent){
            this.speed=speed;
            this.enabled=enabled;
            this.ringtone=ringtone;
            this.permanent=permanent;
        }
    }
}
