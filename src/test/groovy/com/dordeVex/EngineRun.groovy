package com.dordeVex

import com.dordeVex.engine.EngineContext
import com.dordeVex.engine.EngineDomain
import com.dordeVex.receiver.SimpleMapReceiver

import static org.junit.Assert.fail

// Test helper: runs one generator, hands a domain's rows to a SimpleMapReceiver, checks that a run is refused
// and tells whether this process holds a file open.
class EngineRun {

    static SimpleMapReceiver rows(EngineDomain domain) {
        domain.attributes.each { it.addReceiver('rows') }
        return new SimpleMapReceiver('rows', domain, 1)
    }

    static List<String> values(EngineContext context, Class generator, Map parameters, String loop) {
        def domain = context.addDomain('d', loop)
        domain.addAttribute('a', generator, parameters)
        def receiver = rows(domain)
        context.run()
        return receiver.list*.a
    }

    static String refused(Closure run) {
        try {
            run()
        } catch (DordeVexException e) {
            return e.message
        }
        fail('the run was not refused')
    }

    static boolean holdsOpen(File file) {
        return new File('/proc/self/fd').listFiles().any { it.canonicalFile == file.canonicalFile }
    }
}
