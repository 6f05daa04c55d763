/*
 * Plain Groovy bean pairing an attribute name with a type and position.
 */
package com.dordeVex.receiver.util

class ProcedureParameterInfo {
    String attributeName
    String type
    Integer position
}
