package com.lantarex.thin;

// Case numbers of the chat message types, indexed by ordinal.
final class ChatCommandSwitchMap {
	/**
	 * Slots left at 0 are types without a chat case; case numbers start at 1.
	 */
	static final int[] messageTypeCases = new int[ThinMessageType.values().length];

	static {
		// A missing constant leaves its slot at 0 rather than failing class initialization.
		try {
			messageTypeCases[ThinMessageType.thinChatFormatted.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {}
		try {
			messageTypeCases[ThinMessageType.thinChatLink.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {}
		try {
			messageTypeCases[ThinMessageType.thinChatDisableLink.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {}
		try {
			messageTypeCases[ThinMessageType.thinChatStatus.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {}
		try {
			messageTypeCases[ThinMessageType.thinChatMemberIsTyping.ordinal()] = 5;
		} catch (NoSuchFieldError ex) {}
		try {
			messageTypeCases[ThinMessageType.thinChatFlush.ordinal()] = 6;
		} catch (NoSuchFieldError ex) {}
	}
}
