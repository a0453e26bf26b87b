/*
 * Lists the kinds of alarm and, through three abstract methods that every constant overrides,
 * supplies for each a manage processor, a parser for repeat times and a Priority. getProcessor
 * builds a new processor object on every call, so callers never share processor state through the
 * enum. Most kinds use the shared NormalTimeParser instance. DRINK, MEDICINE, RELAXEYES, SEDENTARY
 * and DINING get a fresh MultiItemTimeParser on each call. SCHEDULE picks its parser from
 * ScheduleRepeatType using the int passed in, which every other kind ignores.
 */
package com.lorvirio.clock.digitalclock.myclock.database.proto;

import com.lorvirio.clock.digitalclock.myclock.database.Priority;
import com.lorvirio.clock.digitalclock.myclock.database.ScheduleRepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.parser.IRepeatTimeParser;
import com.lorvirio.clock.digitalclock.myclock.database.parser.MultiItemTimeParser;
import com.lorvirio.clock.digitalclock.myclock.database.parser.NormalTimeParser;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.AnniversaryManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.BestDiningManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.BirthdayManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.CreditCardPayManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.CustomManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.DrinkManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.DriveAnnualInspectManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.ExerciseManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.GreetingManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.IAlarmManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.MedicineManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.RelaxEyesManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.ScheduleManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.SedentaryManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.SleepManageProcessor;
import com.lorvirio.clock.digitalclock.myclock.function.manage.processor.WakeManageProcessor;

/**
 * Alarm类型，及对应的处理器、重复时间解析器和优先级。
 */
public enum AlarmType {

    /**
     * ordinal() follows declaration order (SLEEP is 0, DRINK is 1 and so on), so inserting or
     * moving a constant shifts the ordinal of every constant after it, and with it anything
     * indexed by ordinal() or values().
     */
    SLEEP {

        // Several constants declare their concrete processor class as the return type. This
        // covariant override compiles only because that class implements IAlarmManageProcessor.
        // Callers reaching a constant through AlarmType still see only the interface type.
        @Override
        public SleepManageProcessor getProcessor() {
            return new SleepManageProcessor();
        }

        @Override
        public IRepeatTimeParser getTimeParser(int type) {
            // NormalTimeParser is reached through getInstance, so every kind that uses it receives
            // the same object. The type argument is not used.
            return NormalTimeParser.getInstance();
        }

        @Override
        public Priority getPriority() {
            return Priority.SLEEP;
        }
    },




    DRINK {

        @Override
        public DrinkManageProcessor getProcessor() {
            return new DrinkManageProcessor();
        }

        @Override
        public IRepeatTimeParser getTimeParser(int type) {
            // A new MultiItemTimeParser is created on each call, unlike the shared normal parser,
            // so any state it holds belongs to a single caller.
            return new MultiItemTimeParser();
        }

        @Override
        public Priority getPriority() {
            return Priority.DRINK;
        }
    },




    WAKE {

        @Override
        public WakeManageProcessor getProcessor() {
            return new WakeManageProcessor();
        }

        @Override
        public IRepeatTimeParser getTimeParser(int type) {
            return NormalTimeParser.getInstance();
        }

        @Override
        public Priority getPriority() {
            return Priority.WAKE;
        }
    },




    CUSTOM {

        @Override
        public CustomManageProcessor getProcessor() {
            return new CustomManageProcessor();
        }

        @Override
        public IRepeatTimeParser getTimeParser(int type) {
            return NormalTimeParser.getInstance();
        }

        @Override
        public Priority getPriority() {
            return Priority.CUSTOM;
        }
    },




    SCHEDULE {

        @Override
        public ScheduleManageProcessor getProcessor() {
            return new ScheduleManageProcessor();
        }

        @Override
        public IRepeatTimeParser getTimeParser(int type) {
            // type indexes ScheduleRepeatType.values(), whose constants are themselves
            // IRepeatTimeParser instances. It must lie between 0 and the number of constants minus
            // one: 0 selects the first declared constant, and a negative or too-large value throws
            // ArrayIndexOutOfBoundsException. Reordering the ScheduleRepeatType constants changes
            // which parser a given number selects.
            return ScheduleRepeatType.values()[type];
        }

        @Override
        public Priority getPriority() {
            return Priority.SCHEDULE;
        }
    },




