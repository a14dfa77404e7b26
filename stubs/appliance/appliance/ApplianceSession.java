/*
 * One session of the stand-in appliance (see StandInAppliance): reads the app's binary messages
 * and prints each decoded, and turns the operator's commands into messages for the app.
 * Framing is [u8 header size][varint type, varint length (+ request id, real type)][payload].
 */
package appliance;

import com.lantarex.thinclient.CompressingBuffer;
import com.lantarex.thinclient.InflatingBuffer;
import com.lantarex.utility.misc.KeyValueCodec;
import com.lantarex.utility.misc.SortedStringMap;
import com.lantarex.utility.stream.CompactDataInputStream;
import com.lantarex.utility.stream.CompactDataOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Inflater;

final class ApplianceSession {
    static final String HELP = String.join("\n",
            "chat TEXT | link URL TEXT | join ID NAME | leave ID | typing ID SECONDS",
            "state N | prompt TIMEOUT B1|B2|... TEXT | url URL | activate | pin TEXT | ping | env CODE VALUE | quit [TEXT] | drop",
            "ls PATH | get PATH | put PATH TEXT | mkdir PATH | rm PATH | mv PATH NEWPATH | truncate PATH SIZE",
            "categories | data PACKAGE.SECTION (to the end of the line) | action NAME ITEM",
            "updates [full] | format BITS[z] | key KEYSYM | tap X Y | special ID",
            "wb tools | wb stroke OWNER | wb point X Y | wb line|rect|ellipse X1 Y1 X2 Y2 | wb erase X1 Y1 X2 Y2",
            "   wb end | wb undo OWNER | wb clear | wb done",
            "share start W H | share update X Y W H RRGGBB | share copy X Y W H NEWX NEWY | share stop");
    private static final int PEN_COLOR = 0xffff0000;
    private static final int PEN_WEIGHT = 4;
    /** The sender of the operator's chat lines. */
    private static final String AGENT = "Agent";

    private final StandInAppliance appliance;
    private final DataInputStream in;
    private final OutputStream out;
    private final Socket socket;
    private final Map<Integer, byte[]> clientAtoms = new HashMap<Integer, byte[]>();
    private final Map<String, Integer> atoms = new HashMap<String, Integer>();
    private final Map<Integer, String> pending = new ConcurrentHashMap<Integer, String>();
    private int nextRequest = 1;
    private volatile boolean quitting = false;
    /** The user's name, as the app sets it in its environment (ENV_USER_NAME). */
    private volatile String userName = "";

