/*
 * Checks the user-info upload end to end against stubs/ApiServer.java. The server is started once
 * per class as a separate JVM on BASE_URL_EC's port, with ana:secreto as its only user. Each test
 * launches the app, which enqueues the unique work WorkManagerMain, stores the user, and runs
 * ProcessingWorker once by hand. It then reads the server's printed line, the answer logged under
 * WorkerManager, and the next run, which is due in 20 minutes.
 */
package com.gardevo.induautogps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.gardevo.induautogps.Clases.AppPreferences;
import com.gardevo.induautogps.Clases.ProcessingWorker;
import com.gardevo.induautogps.api.ApiClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The user-info update against the server's replacement in stubs/, started as the README says. */
@RunWith(RobolectricTestRunner.class)
public class ProcessingWorkerTest {
    /**
     * This process is shared by all tests. BASE_URL_PE uses the same port, so both countries reach
     * it.
     */
    private static Process server;
    /**
     * Holds the server's output lines in order; each test consumes the lines its own requests
     * cause.
     */
    private static final BlockingQueue<String> printed = new LinkedBlockingQueue<>();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = new AppPreferences(app);

    @BeforeClass
    public static void startServer() throws Exception {
        // The java launcher runs the source file directly, relative to the working directory, on
        // the port taken from BASE_URL_EC.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiServer.java",
                String.valueOf(new URL(ApiClient.BASE_URL_EC).getPort()), "ana:secreto")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // The reader is a daemon so it never keeps the JVM alive. Because stderr is merged in, a
        // startup error becomes the first line and fails the check below.
        Thread reader = new Thread(() -> out.lines().forEach(printed::add));
        reader.setDaemon(true);
        reader.start();
        // The server prints Listening only after it has started, so no request comes before it can
        // answer.
        assertTrue(printed.poll(60, TimeUnit.SECONDS).startsWith("Listening"));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** One run of the worker, made by WorkManager's factory. */
    private void runWorker() throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app);
        Configuration configuration = workManager.getConfiguration();
        // The parameters are made by hand: empty input, no tags, first attempt, WorkManager's own
        // executors and factory, and no progress or foreground updater.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0,
                configuration.getExecutor(), workManager.getWorkTaskExecutor(),
                configuration.getWorkerFactory(), null, null);
        ProcessingWorker worker = (ProcessingWorker) configuration.getWorkerFactory()
                .createWorkerWithDefaultFallback(app, ProcessingWorker.class.getName(), parameters);
        // doWork runs on the test thread and returns success even when the server refuses, so the
        // outcome shows only in the log and the server output.
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
    }

    /** Waits for a run of "WorkManagerMain" other than the given one, due in 20 minutes. */
    private UUID nextRun(UUID previous) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork("WorkManagerMain").get()) {
                // Skips the previous run and any cancelled entries; with previous null, any live
                // run counts.
                if (!info.getId().equals(previous) && info.getState() != WorkInfo.State.CANCELLED) {
                    // The work spec is read on a pool thread, because Room refuses queries on the
                    // main thread, which is the test thread under Robolectric.
                    assertEquals(TimeUnit.MINUTES.toMillis(20), (long) CompletableFuture.supplyAsync(() ->
                            WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao()
                                    .getWorkSpec(info.getId().toString()).initialDelay).get());
                    return info.getId();
                }
            }
            Thread.sleep(100);
        }
        fail("no run of WorkManagerMain enqueued");
        return null;
    }

    private static List<ShadowLog.LogItem> answersLogged() throws InterruptedException {
        // The worker's answer is logged asynchronously, so the log is polled for up to ten
        // seconds.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("WorkerManager").isEmpty(); i++) {
            Thread.sleep(100);
        }
        return ShadowLog.getLogsForTag("WorkerManager");
    }

    /** Launches the app and stores the user as the app stores it; returns the run it started. */
    private UUID launchAs(String pais, String clave) throws Exception {
        // The launch enqueues the first run. The user is stored afterwards, so the worker reads it
        // only when it runs.
        AppStart.launch();
        preferences.putString("pais", pais);
        preferences.putString("userHunter", "ana");
        preferences.putString("passHunter", clave);
        return nextRun(null);
    }

    @Test(timeout = 60000)
    public void knownUserInfoReachesItsCountryAndTheNextRunIsEnqueued() throws Exception {
        UUID started = launchAs("ec", "secreto");
        preferences.putString("numeroCelular", "0991234567");
        preferences.putString("modeloDispositivo", "Pixel 8");

        runWorker();
        String stored = printed.poll(20, TimeUnit.SECONDS);
        // The server prints the map sorted by key, so only its prefix and the members are checked.
        assertTrue(stored, stored.startsWith("Stored ec ana {"));
        assertTrue(stored, stored.contains("numeroCelular=0991234567"));
        assertTrue(stored, stored.contains("modeloDispositivo=Pixel 8"));
        assertEquals("Se actualizó info de usuario", answersLogged().get(0).msg);
        // Besides the run the launch started, the worker left a new one in the queue.
        nextRun(started);
    }

    @Test(timeout = 60000)
    public void nothingIsSentWithoutANumberAndAWrongClaveIsRefused() throws Exception {
        // Any country other than ec goes to Peru's URL, hence the pe in the server line.
        UUID run = launchAs("co", "mala");
        // Without numeroCelular, the run sends nothing but still enqueues the next run.
        runWorker();
        run = nextRun(run);
        preferences.putString("numeroCelular", "0991234567");
        runWorker();
        // The first line the server printed is this refusal, so the run without a number never
        // reached the server.
        assertEquals("Rejected pe ana", printed.poll(20, TimeUnit.SECONDS));
        List<ShadowLog.LogItem> answers = answersLogged();
        assertEquals(1, answers.size());
        assertEquals("No se ha podido actualizar la info de usuario", answers.get(0).msg);
        assertNull(printed.poll(1, TimeUnit.SECONDS));
        nextRun(run);
    }
}
