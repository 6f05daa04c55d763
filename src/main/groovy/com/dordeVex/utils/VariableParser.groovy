/*
 * Reference syntax shared by the generators.
 */
package com.dordeVex.utils

import com.dordeVex.GRConstants

class VariableParser {
    /** How a reference to a global parameter starts, as in #{global.name}. */
    public static final String GLOBAL = GRConstants.REF_OPEN + 'global.'
}
