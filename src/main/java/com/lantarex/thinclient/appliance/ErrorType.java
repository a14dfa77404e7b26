/*
 * Lists error outcomes together with SUCCESS, each with an optional LocalizedMessage that
 * getMessage resolves for a MessageContext. Each constant that has text passes fifteen strings in
 * the same language order, English first. SUCCESS uses the no-argument constructor and is the only
 * constant whose success flag is true. SERVER_MESSAGE uses the byte constructor, so it has neither
 * success nor text; its text is carried instead as the message of a ThinClientException.
 */
package com.lantarex.thinclient.appliance;

import com.lantarex.thinclient.locale.LocalizedMessage;
import com.lantarex.thinclient.locale.MessageContext;

public enum ErrorType
{
	/**
	 * Declared first, so its index is 0. If a translation is added or removed in one constant, the
	 * others must change to match, so that every position holds the same language across
	 * constants.
	 */
	UNINITIALIZED(new LocalizedMessage("Internal Error.", "Interner Fehler.",
			"Error interno.", "Error interno.", "Sis\u00e4inen virhe.",
			"Erreur interne.", "Errore interno.", "\u5185\u90e8\u30a8\u30e9\u30fc\u3002",
			"Interne fout.", "Erro Interno.",
			"Erro interno.", "Internt fel.", "Dahili Hata.", "\u5167\u90e8\u932f\u8aa4\u3002", "\u5185\u90e8\u9519\u8bef\u3002")),

	/**
	 * The English text reports an unknown error without naming a cause; its index is 1.
	 */
	UNKNOWN(new LocalizedMessage(
			"An unknown error occurred.",
			"Es ist ein unbekannter Fehler aufgetreten.",
			"Se produjo un error desconocido.",
			"Se ha producido un error desconocido.",
			"Tapahtui tuntematon virhe.",
			"Une erreur inconnue s'est produite.",
			"Si \u00e8 verificato un errore sconosciuto.",
			"\u4e0d\u660e\u306a\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",
			"Er is een onbekende fout opgetreden.",
			"Ocorreu um erro desconhecido.",
			"Ocorreu um erro desconhecido.", "Ett ok\u00e4nt fel intr\u00e4ffade.",
			"Bilinmeyen bir hata olu\u015ftu.", "\u767c\u751f\u4e0d\u660e\u932f\u8aa4\u3002", "\u53d1\u751f\u672a\u77e5\u9519\u8bef\u3002")),

	/**
	 * The text says the hostname could not be found, while INVALID_HOST says the name itself is
	 * invalid; having two constants lets callers tell these cases apart.
	 */
	HOST_NOT_FOUND(new LocalizedMessage(
			"The hostname could not be found.",
			"Der Hostname konnte nicht gefunden werden.",
			"No se pudo encontrar el nombre de host.",
			"No se ha encontrado el nombre de host.",
			"Is\u00e4nt\u00e4nime\u00e4 ei l\u00f6ytynyt.",
			"Le nom d'h\u00f4te n\u2019a pas \u00e9t\u00e9 trouv\u00e9.",
			"Impossibile trovare il nome host.",
			"\u30db\u30b9\u30c8\u540d\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002",
			"De hostnaam kon niet worden gevonden.",
			"N\u00e3o foi poss\u00edvel localizar o nome de host.",
			"N\u00e3o foi poss\u00edvel localizar o nome do anfitri\u00e3o.",
			"Det gick inte att hitta v\u00e4rdnamnet.",
			"Ana bilgisayar ad\u0131 bulunamad\u0131.", "\u627e\u4e0d\u5230\u8a72\u4e3b\u6a5f\u540d\u7a31\u3002", "\u65e0\u6cd5\u627e\u5230\u4e3b\u673a\u540d\u3002")),

