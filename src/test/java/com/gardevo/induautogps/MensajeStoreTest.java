/*
 * Exercises the greenDAO message store: MensajeMigrationHelper opens or upgrades the SQLite file,
 * and MensajeDaoMaster yields a session whose MensajeDao reads and writes Mensaje rows. It also
 * checks the Gson names of Mensaje, MensajesRequest and ErrorResponse, which follow the table's
 * column names.
 */
package com.gardevo.induautogps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.gardevo.induautogps.Clases.ErrorResponse;
import com.gardevo.induautogps.Clases.Mensaje;
import com.gardevo.induautogps.Clases.MensajeDao;
import com.gardevo.induautogps.Clases.MensajeDaoMaster;
import com.gardevo.induautogps.Clases.MensajeMigrationHelper;
import com.gardevo.induautogps.Clases.MensajesRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The message store, its schema upgrade and the JSON models. */
@RunWith(RobolectricTestRunner.class)
public class MensajeStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call makes a new master and session, so an entity cached by one session is not seen by
     * the next and its loads go to the database.
     */
    private static MensajeDao dao(Database db) {
        return new MensajeDaoMaster(db).newSession().getMensajeDao();
    }

    @Test
    public void messagesAreInsertedLoadedUpdatedAndDeleted() {
        // Robolectric gives each test an empty data directory, so the table starts empty and the
        // first keys are 1 and 2.
        Database db = new MensajeMigrationHelper(app, "mensajes.db").getWritableDb();
        // The arguments are id (null, so the database assigns it), image, background, subtitle,
        // title, json, tipo, subtipo, timestamp and clicked.
        Mensaje full = new Mensaje(null, "img.png", true, "sub", "Hola", "{}", "A", "B", "2026-12-16", false);
        Mensaje bare = new Mensaje();
        bare.setTitle("vacio");
        dao(db).insert(full);
        dao(db).insert(bare);
        // insert writes the assigned row id back into the entity.
        assertEquals(Long.valueOf(1), full.getIdMensaje());
        assertEquals(Long.valueOf(2), bare.getIdMensaje());

        MensajeDao session = dao(db);
        Mensaje loaded = session.load(1L);
        assertEquals("img.png", loaded.getImage());
        assertTrue(loaded.getBackground());
        assertEquals("sub", loaded.getSubtitle());
        assertEquals("Hola", loaded.getTitle());
        assertEquals("{}", loaded.getJson());
        assertEquals("A", loaded.getTipo());
        assertEquals("B", loaded.getSubtipo());
        assertEquals("2026-12-16", loaded.getTimestamp());
        assertFalse(loaded.getClicked());
        // Boolean fields left unset load as null, not false.
        assertNull(session.load(2L).getBackground());
        assertNull(session.load(2L).getClicked());
        // Within one session, the same cached instance comes back for a key.
        assertSame(loaded, session.load(1L));

        loaded.setClicked(true);
        session.update(loaded);
        session.deleteByKey(2L);
        // A new session rereads the table, showing the update stuck and key 2 is gone.
        List<Mensaje> rows = dao(db).loadAll();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getClicked());
    }

    @Test
    public void aVersion1DatabaseGainsTipoAndSubtipoAndKeepsItsRows() {
        SQLiteDatabase old = app.openOrCreateDatabase("viejo.db", 0, null);
        // This version 1 table lacks the Tipo and Subtipo columns. Payload is the column that
        // getSubtitle reads.
        old.execSQL("CREATE TABLE Mensaje (IdMensaje INTEGER PRIMARY KEY, Image TEXT, Background INTEGER,"
                + " Payload TEXT, Title TEXT, Json TEXT, Timestamp TEXT, Clicked INTEGER)");
        old.execSQL("INSERT INTO Mensaje (Title, Payload) VALUES (?, ?)", new Object[] {"antes", "texto"});
        // Marking the file as version 1 makes the helper run its upgrade when it opens the file.
        old.setVersion(1);
        old.close();

        Database db = new MensajeMigrationHelper(app, "viejo.db").getWritableDb();
        // The row inserted without an id got key 1 from INTEGER PRIMARY KEY.
        Mensaje kept = dao(db).load(1L);
        assertEquals("antes", kept.getTitle());
        assertEquals("texto", kept.getSubtitle());
        // Writing the new fields shows the upgrade added their columns while the old row survived.
        kept.setTipo("A");
        kept.setSubtipo("B");
        dao(db).update(kept);
        assertEquals("B", dao(db).load(1L).getSubtipo());
    }

    @Test
    public void modelsGoToAndFromJsonByTheirKeys() {
        Gson gson = new Gson();
        // The JSON keys are the column names, so the Payload member fills the subtitle.
        Mensaje mensaje = gson.fromJson("{\"IdMensaje\":5,\"Payload\":\"sub\",\"Title\":\"Hola\","
                + "\"Tipo\":\"A\",\"Subtipo\":\"B\",\"Clicked\":true}", Mensaje.class);
        assertEquals(Long.valueOf(5), mensaje.getIdMensaje());
        assertEquals("sub", mensaje.getSubtitle());
        assertEquals("A", mensaje.getTipo());
        assertTrue(mensaje.getClicked());

        // MensajesRequest serializes its token as Token and its list as mensajes, with each
        // message again keyed by column names.
        JsonObject request = gson.toJsonTree(
                new MensajesRequest("tok", Collections.singletonList(mensaje))).getAsJsonObject();
        assertEquals("tok", request.get("Token").getAsString());
        JsonObject sent = request.getAsJsonArray("mensajes").get(0).getAsJsonObject();
        assertEquals("sub", sent.get("Payload").getAsString());
        assertEquals("Hola", sent.get("Title").getAsString());

        assertTrue(gson.fromJson("{\"Error\":true}", ErrorResponse.class).getError());
        assertFalse(gson.fromJson("{\"Error\":false}", ErrorResponse.class).getError());
        // A missing Error member leaves getError null, so the value is a Boolean that can be null.
        assertNull(gson.fromJson("{}", ErrorResponse.class).getError());
    }
}
