package com.dratavan.erban.base;

/**
 * Common parent of the screen view models that layouts bind to. The state lives in the
 * subclasses' observable fields.
 */
public class BaseViewModel {
}
