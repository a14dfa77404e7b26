package com.lantarex.thin;

import com.lantarex.utility.events.FourArgEventBus;
import com.lantarex.utility.events.OneArgEventBus;
import com.lantarex.utility.events.ThreeArgEventBus;
import com.lantarex.utility.events.TwoArgEventBus;
import com.lantarex.utility.misc.ArrayUtils;
import com.lantarex.utility.misc.ByteArrayWrapper;
import com.lantarex.utility.misc.KeyValueCodec;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.misc.SortedStringMap;
import com.lantarex.utility.stream.CompactDataInputStream;
import com.lantarex.utility.stream.CompactDataOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Reads incoming screen messages of a thin session and fires them on event buses,
 * and writes outgoing screen messages to the session.
 */
public final class ScreenEventHandler extends MessageObserver {
    public static int instanceCount = 0;
	public final OneArgEventBus screenCacheSet = new OneArgEventBus();
    public final TwoArgEventBus updatesHandler = new TwoArgEventBus();
    public final TwoArgEventBus updatesSink = new TwoArgEventBus();
    public final TwoArgEventBus formatsSink = new TwoArgEventBus();
    public final TwoArgEventBus monitorsSink = new TwoArgEventBus();
    public final TwoArgEventBus specialActionsSink = new TwoArgEventBus();
    public final ThreeArgEventBus keyboardSink = new ThreeArgEventBus();
    public final FourArgEventBus pointerSink = new FourArgEventBus();
    public final ThreeArgEventBus wheelSink = new ThreeArgEventBus();
    public final TwoArgEventBus rebootSink = new TwoArgEventBus();

	private ThinSession session = null;
	private Object owner = this;

	/**
	 * Cache IDs of the screen updates already sent, per session ID.
	 */
	private Map cacheIdSets = null;
	private Map cacheIdLists = null;
	
	List observedSessions = new ArrayList();
	
	/**
	 * Registers with the session before the caches exist, so messages can arrive first; onMessage
	 * never reads the caches.
	 */
	public ScreenEventHandler(ThinSession session) {
		this.session = session;
		session.addObserver(this);
		initCaches();
	}
	
	
	/**
	 * Writes the special actions as one formatted key-value list, each action formatted
	 * on its own and keyed by its index.
	 * 
	 * @param cds CompactDataStream stream to write  to
	 * @throws IOException Stream write error
	 */
	private static void writeSpecialActions(CompactDataOutputStream cds, List setSpecialActionsList) throws IOException  {
		SortedStringMap sssSpecialActionsList = new SortedStringMap();		
		// Keys are list positions as decimal strings, "0", "1", and so on. Each value is itself a
		// formatted map, so one key-value list is nested inside another.
		int iSpecialActionKey = 0;		
		for (Iterator it = setSpecialActionsList.iterator(); it.hasNext();) {
			ScreenSpecialAction bssSpecialAction = (ScreenSpecialAction)it.next();			
			SortedStringMap sssSpecialAction = new SortedStringMap();			
			sssSpecialAction.put("id", bssSpecialAction.getId());
			sssSpecialAction.put("name", bssSpecialAction.getName());
			// A null prompt is left out rather than written as an empty entry.
			if (bssSpecialAction.getPrompt() != null) {
				sssSpecialAction.put("prompt", bssSpecialAction.getPrompt());
			}			
			sssSpecialActionsList.put(Integer.toString(iSpecialActionKey), KeyValueCodec.format(sssSpecialAction));			
			iSpecialActionKey++;
		}
		// An empty list still writes one byte array, holding a formatted empty map.
		cds.writeByteArray(KeyValueCodec.format(sssSpecialActionsList).getBytes("UTF-8"));		
	}	
	
	
	/**
	 * Replaces both maps and forgets every cache ID sent so far. After this, every update goes out
	 * again with its full data.
	 */
	public final void initCaches() {
		this.cacheIdSets = new HashMap();
		this.cacheIdLists = new HashMap();		
	}
	
