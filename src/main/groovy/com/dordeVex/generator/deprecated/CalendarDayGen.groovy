/*
 * Generates a sequence of formatted calendar dates that starts at yesterday, today or tomorrow and
 * steps forward by a fixed number of years, months or days. initialize reads the parameters and
 * fixes the formatter, start date and step, plus the wrap-around date when restart is enabled.
 * generateNextValue advances the shared calendar and stores both the raw Date and its formatted
 * string, which getValue returns. Its first call only sets a flag, so the date computed by
 * initialize is emitted first.
 */
package com.dordeVex.generator.deprecated

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.Generator
import groovy.time.TimeCategory
import java.text.SimpleDateFormat

@Deprecated
class CalendarDayGen extends Generator {
    /**
     * Parameter keys read through getValue and checked by checkRequiredParameters.
     */
    public static final String INCREMENT_BY = 'incrementBy'
    public static final String INCREMENT_AMOUNT = 'incrementAmount'
    public static final String FORMAT = 'format'
    public static final String USE_RESTART = 'checkRestart'
    public static final String RESTART_VALUE = 'restartValue'
    public static final String WHICH_DAY = 'whichDay'

    // units
    public static final String YEAR = 'Year'
    public static final String MONTH = 'Month'
    public static final String DAY = 'Day'

    // days
    public static final String YESTERDAY = 'Yesterday'
    public static final String TODAY = 'Today'
    public static final String TOMORROW = 'Tomorrow'

    /**
     * Codes that computeMDYValue maps the unit names to; the switches in calculateRestartValue and
     * generateNextValue branch on them.
     */
    public static final int YEAR_VALUE = 1
    public static final int MONTH_VALUE = 2
    public static final int DAY_VALUE = 3

    protected String whichDay

    /**
     * Start date parts in GregorianCalendar form, with a zero-based month; generateNextValue
     * rebuilds the calendar from them on restart.
     */
    protected Integer startYear
    protected Integer startMonth
    protected Integer startDay
    protected Integer incBy
    protected Integer incAmount
    protected GregorianCalendar calendar
    protected SimpleDateFormat formatter
    protected Boolean useRestart
    protected boolean firstIterationComplete
    protected Integer restartValue
    protected String value
    protected Date rawValue
    protected Date initialDate
    /**
     * Untyped; holds the Date produced by the TimeCategory arithmetic in calculateRestartValue.
     */
    protected restartDate

    CalendarDayGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
        super(domainName, attributeName, parameters, context)
    }

    /**
     * Exact, case-sensitive match against the three day names.
     */
    protected void checkWhichDayValue(String value) {
        if (!value.equals(YESTERDAY) && !value.equals(TODAY) && !value.equals(TOMORROW)) {
            String message = "\nThe value for parameter whichDay, '$value', is not a valid value. " +
                    "\nThe value you must be one of the following: ($YESTERDAY,$TODAY,$TOMORROW)."
            throw new DordeVexException(message)
        }
    }

    /**
     * restartValue is required only when checkRestart parses as true; Boolean.parseBoolean treats
     * any text other than "true" (ignoring case) as false.
     */
    public void checkRequiredParameters() {
        def list = [FORMAT, WHICH_DAY, INCREMENT_AMOUNT, INCREMENT_BY, USE_RESTART]
        Boolean useRestart = Boolean.parseBoolean((String) parameters.get(USE_RESTART))
        if (useRestart) {
            list.add(RESTART_VALUE)
        }
        checkListOfRequiredParameters(list)
    }

    protected int computeMDYValue(String value) {
        if (value.equals(YEAR)) {
            return YEAR_VALUE
        }

        if (value.equals(MONTH)) {
            return MONTH_VALUE
        }

        if (value.equals(DAY)) {
            return DAY_VALUE
        }

        throw new DordeVexException("The value entered is undefined. It must be Year, Month or Day. Not $value.")
    }

    /**
     * Because of >=, a value equal to the restart date is still emitted before the sequence wraps.
     */
    protected boolean checkRestart() {
        if (useRestart && rawValue >= restartDate) {
            return true
        }
        false
    }

    /**
     * Example: initial Jan 1, incBy Day, restartValue 2 gives restartDate Jan 3. An incBy code
     * outside 1 to 3 leaves restartDate unset.
     */
    protected calculateRestartValue() {
        use(TimeCategory) {
            switch (incBy) {
                case YEAR_VALUE:
                    return restartDate = initialDate + restartValue.years
                case MONTH_VALUE:
                    return restartDate = initialDate + restartValue.months
                case DAY_VALUE:
                    return restartDate = initialDate + restartValue.days
            }
        }
    }

    public void generateNextValue() {
        if (firstIterationComplete) {
            // Example: daily steps of 1 from Jan 1 with restart after 2 days emit Jan 1, Jan 2,
            // Jan 3, Jan 1, Jan 2, since the check sees Jan 3 only on the call after it was
            // produced.
            if (checkRestart()) {
                calendar = new GregorianCalendar(startYear, startMonth, startDay)
                rawValue = initialDate
                value = formatter.format(rawValue)
            }
            else {
                switch (incBy) {
                    case YEAR_VALUE:
                        // Calendar.add clamps to the month's end, so Jan 31 plus one month gives
                        // the last day of February.
                        calendar.add(Calendar.YEAR, incAmount)
                        break
                    case MONTH_VALUE:
                        calendar.add(Calendar.MONTH, incAmount)
                        break
                    case DAY_VALUE:
                        calendar.add(Calendar.DATE, incAmount)
                        break
                }
                rawValue = calendar.getTime()
                value = formatter.format(rawValue)
            }
        }
        else {
            firstIterationComplete = true
        }
    }

    public String getValue() {
        value
    }

    public void initialize(DataGenType dataGenType) {
        try {
            formatter = new SimpleDateFormat((String) getValue(FORMAT))
        }
        catch (Exception e) {
            throw new DordeVexException("The date format ${getValue(FORMAT)} is not valid.")
        }

        whichDay = getValue(WHICH_DAY)
        checkWhichDayValue(whichDay)

        // The current date is taken in the default time zone.
        GregorianCalendar rightNow = new GregorianCalendar(Calendar.getInstance().getTimeZone())
        startYear = rightNow.get(Calendar.YEAR)
        startMonth = rightNow.get(Calendar.MONTH)
        startDay = rightNow.get(Calendar.DAY_OF_MONTH)

        // GregorianCalendar is lenient by default, so day 0 or a day past the month's end rolls
        // into the adjacent month, e.g. March 1 minus one day gives the end of February.
        if (whichDay.equals(YESTERDAY)) {
            rightNow = new GregorianCalendar(startYear, startMonth, startDay - 1)
        }
        else if (whichDay.equals(TOMORROW)) {
            rightNow = new GregorianCalendar(startYear, startMonth, startDay + 1)
        }

        // Re-read after the shift so the stored parts reflect the normalized date.
        startYear = rightNow.get(Calendar.YEAR)
        startMonth = rightNow.get(Calendar.MONTH)
        startDay = rightNow.get(Calendar.DAY_OF_MONTH)

        incBy = computeMDYValue((String) getValue(INCREMENT_BY))
        // A non-numeric increment amount throws NumberFormatException here.
        incAmount = new Integer((String) getValue(INCREMENT_AMOUNT))

        // Assigns the field, which generateNextValue mutates on each step.
        this.calendar = new GregorianCalendar(startYear, startMonth, startDay)
        initialDate = this.calendar.getTime()
        rawValue = initialDate
        value = formatter.format(initialDate)

        useRestart = Boolean.parseBoolean((String) getValue(USE_RESTART))
        if (useRestart) {
            // calculateRestartValue reads incBy and initialDate, so it must run after both are set
            // above.
            restartValue = new Long((String) getValue(RESTART_VALUE))
            calculateRestartValue()
        }
    }

    public void beforeLoop() {

    }

    public void afterLoop() {

    }

    /**
     * Always throws, so value changes only through initialize and generateNextValue.
     */
    @Override
    Object setValue(String newValue) {
        throw new DordeVexException("setValue() is not allowed for generator ${Generator.name}.")
    }
}
