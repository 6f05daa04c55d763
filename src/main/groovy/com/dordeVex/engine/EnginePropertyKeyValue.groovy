/*
 * One property key of an attribute for a receiver, with its value.
 */
package com.dordeVex.engine

class EnginePropertyKeyValue {

    String key
    String value
}
