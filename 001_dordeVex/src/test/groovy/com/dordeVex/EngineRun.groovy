package com.dordeVex

import com.dordeVex.engine.EngineDomain
import com.dordeVex.receiver.SimpleMapReceiver

import static org.junit.Assert.fail

// Test helper: hands a domain's rows to a SimpleMapReceiver, and checks that a run is refused.
class EngineRun {

    static SimpleMapReceiver rows(EngineDomain domain) {
        domain.attributes.each { it.addReceiver('rows') }
        return new SimpleMapReceiver('rows', domain, 1)
    }

    static String refused(Closure run) {
        try {
            run()
        } catch (DordeVexException e) {
            return e.message
        }
        fail('the run was not refused')
    }
}
