/*
 * Names each environment variable exchanged in thinControlSetEnvironment messages with the int
 * code carried on the wire. Received codes resolve back to constants through a table filled once
 * when the enum loads. EnvironmentManager writes getCode for outgoing pairs and skips incoming
 * codes for which fromCode returns null.
 */
package com.lantarex.thin;

import android.util.SparseArray;

import java.util.EnumSet;

public enum EnvironmentVariable {
    ENV_RESERVED(0),
    ENV_CLIENT_VERSION(1),
    ENV_SERVER_VERSION(2),
    ENV_CLIENT_TIMESTART(0x20105),
    ENV_CLIENT_TIMESKEW(0x20106),

    ENV_CAP_FILE(11),
    ENV_CAP_NSTV(12),
    ENV_CAP_NSTV_CONTROL(0x20113),
    /**
     * Shares code 12 with ENV_CAP_NSTV and must stay declared after it, because this argument
     * reads that constant during enum initialization; fromCode(12) returns ENV_CAP_NSTV, so a
     * received message never yields ENV_CAP_SCREENSHARING.
     */
    ENV_CAP_SCREENSHARING(ENV_CAP_NSTV.getCode()),
    ENV_CAP_STATUS(13),
    ENV_CAP_SHELL(14),
    ENV_CAP_SYSINFO(15),
    ENV_CAP_ELEVATE(16),
    ENV_CAP_PROMPT(17),
    ENV_CAP_CLIPBOARD(18),
    ENV_CAP_REBOOT(19),
    ENV_CAP_CALLBACK(20),
    ENV_CAP_ZLIB(21),
    ENV_CAP_POINTERINJECTION(22),
    ENV_CAP_PHYSICALPOINTER(0x20223),
    ENV_CAP_VIRTUALPOINTER(24),
    ENV_CAP_PRIVACY(0x20224),
    ENV_CAP_CHAT(26),
    ENV_CAP_CHATFILE(27),
    ENV_CAP_PINSESSION(28),
    ENV_CAP_LOCK(29),
    ENV_CAP_SECUREPROMPT(31),
    ENV_CAP_NOTES(0x20132),
    ENV_CAP_WHITEBOARD(40),
    ENV_CAP_PINNED(41),

    ENV_OS_TYPE(61),
    ENV_OS_VERSION(62),
    ENV_OS_NAME(63),
    ENV_USER_HOST(65),
    ENV_USER_NAME(66),
    ENV_USE_SOCKETTIMEOUT(0x20167),

    ENV_NSTV_DEPTH(71),
    ENV_NSTV_VIEWONLY(72),
    ENV_NSTV_OVERLAY(73),
    ENV_NSTV_WIDTH(74),
    ENV_NSTV_HEIGHT(75),
    ENV_NSTV_AUTOFLUSH(76),
    ENV_NSTV_MAXPIXELS(0x20177),
    ENV_NSTV_PRIVACYDISPLAY(0x20279),

    ENV_NLS_NAME(81),
    ENV_TIME_OFFSET(82),
    ENV_FILE_SLASH(83),
    ENV_EXIT_URL(84),
    ENV_COMPUTER_NAME(85),

    ENV_CALLBACK_KEY(91),
    ENV_CALLBACK_DATE(92),
    ENV_CALLBACK_EDITABLE(93),

    ENV_SESSION_ENDOPTIONS(101),
    ENV_SESSION_EXTERNALKEY(102),
    ENV_SESSION_LOCK(103),
    ENV_SESSION_TRANSFER(105),
    ENV_SESSION_SHARE(106),
    ENV_SESSION_KICKMEMBER(107),
    ENV_SESSION_PINNED(108),
    ENV_SESSION_CALLBACK(109),
    ENV_SESSION_SECUREDESKTOP(110),
    ENV_SESSION_ACCEPT(0x20104),

    ENV_CAP_REPSHOWONPUBLICLIST(200),
    ENV_CAP_REPINVITE(201),
    ENV_CAP_REPDASHBOARDTAKESESSION(0x20101),
    ENV_CAP_REPDASHBOARDMONITORREP(0x20102),
    ENV_CAP_REPAUTOASSIGN(0x20203),
    ENV_CAP_REPGETNEXTSESSION(0x20206),

    ENV_REP_SHOWONPUBLICLIST(220),
    ENV_REP_DISPLAYNAME(221),
    ENV_REP_CAPNSTVTUNNEL(222),
    ENV_REP_JUMPCLIENTS(223),
    ENV_REP_SESSIONKEYGENERATE(224),
    ENV_SESSION_DECLINE(0x20201),
    ENV_REP_DASHBOARD(0x20103),
    ENV_REP_IDLESINCE(0x20204),
    ENV_REP_AUTOASSIGN(0x20205),
    ENV_REP_JUMP_VERSION(0x20207),
    ENV_PAC_PRESENTATIONNAME(501),
    ENV_PAC_DISPLAYNAME(503),
    ENV_PAC_AUDIOTEXT(504),
    ENV_PAC_CAP_CONTROL(510),
    ENV_PAC_IS_CONTROLLING(511),

    ENV_PINNED_STATS(301),
    ENV_PINNED_RECONNECT_DELAY(302),
    ENV_PINNED_RESTRICT_UNINSTALL(303),
    ENV_PINNED_MAX_OFFLINE_DAYS(304),
    ENV_PINNED_PING_INTERVAL(305);

    /**
     * Android SparseArray keyed by code; it keeps keys sorted, so fromCode is a binary search
     * rather than a scan.
     */
    private static final SparseArray valuesByCode = new SparseArray();
    static {
        for (EnvironmentVariable environmentVariable : EnumSet.allOf(EnvironmentVariable.class)) {
            // Constants are visited in declaration order and a key already present is kept, so the
            // first constant with a given code wins.
            if (valuesByCode.indexOfKey(environmentVariable.getCode()) < 0) {
                valuesByCode.put(environmentVariable.getCode(), environmentVariable);
            }
        }
    }

    /**
     * Returns null for any code no constant carries, such as 3.
     */
    public static EnvironmentVariable fromCode(int code) {
        return (EnvironmentVariable)valuesByCode.get(code);
    }

    private final int code;

    private EnvironmentVariable(int code) {
        this.code = code;
    }
    public final int getCode() {
        return code;
    }
}
