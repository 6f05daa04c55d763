/*
 * Plain Groovy bean holding one attribute's name, column type, position, value, null flag and data
 * type.
 */
package com.dordeVex.receiver.util

import com.dordeVex.GRDataType

class AttributeInfo {
    String name
    String columnType
    Integer pos
    String value
    Boolean nullValue
    GRDataType dataType
}
