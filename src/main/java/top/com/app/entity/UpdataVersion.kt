/*
 * Wraps one mutable integer, dataVersion, as a data class.
 */
package top.com.app.entity

/**
 * Equality, hashing and copy compare only dataVersion.
 */
data class UpdataVersion (
    var  dataVersion  :Int
)
