/*
 * Chooses how a picked image is cropped: not at all, freely, 1:1 or 16:9.
 */
package com.bratatia.beautyshop.page.util

enum class CropType {
    NONE, FREE, WH1_1, WH16_9
}
