/*
 * Models pointer buttons as single-bit masks and splits a combined mask into the set of buttons it
 * holds, with thinButtonNone standing for a zero mask.
 */
package com.lantarex.thin;

import android.util.SparseArray;

import java.util.EnumSet;

public enum ThinButton {
    thinButtonNone(0),
    thinButtonLeft(1),
    thinButtonMiddle(2),
    thinButtonRight(4),
    thinButtonWheelUpDown(8),
    thinButtonWheelLeftRight(16),
    thinButtonXButton1(32),
    thinButtonXButton2(64);

    private static final SparseArray valuesByCode = new SparseArray();

    static {
        for (ThinButton thinButton : EnumSet.allOf(ThinButton.class)) {
            if (valuesByCode.indexOfKey(thinButton.getMask()) < 0) {
                valuesByCode.put(thinButton.getMask(), thinButton);
            }
        }
    }

    /**
     * A zero mask gives {thinButtonNone}, as that constant is registered under 0; otherwise every
     * button whose bit is set is added, so 5 gives {thinButtonLeft, thinButtonRight}, bits above
     * 64 are ignored, and thinButtonNone never joins other buttons.
     */
    public static EnumSet fromMask(int mask) {
        EnumSet<ThinButton> buttons;
        if (mask == 0 && fromCode(0) != null) {
            buttons = EnumSet.of(fromCode(mask));
        } else {
            buttons = EnumSet.noneOf(ThinButton.class);
            for (ThinButton button : ThinButton.values()) {
                if ((button.getMask() & mask) > 0) {
                    buttons.add(button);
                }
            }
        }
        return buttons;
    }

    private static ThinButton fromCode(int code) {
        return (ThinButton) valuesByCode.get(code);
    }

    private final int mask;

    private ThinButton(int mask) {
        this.mask = mask;
    }

    public final int getMask() {
        return mask;
    }
}
