/*
 * Binds a slice of buffered rows into one JDBC prepared statement as batch entries, on a separate
 * thread. run walks the rows from startIndex up to startIndex plus limit. It hands each row to
 * addAttributesToBatch, which sets every parameter by its data type and queues the row. The latch
 * is counted down when the thread is done with its slice, also when a row fails to bind, so a
 * caller waiting on it is never left blocked.
 */
package com.dordeVex.receiver.util

import com.dordeVex.GRDataType
import com.dordeVex.DordeVexException

import java.sql.PreparedStatement
import java.util.concurrent.CountDownLatch

class AttributePreparedThread extends Thread {
    private final PreparedStatement statement
    private final List<List<AttributeInfo>> bufferedAttributes
    private final Integer startIndex
    private final Integer limit
    private final CountDownLatch latch

    AttributePreparedThread(PreparedStatement statement, List<List<AttributeInfo>> bufferedAttributes, Integer startIndex,
                            Integer limit, CountDownLatch latch) {
        this.limit = limit
        this.latch = latch
        this.statement = statement
        this.startIndex = startIndex
        this.bufferedAttributes = bufferedAttributes
    }

    /**
     * Binds every attribute of one row at its position, then queues the row with addBatch, so each
     * call adds exactly one batch entry. The null flag is checked before the text value is parsed,
     * so a null attribute never reaches Integer.valueOf or the other parsers.
     */
    private void addAttributesToBatch(List<AttributeInfo> attributeInfoList) {
        attributeInfoList.each { AttributeInfo attributeInfo ->
            String attributeName = attributeInfo.name
            Integer pos = attributeInfo.pos
            String value = attributeInfo.value
            Boolean nullValue = attributeInfo.nullValue
            GRDataType dataType = attributeInfo.dataType
            switch (dataType) {
                case GRDataType.String:
                // Date, Time and Timestamp values are bound as their text, not converted to JDBC
                // date types.
                case GRDataType.Date:
                case GRDataType.Time:
                case GRDataType.Timestamp:
                    nullValue ? statement.setNull(pos, java.sql.Types.VARCHAR) : statement.setString(pos, value)
                    break
                case GRDataType.Integer:
                    nullValue ? statement.setNull(pos, java.sql.Types.INTEGER) : statement.setInt(pos, Integer.valueOf(value))
                    break
                case GRDataType.Long:
                    nullValue ? statement.setNull(pos, java.sql.Types.BIGINT) : statement.setLong(pos, Long.valueOf(value))
                    break
                case GRDataType.Boolean:
                    nullValue ? statement.setNull(pos, java.sql.Types.BOOLEAN) : statement.setBoolean(pos, Boolean.valueOf(value))
                    break
                case GRDataType.Float:
                    nullValue ? statement.setNull(pos, java.sql.Types.FLOAT) : statement.setFloat(pos, Float.valueOf(value))
                    break
                case GRDataType.Double:
                    nullValue ? statement.setNull(pos, java.sql.Types.DOUBLE) : statement.setDouble(pos, Double.valueOf(value))
                    break
                case GRDataType.BigDecimal:
                    nullValue ? statement.setNull(pos, java.sql.Types.DECIMAL) : statement.setBigDecimal(pos, new BigDecimal(value))
                    break
                case GRDataType.Blob:
                    if (nullValue) {
                        statement.setNull(pos, java.sql.Types.BLOB)
                    } else {
                        // The value is either a path to a file holding the data or the data itself
                        File file = new File(value)
                        byte[] bytes = file.exists() ? file.bytes : value.getBytes()
                        statement.setBinaryStream(pos, new ByteArrayInputStream(bytes), bytes.length)
                    }
                    break
                // An unlisted data type aborts the row with an exception before addBatch runs, so
                // that row is never queued.
                default:
                    throw new DordeVexException("Attribute Type, ${attributeName}, not found.  Contact tech support.")
            }
        }
        statement.addBatch()
    }

    @Override
    void run() {
        // This is the exclusive end of the slice: with startIndex 100 and limit 50, delta is 150
        // and rows 100 through 149 are bound.
        Integer delta = startIndex + limit
        println "startIndex = $startIndex | delta = $delta"
        try {
            for (Integer index = startIndex; index < delta; index++) {
                List<AttributeInfo> attributeInfoList = bufferedAttributes[index]
                addAttributesToBatch(attributeInfoList)
            }
        } finally {
            // Reached once per thread, after the slice is bound or a row has failed.
            latch.countDown()
        }
    }
}
