/*
 * Stores environment variables per key for a ThinSession, queues local changes to them and applies
 * changes that arrive from the peer. The constructor registers the manager as a session observer,
 * so onMessage sees each thinControlSetEnvironment message. It decodes the message into the map
 * for the message's key and posts the changed variables on changeEvents. setValue compares each
 * value with the last received one, queues values that differ, and on flush sends the queue in the
 * same layout onMessage reads.
 */
package com.lantarex.thin;

import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.misc.ByteArrayWrapper;
import com.lantarex.utility.stream.CompactDataInputStream;
import com.lantarex.utility.stream.CompactDataOutputStream;
import com.lantarex.utility.events.TwoArgEventBus;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class EnvironmentManager extends MessageObserver {
    private ThinSession connection = null;
    /**
     * Wrapped key to EnumMap of variable to string, holding only values received in messages;
     * setValue creates a key's map but never writes into it.
     */
    private Map environmentsByKey = null;
    /**
     * Same keying as environmentsByKey, holding values set locally but not yet sent.
     */
    private Map pendingChanges = null;
    /**
     * Posts an EnumSet of the variables whose value changed and the message's key array; the set
     * is empty when a message with no pairs cleared that key's map.
     */
    public TwoArgEventBus changeEvents = new TwoArgEventBus();

    public EnvironmentManager(ThinSession conn) {
        conn.addObserver(this);
        connection = conn;
        reset();
    }
    public final String getString(EnvironmentVariable var) {
        return getStringOrDefault(var, "", new byte[0]);
    }
    public final String getStringOrDefault(EnvironmentVariable var, String def, byte[] key) {
        // Returns def both when the key has no map yet and when that map lacks the variable.
        final Map env = (Map) environmentsByKey.get(new ByteArrayWrapper(key));
        if( env != null && env.containsKey(var) ) {
            return (String)env.get(var);
        }
        return def;
    }
    /**
     * Swaps in new maps without posting an event or sending anything, so changes queued but never
     * flushed are lost.
     */
    public final void reset() {
        environmentsByKey = new TreeMap();
        pendingChanges = new TreeMap();
    }
    public final void set(EnvironmentVariable var, String value) throws IOException {
        setValue(var,value,new byte[0],true);
    }
    public final void set(EnvironmentVariable var, String value, boolean flush) throws IOException {
        setValue(var,value,new byte[0],flush);
    }
    public final void setValue(EnvironmentVariable var, String value, byte[] key, boolean flush) throws IOException {
        Map env = (Map)environmentsByKey.get(new ByteArrayWrapper(key));
        Map pending = (Map)pendingChanges.get(new ByteArrayWrapper(key));
        if (env == null) {
            environmentsByKey.put(new ByteArrayWrapper(key), new EnumMap(EnvironmentVariable.class));
            env = (Map)environmentsByKey.get(new ByteArrayWrapper(key));
        }
        if (pending == null) {
            pendingChanges.put(new ByteArrayWrapper(key), new EnumMap(EnvironmentVariable.class));
            pending = (Map)pendingChanges.get(new ByteArrayWrapper(key));
        }
        // Only onMessage writes env. A value equal to the last received one is not queued and
        // drops a change queued before it, but setting a value that no message has carried yet
        // queues it again.
        if (var!= EnvironmentVariable.ENV_RESERVED &&
               !(env.containsKey(var) &&
               ((String)env.get(var)).equals(value)) ) {
            pending.put(var, value);
        } else {
            pending.remove(var);
        }
        // When send throws, the clear below is not reached, so the queued values stay for the next
        // flush.
        if (flush && !pending.isEmpty()) {
            CompactDataOutputStream out = new CompactDataOutputStream();
            out.writeVarInt(pending.size());
            // EnumMap iterates in declaration order, so set(ENV_USER_NAME,"a",false) then
            // set(ENV_OS_NAME,"b") sends count 2, then 63 "b", then 66 "a", then the key.
            for(Iterator i = pending.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry entry = (Map.Entry)i.next();
                out.writeVarInt(((EnvironmentVariable)entry.getKey()).getCode());
                out.writeString((String)entry.getValue());
            }
            out.writeByteArray(key);
            connection.send(new ThinMessage(ThinMessageType.thinControlSetEnvironment,out.toByteArray()));
            pending.clear();
        }
    }
    @Override
    protected final void onMessage(ThinMessage message) {
        if (!message.isHandled()) {
            try {
                switch (message.getType()) {
                    case thinControlSetEnvironment:
                        // Marked handled before parsing, so it stays handled even if reading the
                        // payload fails.
                        message.setHandled(true);
                        final CompactDataInputStream in = new CompactDataInputStream(message.getPayload());
                        final EnumMap newvars = new EnumMap(EnvironmentVariable.class);
                        int varCount = in.readVarInt();
                        // Unknown codes are still read past, which keeps later pairs and the key
                        // aligned; a code repeated in one message keeps its last value.
                        for(int i=0; i<varCount; i++) {
                            final int code = in.readVarInt();
                            final String value = in.readString();
                            final EnvironmentVariable variable = EnvironmentVariable.fromCode(code);
                            if (variable!=null) {
                                newvars.put(variable, value);
                            } else {
                                Logger.getInstance().logDebug(EnvironmentManager.class,"Unrecognized Environment variable recieved: "+code+" (0x"+Integer.toHexString(code)+")");
                            }
                        }
                        // The key is the last read, so a truncated payload throws before any
                        // stored map changes or any event is posted.
                        final byte[] key = in.readByteArray();
                        Map envs = (Map)environmentsByKey.get(new ByteArrayWrapper(key));
                        if (envs == null) {
                            environmentsByKey.put(new ByteArrayWrapper(key), new EnumMap(EnvironmentVariable.class));
                            envs = (Map)environmentsByKey.get(new ByteArrayWrapper(key));
                        }
                        final EnumSet changes = EnumSet.noneOf(EnvironmentVariable.class);
                        // varCount counts every pair read, recognized or not, so a map is wiped
                        // only by a message with no pairs at all.
                        if (varCount == 0) {
                            envs.clear();
                            changeEvents.post(changes,key);
                            break;
                        }
                        for (Iterator i = newvars.entrySet().iterator(); i.hasNext(); ) {
                            Map.Entry entry = (Map.Entry)i.next();
                            // A variable missing from the map compares against null and counts as
                            // changed; receiving an equal value again posts nothing.
                            if (!((String)entry.getValue()).equals(envs.get(entry.getKey()))) {
                                envs.put(entry.getKey(), entry.getValue());
                                changes.add(entry.getKey());
                            }
                        }
                        if( !changes.isEmpty() ) {
                            changeEvents.post(changes,key);
                        }
                        break;
                    default:
                        message.setHandled(false);
                        break;
                }
            } catch( IOException e ) {
                //read errors are ignored
            }
        }
    }

    /**
     * ENV_RESERVED is never queued, so this only sends whatever is already queued for the
     * zero-length key.
     */
    public final void flush() throws IOException {
        set(EnvironmentVariable.ENV_RESERVED,"",true);
    }
}
