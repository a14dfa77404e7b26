/*
 * Keeps one text for each MessageContext in an EnumMap that the constructor fills once and get
 * reads. No text can be changed afterwards.
 */
package com.lantarex.thinclient.locale;

import java.util.EnumMap;

/**
 * One message in every language of MessageContext. The constructor takes the texts in the order
 * EN, DE, ES, ES-Spain, FI, FR, IT, JA, NL, PT-BR, PT-PT, SV, TR, zh-Hant, zh-Hans, which is not
 * the order MessageContext declares.
 */
public final class LocalizedMessage {
	/**
	 * get returns null for any MessageContext constant the constructor did not fill.
	 */
	private final EnumMap texts = new EnumMap(MessageContext.class);

	public LocalizedMessage(String en, String de, String es, String esSpain, String fi, String fr,
			String it, String ja, String nl, String ptBr, String ptPt, String sv, String tr,
			String zhHant, String zhHans) {
		texts.put(MessageContext.EN_US, en);
		texts.put(MessageContext.DE, de);
		texts.put(MessageContext.ES, es);
		texts.put(MessageContext.ES_SP, esSpain);
		texts.put(MessageContext.FI, fi);
		texts.put(MessageContext.FR, fr);
		texts.put(MessageContext.IT, it);
		texts.put(MessageContext.JA, ja);
		texts.put(MessageContext.NL, nl);
		texts.put(MessageContext.PT_BR, ptBr);
		texts.put(MessageContext.PT_PT, ptPt);
		texts.put(MessageContext.SV_SE, sv);
		texts.put(MessageContext.TR, tr);
		// zhHant is stored under ZH and zhHans under ZH_HANS. Swapping the two constructor
		// arguments would swap the scripts shown.
		texts.put(MessageContext.ZH, zhHant);
		texts.put(MessageContext.ZH_HANS, zhHans);
	}

	public final String get(MessageContext context) {
		return (String) texts.get(context);
	}
}
