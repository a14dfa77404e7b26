/*
 * Adds nothing to ThinTypes and inherits the same shared serializer fields.
 */
package com.lantarex.thin.handlers;

public final class WhiteboardThinTypes extends ThinTypes {}
