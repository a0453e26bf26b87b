/*
 * Credit card payment reminder editor. It places the date picker before the time picker and the
 * ring item before remind-ahead. Its save analytics add the advance_duration code. The default
 * record and the save check come unchanged from the base class.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.processor;

import android.content.Context;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.EventSender;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.EventType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.ItemType;

import java.util.ArrayList;
import java.util.List;

public class CreditCardPayManageProcessor extends AlarmManageProcessor {

    public CreditCardPayManageProcessor() {
        super(AlarmType.CREDITCARDPAY);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_creditcard_pay);
    }

    @Override
    public List<ItemType> getItemTypes() {
        // A new list is created on each call, and its order is the order in which the items are
        // added below.
        List<ItemType> types = new ArrayList<>();
        types.add(ItemType.TITLE);
        types.add(ItemType.DATE_PICK);
        types.add(ItemType.TIME_PICK);
        types.add(ItemType.RING);
        types.add(ItemType.REMIND_AHEAD);
        types.add(ItemType.REMIND_LATER);
        return types;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo data, String source) {
        EventSender sender = super.getSaveAnalytics(data, source);
        // Added after super builds the base parameters. Any ahead time outside the listed
        // durations reports 0.
        sender.addParam("advance_duration", getAlarmAheadTimeAnalytics(data));
        return sender;
    }

    @Override
    public String getAlarmEventType() {
        // Reports the EventType ordinal, which shifts if the enum's constants are reordered.
        return String.valueOf(EventType.CREDIT_CARD_PAY.ordinal());
    }
}
