/*
 * Holds one thin-protocol message and converts it to and from bytes. On the wire a message is a
 * one-byte header size, then a header of varints (type and payload length, plus a request id and
 * the real type for thinResponseRequested), then the payload. processBytes() parses it in steps
 * through ReadState, and each call takes exactly the bytes the previous call asked for. readNext()
 * feeds whole chunks, as SocketReader does, while parseAll() slices one buffer.
 */
package com.lantarex.thin;

import com.lantarex.utility.stream.CompactDataInputStream;
import com.lantarex.utility.stream.CompactDataOutputStream;

import java.io.IOException;

/**
 * A class for representing messages in the thin protocol.  Will read a message
 * from chunks of bytes or serialize itself to a byte array.
 */
public final class ThinMessage{
	private ThinMessageType         type         = ThinMessageType.thinReserved;
	private int                     requestId    = 0;
	private byte[]                  payload      = new byte[0];
	private boolean                 handled      = false;
	/**
	 * Parser position. It starts uninitialized, so the first readNext() call asks for one byte
	 * whatever buffer it is given.
	 */
	private ReadState               state        = ReadState.kStateUnitialized;
	private ThinResponseType        responseCode;
	
	/**
	 * Construct an empty ThinMessage. This will have the reserved type and an empty
	 * payload.
	 */
	public ThinMessage() { }

	/**
	 * Construct a ThinMessage with a type and a payload (if it exists). If you need
	 * an empty ThinMessage object call the default constructor.
	 *
	 * @param type The type of this ThinMessage
	 * @param payload The payload of this ThinMessage
	 */
	public ThinMessage(ThinMessageType type, byte[] payload) {
		this.type = type;
		this.payload = payload;
	}
	
	public ThinMessage(ThinMessageType type, int requestId, byte[] payload, ThinResponseType responseCode) {
		this.type = type;
		this.requestId = requestId;
		this.payload = payload;
		this.responseCode = responseCode;
	}
	
	/**
	 * This method is designed to implement a optimized protocol parser. This parser only an opportunistic
	 * <code>readFully()</code> on a <code>DataInputStream</code> reader.
	 * 
	 * This method examines the message state (always starting in the <code>kStateUnintialized</code>
	 * state). From here the <code>readNext()</code> method returns the minimum number of bytes required
	 * to complete reading in the next segment of the message or a 0 if the message has been complete and
	 * a -1 if an error occurred reading the incoming data.
	 */
	private int processBytes(byte[] buf, int start, int length) throws IOException {
		try {
			int result = -1;
			CompactDataInputStream reader;
			// The bytes from start to start + length; the whole buffer needs no copy.
			byte[] newBuf = buf;
			// A call that covers the whole buffer reads it in place, so a payload read this way
			// keeps the caller's array without a copy.
			if(start == 0 && length == buf.length){
				reader = new CompactDataInputStream(buf);
			}
			else{
				// An empty slice returns -1 without changing the state.
				if(length <= 0) { return result; }
				newBuf = new byte[length];
				System.arraycopy(buf, start, newBuf, 0, newBuf.length);
				reader = new CompactDataInputStream(newBuf);
			}
			
			switch(state) {
			case kStateUnitialized:
				state = ReadState.kStateReadHeaderSize;
				result = 1;
				break;
	
				
			case kStateReadHeaderSize:
				if(buf.length <= 0){
					state = ReadState.kStateUnitialized;
					break;
				}
				int size = reader.readUnsignedByte();
				
				// A header size below 2 resets the parser and returns -1, which SocketReader
				// treats as a dropped message.
				if( size < 2) {
					state = ReadState.kStateUnitialized;
					break;
				}
				
				state = ReadState.kStateReadHeader;
				result = size;
				break;
	
				
			case kStateReadHeader:
				if(buf.length <= 0){
					state = ReadState.kStateUnitialized;
					break;
				}
				
				type = ThinMessageType.fromCode(reader.readVarInt());
				if(type==null){
					type=ThinMessageType.thinReserved;
				}
				
				// The payload length becomes the byte count requested next; a header declaring 3
				// payload bytes makes the next call ask for 3.
				result=reader.readVarInt();
	
				switch(type) {
				// A response-requested header carries the request id and then the real type after
				// the length, in the same order serialize() writes them.
				case thinResponseRequested:
					requestId = reader.readVarInt();
					type = ThinMessageType.fromCode(reader.readVarInt());
					break;
				case thinResponse:
					throw new IOException("thinResponse not handled in client");
				default:
					break;
				}
				
				// A zero-length payload completes here and leaves payload as it was, which is
				// empty for a new message.
				if(result == 0) {
					state = ReadState.kStateComplete;
					result = 0;
				}
				else {
					state = ReadState.kStateReadPayload;
				}
				break;
	
	
			case kStateReadPayload:
				// The whole chunk is the payload, and its length is what the header asked for.
				payload = newBuf;
				state = ReadState.kStateComplete;
				result = 0;
				break;
	
					
			case kStateComplete:
				// Reading past completion resets the parser and returns -1.
				state = ReadState.kStateUnitialized;
				break;
	
					
			default:
				break;
			}
			return result;
		}
		catch(IOException ex){
			// Any read failure, including the thinResponse rejection, resets the parser before
			// rethrowing.
			state = ReadState.kStateUnitialized;
			throw ex;
		}
	}