	/**
	 * The text reports a hostname that is not valid; its index is 3.
	 */
	INVALID_HOST(new LocalizedMessage("The hostname is invalid.",
			"Der Hostname ist ung\u00fcltig.",
			"El nombre de host no es v\u00e1lido.",
			"El nombre de host no es v\u00e1lido.",
			"Is\u00e4nt\u00e4nimi on virheellinen.",
			"Le nom d'h\u00f4te est invalide.",
			"Il nome host non \u00e8 valido.",
			"\u30db\u30b9\u30c8\u540d\u306f\u7121\u52b9\u3067\u3059\u3002",
			"De hostnaam is ongeldig.",
			"O nome de host \u00e9 inv\u00e1lido.",
			"O nome do anfitri\u00e3o \u00e9 inv\u00e1lido.",
			"V\u00e4rdnamnet \u00e4r ogitligt.",
			"Ana bilgisayar ad\u0131 ge\u00e7ersiz.", "\u4e3b\u6a5f\u540d\u7a31\u7121\u6548\u3002", "\u4e3b\u673a\u540d\u65e0\u6548\u3002")),

	/**
	 * The text reports that the connection timed out; its index is 4.
	 */
	TIMED_OUT(new LocalizedMessage("The connection timed out.",
			"Zeit\u00fcberschreitung f\u00fcr Verbindung.",
			"Se ha agotado el tiempo de espera de conexi\u00f3n.",
			"Se ha superado el tiempo de espera de la conexi\u00f3n.",
			"Yhteyden aikakatkaisu.",
			"Le d\u00e9lai de connexion a expir\u00e9.",
			"La connessione \u00e8 scaduta.",
			"\u63a5\u7d9a\u304c\u30bf\u30a4\u30e0\u30a2\u30a6\u30c8\u3057\u307e\u3057\u305f\u3002",
			"De wachttijd van de verbinding is verstreken.",
			"Tempo limite da conex\u00e3o esgotado.",
			"O tempo limite da liga\u00e7\u00e3o excedido.",
			"Tidsgr\u00e4ns f\u00f6r anslutningen \u00f6verskreds.",
			"Ba\u011flant\u0131 zaman a\u015f\u0131m\u0131na u\u011frad\u0131.", "\u9023\u7dda\u903e\u6642\u3002", "\u8fde\u63a5\u8d85\u65f6\u3002")),

	/**
	 * The text reports a failed SSL handshake, kept separate from the timeout and hostname errors;
	 * its index is 5.
	 */
	SSL_ERROR(new LocalizedMessage(
			"An SSL handshake error occurred.",
			"Beim SSL-Handshake ist ein Fehler aufgetreten.",
			"Error en el protocolo de enlace SSL.",
			"Se ha producido un error de protocolo de enlace SSL.",
			"Ilmeni SSL-k\u00e4ttelyvirhe.",
			"Une erreur SSL handshake est survenue.",
			"Si \u00e8 verificato un errore di handshake SSL.",
			"SSL \u30cf\u30f3\u30c9\u30b7\u30a7\u30a4\u30af \u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",
			"Er is een SSL-handshake-fout opgetreden.",
			"Ocorreu um erro de cumprimento SSL.",
			"Ocorreu um erro de handshake de SSL.",
			"Ett SSL-handskakningfel intr\u00e4ffade.",
			"SSL protokol uyu\u015fma hatas\u0131 olu\u015ftu.", "SSL \u4ea4\u63e1\u671f\u9593\u767c\u751f\u932f\u8aa4\u3002",
			"\u53d1\u751f SSL \u63e1\u624b\u9519\u8bef\u3002")),

	/**
	 * The text says the host that answered is not the expected appliance; the appliance's name is
	 * left untranslated in every language.
	 */
	NOT_A_APPLIANCE(new LocalizedMessage(
			"The hostname provided is not a Zentro Box.",
			"Der angegebene Hostname ist keine Zentro Box.",
			"El nombre de host brindado no es un Zentro Box.",
			"El nombre de host facilitado no es un Zentro Box.",
			"Annettu is\u00e4nt\u00e4nimi ei ole Zentro Box.",
			"Le nom d'h\u00f4te fourni n'est pas une Zentro Box.",
			"Il nome host fornito non \u00e8 un Zentro Box.",
			"\u63d0\u4f9b\u3055\u308c\u305f\u30db\u30b9\u30c8\u540d\u306f Zentro Box \u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002",
			"De gegeven hostnaam is geen Zentro Box.",
			"O nome de host fornecido n\u00e3o \u00e9 um Zentro Box.",
			"O nome de anfitri\u00e3o fornecido n\u00e3o \u00e9 uma Zentro Box.",
			"Det angivna v\u00e4rdnamnet \u00e4r inte en Zentro Box.",
			"Verilen ana bilgisayar ad\u0131 bir Zentro Box de\u011fil.",
			"\u6240\u63d0\u4f9b\u7684\u4e3b\u6a5f\u540d\u7a31\u4e0d\u662f Zentro Box\u3002", "\u63d0\u4f9b\u7684\u4e3b\u673a\u540d\u4e0d\u662f Zentro Box\u3002")),

