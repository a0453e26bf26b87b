/*
 * Maps each row kind of the alarm edit list to the view holder that displays it. Each constant
 * overrides getHolder to build a holder of its own class from the parent ViewGroup it receives, so
 * code holding an ItemType can create the matching row view without a switch statement. Every call
 * returns a new instance, and no holder is cached or shared between calls.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.item;

import android.view.ViewGroup;

import com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder.BaseViewHolder;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder.DatePickHolder;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder.DeleteHolder;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder.DescHolder;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder.RemindAheadHolder;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder.RemindLaterHolder;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder.RepeatHolder;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder.RingHolder;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder.SchedulePickHolder;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder.SwitchHolder;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder.TimeItemsPickHolder;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder.TimePickHolder;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder.TitleHolder;

/**
 * Each constant is its own anonymous subclass that carries a separate getHolder body rather than
 * sharing one method.
 */
public enum  ItemType {
    TITLE {
        @Override
        public BaseViewHolder getHolder(ViewGroup viewGroup) {
            return new TitleHolder(viewGroup);
        }
    }, DESC {
        @Override
        public BaseViewHolder getHolder(ViewGroup viewGroup) {
            return new DescHolder(viewGroup);
        }
    },
    TIME_PICK {
        @Override
        public BaseViewHolder getHolder(ViewGroup viewGroup) {
            return new TimePickHolder(viewGroup);
        }
    },TIME_ITEMS_PICKER {
        @Override
        public BaseViewHolder getHolder(ViewGroup viewGroup) {
            return new TimeItemsPickHolder(viewGroup);
        }
    }, DATE_PICK {
        @Override
        public BaseViewHolder getHolder(ViewGroup viewGroup) {
            return new DatePickHolder(viewGroup);
        }
    },
    REPEAT {
        @Override
        public BaseViewHolder getHolder(ViewGroup viewGroup) {
            return new RepeatHolder(viewGroup);
        }
    },
    RING {
        @Override
        public BaseViewHolder getHolder(ViewGroup viewGroup) {
            return new RingHolder(viewGroup);
        }
    },
    REMIND_AHEAD {
        @Override
        public BaseViewHolder getHolder(ViewGroup viewGroup) {
            return new RemindAheadHolder(viewGroup);
        }
    },
    REMIND_LATER {
        @Override
        public BaseViewHolder getHolder(ViewGroup viewGroup) {
            return new RemindLaterHolder(viewGroup);
        }
    },
    SCHEDULE_PICK {
        @Override
        public BaseViewHolder getHolder(ViewGroup viewGroup) {
            return new SchedulePickHolder(viewGroup);
        }
    },
    SWITCH_ {
        @Override
        public BaseViewHolder getHolder(ViewGroup viewGroup) {
            return new SwitchHolder(viewGroup);
        }
    },
    DELETE {
        @Override
        public BaseViewHolder getHolder(ViewGroup viewGroup) {
            return new DeleteHolder(viewGroup);
        }
    };

    /**
     * Declared abstract, so every constant must supply its own body. Adding a new row kind without
     * a holder therefore fails to compile instead of falling back to a default. The ViewGroup is
     * only passed on to the holder constructor.
     */
    public abstract BaseViewHolder getHolder(ViewGroup viewGroup);
}
