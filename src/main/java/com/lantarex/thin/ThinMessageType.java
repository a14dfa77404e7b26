/*
 * Assigns every thin protocol message type its int code and resolves received codes back to a type
 * through a table built once at class load. EnvironmentManager builds and matches messages of type
 * thinControlSetEnvironment. Codes are written in decimal or hex, and only the resulting int
 * counts for lookup. Two pairs of constants share a code, and for each pair fromCode returns the
 * constant declared first.
 */
package com.lantarex.thin;

import android.util.SparseArray;

import java.util.EnumSet;

public enum ThinMessageType {
    thinReserved(0), //Do not use
    thinResponseRequested(1), //Response will come later
    thinResponse(2), //Here is response
    thinCompressStream(3), //Until next thinCompressReset, stream is zlib compressed
    thinCompressReset(0x84), //Stop zlib compression for message stream
    thinServerResourceRequest(0x20109),
    thinServerResourceResponse(0x20110),

    thinControlVersion(10), //Version of the thin protocol that is used
    thinControlPing(11), //Ping for Response
    thinControlPong(12), //Pong in response to Ping
    thinControlActivate(0x8D),
    /**
     * EnvironmentManager both sends and handles this type; its payload is a varint count, that
     * many pairs of varint variable code and string, then a key byte array.
     */
    thinControlSetEnvironment(0x8E),
    thinControlSetAtom(15),
    thinControlSetTranslations(0x90),
    thinControlShowPrompt(0x91),
    thinControlSessionState(0x92),
    thinControlOpenURL(0x93),
    thinControlNeedEnvironment(0x94),
    thinLEGACYControlReboot(0x95),
    thinLEGACYControlSetSpecialActions(0x96),
    thinLEGACYControlInvokeSpecialAction(0x97),
    thinLEGACYControlUpdateSpecialAction(0x98),
    thinControlPinYourself(0x99),
    thinControlQuitPending(28),
    thinControlQuit(29),

    thinChatSimple(30),//announce a string for chat
    thinChatFormatted(0x9F),
    thinChatFlush(32),
    thinChatLink(0xA3),
    thinChatActivateLink(0xA4),
    thinChatDisableLink(37),
    thinChatIsTypingToMembers(38),
    thinChatMemberIsTyping(33),
    thinChatStatus(39),

    thinFileMkDir(0xA9),
    thinFileGetDir(42),
    thinFileGetFile(43),
    thinFilePutFile(44),
    thinFileRemoveFile(0xAD),
    thinFileRenameFile(0xAE),
    thinFileTruncateFile(0xAF),

//Screen Sharing
    thinScreenStartSharing(0xC8),
    thinScreenSharingStarted(0xC9),
    thinScreenGetUpdates(51),
    thinScreenUpdateV1(52), //NSTV screen update
    thinScreenUpdate(57),
    thinScreenUpdateFlush(53),
    thinScreenRequestFormatV1(0xB6),
    thinScreenRequestFormat(0x20154),
    thinScreenSetSize(0xB7),
    thinScreenUpdateCache(56),
    thinScreenCacheDelete(58),
    thinScreenSelectMonitor(0xCA),
    thinScreenSetMonitors(0xCB),
    thinScreenSpecialAction(0xCC),
    thinScreenSetSpecialActions(0xCD),
    thinScreenReboot(0xCE),
    thinScreenPointerEvent(70),
    thinScreenPointerWheelEvent(72),
    thinScreenPointerImageChanged(80),
    thinScreenPointerCacheIds(0xD1),
    thinScreenPointerMoved(0x20182),
    thinScreenKeyboardEvent(71),
    thinScreenUpdateNSTVRLE(59),
    thinScreenUpdateNSTVCopyRect(86),
    thinScreenOverlayChanged(0x20187),

//Clipboard
    thinClipboardGetContents(0xBD),
    thinClipboardSetContents(0xBE),

