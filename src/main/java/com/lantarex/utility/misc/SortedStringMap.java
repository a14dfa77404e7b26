/*
 * Maps string keys to string values using two parallel arrays kept in ascending compareTo order,
 * so index i in keys pairs with index i in values. Lookups scan linearly, and adding a new key
 * allocates both arrays one longer, so each insertion costs time linear in the size. keyAt
 * together with size gives in-order iteration, which KeyValueCodec.format relies on.
 */
package com.lantarex.utility.misc;

public final class SortedStringMap {
    private String[] keys = new String[0];
    private String[] values = new String[0];

    private int indexOf(String k) {
        for (int i=0; i<keys.length; ++i) {
            if (keys[i].compareTo(k) == 0) {
                return i;
            }
        }
        return -1;
    }

    public SortedStringMap() {
        keys = new String[0];
        values = new String[0];
    }

    public final int size() {
        return keys.length;
    }

    public final String keyAt(int i) {
        return keys[i];
    }
    
    public final String get(String k) {
        if(k != null) {
            int i = indexOf(k);
            // A missing key yields "" rather than null, so it cannot be told apart from a key
            // stored with an empty value.
            return i == -1 ? "" : values[i];
        }
        return null;
    }

    public final void put(String k, String v) {
        // Null keys are never stored, which keeps the compareTo calls on stored keys from failing.
        if(k != null) {
            if(v == null)
                v = "";
            int idx = indexOf(k);
            if (idx == -1) {
                String [] nk = new String[keys.length+1];
                String [] nv = new String[values.length+1];

                int insert_idx = 0;
                // Finds the first key greater than k: with keys [a, c], putting b gives insert_idx
                // 1 and keys [a, b, c].
                while(insert_idx < keys.length && keys[insert_idx].compareTo(k) <= 0)
                    ++insert_idx;

                if (insert_idx > 0)
                    System.arraycopy(keys, 0, nk, 0, insert_idx);

                if (insert_idx > 0)
                    System.arraycopy(values, 0, nv, 0, insert_idx);

                nk[insert_idx] = k;
                nv[insert_idx] = v;

                if (keys.length - insert_idx > 0)
                    System.arraycopy(keys, insert_idx, nk, insert_idx+1, keys.length - insert_idx);

                if (values.length - insert_idx > 0)
                    System.arraycopy(values, insert_idx, nv, insert_idx+1, values.length - insert_idx);

                keys = nk;
                values = nv;
            }
            else {
                values[idx] = v;
            }
        }
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();

        for (int i=0; i<keys.length; ++i) {
            if (i != 0)
                sb.append("; ");
            sb.append(keys[i]).append(" = ").append(values[i]);
        }

        return sb.toString();
    }
}
