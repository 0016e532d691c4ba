/*
 * Declares an empty class with no fields or methods.
 */
package com.bratatia.beautyshop.model;

public class WuJun{
}
