/*
 * Four log severities, declared in the order INFO, DEBUG, WARNING, ERROR.
 */
package com.lantarex.utility.misc;

public enum LogLevel {
    INFO,
    DEBUG,
    WARNING,
    ERROR,
}
