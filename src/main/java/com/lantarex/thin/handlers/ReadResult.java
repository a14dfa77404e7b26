/*
 * Outcome of one field read; the commands here treat only eTPReadAbort as failure.
 */
package com.lantarex.thin.handlers;

public enum ReadResult {
  eTPReadOk,
  eTPReadAbort,
  eTPReadOldVersion;
}
