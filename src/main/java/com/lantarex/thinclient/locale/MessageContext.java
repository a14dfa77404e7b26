/*
 * Enumerates message locales, each carrying a lowercase language tag that toString returns in
 * place of the constant name.
 */
package com.lantarex.thinclient.locale;

public enum MessageContext {
	DE("de"),
	EN_US("en-us"),
	ES("es"),
	ES_SP("es-sp"),
	FI("fi"),
	FR("fr"),
	IT("it"),
	NL("nl"),
	PT_BR("pt-br"),
	PT_PT("pt-pt"),
	SV_SE("sv-se"),
	TR("tr"),	
	JA("ja"),
	ZH_HANS("zh-hans"),
	ZH("zh");
	
	public final String value;
	
	private MessageContext(String value) {
		this.value = value;
	}
	
	@Override
	public final String toString() {
		return value;
	}
}
