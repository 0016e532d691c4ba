/*
 * Callbacks through which a photo request reports the permission outcome, picked paths, crop
 * results, uploaded URLs or errors.
 */
package com.bratatia.beautyshop.page.util

interface OnPhotoGetListener {
    fun onGrantSuccess()

    fun onGrantFail()

    fun onPath(path: String)

    fun onPaths(paths: List<String>)

    fun onCrop(path: String)

    fun onUrl(url: String)

    fun onError(errorMsg: String)
}
