/*
 * Serves control and system-information requests from a ThinSession. It decodes each recognised
 * message type, marks the message handled and posts the fields to a public event bus. For the
 * three sysinfo requests, it then sends back as a raw response whatever subscribers stored in a
 * ValueHolder, keyed by the message's request id. Prompts pass their request id to subscribers,
 * who can answer later through sendCodes. Any IOException while reading or replying is logged, and
 * when the request id is positive the request gets an EIO error response.
 */
package com.lantarex.thin;

import com.lantarex.utility.events.FiveArgEventBus;
import com.lantarex.utility.events.FourArgEventBus;
import com.lantarex.utility.events.NoArgEventBus;
import com.lantarex.utility.events.OneArgEventBus;
import com.lantarex.utility.events.ThreeArgEventBus;
import com.lantarex.utility.holder.Placeholder;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.misc.ArrayUtils;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.stream.CompactDataInputStream;
import com.lantarex.utility.stream.CompactDataOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ControlSysInfoHandler extends MessageObserver {

	public final NoArgEventBus activateEvent =
			new NoArgEventBus();
	private final FiveArgEventBus controlStartEvent =
			new FiveArgEventBus();
	public final FiveArgEventBus sysInfoStartEvent =
			new FiveArgEventBus();
	public final OneArgEventBus sessionStateEvent = 
			new OneArgEventBus();
	public final OneArgEventBus openUrlEvent = 
			new OneArgEventBus();
	public final ThreeArgEventBus sysInfoCategoriesEvent = 
			new ThreeArgEventBus();
	public final ThreeArgEventBus sysInfoDataEvent = 
			new ThreeArgEventBus();
	public final FourArgEventBus sysInfoPerformActionEvent = 
			new FourArgEventBus();
	public final FiveArgEventBus showPromptEvent = 
			new FiveArgEventBus();
	public final OneArgEventBus pinYourselfEvent =
			new OneArgEventBus();

	private ThinSession connection = null;

	/**
	 * Source object passed to every Logger call from this handler.
	 */
	Object logSource = this;
	public ControlSysInfoHandler(ThinSession conn){
		connection = conn;
		connection.addObserver(this);

		// These four buses are put into their suspended state at construction.
		controlStartEvent.suspend();
		sysInfoStartEvent.suspend();
		sysInfoDataEvent.suspend();
		sysInfoPerformActionEvent.suspend();
	}

	/**
	 * Replies to an earlier request with an int code; the request id is the one handed to
	 * subscribers, for example by showPromptEvent.
	 */
	public final void sendCodes(int requestId, int responseCode) throws IOException
	{
		connection.sendIntResponse(requestId, responseCode);	
	}


	@Override
	public final void onMessage(ThinMessage msg)
	{

		if (msg.isHandled()){
			return ;
		}

		int requestId;
		CompactDataInputStream stream ;
		try{
			switch(msg.getType()){
			// This message type has no payload fields; the bus is triggered with flushNow instead
			// of post.
			case thinControlActivate:	// No-args
				Logger.getInstance().logDebug(logSource,
						"Recieved thinControlActivate, and firing eventControlActivate.");
				msg.setHandled(true);
				stream =
					new CompactDataInputStream(msg.getPayload());
				activateEvent.flushNow();
				Logger.getInstance().logDebug(logSource, "eventControlActivate was " +
							"fired with no parameters");
				break;
			case thinControlShowPrompt:
				Logger.getInstance().logDebug(logSource, 
						"Recieved thinControlShowPrompt, and firing eventControlShowPrompt.");
				msg.setHandled(true);
				stream = 
					 new CompactDataInputStream(msg.getPayload());
				
				
				// Wire order is text, timeout (varint), button count (one unsigned byte, 0–255),
				// then one string per button.
				String text = stream.readString();
				
				Integer timeout = stream.readVarInt();
				Integer buttons = stream.readUnsignedByte();
				List buttonText = new ArrayList();
				// A count of 0 gives an empty buttonText list.
				for (int i = 0; i < buttons.intValue(); i++)
				{
				  buttonText.add(stream.readString());
				}
				Placeholder okCode = new Placeholder();
				// The request id goes to subscribers and no reply is sent here, so the prompt is
				// answered later through sendCodes.
				showPromptEvent.post(text, timeout, buttons, buttonText, 
						msg.getRequestId());
				Logger.getInstance().logDebug(logSource, 
						"eventControlShowPrompt was fired with the " + 
						"following parameters: text: " + 
						(text != null ? 
								("\"" + text.toString()
								.replace("\\", "\\\\")
								.replace("\"", "\\\"")
								.replace("\n", "\\n")
								+ "\"") 
								: "null") + 
						"; timeout: " + 
						(timeout != null ? timeout.toString() 
								: "null") + 
						"; buttons: " + 
						(buttons != null ? buttons.toString() 
								: "null") + 
						"; buttonText: " + buttonText.toString() + ";");	
				requestId = msg.getRequestId();
				 break;
			case thinControlSessionState:	//One-arg
				Logger.getInstance().logDebug(logSource, "Recieved thinControlSessionState, and firing eventControlSessionState.");
				msg.setHandled(true);

				stream = new CompactDataInputStream(msg.getPayload());
				// The state is one unsigned byte, 0–255.
				Integer state = stream.readUnsignedByte();
				sessionStateEvent.post(state);
				Logger.getInstance().logDebug(logSource, "eventControlSessionState " + 
						"was fired with the following parameters: state: " + 
						(state != null 
								? state.toString() : "null") + ";");
				break;
			case thinControlOpenURL:	//One-arg
				Logger.getInstance().logDebug(logSource, 
						"Recieved thinControlOpenURL, and firing eventControlOpenURL.");
				msg.setHandled(true);
				stream = new CompactDataInputStream(msg.getPayload());
				String url = stream.readString();
				openUrlEvent.post(url);
				Logger.getInstance().logDebug(logSource, 
						"eventControlOpenURL was fired with the following " +
					"parameters: url: " + (url != null 
								? ("\"" + url.toString()
								.replace("\\", "\\\\")
								.replace("\"", "\\\"")
								.replace("\n", "\\n") + "\"") 
								: "null") + ";");
				break;
			case thinControlPinYourself:	//One-arg
				Logger.getInstance().logDebug(logSource, "Recieved thinControlPinYourself, and firing eventControlPinYourself." );
				msg.setHandled(true);
				stream = new CompactDataInputStream(msg.getPayload());
				String pinYourself = stream.readString();
				pinYourselfEvent.post(pinYourself);
				Logger.getInstance().logDebug(logSource, 
						"eventControlPinYourself was fired with the following " +
						"parameters: " + (pinYourself == null ? "null" : pinYourself));
				break;
			case thinSysInfoGetCategories:	// 3-args
				Logger.getInstance().logDebug(logSource, 
						"Recieved thinSysInfoGetCategories, and firing " +
					   	"eventSysInfoGetCategories.");
				msg.setHandled(true);
				stream = new CompactDataInputStream(msg.getPayload());
				// Both fields are optional. Checking available() before each read lets a short
				// payload fall back to an empty session id and version 0 instead of failing on a
				// read past the end.
				byte[] sessionId = ArrayUtils.EMPTY_BYTE_ARRAY;
				Integer sysInfoVersion = 0;
				if (stream.available() > 0){
					sessionId = connection.readBytes(stream);
				}

				if (stream.available() > 0){
					sysInfoVersion = stream.readInt();
				}
				// Subscribers store the category data here; the value is cast to byte[] and sent
				// back unchanged as the response.
				ValueHolder needsIfDirectlyExtractCategories = new ValueHolder();
				sysInfoCategoriesEvent.post(sessionId, sysInfoVersion, 
						needsIfDirectlyExtractCategories);
				Logger.getInstance().logDebug(logSource, "eventSysInfoGetCategories was " +
						"fired with the following parameters: sessionId: "
						+ (sessionId != null ? ("byte[" + sessionId.length + "]") 
								: "null")
								+ "; sysInfoVersion:" + sysInfoVersion + ";");
				
				requestId = msg.getRequestId();
				
				byte[] xmlData = 
						(byte[]) needsIfDirectlyExtractCategories.getValue();
				connection.sendRawResponse(requestId, xmlData);
				break;
			case thinSysInfoGetData:	// 3-args
				Logger.getInstance().logDebug(logSource, 
						"Recieved thinSysInfoGetData, and firing eventSysInfoGetData.");
				msg.setHandled(true);
				stream = new CompactDataInputStream(msg.getPayload());
				// The category is required and read first; the session id that follows is
				// optional.
				String category = connection.readPath(stream);
				sessionId = ArrayUtils.EMPTY_BYTE_ARRAY;
				if (stream.available() > 0){
					sessionId = connection.readBytes(stream);
				}
				ValueHolder thinSysInfoData = new ValueHolder();
				sysInfoDataEvent.post(category, sessionId, thinSysInfoData);
				Logger.getInstance().logDebug(logSource, "eventSysInfoGetData was fired " + 
						"with the following parameters: category: " + 	
							(category != null ? ("\""+ category.toString()
							.replace("\\", "\\\\")
							.replace("\"", "\\\"")
							.replace("\n", "\\n") + "\"" ) 
							: "null") + 
							"; sessionId: " + 
							(sessionId != null ? 
								("byte[" + sessionId.length + "]") : "null") 
							+ ";");
				requestId = msg.getRequestId();
				// Subscribers must store a String. It is encoded as UTF-8 and written compressed
				// with the session protocol's encoder.
				String thinSysInfoDataString = (String)thinSysInfoData.getValue();
				CompactDataOutputStream out = new CompactDataOutputStream();
				out.writeCompressedBytes(thinSysInfoDataString
						.getBytes("UTF-8"), connection.getProtocol().encoder());
				connection.sendRawResponse(requestId, out.toByteArray());
				break;
			case thinSysInfoPerformAction:	// 4-args
				Logger.getInstance().logDebug(logSource, 
						"Received thinSysInfoPerformAction, and firing eventSysInfoPerformAction.");
				msg.setHandled(true);
				stream = new CompactDataInputStream(msg.getPayload());
				sessionId = ArrayUtils.EMPTY_BYTE_ARRAY;
				// Unlike the other sysinfo requests, the session id here is read unconditionally,
				// so a payload without one fails with an IOException.
				sessionId = connection.readBytes(stream);
				String action = connection.readPath(stream);
				String data = connection.readPath(stream);
				ValueHolder log = new ValueHolder();
				// Pre-set to an empty string so the reply carries text even if no subscriber sets
				// a value; a null value also becomes "" when written.
				log.setValue(new String());
				sysInfoPerformActionEvent.post(sessionId, action, data, log);
				Logger.getInstance().logDebug(logSource, "eventSysInfoPerformAction was fired with the following parameters:"+
					(action != null ? ("\"" + action.toString()
					.replace("\\", "\\\\")
					.replace("\"", "\\\"")
					.replace("\n", "\\n") + "\"" ) 
					: "null") + ", " +
					(data != null ? ("\"" + data.toString()
					.replace("\\", "\\\\")
					.replace("\"", "\\\"")
					.replace("\n", "\\n") + "\"" ) 
					: "null" ));
				requestId = msg.getRequestId();
				out = new CompactDataOutputStream();
				out.writeString((log.getValue() == null) ? "" 
						: (String)log.getValue());
				connection.sendRawResponse(requestId, out.toByteArray());
				break;
			}
		}catch (IOException e){
			// Reached on any read or reply failure. Requests with a positive id receive EIO; a
			// failure while sending that error is ignored.
			Logger.getInstance().logError(logSource, e);
			try {
				if (msg.getRequestId() > 0) {
					connection.sendErrorResponse(msg.getRequestId(), ThinErrorCode.EIO);
				}
			} catch (IOException ex) {
			}
			return;
		}
	}

}
