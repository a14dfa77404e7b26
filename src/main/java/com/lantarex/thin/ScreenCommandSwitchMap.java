package com.lantarex.thin;

// Case numbers of the screen message types, indexed by ordinal.
final class ScreenCommandSwitchMap {
	/**
	 * Sized to every message type. Slots left at 0 are types with no screen case, since case
	 * numbers start at 1.
	 */
	static final int[] messageTypeCases = new int[ThinMessageType.values().length];

	static {
		// A constant missing from ThinMessageType at run time throws NoSuchFieldError. Catching it
		// leaves that slot at 0 instead of failing class initialization.
		try {
			messageTypeCases[ThinMessageType.thinScreenPointerCacheIds.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {}
		try {
			messageTypeCases[ThinMessageType.thinScreenStartSharing.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {}
		try {
			messageTypeCases[ThinMessageType.thinScreenGetUpdates.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {}
		try {
			messageTypeCases[ThinMessageType.thinScreenRequestFormat.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {}
		try {
			messageTypeCases[ThinMessageType.thinScreenSelectMonitor.ordinal()] = 5;
		} catch (NoSuchFieldError ex) {}
		try {
			messageTypeCases[ThinMessageType.thinScreenSpecialAction.ordinal()] = 6;
		} catch (NoSuchFieldError ex) {}
		try {
			messageTypeCases[ThinMessageType.thinScreenKeyboardEvent.ordinal()] = 7;
		} catch (NoSuchFieldError ex) {}
		try {
			messageTypeCases[ThinMessageType.thinScreenPointerEvent.ordinal()] = 8;
		} catch (NoSuchFieldError ex) {}
		try {
			messageTypeCases[ThinMessageType.thinScreenPointerWheelEvent.ordinal()] = 9;
		} catch (NoSuchFieldError ex) {}
		try {
			messageTypeCases[ThinMessageType.thinScreenReboot.ordinal()] = 10;
		} catch (NoSuchFieldError ex) {}
	}
}
