package com.galtavio.xmmz.util.base64;

/**
 * Holds the Base64 alphabet, where each index is a 6-bit value, and the '=' pad.
 */
class Shared {
    /// <summary>
    /// Character array containing lookups to use for conversion
    /// </summary>
    static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /// <summary>
    /// Denotes a pad character
    /// </summary>
static    char pad = '=';
}
