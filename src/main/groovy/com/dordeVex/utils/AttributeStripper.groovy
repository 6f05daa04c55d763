/*
 * Turns a reference such as #{domain.attribute}, or a bare domain.attribute path, into its domain
 * name.
 */
package com.dordeVex.utils

import com.dordeVex.GRConstants

class AttributeStripper {

    static String stripAttributeFromPath(String path) {
        String bare = path - GRConstants.REF_OPEN - GRConstants.REF_CLOSED
        return bare.substring(0, bare.lastIndexOf('.'))
    }
}
