/*
 * Holds one app-wide Boolean flag, fixed to false.
 */
package com.dratavan.erban;

public final class ConfigFlags {
        public static final Boolean enabled = false;
}