    ApplianceSession(StandInAppliance appliance, InputStream in, OutputStream out, Socket socket) {
        this.appliance = appliance;
        this.in = new DataInputStream(in);
        this.out = out;
        this.socket = socket;
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Reads and prints the app's messages until the connection ends. */
    void run() {
        try {
            while (true) {
                byte[] header = new byte[in.readUnsignedByte()];
                in.readFully(header);
                CompactDataInputStream fields = new CompactDataInputStream(header);
                int type = fields.readVarInt();
                byte[] payload = new byte[fields.readVarInt()];
                int requestId = 0;
                int kind = 0;
                if (type == 1 || type == 2) {
                    requestId = fields.readVarInt();
                    kind = fields.readVarInt();
                }
                in.readFully(payload);
                if (type == 2) {
                    answered(requestId, kind, new CompactDataInputStream(payload));
                } else {
                    received(type == 1 ? kind : type, payload);
                }
            }
        } catch (IOException e) {
            appliance.print("session closed");
        } finally {
            if (appliance.session == this) {
                appliance.session = null;
            }
        }
    }

    private void received(int type, byte[] payload) throws IOException {
        CompactDataInputStream p = new CompactDataInputStream(payload);
        int length = payload.length;
        switch (type) {
            case 15: {
                int id = p.readUnsignedByte();
                clientAtoms.put(id, p.readByteArray());
                break;
            }
            case 0x8E: {
                StringBuilder values = new StringBuilder();
                for (int i = p.readVarInt(); i > 0; i--) {
                    int code = p.readVarInt();
                    String value = p.readString();
                    values.append(' ').append(code).append('=').append(value);
                    if (code == 66) {
                        userName = value;
                    }
                }
                appliance.print("environment" + values);
                break;
            }
            case 11:
                appliance.print("ping");
                send(12, payload);
                break;
            case 12:
                appliance.print("pong after " + (System.currentTimeMillis() - p.readLong()) + " ms");
                break;
            case 28:
                appliance.print("quit pending, timeout " + p.readVarInt());
                break;
            case 29:
                appliance.print("quit: " + p.readString());
                if (!quitting) {
                    send(29, strings(""));
                }
                close();
                break;
            case 30:
                if (length == 0) {
                    appliance.print("chat: nothing to send");
                } else {
                    boolean status = p.readBoolean();
                    String text = new String(p.readByteArray(), StandardCharsets.UTF_8);
                    atom(p);
                    appliance.print((status ? "chat status" : "chat") + " to " + members(p) + ": " + text);
                    transcript(userName, text);
                }
                break;
            case 38:
                if (length == 0) {
                    appliance.print("typing (repeat held back)");
                } else {
                    atom(p);
                    appliance.print("typing to " + members(p));
                }
                break;
            case 0xA4:
                appliance.print("link activated: " + (length == 0 ? "" : new String(p.readByteArray(), StandardCharsets.UTF_8)));
                break;
            case 0xB7:
                appliance.print("screen size " + p.readVarInt() + "x" + p.readVarInt());
                break;
            case 57: {
                atom(p);
                int x = p.readVarInt();
                int y = p.readVarInt();
                int w = p.readVarInt();
                int h = p.readVarInt();
                int format = p.readUnsignedByte();
                String cacheId = new String(p.readByteArray(), StandardCharsets.UTF_8);
                byte[] data = p.readByteArray();
                appliance.print("screen update " + x + "," + y + " " + w + "x" + h + " format " + format + " cache " + cacheId
                        + " pixels " + hex(inflate(data), 8));
                break;
            }
            case 56:
                appliance.print("screen cached block " + p.readVarInt() + "," + p.readVarInt() + " cache "
                        + new String(p.readByteArray(), StandardCharsets.UTF_8));
                break;
            case 58:
                atom(p);
                appliance.print("screen cache delete " + new String(p.readByteArray(), StandardCharsets.UTF_8));
                break;
            case 53:
                appliance.print("screen flush");
                break;
            case 0xCD:
                atom(p);
                appliance.print("special actions " + new String(p.readByteArray(), StandardCharsets.UTF_8));
                break;
            case 51:
                appliance.print("agent screen " + (p.readBoolean() ? "incremental" : "full") + " update requested");
                break;
            case 71:
                appliance.print("agent screen key " + Integer.toHexString(p.readVarInt()) + (p.readBoolean() ? " down" : " up"));
                break;
            default:
                appliance.print("message " + Integer.toHexString(type) + " of " + length + " bytes");
        }
    }

    private void answered(int requestId, int kind, CompactDataInputStream p) throws IOException {
        String what = pending.remove(requestId);
        if (kind == 1) {
            appliance.print(what + ": error code " + p.readVarInt());
        } else if (kind == 3) {
            appliance.print(what + ": answer " + p.readVarInt());
        } else if (kind == 0) {
            appliance.print(what + ": timed out");
        } else if (what.startsWith("ls ")) {
            StringBuilder listing = new StringBuilder();
            for (int i = p.readVarInt(); i > 0; i--) {
                listing.append(' ').append(p.readString()).append("(flags ").append(p.readVarInt())
                        .append(", ").append(p.readVarInt()).append(" bytes)");
                p.readInt();
            }
            appliance.print(what + ":" + listing);
        } else if (what.startsWith("get ") || what.startsWith("data ")) {
            appliance.print(what + ": " + new String(p.readDecompressedBytes(new InflatingBuffer()), StandardCharsets.UTF_8));
        } else if (what.startsWith("action ")) {
            appliance.print(what + ": \"" + p.readString() + "\"");
        } else {
            byte[] raw = new byte[p.available()];
            p.readFully(raw);
            appliance.print(what + ": " + new String(raw, StandardCharsets.UTF_8));
        }
    }

    /** Runs one console line. */
    void command(String line) throws IOException {
        String[] w = line.split(" +");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        String rest2 = rest.contains(" ") ? rest.substring(rest.indexOf(' ') + 1) : "";
        CompactDataOutputStream p = new CompactDataOutputStream();
        switch (w[0]) {
            case "chat":
                transcript(AGENT, rest);
                break;
            case "link":
                p.writeString(line(AGENT, rest2));
                p.writeByteArray(w[1].getBytes(StandardCharsets.UTF_8));
                p.writeString("url:" + w[1]);
                p.writeRawByte(atom(""));
                send(0xA3, p);
                flushChat();
                break;
            case "join":
            case "leave": {
                SortedStringMap status = new SortedStringMap();
                status.put("id", w[1]);
                status.put("name", w[0].equals("join") ? rest2 : "");
                status.put("state", w[0].equals("join") ? "joined" : "left");
                p.writeRawByte(atom(KeyValueCodec.format(status)));
                p.writeRawByte(atom(""));
                send(39, p);
                break;
            }
            case "typing":
                p.writeRawByte(atom(""));
                p.writeRawByte(atom(w[1]));
                p.writeVarInt(Integer.parseInt(w[2]));
                send(33, p);
                break;
            case "state":
                p.writeRawByte(Integer.parseInt(w[1]));
                send(0x92, p);
                break;
            case "prompt": {
                String[] buttons = w[2].split("\\|");
                p.writeString(line.split(" +", 4).length > 3 ? line.split(" +", 4)[3] : "");
                p.writeVarInt(Integer.parseInt(w[1]));
                p.writeRawByte(buttons.length);
                for (String button : buttons) {
                    p.writeString(button);
                }
                request(0x91, p, line);
                break;
            }
            case "url":
                send(0x93, strings(rest));
                break;
            case "activate":
                send(0x8D, p);
                break;
            case "pin":
                send(0x99, strings(rest));
                break;
            case "ping":
                p.writeLong(System.currentTimeMillis());
                send(11, p);
                break;
            case "env":
                p.writeVarInt(1);
                p.writeVarInt(Integer.parseInt(w[1]));
                p.writeString(rest2);
                p.writeByteArray(new byte[0]);
                send(0x8E, p);
                break;
            case "quit":
                quitting = true;
                send(29, strings(rest));
                break;
            case "drop":
                close();
                break;
            case "ls":
            case "mkdir":
            case "rm":
                p.writeRawByte(atom(w[1]));
                request(w[0].equals("ls") ? 42 : w[0].equals("mkdir") ? 0xA9 : 0xAD, p, line);
                break;
            case "get":
                p.writeRawByte(atom(w[1]));
                p.writeVarInt(0);
                p.writeVarInt(1 << 20);
                request(43, p, line);
                break;
            case "put":
                p.writeRawByte(atom(w[1]));
                p.writeVarInt(0);
                p.writeCompressedBytes(rest2.getBytes(StandardCharsets.UTF_8), new CompressingBuffer());
                request(44, p, "put " + w[1]);
                break;
            case "mv":
                p.writeRawByte(atom(w[1]));
                p.writeString(w[2]);
                request(0xAE, p, line);
                break;
            case "truncate":
                p.writeRawByte(atom(w[1]));
                p.writeVarInt(Integer.parseInt(w[2]));
                request(0xAF, p, line);
                break;
            case "categories":
                p.writeRawByte(atom(""));
                p.writeInt(1);
                request(0xDB, p, line);
                break;
            case "data":
                p.writeRawByte(atom(rest));
                request(0xDC, p, line);
                break;
            case "action":
                p.writeRawByte(atom(""));
                p.writeRawByte(atom(w[1]));
                p.writeRawByte(atom(rest2));
                request(0xDD, p, line);
                break;
            case "updates":
                p.writeBoolean(w.length < 2);
                send(51, p);
                break;
            case "format":
                p.writeRawByte(Integer.parseInt(w[1].replace("z", "")) | (w[1].endsWith("z") ? 1 : 0));
                send(0x20154, p);
                break;
            case "key":
                for (boolean down : new boolean[] {true, false}) {
                    CompactDataOutputStream k = new CompactDataOutputStream();
                    k.writeVarInt(w[1].length() == 1 ? w[1].charAt(0) : Integer.parseInt(w[1], 16));
                    k.writeBoolean(down);
                    send(71, k);
                }
                break;
            case "tap":
                for (int buttons : new int[] {1, 0}) {
                    CompactDataOutputStream t = new CompactDataOutputStream();
                    t.writeVarInt(Integer.parseInt(w[1]));
                    t.writeVarInt(Integer.parseInt(w[2]));
                    t.writeVarInt(buttons);
                    send(70, t);
                }
                break;
            case "special":
                p.writeRawByte(atom(""));
                p.writeString(w[1]);
                send(0xCC, p);
                break;
            case "wb":
                whiteboard(w, p);
                break;
            case "share":
                share(w, p);
                break;
            default:
                appliance.print("unknown command " + w[0] + "; type help");
        }
    }

    private void whiteboard(String[] w, CompactDataOutputStream p) throws IOException {
        int type;
        switch (w[1]) {
            case "tools": type = 0x7D; p.writeRawByte(atom("operator")); break;
            case "stroke": type = 0x73; p.writeRawByte(atom(w[2])); break;
            case "end": type = 0x74; break;
            case "undo": type = 0x75; p.writeRawByte(atom(w[2])); break;
            case "clear": type = 0x76; break;
            case "done": type = 0x7E; p.writeRawByte(atom("operator")); break;
            case "erase": type = 0x7C; break;
            default:
                type = w[1].equals("point") ? 0x77 : w[1].equals("line") ? 0x78 : w[1].equals("rect") ? 0x79 : 0x7A;
                p.writeInt(PEN_COLOR);
                p.writeRawByte(PEN_WEIGHT);
        }
        for (int i = 2; i < w.length && type != 0x73 && type != 0x75; i++) {
            p.writeVarInt(Integer.parseInt(w[i]));
        }
        send(type, p);
    }

    /** An agent screen shown on the device: solid 24-bit blocks, uncompressed. */
    private void share(String[] w, CompactDataOutputStream p) throws IOException {
        p.writeRawByte(atom("agent"));
        if (w[1].equals("start") || w[1].equals("stop")) {
            p.writeBoolean(w[1].equals("start"));
            send(0xC9, p);
            if (w[1].equals("start")) {
                CompactDataOutputStream size = new CompactDataOutputStream();
                size.writeVarInt(Integer.parseInt(w[2]));
                size.writeVarInt(Integer.parseInt(w[3]));
                size.writeRawByte(atom("agent"));
                send(0xB7, size);
            }
        } else if (w[1].equals("copy")) {
            for (int i = 2; i < 8; i++) {
                p.writeVarInt(Integer.parseInt(w[i]));
            }
            send(86, p);
            flushShare();
        } else {
            int width = Integer.parseInt(w[4]);
            int height = Integer.parseInt(w[5]);
            int rgb = Integer.parseInt(w[6], 16);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(192);
            for (int strip = 0; strip < height; strip += 64) {
                for (int column = 0; column < width; column += 64) {
                    data.write(1);
                    data.write(rgb & 0xff);
                    data.write((rgb >> 8) & 0xff);
                    data.write((rgb >> 16) & 0xff);
                }
            }
            for (int i = 2; i < 6; i++) {
                p.writeVarInt(Integer.parseInt(w[i]));
            }
            p.writeRawByte(24);
            p.writeVarInt(data.size());
            p.write(data.toByteArray());
            p.writeBoolean(false);
            p.writeBoolean(true);
            send(59, p);
            flushShare();
        }
    }

    private void flushShare() throws IOException {
        CompactDataOutputStream p = new CompactDataOutputStream();
        p.writeRawByte(atom("agent"));
        send(53, p);
    }

    /** One line of the conversation, as the chat shows it: its sender, the text and a line end. */
    private static String line(String sender, String text) {
        return sender + ": " + text + "\n";
    }

    /** Sends one line of the conversation to the app's transcript. */
    private void transcript(String sender, String text) throws IOException {
        CompactDataOutputStream p = new CompactDataOutputStream();
        p.writeRawByte(0);
        p.writeVarInt(0);
        p.writeString(line(sender, text));
        p.writeRawByte(atom(""));
        send(0x9F, p);
        flushChat();
    }

    private void flushChat() throws IOException {
        CompactDataOutputStream p = new CompactDataOutputStream();
        p.writeRawByte(atom(""));
        send(32, p);
    }

    private static CompactDataOutputStream strings(String text) throws IOException {
        CompactDataOutputStream p = new CompactDataOutputStream();
        p.writeString(text);
        return p;
    }

    /** The id under which the app knows text, defining it first when it is new. */
    private synchronized int atom(String text) throws IOException {
        Integer id = atoms.get(text);
        if (id == null) {
            id = atoms.size() % 256;
            atoms.put(text, id);
            CompactDataOutputStream p = new CompactDataOutputStream();
            p.writeRawByte(id);
            p.writeByteArray(text.getBytes(StandardCharsets.UTF_8));
            send(15, p);
        }
        return id;
    }

    private String atom(CompactDataInputStream p) throws IOException {
        byte[] bytes = clientAtoms.get(p.readUnsignedByte());
        return bytes == null ? "?" : new String(bytes, StandardCharsets.UTF_8);
    }

    private static String members(CompactDataInputStream p) throws IOException {
        int count = p.readVarInt();
        StringBuilder ids = new StringBuilder(count == 0 ? "everyone" : "");
        for (int i = 0; i < count; i++) {
            ids.append(i == 0 ? "" : ",").append(new String(p.readByteArray(), StandardCharsets.UTF_8));
        }
        return ids.toString();
    }

    private static byte[] inflate(byte[] data) {
        try {
            Inflater inflater = new Inflater();
            inflater.setInput(data);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            byte[] buffer = new byte[65536];
            while (!inflater.finished() && !inflater.needsInput()) {
                raw.write(buffer, 0, inflater.inflate(buffer));
            }
            return raw.toByteArray();
        } catch (java.util.zip.DataFormatException e) {
            return new byte[0];
        }
    }

    private static String hex(byte[] bytes, int max) {
        StringBuilder text = new StringBuilder(bytes.length + " bytes");
        for (int i = 0; i < Math.min(max, bytes.length); i++) {
            text.append(i == 0 ? " " : "").append(String.format("%02x", bytes[i] & 0xff));
        }
        return text.toString();
    }

    private void request(int type, CompactDataOutputStream payload, String what) throws IOException {
        int id;
        synchronized (this) {
            id = nextRequest++;
        }
        pending.put(id, what);
        frame(1, type, id, payload.toByteArray());
    }

    private void send(int type, CompactDataOutputStream payload) throws IOException {
        send(type, payload.toByteArray());
    }

    private void send(int type, byte[] payload) throws IOException {
        frame(type, 0, 0, payload);
    }

    private synchronized void frame(int type, int realType, int requestId, byte[] payload) throws IOException {
        CompactDataOutputStream header = new CompactDataOutputStream();
        header.writeVarInt(type);
        header.writeVarInt(payload.length);
        if (type == 1) {
            header.writeVarInt(requestId);
            header.writeVarInt(realType);
        }
        byte[] head = header.toByteArray();
        out.write(head.length);
        out.write(head);
        out.write(payload);
        out.flush();
    }
}
