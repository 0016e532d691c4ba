/*
 * Receives a position, longitude first, or a message when locating is cancelled.
 */
package com.bratatia.beautyshop.im.page.group

interface OnLocationListener {
    fun onLocated(longitude : Double,latitude : Double)
    fun onCanceled(msg : String)
}
