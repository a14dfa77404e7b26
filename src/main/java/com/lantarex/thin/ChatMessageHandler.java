/*
 * Turns incoming chat messages from a ThinSession into posts on six event buses, and turns
 * outgoing chat, typing and link-activation calls into ThinMessages sent through the same session.
 * The constructor registers the handler as an observer, so the session delivers messages to
 * onMessage. onMessage skips messages that are already handled; for each chat type it marks the
 * message handled, reads the payload fields in wire order and posts them to the matching bus.
 * Outgoing methods log their arguments, build a payload through the writer helpers and send it.
 * Both typing methods share lastSendTime, which limits typing payloads to one per 5000 ms.
 */
package com.lantarex.thin;

import com.lantarex.utility.events.FourArgEventBus;
import com.lantarex.utility.events.OneArgEventBus;
import com.lantarex.utility.events.ThreeArgEventBus;
import com.lantarex.utility.events.TwoArgEventBus;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.stream.CompactDataInputStream;
import com.lantarex.utility.stream.CompactDataOutputStream;

import java.io.IOException;
import java.util.ArrayList;

public class ChatMessageHandler extends MessageObserver {

	private static Class logClass = ChatMessageHandler.class;
	/**
	 * Length of the typing throttle window in milliseconds, read only by writeThrottledMembers.
	 */
	private final int timeoutMillis = 5000;
	/**
	 * Clock time of the last typing payload actually written. It starts at 0, so the first typing
	 * call writes. It is shared by chatWeAreTyping and chatWeAreTypingToMembers, so a call to
	 * either one suppresses the other within the window.
	 */
	private long lastSendTime;
	/**
	 * Posted with conferenceId, text, style, color, in that argument order.
	 */
	public final FourArgEventBus chatTextEvent = new FourArgEventBus();
	/**
	 * Posted with linkId, text, the raw label bytes, and the label with any "url:" prefix removed.
	 */
	public final FourArgEventBus chatLinkEvent = new FourArgEventBus();
	/**
	 * Posted with conferenceId, raw link id, disable flag, which differs from the wire order of
	 * these fields.
	 */
	public final ThreeArgEventBus chatDisableLinkEvent = new ThreeArgEventBus();
	public final TwoArgEventBus chatStatusEvent = new TwoArgEventBus();
	public final ThreeArgEventBus chatMemberIsTypingEvent = new ThreeArgEventBus();
	public final OneArgEventBus chatFlushEvent = new OneArgEventBus();

	private ThinSession connection = null;

	/**
	 * Registering here means messages start arriving at onMessage as soon as the constructor
	 * finishes.
	 */
	public ChatMessageHandler(ThinSession conn) {

		connection = conn;
		connection.addObserver(this);
	}

