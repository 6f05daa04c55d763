/*
 * Tests AttributePreparedThread against an in-memory H2 database. The thread binds a slice of
 * AttributeInfo rows to a prepared statement, then counts down a latch. The types map literal
 * keeps its order, which fixes the column order and the bind positions.
 */
package com.dordeVex.receiver.util

import com.dordeVex.GRDataType
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import java.sql.DriverManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import static com.dordeVex.EngineRun.holdsOpen
import static com.dordeVex.EngineRun.refused

class AttributePreparedThreadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder()

    def connection = DriverManager.getConnection('jdbc:h2:mem:')
    def types = [s: GRDataType.String, i: GRDataType.Integer, l: GRDataType.Long, b: GRDataType.Boolean,
                 f: GRDataType.Float, d: GRDataType.Double, m: GRDataType.BigDecimal, dt: GRDataType.Date,
                 tm: GRDataType.Time, ts: GRDataType.Timestamp, bl: GRDataType.Blob]

    private List<AttributeInfo> row(List<String> values) {
        // Pairs each type entry with the value at the same index; pos is 1-based for JDBC, and a
        // null value sets nullValue.
        [types.entrySet().toList(), values].transpose().withIndex().collect { pair, index ->
            new AttributeInfo(name: pair[0].key, pos: index + 1, value: pair[1], nullValue: pair[1] == null, dataType: pair[0].value)
        }
    }

    @Test
    void bindsASliceOfRowsIntoTheBatch() {
        // Date and time columns are varchar, so the read-back shows exactly the text bound;
        // decimal(30, 20) shows the scale, as 0.1 reads back with twenty digits.
        connection.createStatement().execute('create table t (s varchar(9), i int, l bigint, b boolean, f real, ' +
                'd double, m decimal(30, 20), dt varchar(10), tm varchar(8), ts varchar(19), bl blob)')
        def blob = folder.newFile('blob.bin')
        blob.bytes = [1, 2, 3] as byte[]
        // Only rows 1 to 3 are bound, so row 0 ('skipped') must not appear. The blob column gets a
        // file path in one row and plain text 'añb' in another; both end up as bytes.
        def rows = [row(['skipped'] + [null] * 10),
                    row(['text', '42', '9000000000', 'true', '1.5', '2.25', '0.1', '2024-01-30', '10:11:12',
                         '2024-01-30 10:11:12', blob.path]),
                    row([null] * 11),
                    row(['blob text'] + [null] * 9 + ['añb'])]
        def statement = connection.prepareStatement('insert into t values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)')
        def latch = new CountDownLatch(1)
        new AttributePreparedThread(statement, rows, 1, 3, latch).start()
        assert latch.await(10, TimeUnit.SECONDS)
        // The blob file must be closed once binding is done.
        assert !holdsOpen(blob)
        // The thread only adds to the batch; executing it here proves three rows were queued.
        assert statement.executeBatch().toList() == [1, 1, 1]
        // Nulls first puts the all-null row ahead of 'blob text' and 'text'.
        def result = connection.createStatement().executeQuery('select * from t order by s nulls first')
        def read = []
        while (result.next()) {
            // Converts Blob values to byte lists so they compare by content.
            read << (1..11).collect { result.getObject(it) }.collect { it instanceof java.sql.Blob ? it.binaryStream.bytes.toList() : it }
        }
        assert read == [[null] * 11,
                        ['blob text'] + [null] * 9 + ['añb'.bytes.toList()],
                        ['text', 42, 9000000000L, true, 1.5f, 2.25d, new BigDecimal('0.10000000000000000000'), '2024-01-30',
                         '10:11:12', '2024-01-30 10:11:12', [1, 2, 3]]]
    }

    @Test
    void refusesARowWithoutADataType() {
        def statement = connection.prepareStatement('select ?')
        def rows = [[new AttributeInfo(name: 'odd', pos: 1, value: 'x', nullValue: false)]]
        def latch = new CountDownLatch(1)
        // Calls run() on this thread, so the refusal naming 'odd' reaches the test; the latch is
        // still counted down on failure.
        assert refused { new AttributePreparedThread(statement, rows, 0, 1, latch).run() }.contains('odd')
        assert latch.count == 0
    }
}