    MEDICINE {

        @Override
        public MedicineManageProcessor getProcessor() {
            return new MedicineManageProcessor();
        }

        @Override
        public IRepeatTimeParser getTimeParser(int type) {
            // MEDICINE follows the same approach as DRINK: a fresh multi-item parser per call,
            // with type ignored.
            return new MultiItemTimeParser();
        }

        @Override
        public Priority getPriority() {
            return Priority.MEDICINE;
        }
    },




    BIRTHDAY {

        @Override
        public BirthdayManageProcessor getProcessor() {
            return new BirthdayManageProcessor();
        }

        @Override
        public IRepeatTimeParser getTimeParser(int type) {
            return NormalTimeParser.getInstance();
        }

        @Override
        public Priority getPriority() {
            return Priority.BIRTHDAY;
        }
    },




    DRIVE_ANNUAL_INSPECTION {

        @Override
        public DriveAnnualInspectManageProcessor getProcessor() {
            return new DriveAnnualInspectManageProcessor();
        }

        @Override
        public IRepeatTimeParser getTimeParser(int type) {
            return NormalTimeParser.getInstance();
        }

        @Override
        public Priority getPriority() {
            // Priority constant names do not always match the alarm names; this one is
            // DRIVE_ANNUAL, so check Priority when adding a kind.
            return Priority.DRIVE_ANNUAL;
        }
    },




    ANNIVERSARY {

        @Override
        public AnniversaryManageProcessor getProcessor() {
            return new AnniversaryManageProcessor();
        }

        @Override
        public IRepeatTimeParser getTimeParser(int type) {
            return NormalTimeParser.getInstance();
        }

        @Override
        public Priority getPriority() {
            return Priority.ANNIVERSARY;
        }
    },




    /**
     * RELAXEYES and the constants after it declare the interface IAlarmManageProcessor as their
     * return type rather than the concrete class; both forms satisfy the abstract method.
     */
    RELAXEYES {

        @Override
        public IAlarmManageProcessor getProcessor() {
            return new RelaxEyesManageProcessor();
        }

        @Override
        public IRepeatTimeParser getTimeParser(int type) {
            return new MultiItemTimeParser();
        }

        @Override
        public Priority getPriority() {
            return Priority.RELAX_EYES;
        }
    },




    SEDENTARY {

        @Override
        public IAlarmManageProcessor getProcessor() {
            return new SedentaryManageProcessor();
        }

        @Override
        public IRepeatTimeParser getTimeParser(int type) {
            return new MultiItemTimeParser();
        }

        @Override
        public Priority getPriority() {
            return Priority.SEDENTARY;
        }
    },




    DINING {

        @Override
        public IAlarmManageProcessor getProcessor() {
            // DINING's processor class is BestDiningManageProcessor, not a class named after the
            // constant.
            return new BestDiningManageProcessor();
        }

        @Override
        public IRepeatTimeParser getTimeParser(int type) {
            return new MultiItemTimeParser();
        }

        @Override
        public Priority getPriority() {
            return Priority.DINING;
        }
    },




    EXERCISE {

        @Override
        public IAlarmManageProcessor getProcessor() {
            return new ExerciseManageProcessor();
        }

        @Override
        public IRepeatTimeParser getTimeParser(int type) {
            return NormalTimeParser.getInstance();
        }

        @Override
        public Priority getPriority() {
            return Priority.EXERCISE;
        }
    },




    GREETING {

        @Override
        public IAlarmManageProcessor getProcessor() {
            return new GreetingManageProcessor();
        }

        @Override
        public IRepeatTimeParser getTimeParser(int type) {
            return NormalTimeParser.getInstance();
        }

        @Override
        public Priority getPriority() {
            return Priority.GREETING;
        }
    },




    CREDITCARDPAY {

        @Override
        public IAlarmManageProcessor getProcessor() {
            return new CreditCardPayManageProcessor();
        }

        @Override
        public IRepeatTimeParser getTimeParser(int type) {
            return NormalTimeParser.getInstance();
        }

        @Override
        public Priority getPriority() {
            // Priority spells this CREDIT_CARD_PAY with underscores, while this constant has none.
            return Priority.CREDIT_CARD_PAY;
        }
    };

    /**
     * Each call returns a fresh processor; none is cached on the enum constant.
     */
    public abstract IAlarmManageProcessor getProcessor();

    /**
     * Only SCHEDULE reads type. Every other kind returns the same kind of parser for any value.
     */
    public abstract IRepeatTimeParser getTimeParser(int type);

    /**
     * Each of the fifteen constants returns its own Priority constant, and no two kinds share one.
     */
    public abstract Priority getPriority();
}
