/*
 * Encodes and decodes SortedStringMap contents as text of the form key=value;key=value, and string
 * lists as entries that each end in ';'. Newline, NUL and character 127 are written as \n, \0 and
 * \d, while a backslash, ';' and, in keys, '=' are prefixed with a backslash. parse reverses
 * format by reading a key until an unescaped '=' and a value until an unescaped ';'.
 */
package com.lantarex.utility.misc;

import java.util.List;
import java.util.Vector;

/**
 * A class for dealing with key=value format strings.
 *
 */
public final class KeyValueCodec {
    /**
     * Parses a key=value string into a SortedStringMap.
     * @param str
     * @return
     */
    public static SortedStringMap parse(String str) {
        SortedStringMap rval = new SortedStringMap();
        
        // The appended ';' closes the last pair, so "a=1;b=2" stores both a and b; text still in
        // key mode at the end, such as a key with no '=', is dropped.
        StringBuffer kbuf=new StringBuffer(str).append(";");

        boolean key_mode = true;
        StringBuffer key_buffer = new StringBuffer();
        StringBuffer value_buffer = new StringBuffer();
        for (int i=0,len=kbuf.length(); i<len; ++i) {
            char ch = kbuf.charAt(i);
            if (key_mode) {
                if (ch == '\\') {
                    // Any other escaped character is kept literally, so \= and \; put those
                    // characters into the key.
                    ch = kbuf.charAt(++i);
                    if (ch == 'n') ch = '\n';
                    else if (ch == '0') ch = '\0';
                    else if (ch == 'd') ch = (char)127;
                    key_buffer.append(ch);
                } else if (ch == '=') {
                    key_mode = false;
                } else {
                    key_buffer.append(ch);
                }
            } else {
                if (ch == '\\') {
                    ch = kbuf.charAt(++i);
                    if (ch == 'n') ch = '\n';
                    else if (ch == '0') ch = '\0';
                    else if (ch == 'd') ch = (char)127;
                    value_buffer.append(ch);
                } else if (ch == ';') {
                    rval.put(key_buffer.toString(), value_buffer.toString());
                    key_buffer.setLength(0);
                    value_buffer.setLength(0);
                    key_mode = true;
                } else {
                    value_buffer.append(ch);
                }
            }
        }
        return rval;
    }

    /**
     *  Takes a SortedStringMap object and encodes it to a key=value format
     *  and returns the string representing that key=value
     * @param m
     * @return
     */
    public static String format(SortedStringMap m) {
        StringBuilder ostr = new StringBuilder();
        // Walking by index follows the map's sorted key order, so the output lists keys in sorted
        // order.
        for (int i=0, len=m.size(); i<len; ++i) {
            String k = m.keyAt(i);
            String v = m.get(k);
            if (ostr.length() > 0)
                ostr.append(";");
            for (int j=0,jlen=k.length(); j<jlen; ++j) {
                char ch_ = k.charAt(j);
                if (ch_ == '\n')
                    ostr.append("\\n");
                else if (ch_ == '\0')
                    ostr.append("\\0");
                else if (ch_ == (char)127)
                    ostr.append("\\d");
                else {
                    // '=' needs escaping only in keys, since parse treats '=' as an ordinary
                    // character in value mode; key "a=b" with value "x;y" becomes a\=b=x\;y.
                    if (ch_ == '\\' || ch_ == '=' || ch_ == ';')
                        ostr.append('\\');
                    ostr.append(ch_);
                }
            }
            ostr.append("=");
            for (int j=0,jlen=v.length(); j<jlen; ++j) {
                char ch_ = v.charAt(j);
                if (ch_ == '\n')
                    ostr.append("\\n");
                else if (ch_ == '\0')
                    ostr.append("\\0");
                else if (ch_ == (char)127)
                    ostr.append("\\d");
                else {
                    if (ch_ == '\\' || ch_ == ';')
                        ostr.append('\\');
                    ostr.append(ch_);
                }
            }
        }
        return ostr.toString();
    }

    /**
     * Formats a Vector in the form of a ';' seperted String list
     * @param v
     * @return
     */
    public static String formatVector(Vector<String> v) {
        StringBuilder ostr = new StringBuilder();
        // Every entry, including the last, ends with ';', and a null element writes an empty
        // entry, so ["a", null, "b;c"] gives a;;b\;c;.
        for (int i=0, ilen=v.size(); i<ilen; ++i) {
            String s = v.elementAt(i);
            for (int j=0, jlen=s != null ? s.length() : 0; j<jlen; ++j) {
                char ch_ = s.charAt(j);
                if (ch_ == '\n')
                    ostr.append("\\n");
                else if (ch_ == '\0')
                    ostr.append("\\0");
                else if (ch_ == (char)127)
                    ostr.append("\\d");
                else {
                    if (ch_ == '\\' || ch_ == ';')
                        ostr.append('\\');
                    ostr.append(ch_);
                }
            }
            ostr.append(';');
        }
        return ostr.toString();
    }

    /**
     * Formats a List (must contain all Strings) in the form of ';' seperated String list'
     * @param v
     * @return
     */
    public static String formatList(List<String> v) {
        // Copies the list into a Vector only to reuse formatVector's escaping.
        return formatVector(new Vector<String>(v));
    }
}
