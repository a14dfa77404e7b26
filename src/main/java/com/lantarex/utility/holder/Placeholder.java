/*
 * A final class with no members beyond the default constructor.
 */
package com.lantarex.utility.holder;

public final class Placeholder {
}
