/*
 * Plain holder pairing one name with one string value, both public and mutable.
 */
package com.dordeVex.receiver

class ReceiverProcessParameter {
    public String name
    public String value
}
