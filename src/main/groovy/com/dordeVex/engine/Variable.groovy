/*
 * The attribute that a reference names, with its path as domain.attribute.
 */
package com.dordeVex.engine

class Variable {

    EngineAttribute attribute
    String fullPathAndName
}
