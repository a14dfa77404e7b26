/*
 * Gives each errno-style constant a fixed numeric code, read through getCode. The numbers skip
 * values, so a code must always come from getCode and never from ordinal().
 */
package com.lantarex.thin;

/**
 * Error codes of the file replies, errno-style. FileService.translateError looks for these names
 * inside exception messages, so each constant keeps its errno name.
 */
public enum ThinErrorCode {
    ENONE(0),
    EPERM(1),
    ENOENT(2),
    EIO(5),
    EACCES(13),
    EEXIST(17),
    ENOTDIR(20),
    EISDIR(21),
    EINVAL(22),
    ENOSPC(28),
    EROFS(30),
    ENOTEMPTY(39);

    private final int code;

    private ThinErrorCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
