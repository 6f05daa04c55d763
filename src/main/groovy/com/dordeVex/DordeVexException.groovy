/*
 * The engine's unchecked error: a message, or the cause it wraps.
 */
package com.dordeVex

class DordeVexException extends RuntimeException {

    DordeVexException(String message) {
        super(message)
    }

    DordeVexException(Throwable cause) {
        super(cause)
    }
}
