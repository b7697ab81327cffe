/*
 * Maps Mensaje objects to rows of the SQLite table "Mensaje" for greenDAO. createTable defines ten
 * columns, the Properties table lists the same ten by ordinal, bindValues writes an entity into a
 * statement by 1-based position, and readEntity reads a cursor row back by 0-based offset. These
 * four places must keep the same column order. greenDAO calls these hooks for insert, update, load
 * and key lookups; this class stores no state of its own beyond its base class.
 */
package com.gardevo.induautogps.Clases;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MensajeDao extends AbstractDao<Mensaje, Long> {

    public static final String TABLENAME = "Mensaje";

    /**
     * Each Property gives ordinal, Java type, property name, primary-key flag and column name; the
     * ordinal equals the column's position in createTable and its cursor offset in readEntity.
     */
    public static class Properties {
        public final static Property
                IdMensaje = new Property(0, Long.class, "IdMensaje", true, "IdMensaje"),
                Image = new Property(1, String.class, "Image", false, "Image"),
                Background = new Property(2, Boolean.class, "Background", false, "Background"),
                Subtitle = new Property(3, String.class, "Subtitle", false, "Payload"),
                Title = new Property(4, String.class, "Title", false, "Title"),
                Json = new Property(5, String.class, "Json", false, "Json"),
                Tipo = new Property(6, String.class, "Tipo", false, "Tipo"),
                Subtipo = new Property(7, String.class, "Subtipo", false, "Subtipo"),
                Timestamp = new Property(8, String.class, "Timestamp", false, "Timestamp"),
                Clicked = new Property(9, Boolean.class, "Clicked", false, "Clicked");
    }

    public MensajeDao(DaoConfig config, MensajeDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "Mensaje", so running it on
     * a database that already has the table does not fail.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Mensaje\" (" +
                "\"IdMensaje\" INTEGER PRIMARY KEY ," + // 0: IdMensaje
                "\"Image\" TEXT," + // 1: Image
                "\"Background\" INTEGER," + // 2: Background
                "\"Payload\" TEXT," + // 3: Subtitle
                "\"Title\" TEXT," + // 4: title
                "\"Json\" TEXT," + // 5: Json
                "\"Tipo\" TEXT," + // 6: tipo
                "\"Subtipo\" TEXT," + // 7: subtipo
                "\"Timestamp\" TEXT," + // 8: Timestamp
                "\"Clicked\" INTEGER);"); // 9: Clicked
    }

    /**
     * Binds each field at its column position plus one, because statement parameters start at 1
     * and columns at 0; for example Title, column 4, binds at 5.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Mensaje entity) {
        // Clearing first matters because the statement is reused: a null field is simply not
        // bound, so without the clear it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        Long IdMensaje = entity.getIdMensaje();
        if (IdMensaje != null) {
            stmt.bindLong(1, IdMensaje);
        }

        String Image = entity.getImage();
        if (Image != null) {
            stmt.bindString(2, Image);
        }

        Boolean Background = entity.getBackground();
        if (Background != null) {
            // Booleans go in as 1 or 0, since SQLite has no boolean type; readEntity turns any
            // nonzero value back into true.
            stmt.bindLong(3, Background ? 1L: 0L);
        }

        String Subtitle = entity.getSubtitle();
        if (Subtitle != null) {
            stmt.bindString(4, Subtitle);
        }

        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(5, Title);
        }

        String Json = entity.getJson();
        if (Json != null) {
            stmt.bindString(6, Json);
        }

        String Tipo = entity.getTipo();
        if (Tipo != null) {
            stmt.bindString(7, Tipo);
        }

        String Subtipo = entity.getSubtipo();
        if (Subtipo != null) {
            stmt.bindString(8, Subtipo);
        }

        String Timestamp = entity.getTimestamp();
        if (Timestamp != null) {
            stmt.bindString(9, Timestamp);
        }

        Boolean Clicked = entity.getClicked();
        if (Clicked != null) {
            stmt.bindLong(10, Clicked ? 1L: 0L);
        }
    }

    /**
     * Same binding as the SQLiteStatement variant above, for greenDAO's database-independent
     * statement type; a change to one must be mirrored in the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Mensaje entity) {
        stmt.clearBindings();

        Long IdMensaje = entity.getIdMensaje();
        if (IdMensaje != null) {
            stmt.bindLong(1, IdMensaje);
        }

        String Image = entity.getImage();
        if (Image != null) {
            stmt.bindString(2, Image);
        }

        Boolean Background = entity.getBackground();
        if (Background != null) {
            stmt.bindLong(3, Background ? 1L: 0L);
        }

        String Subtitle = entity.getSubtitle();
        if (Subtitle != null) {
            stmt.bindString(4, Subtitle);
        }

        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(5, Title);
        }

        String Json = entity.getJson();
        if (Json != null) {
            stmt.bindString(6, Json);
        }

        String Tipo = entity.getTipo();
        if (Tipo != null) {
            stmt.bindString(7, Tipo);
        }

        String Subtipo = entity.getSubtipo();
        if (Subtipo != null) {
            stmt.bindString(8, Subtipo);
        }

        String Timestamp = entity.getTimestamp();
        if (Timestamp != null) {
            stmt.bindString(9, Timestamp);
        }

        Boolean Clicked = entity.getClicked();
        if (Clicked != null) {
            stmt.bindLong(10, Clicked ? 1L: 0L);
        }
    }

    /**
     * The key is column 0 relative to offset, which lets greenDAO read entities from a cursor
     * whose columns start after other tables' columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from columns offset through offset+9; each SQL NULL becomes a Java null
     * rather than 0, false or an empty string.
     */
    @Override
    public Mensaje readEntity(Cursor cursor, int offset) {
        Mensaje entity = new Mensaje(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // IdMensaje
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Image
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // Background
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Subtitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Json
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tipo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // subtipo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Timestamp
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // Clicked
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Mensaje entity, int offset) {
        // Same offsets as readEntity above, filling the given entity.
        entity.setIdMensaje(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBackground(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSubtitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTipo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubtipo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTimestamp(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClicked(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
    }
    
    /**
     * Called after an insert with the rowid SQLite assigned; for example an entity inserted with a
     * null id that gets rowid 7 ends up with IdMensaje 7, and 7 is returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Mensaje entity, long rowId) {
        entity.setIdMensaje(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(Mensaje entity) {
        if(entity != null) {
            return entity.getIdMensaje();
        } else {
            return null;
        }
    }

    /**
     * An entity with no id counts as new, so greenDAO treats it as needing an insert rather than
     * an update.
     */
    @Override
    public boolean hasKey(Mensaje entity) {
        return entity.getIdMensaje() != null;
    }

    /**
     * Allows update calls on this entity type, which the superclass checks before running an
     * UPDATE.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
