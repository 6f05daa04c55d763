// Builds a store domain with an order domain under it, runs them, and prints the orders' rows.
import com.dordeVex.engine.EngineContext
import com.dordeVex.generator.ListGen
import com.dordeVex.generator.RangeGen
import com.dordeVex.generator.StringSubStringGen
import com.dordeVex.generator.deprecated.CalendarGen
import com.dordeVex.generator.deprecated.RangeLoopParentGen
import com.dordeVex.receiver.SimpleMapReceiver

def context = new EngineContext()

// The store domain runs two rows, so after the run its storeId is 101 and its city is 'Novi Sad'.
def store = context.addDomain('store', '2')
store.addAttribute('storeId', RangeGen, [startRange: '100'])
store.addAttribute('city', ListGen, [list: ['Belgrade', 'Novi Sad']])

// The order domain is added after store, and the context keeps insertion order, so store has
// finished all its rows before order starts.
def order = context.addDomain('order', '3', store)
def receiver = new SimpleMapReceiver('rows', order, 1)
order.addAttribute('orderId', RangeLoopParentGen, [startRange: '1', loopReference: '#{store.storeId}']).addReceiver('rows')
order.addAttribute('day', CalendarGen, [format: 'yyyy-MM-dd', startYear: '2026', startMonth: '12', startDay: '30',
        incrementBy: 'Day', incrementAmount: '1', checkEndDate: 'false']).addReceiver('rows')
order.addAttribute('status', ListGen, [list: ['NEW', 'PAID', 'SHIPPED']]).addReceiver('rows')
// Status is added before code, and attributes generate in the order they were added, so code cuts
// the current row's status: NEW gives NE, PAID gives PA and SHIPPED gives SH.
order.addAttribute('code', StringSubStringGen, [reference: '#{order.status}', beginIndex: '0', endIndex: '2'])
        .addReceiver('rows')
// store has already finished, so every label starts with 'Novi Sad/', followed by that row's
// orderId.
order.addAttribute('label', ListGen, [list: ['#{store.city}/#{order.orderId}']]).addReceiver('rows')

context.run()
receiver.inMemoryResult.each { println it }
