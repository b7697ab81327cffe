/*
 * Opens the message database with greenDAO and upgrades an existing one in place by adding
 * columns, so stored rows are kept rather than the table being recreated. Each upgrade step is
 * chosen only by the stored version.
 */
package com.gardevo.induautogps.Clases;

import android.content.Context;
import android.util.Log;

public class MensajeMigrationHelper extends MensajeDaoMaster.MensajeOpenHelper {
    public MensajeMigrationHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        // Both lines only record the version pair, one to logcat and one to standard output.
        Log.d("DEBUG", "DB_OLD_VERSION : " + oldVersion + ", " + "DB_NEW_VERSION : " + newVersion);
        System.out.println("Vieja Versión:" + oldVersion +" Nueva Versión:"+ newVersion);

        // Only a database at version 1 gets changes: a 1 to 3 upgrade adds the Tipo and Subtipo
        // TEXT columns, and existing rows hold NULL there. Any other old version, such as 2, falls
        // to default and runs nothing.
        switch (oldVersion) {
            case 1:
                db.execSQL("ALTER TABLE Mensaje ADD COLUMN " + MensajeDao.Properties.Tipo.columnName + " TEXT");
                db.execSQL("ALTER TABLE Mensaje ADD COLUMN " + MensajeDao.Properties.Subtipo.columnName + " TEXT");
                break;
            default:
                break;
        }

    }
}
