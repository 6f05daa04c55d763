/*
 * The marks around a reference to an attribute, such as #{domain.attribute}.
 */
package com.dordeVex

interface GRConstants {
    String REF_OPEN = '#{'
    String REF_CLOSED = '}'
}
