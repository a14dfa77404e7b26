/*
 * Lists key symbols with the int code each one reports through getCode; no two constants share a
 * code, so each constant stands for exactly one value.
 */
package com.lantarex.thin;

import android.util.SparseArray;

import java.util.EnumSet;

public enum KeySym {
    XK_NONE(0x000000),
    /**
     * Its code 0x1000000 is above all the other codes here, which run no higher than 0xFFFF.
     */
    XK_UNICODE(0x1000000),
    XK_Return(0xFF0D),
    XK_BackSpace(0xFF08),
    XK_Escape(0xFF1B),
    XK_Home(0xFF50),
    XK_Page_Up(0xff55),
    XK_Page_Down(0xff56),
    XK_Tab(0xFF09),
    XK_End(0xFF57),
    XK_Shift_L(0xFFE1),
    XK_Control_L(0xFFE3),
    XK_Alt_L(0xFFE9),
    XK_Super_L(0xFFEB),
    XK_Left(0xFF51),
    XK_Right(0xFF53),
    XK_Up(0xFF52),
    XK_Down(0xFF54),
    XK_F1(0xFFBE),
    XK_F2(0xFFBF),
    XK_F3(0xFFC0),
    XK_F4(0xFFC1),
    XK_F5(0xFFC2),
    XK_F6(0xFFC3),
    XK_F7(0xFFC4),
    XK_F8(0xFFC5),
    XK_F9(0xFFC6),
    XK_F10(0xFFC7),
    XK_F11(0xFFC8),
    XK_F12(0xFFC9),
    XK_Insert(0xFF63),
    XK_Delete(0xFFFF);

    @SuppressWarnings({"unchecked"}) private static final SparseArray valuesByCode = new SparseArray();
    static {
        for (KeySym keySym : EnumSet.allOf(KeySym.class)) {
            if (valuesByCode.indexOfKey(keySym.getCode()) < 0) {
                valuesByCode.put(keySym.getCode(), keySym);
            }
        }
    }

    private final int code;

    private KeySym(int code) {
        this.code = code;
    }
    public final int getCode() {
        return code;
    }
}
