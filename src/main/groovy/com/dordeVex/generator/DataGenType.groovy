/*
 * What a domain run generates; RealData is a full run that keeps its state.
 */
package com.dordeVex.generator

enum DataGenType {
    RealData
}
