/*
 * The data types that a stored or bound value can have.
 */
package com.dordeVex

enum GRDataType {
    String, Integer, Long, Boolean, Float, Double, BigDecimal, Date, Time, Timestamp, Blob
}