	/**
	 * The text says the software on the appliance is a version that does not support this client;
	 * its index is 7.
	 */
	OLD_APPLIANCE(new LocalizedMessage(
			"The Zentro Box does not run a version of the Zentro software that supports this software.",
			"Die Zentro Box verwendet keine Version der Zentro-Software, die diese Software unterst\u00fctzt.",
			"El Zentro Box no est\u00e1 ejecutando una versi\u00f3n del software de Zentro que es compatible con este software.",
			"El Zentro Box ejecuta una versi\u00f3n del software Zentro que no admite este programa.",
			"Zentro Box ei k\u00e4yt\u00e4 Zentro-ohjelmiston versiota, joka tukee t\u00e4t\u00e4 ohjelmistoa.",
			"La Zentro Box ne dispose pas d'une version du logiciel Zentro qui prend en charge ce logiciel.",
			"Zentro Box non esegue una versione del software Zentro che supporta questo software.",
			"Zentro Box \u306f\u3001\u3053\u306e\u30bd\u30d5\u30c8\u30a6\u30a7\u30a2\u3092\u30b5\u30dd\u30fc\u30c8\u3057\u3066\u3044\u308b Zentro \u30bd\u30d5\u30c8\u30a6\u30a7\u30a2\u306e\u30d0\u30fc\u30b8\u30e7\u30f3\u3092\u5b9f\u884c\u3057\u3066\u3044\u307e\u305b\u3093\u3002",
			"De Zentro Box voert geen versie van de Zentro-software uit die deze software ondersteunt.",
			"O Zentro Box n\u00e3o executa uma vers\u00e3o do software Zentro que suporte este software.",
			"A Zentro Box n\u00e3o executa uma vers\u00e3o do software Zentro que suporta este software.",
			"Zentro Box anv\u00e4nder en version av Zentros programvara som inte st\u00f6djer denna programvara.",
			"Zentro Box, Zentro yaz\u0131l\u0131m\u0131n\u0131n bu yaz\u0131l\u0131m\u0131 destekleyen bir versiyonunu \u00e7al\u0131\u015ft\u0131rmaz.",
			"Zentro Box \u6240\u57f7\u884c\u7684 Zentro \u8edf\u9ad4\u7248\u672c\u4e0d\u652f\u63f4\u6b64\u8edf\u9ad4\u3002",
			"Zentro Box \u4e0d\u8fd0\u884c\u652f\u6301\u6b64\u8f6f\u4ef6\u7684 Zentro \u8f6f\u4ef6\u7248\u672c\u3002")),

	/**
	 * Built by the no-argument constructor, so description is null and getMessage returns an empty
	 * string. Its index is 8, so it sits in the middle of the list rather than first or last.
	 */
	SUCCESS,

