/*
 * Stores the list of ring offsets in one text column, joining the integers with semicolons and
 * splitting them back on read; for example [0, 300, 600] becomes "0;300;600".
 */
package com.lorvirio.clock.digitalclock.myclock.database.converter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Converter用于实体类中使用自定义类型，将类型转换为数据库可存储的数据类型
 *
 */

public class RingTimesConverter implements PropertyConverter<List<Integer>, String>{
    private static final String ITEM_SEPARATOR = ";";

    @Override
    public List<Integer> convertToEntityProperty(String databaseValue) {
        List<Integer> list = new ArrayList<>();
        // Any parse failure, including a null or empty stored value, ends the loop and keeps only
        // the items read before it, so an empty string gives an empty list.
        try{
            for (String item : databaseValue.split(ITEM_SEPARATOR)){
                list.add(Integer.parseInt(item));
            }
        }catch (Exception e){
            // ignore
        }
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<Integer> entityProperty) {

        StringBuilder sb = new StringBuilder();
        for (Integer time : entityProperty){
            // 用“;”来分割各个响铃时间
            sb.append(time).append(";");
        }
        if (entityProperty.size() > 0)  sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}
