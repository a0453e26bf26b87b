/*
 * Holds one greenDAO session over a database and registers the alarm DAO with the session's own
 * copy of the DAO configuration and identity scope.
 */
package com.lorvirio.clock.digitalclock.myclock.database.proto;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig alarmDbInfoDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from the shared config map, so each
        // session caches entities on its own.
        alarmDbInfoDaoConfig = daoConfigMap.get(AlarmDbInfoDao.class).clone();
        alarmDbInfoDaoConfig.initIdentityScope(type);

        registerDao(AlarmDbInfo.class, new AlarmDbInfoDao(alarmDbInfoDaoConfig, this));
    }
    
    public void clear() {
        alarmDbInfoDaoConfig.clearIdentityScope();
    }

    public AlarmDbInfoDao getAlarmDbInfoDao() {
        // Returns a new DAO on each call rather than the registered instance. All of them share
        // alarmDbInfoDaoConfig, and therefore its identity scope.
        return new AlarmDbInfoDao(alarmDbInfoDaoConfig, this);
    }

}
