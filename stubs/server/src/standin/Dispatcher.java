// Stand-in for the app's backend (stubs/server): reads each request's operation and answers in the app's wire format.
package standin;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Dispatches every POST by the operation named in its body, whatever the path.
 *
 * OLD wire (the ui/ screens): a SOAP-like body whose operation element is named after the
 * request bean; it holds either one child with the bean as JSON (XMLParser.getRequestData) or
 * one child per field (getRequestXMLData). The reply wraps JSON, entity-escaped, in the result
 * tag the screen reads: {@code <soap:Envelope><soap:Body><OpResponse xmlns="urn:x"><Tag>json</Tag>
 * </OpResponse></soap:Body></soap:Envelope>}. Handlers are registered with {@link #onOld}.
 *
 * NEW wire (the activity/ screens' request classes): {@code <request op="OpName"><field>value
 * </field>...</request>}, answered by {@code <response><code>200</code><message>text</message>
 * ...payload elements (lists as repeated elements)...</response>}.
 *
 * Adding NEW operations: write {@code standin/NewXxxOps.java} holding
 * {@code public static void register(Dispatcher d)} that calls
 * {@code d.onNew("OpName", (req, out) -> { ... })} for each operation. Every class
 * {@code standin.New*Ops} beside this one is found and registered when the server starts.
 * {@code req} is a {@link J} of the request fields (nested elements become J's, repeated ones
 * lists); add payload to {@code out} (the {@code <response>} element) with {@code out.add},
 * {@code out.child} or {@code out.addAll}; refuse with {@code throw new Fail("400", "text")}
 * (the code goes to {@code <code>}). {@code d.db} is the same data and state (users, stores,
 * cars, orders, ...) that the OLD operations use; the server runs one request at a time.
 */
public final class Dispatcher {

    /** Handler of an OLD operation: returns the payload J (or the raw text of a RAW reply). */
    public interface Old { Object run(J req) throws Fail; }

    /** Handler of a NEW operation: reads req, adds the payload to out. */
    public interface New { void run(J req, Xml out) throws Fail; }

    /** A refused request: code ERR/NCP (OLD) or an HTTP-like code (NEW), and the text shown. */
    public static final class Fail extends Exception {
        public final String code;
        public Fail(String code, String message) { super(message); this.code = code; }
        public Fail(String message) { this("ERR", message); }
    }

    /** How an OLD reply is shaped (api.md §2.3). */
    public enum Kind { ENVELOPE, BARE, PLAIN, RAW }

    private static final class OldOp {
        final String tag; final Kind kind; final Old fn;
        OldOp(String tag, Kind kind, Old fn) { this.tag = tag; this.kind = kind; this.fn = fn; }
    }

    /** Key a handler may put in its payload to set stateValues.description of an ACK reply. */
    public static final String DESC = "@description";

    public final Db db;
    private final Map<String, OldOp> old = new HashMap<>();
    private final Map<String, New> neu = new HashMap<>();

    public Dispatcher(Db db) {
        this.db = db;
        OldAccountOps.register(this);
        OldStoreOps.register(this);
        OldRentalOps.register(this);
        OldChauffeurOps.register(this);
        registerNewOps();
    }

    public void onOld(String op, String resultTag, Old fn) { onOld(op, resultTag, Kind.ENVELOPE, fn); }

    public void onOld(String op, String resultTag, Kind kind, Old fn) {
        old.put(op.toLowerCase(), new OldOp(resultTag, kind, fn));
    }

    public void onNew(String op, New fn) { neu.put(op.toLowerCase(), fn); }

    /** Answers one POST body; base is "http://host:port" for the URLs handed out. */
    public synchronized String handle(String body, String base) {
        db.base = base;
        Xml doc = Xml.parse(body == null ? "" : body);
        Xml top = doc.kids.isEmpty() ? null : doc.kids.get(0);
        if (top != null && top.name.equalsIgnoreCase("request") && top.attrs.containsKey("op")) return handleNew(top);
        return handleOld(doc);
    }

    private String handleNew(Xml top) {
        String op = top.attrs.get("op");
        Xml out = new Xml("response");
        New fn = neu.get(op.toLowerCase());
        try {
            if (fn == null) throw new Fail("404", "unknown operation " + op);
            Xml payload = new Xml("response");
            fn.run(top.toJ(), payload);
            out.add("code", "200").add("message", "成功");
            out.kids.addAll(payload.kids);
        } catch (Fail f) {
            out.kids.clear();
            out.add("code", f.code).add("message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.kids.clear();
            out.add("code", "500").add("message", "服务器错误: " + e);
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + out.write();
    }

    private String handleOld(Xml doc) {
        Xml opEl = findOp(doc);
        if (opEl == null) opEl = firstPlain(doc);
        String opName = opEl == null ? "Unknown" : opEl.name;
        OldOp op = old.get(opName.toLowerCase());
        String tag = op == null ? opName + "Result" : op.tag;
        Kind kind = op == null ? Kind.ENVELOPE : op.kind;
        Object result;
        try {
            if (op == null) throw new Fail("不支持的操作: " + opName);
            result = op.fn.run(request(opEl));
        } catch (Fail f) {
            result = J.of("code", f.code, "description", f.getMessage());
            if (kind != Kind.BARE) result = J.of("stateValues", result);
            kind = Kind.PLAIN;
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = J.of("stateValues", J.of("code", "ERR", "description", "服务器错误: " + e));
            kind = Kind.PLAIN;
        }
        String text;
        if (kind == Kind.RAW) text = String.valueOf(result);
        else {
            J payload = (J) result;
            if (kind == Kind.ENVELOPE) {
                Object desc = payload.remove(DESC);
                J env = J.of("stateValues", J.of("code", "ACK", "description", desc == null ? "成功" : desc));
                env.putAll(payload);
                payload = env;
            } else if (kind == Kind.BARE) {
                Object desc = payload.remove(DESC);
                payload = J.of("code", "ACK", "description", desc == null ? "成功" : desc);
            }
            text = Json.write(payload);
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + opName + "Response xmlns=\"urn:x\"><" + tag + ">" + Xml.esc(text) + "</" + tag + "></"
                + opName + "Response></soap:Body></soap:Envelope>";
    }

    /** The first element, depth first, that names a registered operation. */
    private Xml findOp(Xml x) {
        for (Xml k : x.kids) {
            if (old.containsKey(k.name.toLowerCase())) return k;
            Xml f = findOp(k);
            if (f != null) return f;
        }
        return null;
    }

    private static Xml firstPlain(Xml x) {
        for (Xml k : x.kids) {
            String n = k.name.toLowerCase();
            if (!n.equals("envelope") && !n.equals("body") && !n.equals("header")) return k;
            Xml f = firstPlain(k);
            if (f != null) return f;
        }
        return null;
    }

    /** The request fields: the JSON of a single wrapper child (or of the element itself), else one field per child. */
    static J request(Xml opEl) {
        String own = opEl.text.toString().trim();
        if (opEl.kids.isEmpty() && own.startsWith("{")) return (J) Json.parse(own);
        if (opEl.kids.size() == 1 && opEl.kids.get(0).kids.isEmpty()) {
            String t = opEl.kids.get(0).text.toString().trim();
            if (t.startsWith("{")) return (J) Json.parse(t);
        }
        J j = opEl.toJ();
        j.values().removeIf("null"::equals);
        return j;
    }

    private void registerNewOps() {
        List<String> names = new ArrayList<>();
        try {
            // Found through the class's own resource URL, which also works under class loaders
            // that give no code source (Robolectric's sandbox).
            URL self = Dispatcher.class.getResource("Dispatcher.class");
            if ("file".equals(self.getProtocol())) {
                String[] files = new File(self.toURI()).getParentFile().list();
                if (files != null) for (String n : files) if (n.matches("New\\w*Ops\\.class")) names.add(n);
            } else if ("jar".equals(self.getProtocol())) {
                JarURLConnection c = (JarURLConnection) self.openConnection();
                c.setUseCaches(false);
                try (JarFile jar = c.getJarFile()) {
                    for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                        String n = en.nextElement().getName();
                        if (n.matches("standin/New\\w*Ops\\.class")) names.add(n.substring(8));
                    }
                }
            }
            Collections.sort(names);
            for (String n : names) {
                Class<?> k = Class.forName("standin." + n.substring(0, n.length() - 6), true, Dispatcher.class.getClassLoader());
                k.getMethod("register", Dispatcher.class).invoke(null, this);
            }
        } catch (Exception e) {
            throw new IllegalStateException("registering NEW operations " + names, e);
        }
    }
}
