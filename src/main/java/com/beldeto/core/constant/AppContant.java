/*
 * Declares an empty public class with no fields or methods.
 */
package com.beldeto.core.constant;

public class AppContant {
}
