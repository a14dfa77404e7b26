/*
 * Declares an empty final class with no constants or members.
 */
package com.lantarex.thin;

public final class ThinConstants {
}