    thinSysInfoGetCategories(0xDB),
    thinSysInfoGetData(0xDC),
    thinSysInfoPerformAction(0xDD),

//FormPopups
    thinFormCreate(0xE5),
    thinFormSetValues(0xE6),
    thinFormGetValues(0xE7),
    thinFormSetErrors(0xE8),
    thinFormGetResponse(0xE9),
    thinFormDestroy(0xEA),

//Callback
    thinCallbackCreate(0xEF),
    thinCallbackDestroy(0xF0),

//Rep Dashboard
    thinRepLogin(0x100064),
    thinRepLoginResult(0x100066),
    thinRepLoginChallenge(0x120103),
    thinRepLogout(0x100068),
    thinRepPopupNotify(0x10006E),
    thinRepGenerateSupportSessionKey(0x100078),
    thinRepSupportSessionKeyGenerated(0x100079),
    thinRepGenerateSupportSessionKeyEmail(0x10007A),
    thinRepSupportSessionKeyEmailGenerated(0x10007B),
    thinRepSessionKeyTTLListRequest(0x100080),
    thinRepSessionKeyTTLListResponse(0x100081),
    thinRepShowOnPublicSite(0x100082),
    thinRepPublicSitesRequest(0x100087),
    thinRepPublicSitesResponse(0x100088),
    thinRepInvokeGUIElement(0x120137),
    thinRepScript(0x120138),
    thinRepGetNextSession(0x120239),
    thinRepAddQueue(0x1000C8),
    thinRepDeleteQueue(0x1000C9),
    thinRepAddSession(0x1000DC),
    thinRepDeleteSession(0x1000DD),
    thinRepJoinSession(0x1000E6),
    thinRepSessionJoined(0x1000E7),
    thinRepEndSession(0x1000F0),
    thinRepSessionLeft(0x1000F1),
    thinRepAddMember(0x1000FA),
    thinRepRemoveMember(0x1000FC),
    thinRepMemberStateChanged(0x1000FE),
    thinRepSessionAssignmentAlertRequest(0x120260),
    thinRepSessionAssignmentAlertResponse(0x120261),
    thinRepElevateSession(0x10012C),
    thinRepTransferQueuesRequest(0x100136),
    thinRepTransferQueuesResponse(0x100137),
    thinRepTransferSession(0x10013B),
    thinRepInviteRepsRequest(0x100140),
    thinRepInviteRepsResponse(0x100141),
    thinRepInviteRep(0x100145),
    thinRepKickMember(0x10014A),
    thinRepSessionPanicButtonPressed(0x100154),
    thinRepPinnedLocationsRequest(0x100190),
    thinRepPinnedLocationsResponse(0x100191),
    thinRepPinSession(0x10019A),
    thinRepPinSessionResponse(0x10019B),
    thinRepUnpinSession(0x1001A4),
    thinRepUnpinSessionResponse(0x1001A5),
    thinRepCallbackDeployInfoRequest(0x1001F4),
    thinRepCallbackInfoResponse(0x1001F5),
    thinRepCallbackDeploy(0x1001FE),
    thinRepCallbackUndeploy(0x100208),
    thinRepExternalRepInviteProfilesRequest(0x120151),
    thinRepExternalRepInviteProfilesResponse(0x120152),
    thinRepExternalRepGenerateInviteKey(0x120155),
    thinRepExternalRepInviteKeyGenerated(0x120156),
    thinRepJumpItemSearch(0x100258),
    thinRepJumpItemSearchError(0x100259),
    thinRepJumpItemSearchResults(0x100262),
    thinRepJumpItemStartSessionRequestV0(0x10026C),
    thinRepJumpItemStartSessionResponseV0(0x10026D),
    thinRepJumpItemStartSessionRequestV1(0x10026E),
    thinRepJumpItemStartSessionResponseV1(0x10026F),
    thinRepSessionNoteAdd(0x1002BC),
    thinRepSessionNotesRequest(0x1002C6),
    thinRepSessionNotesResponse(0x1002C7),
    thinRepSessionNotesClear(0x1002D0),
    /**
     * 0X is the same hex prefix as 0x in Java.
     */
    thinRepSystemInfoRequest(0X100320),
    thinRepSystemInfoRefused(0X100321),
    thinRepSystemInfoReset(0X10032A),
    thinRepSystemInfoRefresh(0X100334),
    thinRepSystemInfoCategoryAdded(0X10033E),
    thinRepSystemInfoCategoryFlush(0X100348),
    thinRepSystemInfoCategoryData(0X100352),
    thinRepDashboardTakeSession(0x120191),
    thinRepDashboardMonitorRep(0x120192),
    thinRepDashboardAddSession(0x120193),
    thinRepDashboardDeleteSession(0x120194),
    thinRepDeclineSession(0x120332),