	@Override
	protected final void onMessage(ThinMessage tpm) {
		// A message another observer has already taken is left alone.
		if (tpm.isHandled())
			return;
		// Each case marks the message handled before parsing, so a truncated or malformed payload
		// still counts as handled. The exception is caught below and printed, not passed on.
		try {
			switch (tpm.getType()) {
				case thinScreenStartSharing: {
					Logger.getInstance().logDebug(owner, "Recieved thinScreenStartSharing, and firing eventScreenStartSharing.");
					tpm.setHandled(true);
					CompactDataInputStream cds = new CompactDataInputStream(tpm.getPayload());
					byte[] sessionId = this.session.readBytes(cds);
					Boolean isHandler = cds.readBoolean();
					updatesHandler.post(sessionId, isHandler);
					Logger.getInstance().logDebug(owner, new StringBuilder().append("eventScreenStartSharing was fired with the following parameters: sessionId: ").append((sessionId != null) ? new StringBuilder().append("byte[").append(sessionId.length).append("]").toString() : "null").append("; start: ").append((isHandler != null) ? (isHandler.booleanValue() ? "true" : "false") : "null").append(";").toString());
					break;
				}
				case thinScreenPointerCacheIds: {
					Logger.getInstance().logDebug(owner, "Recieved thinScreenPointerCacheIds, and firing eventScreenPointerCacheIds.");
					tpm.setHandled(true);
					CompactDataInputStream cds = new CompactDataInputStream(tpm.getPayload());
					throw new UnsupportedOperationException("Not implemented yet.");
				}
				case thinScreenGetUpdates: {					
					tpm.setHandled(true);
					CompactDataInputStream cds = new CompactDataInputStream(tpm.getPayload());
					Boolean shouldSend = cds.readBoolean();
					// The session ID is optional at the end of the payload. When no bytes remain,
					// an empty array is posted rather than null.
					byte[] sessionId = ArrayUtils.EMPTY_BYTE_ARRAY;
					if (cds.available() > 0) {
					    sessionId = this.session.readBytes(cds);
					}
					updatesSink.post(shouldSend, sessionId);
					break;
				}
				case thinScreenRequestFormat: {
					Logger.getInstance().logDebug(owner, "Recieved thinScreenRequestFormat, and firing eventScreenRequestFormat.");
					tpm.setHandled(true);
					CompactDataInputStream cds = new CompactDataInputStream(tpm.getPayload());
					// A single unsigned byte, so codes range from 0 to 255.
					Integer format_code = cds.readUnsignedByte();
					ThinScreenFormat format = ThinScreenFormat.fromCode(format_code.intValue());
					// Optional trailing session ID, as in thinScreenGetUpdates.
					byte[] sessionId = ArrayUtils.EMPTY_BYTE_ARRAY;
					if (cds.available() > 0) {
                        sessionId = this.session.readBytes(cds);
                    }
					// When fromCode gives null for the code, the event is dropped, but the message
					// stays marked handled.
					if (format == null) {
						if (format == null) {
							Logger.getInstance().logDebug(owner, new StringBuilder().append("The enum type ThinProtocolScreenFormat does not have an enum defined with the value ").append(format_code).append(" (read in for the \"format\" parameter). Processing of this event (eventScreenRequestFormat) is being skipped.").toString());
						}
						break;
					}
					formatsSink.post(format, sessionId);
					Logger.getInstance().logDebug(owner, new StringBuilder().append("eventScreenRequestFormat was fired with the following parameters: format: ").append((format != null) ? new StringBuilder().append("ThinProtocolScreenFormat.").append(format.name()).toString() : "null").append("; sessionId: ").append((sessionId != null) ? new StringBuilder().append("byte[").append(sessionId.length).append("]").toString() : "null").append(";").toString());
					break;
				}
				case thinScreenSelectMonitor: {
					Logger.getInstance().logDebug(owner, "Recieved thinScreenSelectMonitor, and firing eventScreenSelectMonitor.");
					tpm.setHandled(true);
					CompactDataInputStream cds = new CompactDataInputStream(tpm.getPayload());
					byte[] sessionId = this.session.readBytes(cds);
					byte[] monitorId = cds.readByteArray();
					monitorsSink.post(sessionId, monitorId);
					Logger.getInstance().logDebug(owner, new StringBuilder().append("eventScreenSelectMonitor was fired with the following parameters: sessionId: ").append((sessionId != null) ? new StringBuilder().append("byte[").append(sessionId.length).append("]").toString() : "null").append("; monitorId: ").append((monitorId != null) ? new StringBuilder().append("byte[").append(monitorId.length).append("]").toString() : "null").append(";").toString());
					break;
				}
				case thinScreenSpecialAction: {
					Logger.getInstance().logDebug(owner, "Recieved thinScreenSpecialAction, and firing eventScreenSpecialAction.");
					tpm.setHandled(true);
					CompactDataInputStream cds = new CompactDataInputStream(tpm.getPayload());
					byte[] sessionId = this.session.readBytes(cds);
					String actionId = cds.readString();
					specialActionsSink.post(sessionId, actionId);
					Logger.getInstance().logDebug(owner, new StringBuilder().append("eventScreenSpecialAction was fired with the following parameters: sessionId: ").append((sessionId != null) ? new StringBuilder().append("byte[").append(sessionId.length).append("]").toString() : "null").append("; actionId: ").append((actionId != null) ? new StringBuilder().append("\"").append(actionId.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"").toString() : "null").append(";").toString());
					break;
				}
				case thinScreenKeyboardEvent: {
					Logger.getInstance().logDebug(owner, "Recieved thinScreenKeyboardEvent, and firing eventScreenKeyboard.");
					tpm.setHandled(true);
					CompactDataInputStream cds = new CompactDataInputStream(tpm.getPayload());
					Integer xkeycode = cds.readVarInt();
					Boolean down = cds.readBoolean();
					// Optional trailing session ID, as in thinScreenGetUpdates.
					byte[] sessionId = ArrayUtils.EMPTY_BYTE_ARRAY;
					if (cds.available() > 0) {
					    sessionId = this.session.readBytes(cds);
					}
					keyboardSink.post(xkeycode, down, sessionId);
					Logger.getInstance().logDebug(owner, new StringBuilder().append("eventScreenKeyboard was fired with the following parameters: xkeycode: ").append((xkeycode != null) ? xkeycode.toString() : "null").append("; down: ").append((down != null) ? (down.booleanValue() ? "true" : "false") : "null").append("; sessionId: ").append((sessionId != null) ? new StringBuilder().append("byte[").append(sessionId.length).append("]").toString() : "null").append(";").toString());
					break;
				}
				case thinScreenPointerEvent: {
					Logger.getInstance().logDebug(owner, "Recieved thinScreenPointerEvent, and firing eventScreenPointer.");
					tpm.setHandled(true);
					CompactDataInputStream cds = new CompactDataInputStream(tpm.getPayload());
					Integer x = cds.readVarInt();
					Integer y = cds.readVarInt();					
					Integer buttons_int = cds.readVarInt();
					EnumSet buttons = ThinButton.fromMask(buttons_int);
					// Optional trailing session ID, read after the button mask.
					byte[] sessionId = ArrayUtils.EMPTY_BYTE_ARRAY;
					if (cds.available() > 0) {
					    sessionId = this.session.readBytes(cds);
					}
					// A mask that fromMask cannot map drops the event; the message stays handled.
					if (buttons == null) {
						if (buttons == null) {
							Logger.getInstance().logDebug(owner, new StringBuilder().append("The enum type java.util.EnumSet<ThinProtocolPointerButtonState> does not have an enum defined with the value ").append(buttons_int).append(" (read in for the \"buttons\" parameter). Processing of this event (eventScreenPointer) is being skipped.").toString());
						}
						break;
					}					
					pointerSink.post(x, y, buttons, sessionId);
					Logger.getInstance().logDebug(owner, new StringBuilder().append("eventScreenPointer was fired with the following parameters: x: ").append((x != null) ? x.toString() : "null").append("; y: ").append((y != null) ? y.toString() : "null").append("; buttons: ").append((buttons != null) ? buttons.toString() : "null").append("; sessionId: ").append((sessionId != null) ? new StringBuilder().append("byte[").append(sessionId.length).append("]").toString() : "null").append(";").toString());
					break;
				}
				case thinScreenPointerWheelEvent: {
					Logger.getInstance().logDebug(owner, "Recieved thinScreenPointerWheelEvent, and firing eventScreenPointerWheel.");
					tpm.setHandled(true);					
					CompactDataInputStream cds = new CompactDataInputStream(tpm.getPayload());
					// Here the session ID comes first and must be present, unlike the keyboard and
					// pointer messages, where it trails and may be absent.
					byte[] sessionId = this.session.readBytes(cds);					
					Boolean vertical = cds.readBoolean();
					Boolean forward = cds.readBoolean();				
					int clicks = cds.readVarInt();
					// Backward scrolling is posted as negative clicks: 3 clicks with forward false
					// posts -3.
					if (!forward){
						clicks = (clicks*-1);
					}					
					wheelSink.post(sessionId, vertical, clicks);					
					break;
				}
				case thinScreenReboot: {
					Logger.getInstance().logDebug(owner, "Recieved thinScreenReboot, and firing eventScreenReboot.");
					tpm.setHandled(true);
					CompactDataInputStream cds = new CompactDataInputStream(tpm.getPayload());
					byte[] sessionId = this.session.readBytes(cds);
					Boolean rebootSafeMode = cds.readBoolean();
					rebootSink.post(sessionId,rebootSafeMode);
					Logger.getInstance().logDebug(owner, new StringBuilder().append("eventScreenReboot was fired with the following parameters: sessionId: ").append((sessionId != null) ? new StringBuilder().append("byte[").append(sessionId.length).append("]").toString() : "null").append("; safeMode: ").append((rebootSafeMode != null) ? (rebootSafeMode.booleanValue() ? "true" : "false") : "null").append(";").toString());
					break;
				}			
				// Types without a case are explicitly marked not handled.
				default: {
					tpm.setHandled(false);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Payload order is width, height, then the session ID.
	 */
	public final void setScreenSize(Integer width, Integer height, byte[] sessionId) throws IOException {
		Logger.getInstance().logDebug(owner, new StringBuilder().append("ScreenSetSize was called with the following parameters: width: ").append((width != null) ? width.toString() : "null").append("; height: ").append((height != null) ? height.toString() : "null").append("; sessionId: ").append((sessionId != null) ? new StringBuilder().append("byte[").append(sessionId.length).append("]").toString() : "null").append(";").toString());
		CompactDataOutputStream cds = new CompactDataOutputStream();
		cds.writeVarInt(width);
		cds.writeVarInt(height);
		this.session.writeBytes(cds, sessionId);
		this.session.send(new ThinMessage(ThinMessageType.thinScreenSetSize, cds.toByteArray()));
	}
	
	/**
	 * Sends only a position and a cache ID, with no size, format or pixel data. The session ID
	 * goes last here.
	 */
	public final void updateCache(Integer x, Integer y, byte[] cacheId, byte[] sessionId) throws IOException {		
		CompactDataOutputStream cds = new CompactDataOutputStream();		
		cds.writeVarInt(x);
		cds.writeVarInt(y);
		cds.writeByteArray(cacheId);
		this.session.writeBytes(cds, sessionId);
		this.session.send(new ThinMessage(ThinMessageType.thinScreenUpdateCache, cds.toByteArray()));	
	}
	
	/**
	 * The payload is the session ID alone.
	 */
	public final void flushUpdates(byte[] sessionId) throws IOException {
		CompactDataOutputStream cds = new CompactDataOutputStream();		
		this.session.writeBytes(cds, sessionId);
		this.session.send(new ThinMessage(ThinMessageType.thinScreenUpdateFlush, cds.toByteArray()));		
	}
	
	/**
	 * Sends full pixel data, or only a cache reference when this session already holds cacheId.
	 * Nothing is sent for empty data or for a negative x, y, width or height; a width or height of
	 * zero is still sent.
	 */
	public final void sendScreenUpdate(byte[] sessionId, Integer x, Integer y, Integer width, Integer height, ThinScreenFormat format, byte[] data, Long cacheId) throws IOException {
		CompactDataOutputStream cds = new CompactDataOutputStream();		
		if ((Arrays.equals(data, new byte[0])) || (x.intValue() < 0) || (y.intValue() < 0) || (width.intValue() < 0) || (height.intValue() < 0))
			return;
		/**
		 * The cache IDs sent to a session are kept in a sorted set for lookup and in a list
		 * for their order; both are kept in sync. At most 128 are kept: before another one is
		 * added, the last one in the list is deleted on the remote side as well.
		 */
		// Equal session IDs in different arrays share one cache.
		ByteArrayWrapper sessionKey = new ByteArrayWrapper(sessionId);
		Set cacheIdSet = (Set)this.cacheIdSets.get(sessionKey);
		List cacheIdList = (List)this.cacheIdLists.get(sessionKey);
		// The set and the list are always created and stored together, so a missing set also means
		// a missing list.
		if (cacheIdSet == null) {
			cacheIdSet = new TreeSet();
			this.cacheIdSets.put(sessionKey, cacheIdSet);
			cacheIdList = new ArrayList();
			this.cacheIdLists.put(sessionKey, cacheIdList);
		}
		/**
		 * If the cache already includes the given cache ID, then we just use it again
		 * and move it to the front of our cacheIdList.
		 */	
		if (cacheIdSet.contains(cacheId)) {
			int oldPosition = cacheIdList.indexOf(cacheId);
			if (oldPosition != 0)
				cacheIdList.add(0, cacheIdList.remove(oldPosition));
			// The cache ID goes out as its decimal text in UTF-8; for example, 42 becomes the two
			// bytes of "42".
			updateCache(x, y, cacheId.toString().getBytes("UTF-8"), sessionId);
		} else {
			// The session ID comes first, then geometry, the format byte, the cache ID and the
			// data. This order differs from updateCache.
			this.session.writeBytes(cds,sessionId);
			cds.writeVarInt(x);
			cds.writeVarInt(y);
			cds.writeVarInt(width);
			cds.writeVarInt(height);
			cds.writeRawByte(format.getCode());
			cds.writeByteArray(cacheId.toString().getBytes("UTF-8"));
			cds.writeByteArray(data);
			// The delete is sent before the new update, so the remote side never holds more than
			// 128 entries: at 128, one is removed and one added, back to 128.
			if (cacheIdSet.size() >= 128) {
				Long lLastItemInList = (Long)cacheIdList.get(cacheIdList.size() - 1);
				byte[] bLastCacheId = lLastItemInList.toString().getBytes("UTF-8");
				CompactDataOutputStream deleteCds = new CompactDataOutputStream();		
				this.session.writeBytes(deleteCds, sessionId);
				deleteCds.writeByteArray(bLastCacheId);
				this.session.send(new ThinMessage(ThinMessageType.thinScreenCacheDelete, deleteCds.toByteArray()));
				// The set and the list must drop the same ID to stay in sync.
				cacheIdSet.remove(lLastItemInList);
				cacheIdList.remove(cacheIdList.size() - 1);
			}
			cacheIdSet.add(cacheId);
			cacheIdList.add(0, cacheId);
			this.session.send(new ThinMessage(ThinMessageType.thinScreenUpdate, cds.toByteArray()));
		}
	}

	/**
	 * 
	 * @param sessionId Session ID.
	 * @param aSpecialActionsList The list of special actions to send.
	 * @throws IOException Stream write errors. 
	 */
	public final void setSpecialActions(byte[] sessionId, List aSpecialActionsList) throws IOException {
		Logger.getInstance().logDebug(owner, new StringBuilder().append("ScreenSetSpecialActions was called with the following parameters: sessionId: ").append((sessionId != null) ? new StringBuilder().append("byte[").append(sessionId.length).append("]").toString() : "null").append("; actions: ").append((aSpecialActionsList != null) ? aSpecialActionsList.toString() : "null").append(";").toString());
		// Payload is the session ID, then all special actions as one UTF-8 key-value byte array.
		CompactDataOutputStream cds = new CompactDataOutputStream();
		this.session.writeBytes(cds, sessionId);
		writeSpecialActions(cds, aSpecialActionsList);
		this.session.send(new ThinMessage(ThinMessageType.thinScreenSetSpecialActions, cds.toByteArray()));
	}
	
	/**
	 * True when some session already caches the block with this id.
	 */
	public final boolean hasCacheId(long cacheId) {
	    for (Iterator it = this.cacheIdSets.values().iterator(); it.hasNext();) {
	        if (((Set)it.next()).contains(Long.valueOf(cacheId))) {
	            return true;
	        }
	    }
	    return false;
	}
}
