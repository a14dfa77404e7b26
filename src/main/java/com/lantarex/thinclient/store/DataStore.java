package com.lantarex.thinclient.store;

import com.lantarex.utility.misc.ByteArrayWrapper;
import com.lantarex.utility.events.NoArgEventBus;
import com.lantarex.utility.events.OneArgEventBus;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Entries are keyed by ByteArrayWrapper and kept in insertion order; listeners subscribe through
 * the public event buses.
 */
public class DataStore {
    LinkedHashMap entries = new LinkedHashMap();
    public OneArgEventBus onAdded = new OneArgEventBus();
    public OneArgEventBus onRemoved = new OneArgEventBus();
    public OneArgEventBus onUpdated = new OneArgEventBus();
    public NoArgEventBus onClear = new NoArgEventBus();
    public NoArgEventBus onFlush = new NoArgEventBus();

    /**
     * Returns null when no entry has this key.
     */
    public final StoreEntry get(ByteArrayWrapper i) {
        return (StoreEntry) this.entries.get(i);
    }

    /**
     * This is the map's live values view, in insertion order, so later changes to the store show
     * through it.
     */
    public final Collection getAll() {
        return this.entries.values();
    }

    /**
     * Stores the entry under its data, replacing any entry with the same key, and posts it on
     * onAdded.
     */
    public final void add(StoreEntry entry) {
        this.entries.put(entry.getData(), entry);
        this.onAdded.post(entry);
    }

    /**
     * Removes the entry with this key and posts it on onRemoved; an unknown key changes nothing.
     */
    public final void remove(ByteArrayWrapper key) {
        StoreEntry entry = (StoreEntry) this.entries.remove(key);
        if (entry != null) {
            this.onRemoved.post(entry);
        }
    }
}
