/*
 * One value stored by a memory generator, with its format and data type.
 */
package com.dordeVex.generator.util

import com.dordeVex.GRDataType

class MemoryGenData {

    String value
    String format
    GRDataType dataType
}
