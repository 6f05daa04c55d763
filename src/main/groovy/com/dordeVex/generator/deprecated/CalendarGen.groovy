/*
 * Produces a sequence of formatted dates from startYear/startMonth/startDay, moving forward by
 * incrementAmount years, months or days on each step. initialize parses the parameters, builds the
 * formatter and calendars, and computes the start date as the first value. The first
 * generateNextValue call only sets a flag, so the start date is emitted once before any increment.
 * After that, each call advances the shared calendar. When checkEndDate is true and the current
 * date exactly equals the end date, the next call resets to the start date instead of advancing.
 */
package com.dordeVex.generator.deprecated

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.Generator

import java.text.SimpleDateFormat

@Deprecated
class CalendarGen extends Generator {

    public static final String START_YEAR = 'startYear'
    public static final String START_MONTH = 'startMonth'
    public static final String START_DAY = 'startDay'
    public static final String END_YEAR = 'endYear'
    public static final String END_MONTH = 'endMonth'
    public static final String END_DAY = 'endDay'
    public static final String INCREMENT_BY = 'incrementBy'
    public static final String INCREMENT_AMOUNT = 'incrementAmount'
    public static final String FORMAT = 'format'
    public static final String CHECK_END_DATE = 'checkEndDate'
    /**
     * The incrementBy parameter must match one of these strings exactly. computeMDYValue maps each
     * to the matching *_VALUE code that the switch in generateNextValue uses.
     */
    public static final String YEAR = 'Year'
    public static final String MONTH = 'Month'
    public static final String DAY = 'Day'
    public static final int YEAR_VALUE = 1
    public static final int MONTH_VALUE = 2
    public static final int DAY_VALUE = 3

    protected Integer startYear
    protected Integer startMonth
    protected Integer startDay
    protected Integer endYear
    protected Integer endMonth
    protected Integer endDay
    protected Integer incBy
    protected Integer incAmount
    protected GregorianCalendar calendar
    protected SimpleDateFormat formatter
    protected GregorianCalendar endCalendar
    protected Boolean checkEndDate
    protected boolean firstIterationComplete
    protected String value
    protected Date rawValue

    CalendarGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
        super(domainName, attributeName, parameters, context)
    }

    @Override
    void checkRequiredParameters() {

        def list = [FORMAT, START_DAY, START_MONTH, START_YEAR, INCREMENT_AMOUNT, INCREMENT_BY,
                    CHECK_END_DATE]

        // Boolean.parseBoolean returns true only for "true" in any letter case, so a missing or
        // other value leaves the end-date parameters optional.
        Boolean checkEndDate = Boolean.parseBoolean((String) parameters.get(CHECK_END_DATE))

        if (checkEndDate) {
            list.add(END_DAY)
            list.add(END_MONTH)
            list.add(END_YEAR)
        }

        checkListOfRequiredParameters(list)

    }

    protected void checkEndDateAttributes() {

        if (endYear == null || endMonth == null || endDay == null) {
            def message = 'One or more of the end date attributes have note been defined. ' +
                    'When the checkEndDate attrbute value is true, endYear, endMonth and endDay must be defined. ' +
                    "endYear = $endYear, endMonth = $endMonth, endDay = $endDay."
            throw new DordeVexException(message)
        }
    }

    /**
     * Relies on Groovy returning the value of the last if/else branch. Any string other than Year,
     * Month or Day throws, so incBy is always 1, 2 or 3.
     */
    protected int computeMDYValue(String value) {

        if (value.equals(YEAR)) {
            YEAR_VALUE
        }
        else if (value.equals(MONTH)) {
            MONTH_VALUE
        }
        else if (value.equals(DAY)) {
            DAY_VALUE
        }
        else {
            throw new DordeVexException("The value entered is undefined. It must be Year, Month or Day. Not $value.")
        }
    }

    /**
     * Reads the checkEndDate field, not this method. Returns true only on an exact match of the
     * two times. A step that jumps past the end date never matches, so the sequence keeps going
     * with no reset.
     */
    protected boolean checkEndDate() {
        if (checkEndDate) {
            Date endDate = endCalendar.getTime()
            Date curDate = calendar.getTime()
            if (endDate.equals(curDate)) {
                return true
            }
        }
        return false
    }

    @Override
    void generateNextValue() {

        // Skipping the increment on the first call keeps the start date from initialize as the
        // first value.
        if (firstIterationComplete) {

            // Once the end date is reached, start over from the start date
            if (checkEndDate()) {
                // Example with Day steps of 1, start 2020-01-30 and end 2020-02-01: the values are
                // Jan 30, Jan 31 and Feb 1, then Jan 30 again.
                calendar = new GregorianCalendar(startYear, startMonth - 1, startDay)

                rawValue = calendar.getTime()
                value = formatter.format(rawValue)
            }

            else {
                // No default branch is needed because computeMDYValue only yields 1, 2 or 3.
                switch (incBy) {
                    case YEAR_VALUE:
                        calendar.add(Calendar.YEAR, incAmount.intValue())
                        break
                    case MONTH_VALUE:
                        // GregorianCalendar.add clamps the day to the end of the target month. Jan
                        // 31 plus one month gives Feb 29, 2020, and later steps stay on the 29th.
                        calendar.add(Calendar.MONTH, incAmount.intValue())
                        break
                    case DAY_VALUE:
                        calendar.add(Calendar.DATE, incAmount.intValue())
                }
                rawValue = calendar.getTime()
                value = formatter.format(rawValue)
            }
        }

        else {
            firstIterationComplete = true
        }
    }

    @Override
    String getValue() {
        return value
    }

    @Override
    void initialize(DataGenType dataGenType) {

        try {
            // SimpleDateFormat throws on an invalid pattern. That error is rethrown as a
            // DordeVexException that names the format.
            formatter = new SimpleDateFormat((String) getValue(FORMAT))
        }
        catch (Exception e) {
            throw new DordeVexException("The date format ${getValue(FORMAT)} is not valid.")
        }

        // Each new Integer call throws NumberFormatException for missing or non-numeric text.
        startYear = new Integer((String) parameters.get(START_YEAR))
        startMonth = new Integer((String) parameters.get(START_MONTH))
        startDay = new Integer((String) parameters.get(START_DAY))

        checkEndDate = Boolean.parseBoolean((String) parameters.get(CHECK_END_DATE))

        if (checkEndDate) {

            String endYearString = parameters.get(END_YEAR)
            String endMonthString = parameters.get(END_MONTH)
            String endDayString = parameters.get(END_DAY)

            checkRequiredParameters()

            // Empty strings are rejected here because new Integer would fail on them with a less
            // descriptive error.
            if (endYearString.length() == 0 || endMonthString.length() == 0 || endDayString.length() == 0) {
                def message = '\nThe \'checkEndDate\' attribute state is true, but at least one of the end date attributes have not been defined.' +
                        '\nThe attributes \'endYear\', \'endMonth\' and \'endDay\' must be defined if \'checkEndDate\' is set to true.'
                throw new DordeVexException(message)
            }

            endYear = new Integer(endYearString)
            endMonth = new Integer(endMonthString)
            endDay = new Integer(endDayString)

            checkEndDateAttributes()

            // Calendar months are zero-based, so one is subtracted from the 1-based month
            // parameter.
            endCalendar = new GregorianCalendar(endYear, endMonth - 1, endDay)
        }

        else {
            // Clearing the end-date fields keeps stale values from an earlier initialize.
            // checkEndDate() never reads endCalendar while the flag is false.
            endYear = null
            endMonth = null
            endDay = null
            endCalendar = null
        }

        incBy = computeMDYValue((String) parameters.get(INCREMENT_BY))
        incAmount = new Integer((String) parameters.get(INCREMENT_AMOUNT))
        // The calendar starts at midnight of the start date and is then changed in place by
        // generateNextValue.
        calendar = new GregorianCalendar(startYear, startMonth - 1, startDay)

        rawValue =  calendar.getTime()
        // Setting value here lets getValue return the start date even before generateNextValue is
        // called.
        value = formatter.format(rawValue)
    }

    @Override
    void beforeLoop() {
    }

    @Override
    void afterLoop() {
    }

    @Override
    Object setValue(String newValue) {
        // Any caller that tries to override the value gets an exception.
        throw new DordeVexException("setValue() is not allowed for generator ${Generator.class.getName()}.")
    }
}
