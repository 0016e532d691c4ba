/*
 * Declares one package-level constant, TAG_ALIAS_DEFAULT, equal to zero.
 */
package com.bratatia.beautyshop.model

const val TAG_ALIAS_DEFAULT = 0
