/*
 * Holds the MensajeDao instance for one session. The constructor copies the master's registered
 * configuration, gives the copy its own identity scope, and registers the DAO with the base
 * session, so entity calls on the session reach it.
 */
package com.gardevo.induautogps.Clases;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class MensajeDaoSession extends AbstractDaoSession {

    private final DaoConfig mensajeDaoConfig;

    private final MensajeDao mensajeDao;

    public MensajeDaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives each session its own identity cache; sharing the master's config would let
        // separate sessions return each other's cached entities. The map must already contain
        // MensajeDao, which the master's constructor ensures.
        mensajeDaoConfig = daoConfigMap.get(MensajeDao.class).clone();
        mensajeDaoConfig.initIdentityScope(identityScopeType);

        mensajeDao = new MensajeDao(mensajeDaoConfig, this);

        // Maps the entity class to its DAO, so base-session calls such as insert on a Mensaje are
        // routed here.
        registerDao(Mensaje.class, mensajeDao);
    }

    public MensajeDao getMensajeDao() {
        return mensajeDao;
    }

}