	/**
	 * Returns <code>ThinMessageType</code> of this <code>ThinMessage</code>
	 * 
	 * @return type of this <code>ThinMessage</code>
	 */
	public final ThinMessageType getType() {
		return type;
	}
	
	/**
	 * Returns <code>int</code> requestId of this <code>ThinMessage</code>
	 * 
	 * @return requestId of this <code>ThinMessage</code>
	 */
	public final int getRequestId() {
		return requestId;
	}
	
	/**
	 * Reads the next series of bytes in the incoming message.
	 * 
	 * @param buf Bytes of the next portion of the message
	 * @return Number of bytes needed to read the next portion of the message. 
	 *         A return of 0 indicates a complete message has been read.
	 * @throws IOException
	 */
	public final int readNext(byte[] buf) throws IOException {
		return processBytes(buf, 0, buf.length);
	}

	/**
	 * Returns <code>byte[]</code> of payload in this <code>ThinMessage</code>
	 * @return Payload of this <code>ThinMessage</code>
	 */
	public final byte[] getPayload(){
		return payload;
	}

	/**
	 * Serializes this message in the thin client protocol format.
	 * @return The encoded message
	 * @throws IOException
	 */
	public final byte[] serialize() throws IOException {
		CompactDataOutputStream header = new CompactDataOutputStream();
		// A positive request id on any type except thinResponse sends the message as
		// thinResponseRequested wrapping the real type. For example, type T with requestId 5
		// writes thinResponseRequested, then the length, then 5, then T.
		boolean responseRequested = (type != ThinMessageType.thinResponse) && (requestId > 0);
		header.writeVarInt(responseRequested ? ThinMessageType.thinResponseRequested.getCode() : type.getCode());
		header.writeVarInt(payload.length);
		if(responseRequested){
			header.writeVarInt(requestId);
			header.writeVarInt(type.getCode());
		}
		else if(type == ThinMessageType.thinResponse){
			header.writeVarInt(requestId);
			header.writeVarInt(responseCode.getCode());
		}
		CompactDataOutputStream message = new CompactDataOutputStream();
		// One size byte comes before the header, matching the parser's kStateReadHeaderSize step.
		message.writeRawByte(header.size()&0x7F);
		message.write(header.toByteArray());
		if(payload.length > 0){
			message.write(payload);
		}

		return message.toByteArray();
	}

	public final void setHandled(boolean handled) {
		this.handled=handled;
	}	
	
	public final boolean isHandled() {
		return handled;
	}

	/**
	 * Parses a whole message held in one array by handing processBytes() exactly the slice each
	 * step asks for. For example, size byte 2, a 2-byte header declaring 3 payload bytes, and then
	 * 3 bytes gives requests of 1, 2 and 3, and the offset ends at 6.
	 */
	public final boolean parseAll(byte[] buffer) throws IOException {
		int bufferLength=buffer.length;
		int offset=0;
		int needed=this.readNext(new byte[]{});
		while(needed>0 && bufferLength>=needed) {
			int next=this.processBytes(buffer,offset,needed);
			offset+=needed;
			bufferLength-=needed;
			needed=next;
		}
		// True only if the message completed and no bytes were left over. A buffer that is too
		// short leaves needed above 0 and returns false.
		return needed==0&&bufferLength==0;
	}
}