	@Override
	public final void onMessage(ThinMessage msg) {

		// Another observer of the same session has already consumed this message, so it must not
		// be decoded or posted twice.
		if (msg.isHandled()) {
			return;
		}

		try {
			CompactDataInputStream stream = null;
			switch (msg.getType()) {
			// Wire order is style (one unsigned byte, 0–255), color (varint), text, conference id;
			// the reads must keep that order or every later field is misread.
			case thinChatFormatted:
				Logger.getInstance().logDebug(logClass, 
					"Recieved thinChatFormatted, and firing eventChatText.");
				msg.setHandled(true);
				stream = new CompactDataInputStream(msg.getPayload());
				int style = stream.readUnsignedByte();
				int color = stream.readVarInt();
				String text = stream.readString();
				byte[] conferenceId = connection.readBytes(stream);
				chatTextEvent.post(conferenceId, text, style, color);
				break;
			case thinChatLink:
				Logger.getInstance().logDebug(logClass, 
					"Recieved thinChatLink, and firing eventChatLink.");
				msg.setHandled(true);
				stream = new CompactDataInputStream(msg.getPayload());
				text = stream.readString();
				// The raw label bytes come before the string form on the wire, and both are passed
				// on to subscribers.
				byte[] rawClickedLabel = stream.readByteArray();

				String clickedLabel = stream.readString();
				// Example: "url:abc" has its 4-character prefix cut and becomes "abc"; a label
				// without the prefix passes through unchanged.
				if (clickedLabel.startsWith("url:")) {
					clickedLabel = clickedLabel.substring("url:".length());
				}
				byte[] linkId = connection.readBytes(stream);
				chatLinkEvent.post(linkId, text, rawClickedLabel, clickedLabel);
				break;
			case thinChatDisableLink:
				Logger.getInstance().logDebug(logClass, 
					"Recieved thinChatDisableLink, and firing eventChatDisableLink.");
				msg.setHandled(true);
				stream = new CompactDataInputStream(msg.getPayload());
				// Wire order is disable flag, raw link id, conference id.
				boolean disable = stream.readBoolean();
				byte[] rawLinkId = stream.readByteArray();
				byte[] conferenceIdDL = connection.readBytes(stream);
				chatDisableLinkEvent.post(conferenceIdDL, rawLinkId, disable);
				break;
			case thinChatStatus:
				Logger.getInstance().logDebug(logClass, 
					"Recieved thinChatStatus, and firing eventChatStatus.");
				msg.setHandled(true);
				stream = new CompactDataInputStream(msg.getPayload());
				// The status text is read with the session's readPath helper, not readString.
				String status = connection.readPath(stream);
				byte[] conferenceIdStat = connection.readBytes(stream);
				chatStatusEvent.post(conferenceIdStat, status);
				break;
			case thinChatMemberIsTyping:
				Logger.getInstance().logDebug(logClass, 
					"Recieved thinChatMemberIsTyping, and firing eventChatMemberIsTyping.");
				msg.setHandled(true);
				stream = new CompactDataInputStream(msg.getPayload());
				byte[] conferenceIdTyp = connection.readBytes(stream);
				byte[] memberId = connection.readBytes(stream);
				// Boxed, because the bus takes object arguments.
				Integer status2 = stream.readVarInt();
				chatMemberIsTypingEvent.post(conferenceIdTyp, memberId, status2);
				break;
			case thinChatFlush:
				Logger.getInstance().logDebug(logClass, 
						"Recieved thinChatFlush, and firing eventChatFlush.");
				msg.setHandled(true);
				stream = new CompactDataInputStream(msg.getPayload());
				// A flush carries only the conference id.
				byte[] conferenceIdFl = connection.readBytes(stream);
				chatFlushEvent.post(conferenceIdFl);
				Logger.getInstance().logDebug(logClass, "eventChatFlush was fired" +
						" with the following parameters: conferenceId: " + 
						(conferenceIdFl != null 
						? ("byte[" + conferenceIdFl.length + "]") 
								: "null") + ";");
				break;
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Writes the isStatus flag, the text as UTF-8 bytes, the conference id, the recipient count
	 * and then each recipient. Empty text writes nothing, which leaves the stream empty. text and
	 * recipients are dereferenced, so they must be non-null, and every recipient element must be a
	 * byte[] for the cast to succeed.
	 */
	private void writeChatMessage(CompactDataOutputStream stream, String text,
			Boolean isStatus, ArrayList recipients, byte[] conferenceId)
					throws IOException {
		// Skip empty messages
		if (text.length() != 0) {
			stream.writeBoolean(isStatus);
			stream.writeByteArray(text.getBytes("UTF-8"));
			connection.writeBytes(stream, conferenceId);
			// The count precedes the entries so the reader knows how many arrays follow; an empty
			// list writes only 0.
			stream.writeVarInt(recipients.size());
			for (int i = 0; i < recipients.size(); i++) {
				stream.writeByteArray((byte[])recipients.get(i));
			}
		}
	}

	/**
	 * Writes the conference id, the recipient count and the recipients, but only when more than
	 * timeoutMillis has passed since lastSendTime; otherwise the stream is left untouched.
	 */
	private void writeThrottledMembers(CompactDataOutputStream stream,
			ArrayList recipients, byte[] conferenceId) throws IOException {
		// Current time shifted back by the window. Example: last send at 10,000; at 14,000 this is
		// 9,000, which is not greater, so nothing is written; at 15,001 it is 10,001, so the
		// payload is written.
		long elapsedTime = System.currentTimeMillis() - timeoutMillis;
		// Only write if more than five seconds have passed since the last write
		if (elapsedTime > lastSendTime) {
			lastSendTime = System.currentTimeMillis();
			connection.writeBytes(stream, conferenceId);
			stream.writeVarInt(recipients.size());
			for (int i = 0; i < recipients.size(); i++) {
				stream.writeByteArray((byte[])recipients.get(i));
			}
		}
	}

	public final void chatToMembers(String text, Boolean isStatus,
			ArrayList recipients, byte[] conferenceId) throws IOException {
		String log2_text;
		String log2_isStatus;
		String log2_recipients;
		String log2_conferenceId;
		{
			// Quotes the text and escapes backslash, quote and newline so it logs on one line.
			// Backslashes are escaped first so the backslashes added later are not doubled.
			// Example: a"b logs as "a\"b".
			log2_text = text != null ? (
					"\"" + text.toString()
					.replace("\\", "\\\\")
					.replace("\"", "\\\"")
					.replace("\n", "\\n")
					+ "\"" )
					: "null";
					log2_isStatus = isStatus != null ? (
							isStatus.booleanValue()
							? "true"
									: "false" )
									: "null";
							log2_recipients = recipients != null ? 
									recipients.toString() : "null";
							// Byte arrays are logged only by length, e.g. byte[16].
							log2_conferenceId = conferenceId != null ? 
									("byte[" + conferenceId.length + "]") : "null";
		}
		Logger.getInstance().logDebug(logClass, 
				"ChatToMembers was called with the following parameters: msg: " + 
						log2_text + 
						"; asStatus: " + 
						log2_isStatus + 
						"; memberIds: " + 
						log2_recipients + 
						"; conferenceId: " + 
						log2_conferenceId + ";");

		// The payload is sent as thinChatSimple even when writeChatMessage wrote nothing because
		// the text was empty.
		CompactDataOutputStream stream = new CompactDataOutputStream();
		writeChatMessage(stream, text, isStatus, recipients, conferenceId);
		connection.send(new ThinMessage(
				ThinMessageType.thinChatSimple, stream.toByteArray()));
	}

	public final void chat(String text, Boolean isStatus, byte[] conferenceId)
			throws IOException {
		String log2_text;
		String log2_isStatus;
		String log2_conferenceId;
		{
			log2_text = text != null ? (
					"\"" + text.toString()
					.replace("\\", "\\\\")
					.replace("\"", "\\\"")
					.replace("\n", "\\n")
					+ "\"")
					: "null";
					log2_isStatus = isStatus != null ? (
							isStatus.booleanValue()
							? "true"
									: "false") : "null";
							log2_conferenceId = conferenceId != null ? 
									("byte[" + conferenceId.length + "]") : "null";
		}
		Logger.getInstance().logDebug(logClass, "Chat was called with the following" +
				" parameters: msg: " + log2_text + "; asStatus: " + 
				log2_isStatus + "; conferenceId: " + log2_conferenceId + ";");
		CompactDataOutputStream stream = new CompactDataOutputStream();
		// An empty recipient list writes a count of 0, so the message goes to the conference
		// without named members.
		writeChatMessage(stream, text, isStatus, new ArrayList(), conferenceId);
		connection.send(new ThinMessage(
				ThinMessageType.thinChatSimple, stream.toByteArray()));
	}

	/**
	 * Sends a typing notice to the listed members, subject to the shared throttle.
	 */
	public final void chatWeAreTypingToMembers(ArrayList recipients, 
			byte[] conferenceId) throws IOException {
		Logger.getInstance().logDebug(logClass, 
				"ChatWeAreTypingToMembers was called with the following parameters:" +
						" memberIds: " + 
						(recipients != null ? recipients.toString() : "null") + 
						"; conferenceId: " + 
						(conferenceId != null 
						? ("byte[" + conferenceId.length + "]") 
								: "null") + ";");
		CompactDataOutputStream stream = new CompactDataOutputStream();
		// When throttled, the stream stays empty, and a thinChatIsTypingToMembers message with an
		// empty payload is still sent.
		writeThrottledMembers(stream, recipients, conferenceId);
		connection.send(new ThinMessage(
				ThinMessageType.thinChatIsTypingToMembers, stream.toByteArray()));
	}

	public final void chatWeAreTyping(byte[] conferenceId) throws IOException {
		Logger.getInstance().logDebug(logClass, 
				"ChatWeAreTyping was called with the following parameters:" +
						" conferenceId: " + 
						(conferenceId != null 
						? ("byte[" + conferenceId.length + "]") 
								: "null") + ";");
		CompactDataOutputStream stream = new CompactDataOutputStream();
		// An empty list makes the payload carry a recipient count of 0.
		writeThrottledMembers(stream, new ArrayList(), conferenceId);
		connection.send(new ThinMessage(
				ThinMessageType.thinChatIsTypingToMembers, stream.toByteArray()));
	}

	public final void chatActivateLink(byte[] linkId, byte[] conferenceId) 
			throws IOException {
		Logger.getInstance().logDebug(logClass, 
				"ChatActivateLink was called with the following parameters:" +
						" linkId: " + 
						(linkId != null ? 
								("byte[" + linkId.length + "]") 
								: "null") + 
						"; conferenceId: " + 
						(conferenceId != null ? 
								("byte[" + conferenceId.length + "]") 
								: "null") + ";");

		CompactDataOutputStream stream = new CompactDataOutputStream();
		// linkId must be non-null; an empty linkId leaves the payload empty, so neither the link
		// id nor the conference id is written.
		if (linkId.length != 0) {
			stream.writeByteArray(linkId);
			connection.writeBytes(stream, conferenceId);
		}

		connection.send(new ThinMessage(
				ThinMessageType.thinChatActivateLink, stream.toByteArray()));
	}
}
