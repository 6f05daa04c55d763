/*
 * Holds one foreign key's column, referenced table and column, and update and delete rules.
 */
package com.dordeVex.receiver.util

class ForeignKeyInfo {
    def columnName
    def foreignTable
    def foreignColumn
    def onUpdate
    def onDelete

}
