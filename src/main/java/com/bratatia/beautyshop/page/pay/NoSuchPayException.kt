/*
 * Thrown by PayManager.pay when the pay way name is unknown.
 */
package com.bratatia.beautyshop.page.pay

class NoSuchPayException(message: String) : Exception(message)
