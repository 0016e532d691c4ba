/*
 * Receives LoginManager's member id changes, always with the previous member id.
 */
package com.bratatia.beautyshop.model

interface OnLoginListener {
    fun login(preMemberId: Int)
    fun logout(preMemberId: Int)
}
