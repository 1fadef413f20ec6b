/*
 * Declares a public class with no fields or methods of its own.
 */
package com.dratavan.erban.util;

public class EmptyHolder {
}
