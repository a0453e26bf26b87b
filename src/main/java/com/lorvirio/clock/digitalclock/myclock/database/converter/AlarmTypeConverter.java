/*
 * Stores an AlarmType as its enum ordinal and reads it back by indexing values(), so reordering or
 * inserting constants changes what existing stored rows mean.
 */
package com.lorvirio.clock.digitalclock.myclock.database.converter;

import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Converter用于实体类中使用自定义类型，将类型转换为数据库可存储的数据类型
 *
 */

public class AlarmTypeConverter implements PropertyConverter<AlarmType, Integer>{
    @Override
    public AlarmType convertToEntityProperty(Integer databaseValue) {
        return AlarmType.values()[databaseValue];
    }

    @Override
    public Integer convertToDatabaseValue(AlarmType entityProperty) {
        return entityProperty.ordinal();
    }
}
