/*
 * Declares no members, and because it is final it cannot be extended.
 */
package com.lantarex.thin.handlers;

public final class ThinConstants {}
