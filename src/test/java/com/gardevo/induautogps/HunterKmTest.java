/*
 * Drives the speedometer activity and its limit screens as a user would. Each test launches the
 * app through AppStart.launch and feeds GPS fixes through the shadow LocationManager. It then
 * checks the speed text, the needle, dialogs, started intents and the MediaPlayers the app
 * creates. Fixes are given in m/s and the screen shows km/h truncated, so 12.5 m/s reads 45. Limit
 * N lives in default shared preferences as velN, habilN, ringN and permaN. Ringtone playback
 * follows the paused main looper's clock.
 */
package com.gardevo.induautogps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevo.induautogps.Clases.AppPreferences;
import com.gardevo.induautogps.HunterKm.HunterKm_configuracion;
import com.gardevo.induautogps.HunterKm.PreferenceActivity;
import com.gardevo.induautogps.HunterKm.ResizableImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The speedometer and limit screens, driven from the app's start as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class HunterKmTest {
    /**
     * These are arbitrary media URIs used as limit ringtones; they play only because
     * playableRingtones registers them.
     */
    private static final Uri RING = Uri.parse("content://media/internal/audio/media/7");
    private static final Uri OTHER_RING = Uri.parse("content://media/internal/audio/media/8");
    /**
     * The app is expected to play this URI when a limit's ringN is empty, as the ringtone test
     * checks.
     */
    private static final Uri DEFAULT_RING = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every MediaPlayer the app creates, in creation order, filled by the create listener.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void playableRingtones() {
        // ShadowMediaPlayer prepares only data sources it has media info for. Each one gets a 1000
        // ms duration and no preparation delay, so one play lasts one second of looper time.
        for (Uri uri : new Uri[] {RING, OTHER_RING, DEFAULT_RING}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Granting before the launch lets the activity find the permission as it starts. With granted
     * false it has to ask, as grantingThePermissionStartsTheGpsUpdates shows.
     */
    private ActivityController<? extends Activity> start(boolean granted) throws Exception {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return AppStart.launch();
    }

    private void fix(float metersPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setSpeed(metersPerSecond);
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        // The main looper is idled so that callbacks posted to it run before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String speed(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_velocidad)).getText().toString();
    }

    /**
     * Returns the newest player and throws IndexOutOfBoundsException when the app has created
     * none. That is why a test checks players.isEmpty() where no player is expected.
     */
    private MediaPlayer player() {
        return players.get(players.size() - 1);
    }

    private static void click(AlertDialog dialog, int button) {
        // AlertDialog buttons dispatch their click through a handler message, so the looper is
        // idled for the listener and the dismiss to run.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void playFor(int seconds) {
        // Advances the paused main looper's clock, which also drives ShadowMediaPlayer's
        // completion events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void fixesShowTruncatedKmHAndTurnTheNeedleUpTo240() throws Exception {
        ActivityController<? extends Activity> controller = start(true);
        Activity activity = controller.get();
        View needle = activity.findViewById(R.id.aguja);

        // 12.5 m/s * 3.6 = 45 km/h, and the needle's rotation equals that speed here.
        fix(12.5f);
        assertEquals("45", speed(activity));
        assertEquals(45f, needle.getRotation(), 0f);
        // A fix of 0 m/s leaves the last speed on the screen.
        fix(0f);
        assertEquals("45", speed(activity));

        // 70 * 3.6 = 252 km/h is shown in full, but the needle stops at 240 degrees.
        fix(70f);
        assertEquals("252", speed(activity));
        assertEquals(240f, needle.getRotation(), 0f);

        controller.pause().resume(); // one listener, not one per resume
        assertEquals(1, shadowOf(app.getSystemService(LocationManager.class))
                .getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void gpsOffAsksToOpenTheLocationSettings() throws Exception {
        // The provider is switched off before the launch, so the activity finds GPS disabled as it
        // starts.
        shadowOf(app.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<? extends Activity> controller = start(true);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS esta deshabilitado. ¿Desea habilitarlo?",
                shadowOf(dialog).getMessage().toString());
        // The positive button starts the system location settings; Robolectric only records the
        // intent.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(controller.get()).getNextStartedActivity().getAction());

        // Back from the settings with GPS still off: asked again, and cancelled.
        controller.pause().resume();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // After the negative button, the speed text carries this hint instead of a number.
        assertEquals("Debe habilitar el GPS primero", speed(controller.get()));
    }

    @Test
    public void grantingThePermissionStartsTheGpsUpdates() throws Exception {
        Activity activity = start(false).get();
        // Without the permission the fix does not reach the screen, which keeps its initial 0.
        fix(12.5f);
        assertEquals("0", speed(activity));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Robolectric does not answer a permission request by itself. The grant is recorded and
        // the result is delivered by hand with the activity's own request code.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        fix(12.5f);
        assertEquals("45", speed(activity));
    }

    @Test
    public void firstEnabledLimitReachedPlaysItsRingtoneUntilTheSpeedDrops() throws Exception {
        // Limit 0 is off with its own ringtone, and limit 1 is on at 50 km/h with RING. Limit 2 is
        // on at 30 km/h with no ringtone and is permanent. commit writes these synchronously,
        // before the launch reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("vel0", "100").putBoolean("habil0", false).putString("ring0", OTHER_RING.toString())
                .putString("vel1", "50").putBoolean("habil1", true).putString("ring1", RING.toString())
                .putString("vel2", "30").putBoolean("habil2", true).putString("ring2", "")
                .putBoolean("perma2", true)
                .commit();
        start(true);

        fix(30.6f); // 110 km/h: limit 0 is off, limit 1 comes before limit 2
        assertEquals(DataSource.toDataSource(app, RING), shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());
        // Checking at 3 s and again at 4 s pins the number of plays to the one-second media length
        // set in playableRingtones.
        playFor(3);
        assertTrue(player().isPlaying());
        playFor(1); // played once and replayed 3 times
        assertFalse(player().isPlaying());

        MediaPlayer first = player();
        fix(11.2f); // 40 km/h: limit 2, no ringtone chosen, permanent
        // Switching limits takes the earlier player to END and creates a new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(DataSource.toDataSource(app, DEFAULT_RING), shadowOf(player()).getDataSource());
        // A permanent limit keeps playing well past the four plays of a normal one.
        playFor(10);
        assertTrue(player().isPlaying());

        fix(5.6f); // 20 km/h: under every enabled limit
        assertFalse(player().isPlaying());
    }

    @Test
    public void limitsListOpensTheSettingsOfTheCheckedLimit() throws Exception {
        Activity activity = start(true).get();
        // The click only records the intent, so the limits screen is built from it by hand.
        activity.findViewById(R.id.limites).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PreferenceActivity limits = Robolectric.buildActivity(PreferenceActivity.class, intent)
                .setup().get();

        ListView list = limits.findViewById(android.R.id.list);
        // Rows 1 to 5 of the list are Limite #0 to #4; row 0 is not asserted.
        for (int i = 0; i < 5; i++) {
            assertEquals("Limite #" + i, ((Preference) list.getAdapter().getItem(i + 1)).getTitle());
        }
        // Row 3 is Limite #2, and clicking it opens HunterKm_configuracion with cual = 2, the row
        // minus one.
        list.performItemClick(null, 3, 0);
        Intent settings = shadowOf(limits).getNextStartedActivity();
        assertEquals(HunterKm_configuracion.class.getName(), settings.getComponent().getClassName());
        assertEquals(2, settings.getIntExtra("cual", -1));

        // A second click on the same row disables that limit, shows a toast and stores habil2 as
        // false.
        list.performItemClick(null, 3, 0);
        assertEquals("Alarma Deshabilitada", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("habil2", true));
    }

    @Test
    public void speedEnteredForALimitIsShownAndAlarmsTheSpeedometer() throws Exception {
        // cual selects which limit the settings screen edits; with 3, its speed key is vel3.
        Intent intent = new Intent(app, HunterKm_configuracion.class).putExtra("cual", 3);
        HunterKm_configuracion settings = Robolectric.buildActivity(HunterKm_configuracion.class, intent)
                .setup().get();
        EditTextPreference speedPref = (EditTextPreference) settings.findPreference("vel3");
        ((ListView) settings.findViewById(android.R.id.list)).performItemClick(null, 1, 0);
        // Clicking row 1 of the list opened the vel3 dialog. Its text is set here and OK is
        // pressed, after which the summary shows the entered speed.
        speedPref.getEditText().setText("60");
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("60", speedPref.getSummary());

        // Only enabled limits alarm, so habil3 is switched on directly. The speedometer is then
        // launched while the settings screen stays open.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("habil3", true).commit();
        Activity activity = start(true).get();
        fix(16f); // 57 km/h
        // Below the limit, no MediaPlayer is created at all.
        assertTrue(players.isEmpty());
        fix(17f); // 61 km/h
        assertTrue(player().isPlaying());

        // The speed emptied: read as unset, the fix is still shown.
        ((ListView) settings.findViewById(android.R.id.list)).performItemClick(null, 1, 0);
        speedPref.getEditText().setText("");
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        fix(16f);
        assertEquals("57", speed(activity));
    }

    @Test
    public void backInTheHeaderFinishesTheScreen() throws Exception {
        Activity activity = start(true).get();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * The qualifiers give a 300 x 600 dp screen at the default mdpi density, where 1 dp is 1 px,
     * so the expected sizes are in pixels.
     */
    @Test
    @Config(qualifiers = "w300dp-h600dp")
    public void dialSideFollowsTheScreenAndIsStored() throws Exception {
        AppPreferences settings = new AppPreferences(app);
        // Not portrait: 600 - 180. Portrait: 600 - 240 = 360 is wider than 300, so 0.9 * 300.
        int[] expected = {420, 270};
        for (int i = 0; i < 2; i++) {
            // Each pass stores the orientation flag first, then launches a new activity whose dial
            // side follows the flag and is stored as sizeSpeed.
            settings.putBoolean("HomeOrientationPortrait", i == 1);
            View dial = start(true).get().findViewById(R.id.velocimetro_image);
            assertEquals(expected[i], app.getSharedPreferences("HMMovil", 0).getInt("sizeSpeed", 0));
            // The dial is measured square at the stored side.
            assertEquals(expected[i], dial.getMeasuredWidth());
            assertEquals(expected[i], dial.getMeasuredHeight());
        }

        // The angle, from the attributes or setAngle, turns every draw.
        ResizableImageView indicator = new ResizableImageView(app,
                Robolectric.buildAttributeSet().addAttribute(R.attr.angle, "30").build());
        indicator.setImageResource(R.drawable.indicador);
        List<Float> rotations = new ArrayList<>();
        // This canvas subclass records each rotate(float) call instead of rotating.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void rotate(float degrees) {
                rotations.add(degrees);
            }
        };
        indicator.draw(canvas);
        // setAngle takes effect at the next draw and stays for the draws after it.
        indicator.setAngle(90);
        indicator.draw(canvas);
        indicator.draw(canvas);
        assertEquals(List.of(30f, 90f, 90f), rotations);
    }
}
