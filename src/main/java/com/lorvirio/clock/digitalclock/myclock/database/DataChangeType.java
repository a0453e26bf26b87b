/*
 * Kinds of change in AlarmChangeMessage; the manager posts ADD, DELETE and UPDATE.
 */
package com.lorvirio.clock.digitalclock.myclock.database;

public enum DataChangeType {

    ADD,
    DELETE,
    UPDATE,
    ALARM,
    NOTIFY,
}
