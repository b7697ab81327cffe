/*
 * Ties the Mensaje schema to greenDAO. It fixes the schema version, creates the single table on a
 * fresh database, registers MensajeDao with the base master, and hands out sessions built from the
 * registered configuration. A Database must be opened first, usually through a subclass of
 * MensajeOpenHelper, and then passed to the constructor before newSession is called.
 */
package com.gardevo.induautogps.Clases;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class MensajeDaoMaster extends AbstractDaoMaster {

    /**
     * Abstract because it supplies only table creation; a subclass such as MensajeMigrationHelper
     * must decide what onUpgrade does.
     */
    public static abstract class MensajeOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public MensajeOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            // Creation runs only when the database file is new; existing databases go through
            // onUpgrade instead.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * Passed to the open helper; a stored database with a lower version triggers onUpgrade with
     * this as the new version, for example from 2 to 3.
     */
    public static final int SCHEMA_VERSION = 3;

    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        MensajeDao.createTable(db, ifNotExists);
    }

    public MensajeDaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds the DaoConfig that each session later clones; without it newSession
        // finds no entry for MensajeDao.
        registerDaoClass(MensajeDao.class);
    }

    public MensajeDaoSession newSession() {
        // Session scope means that within one session, loading the same id twice returns the same
        // cached object.
        return new MensajeDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public MensajeDaoSession newSession(IdentityScopeType type) {
        return new MensajeDaoSession(db, type, daoConfigMap);
    }

}