    thinPacLoginSessionKey(0x1000065),
    /**
     * 0x100006E has one more hex digit than 0x10006E, so this code and thinRepPopupNotify's are
     * distinct keys.
     */
    thinPacLoginResult(0x100006E),
    thinPacLogout(0x100006F),
    thinPacAddMember(0x1000078),
    thinPacRemoveMember(0x1000079),
    thinPacOpenURL(0x100007D),
    thinPacShowPrompt(0x100007E),
    thinPacShowPromptResponse(0x100007F),

    thinWhiteboardBeginStroke(0x73),
    thinWhiteboardEndStroke(0x74),
    thinWhiteboardUndo(0x75),
    thinWhiteboardClear(0x76),
    thinWhiteboardDrawPoint(0x77),
    thinWhiteboardDrawLine(0x78),
    thinWhiteboardDrawRectangle(0x79),
    thinWhiteboardDrawEllipse(0x7A),
    thinWhiteboardDrawImage(0x7B),
    thinWhiteboardDrawErase(0x7C),
    thinWhiteboardBeginTooling(0x7D),
    thinWhiteboardEndTooling(0x7E),

    thinPromptingShowPrompt(0x2000065),
    thinPromptingShowPromptResponse(0x2000066),
    thinPromptingGetText(0x2000067),
    thinPromptingGetTextResponse(0x2000068),
    thinPromptingGetNumber(0x2000069),
    thinPromptingGetNumberResponse(0x200006A),
    thinPromptingGetTime(0x200006B),
    thinPromptingGetTimeResponse(0x200006C),
    thinPromptingGetDuration(0x200006D),
    thinPromptingGetDurationResponse(0x200006E),
    thinPromptingGetCredentials(0x200006F),
    thinPromptingGetCredentialsResponse(0x2000070),
    /**
     * Same code as thinControlOpenURL, which is declared earlier, so fromCode(0x93) returns
     * thinControlOpenURL; both constants still report 0x93 from getCode.
     */
    thinPromptingOpenURL(0x93),
    /**
     * Shares 0x10006E with thinRepPopupNotify, so lookups of that code return thinRepPopupNotify.
     */
    thinPromptingPopupNotify(0x10006E),

    thinPinnedClientAuthentication(0x1100065),
    thinPinnedClientStatsUpdate(0x1100066),
    thinPinnedClientAuthenticationSuccess(0x1100067),
    thinPinnedClientAuthenticationFailure(0x1100068),
    thinPinnedClientUnpin(0x1100069),
    thinPinnedClientStartSession(0x110006A),
    thinPinnedClientRequestStatsUpdate(0x110006B);

    /**
     * Android SparseArray from int code to constant, kept sorted by key so lookups are binary
     * searches; being a raw type, its get needs the cast in fromCode.
     */
    @SuppressWarnings({"unchecked"}) private static final SparseArray valuesByCode = new SparseArray();

    static {
        for (ThinMessageType thinMessageType : EnumSet.allOf(ThinMessageType.class)) {
            // Constants arrive in declaration order and a key already present is left alone, so
            // the first constant with a code is the one stored, which settles the 0x93 and
            // 0x10006E collisions.
            if (valuesByCode.indexOfKey(thinMessageType.getCode()) < 0) {
                valuesByCode.put(thinMessageType.getCode(), thinMessageType);
            }
        }
    }

    private final int code;

    private ThinMessageType(int code) {
        this.code = code;
    }

    /**
     * Returns null for codes no constant declares, such as 13 or 0x85; a switch on that null
     * result throws NullPointerException.
     */
    public static ThinMessageType fromCode(int code) {
        return (ThinMessageType) valuesByCode.get(code);
    }

    public final int getCode() {
        return code;
    }
}
