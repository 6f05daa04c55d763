/*
 * Finds the attribute that a reference such as #{domain.attribute}, or a bare domain.attribute
 * path, names in a context.
 */
package com.dordeVex.utils

import com.dordeVex.DordeVexException
import com.dordeVex.GRConstants
import com.dordeVex.engine.EngineAttribute
import com.dordeVex.engine.EngineContext

class AttributeReferencer {

    static EngineAttribute getAttribute(EngineContext context, String reference) {
        String path = reference - GRConstants.REF_OPEN - GRConstants.REF_CLOSED
        String attributeName = path.substring(path.lastIndexOf('.') + 1)
        def domain = context.domainMap.get(AttributeStripper.stripAttributeFromPath(path))
        EngineAttribute attribute = domain?.attributes?.find { it.name == attributeName }
        if (attribute == null) {
            throw new DordeVexException("The reference, ${reference}, does not name an attribute.")
        }
        return attribute
    }
}