	NO_PROTOCOL_HANDLERS(new LocalizedMessage(
			"Do not include a protocol in the address (such as http://).",
			"Geben Sie kein Protokoll in der Adresse an (z. B. http://).",
			"No incluya un protocolo en la direcci\u00f3n (por ejemplo: http://).",
			"No incluya un protocolo en la direcci\u00f3n (como http://).",
			"\u00c4l\u00e4 lis\u00e4\u00e4 protokollaa osoitteeseen (esim. http://).",
			"N'ajoutez pas de protocole dans l'adresse (comme http://).",
			"Non includere un protocollo nell\u2019indirizzo (ad es. http://).",
			"\u30a2\u30c9\u30ec\u30b9\u306b\u30d7\u30ed\u30c8\u30b3\u30eb (\u4f8b\uff1a http://) \u304c\u542b\u307e\u308c\u3066\u3044\u307e\u305b\u3093\u3002",
			"Geen protocol in het adres opnemen (zoals http://).",
			"N\u00e3o inclua um protocolo no endere\u00e7o (como http://).",
			"N\u00e3o inclua protocolos no endere\u00e7o (por exemplo, http://).",
			"Inkludera inte ett protokoll i adressen (s\u00e5som http://).",
			"Adrese bir protokol eklemeyin (\u00f6rne\u011fin http:// gibi).",
			"\u4f4d\u5740\u4e2d\u4e0d\u9700\u5305\u542b\u901a\u8a0a\u5354\u5b9a\uff08\u4f8b\u5982 http://\uff09\u3002", "\u5730\u5740\u4e2d\u4e0d\u5305\u542b\u534f\u8bae\uff08\u4f8b\u5982 http://\uff09\u3002")),

	/**
	 * The text reports that there is no network connection; its index is 10.
	 */
	NETWORK_DOWN(new LocalizedMessage(
			"There is no network connection.",
			"Keine Netzwerk-Verbindung verf\u00fcgbar.",
			"No hay ninguna conexi\u00f3n de red.",
			"No hay conexi\u00f3n de red.",
			"Verkkoyhteytt\u00e4 ei ole.",
			"Il n'y a pas de connexion r\u00e9seau.",
			"Nessuna connessione di rete.",
			"\u30cd\u30c3\u30c8\u30ef\u30fc\u30af\u63a5\u7d9a\u304c\u3042\u308a\u307e\u305b\u3093\u3002",
			"Er is geen netwerkverbinding.",
			"N\u00e3o existe nenhuma conex\u00e3o de rede.",
			"N\u00e3o h\u00e1 liga\u00e7\u00e3o \u00e0 rede.",
			"Det finns ingen n\u00e4tverksanslutning.",
			"A\u011f ba\u011flant\u0131s\u0131 yok.", "\u6c92\u6709\u7db2\u8def\u9023\u7dda\u3002", "\u6ca1\u6709\u7f51\u7edc\u8fde\u63a5\u3002")),

	/**
	 * The byte argument only selects the private constructor, and its value 0 is never read. The
	 * result is success false with no description, so getMessage returns an empty string, and the
	 * server's text lives in the exception built with ThinClientException(String).
	 */
	SERVER_MESSAGE((byte) 0);

	// ===========================================================
	// Constructors
	// ===========================================================
	ErrorType()
	{
		// SUCCESS is the only constant built here, which makes it the only one with success true.
		this.success = true;
		this.description = null;
	}

	/**
	 * It differs from the no-argument constructor only in its parameter list; the parameter is
	 * ignored.
	 */
	private ErrorType(byte unused)
	{
		this.success = false;
		this.description = null;
	}

	ErrorType(LocalizedMessage description)
	{
		// Each of the ten constants with translated text comes through here with success false.
		this.success = false;
		this.description = description;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private static int nextIndex()
	{
		// Post-increment returns the current count and then adds one. The constants are built
		// before counter's initializer runs, so the first call sees the default 0: UNINITIALIZED
		// gets 0, UNKNOWN gets 1, and so on up to SERVER_MESSAGE at 11, the same as ordinal().
		// After all twelve constants exist, the initializer sets counter back to 0.
		return counter++;
	}

	public final String getMessage(MessageContext context)
	{
		// A null description, as for SUCCESS and SERVER_MESSAGE, gives an empty non-null String
		// instead of null, so the result can be shown or concatenated without a null check.
		// Otherwise the LocalizedMessage chooses the text for the context.
		return description == null ? new String() : description.get(context);
	}

	// ===========================================================
	// Fields
	// ===========================================================
	private static int counter = 0;

	/**
	 * Assigned once per constant, in declaration order, when the constant is built.
	 */
	private final int index = nextIndex();

	/**
	 * True only for SUCCESS.
	 */
	private final boolean success;

	/**
	 * Null for SUCCESS and SERVER_MESSAGE and set for the ten other constants.
	 */
	private final LocalizedMessage description;

}
