// Stand-in for the app's backend (stubs/server): XML reader and writer.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A lenient XML element tree: reads what the app posts (namespace prefixes dropped, entities and
 * CDATA decoded, no DTD) and writes the NEW wire's replies.
 */
public final class Xml {
    public final String name;
    public final Map<String, String> attrs = new LinkedHashMap<>();
    public final List<Xml> kids = new ArrayList<>();
    public final StringBuilder text = new StringBuilder();

    public Xml(String name) { this.name = name; }

    /** Adds a child element holding text and returns this element. */
    public Xml add(String name, Object value) {
        Xml x = new Xml(name);
        x.text.append(value == null ? "" : J.str(value));
        kids.add(x);
        return this;
    }

    /** Adds and returns a new child element. */
    public Xml child(String name) {
        Xml x = new Xml(name);
        kids.add(x);
        return x;
    }

    /** Adds an element per key of j (a nested J or a list of J's becomes nested elements). */
    @SuppressWarnings("unchecked")
    public Xml addAll(Map<String, Object> j) {
        for (Map.Entry<String, Object> e : j.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Map) child(e.getKey()).addAll((Map<String, Object>) v);
            else if (v instanceof List) {
                for (Object o : (List<Object>) v) {
                    if (o instanceof Map) child(e.getKey()).addAll((Map<String, Object>) o);
                    else add(e.getKey(), o);
                }
            } else add(e.getKey(), v);
        }
        return this;
    }

    public Xml first(String name) {
        for (Xml k : kids) if (k.name.equalsIgnoreCase(name)) return k;
        return null;
    }

    /** Fields as a J: leaf children become strings, nested ones J's, repeated names lists. */
    @SuppressWarnings("unchecked")
    public J toJ() {
        J j = new J();
        for (Xml k : kids) {
            Object v = k.kids.isEmpty() ? k.text.toString().trim() : k.toJ();
            Object old = j.get(k.name);
            if (old == null) j.put(k.name, v);
            else if (old instanceof List) ((List<Object>) old).add(v);
            else { List<Object> l = new ArrayList<>(); l.add(old); l.add(v); j.put(k.name, l); }
        }
        for (Map.Entry<String, String> a : attrs.entrySet()) j.putIfAbsent(a.getKey(), a.getValue());
        return j;
    }

    public String write() {
        StringBuilder b = new StringBuilder();
        write(b);
        return b.toString();
    }

    private void write(StringBuilder b) {
        b.append('<').append(name);
        for (Map.Entry<String, String> a : attrs.entrySet())
            b.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue()).replace("\"", "&quot;")).append('"');
        b.append('>').append(esc(text.toString()));
        for (Xml k : kids) k.write(b);
        b.append("</").append(name).append('>');
    }

    public static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- reading ----

    public static Xml parse(String s) {
        int[] p = {0};
        Xml root = new Xml("#document");
        List<Xml> stack = new ArrayList<>();
        stack.add(root);
        while (p[0] < s.length()) {
            int lt = s.indexOf('<', p[0]);
            Xml top = stack.get(stack.size() - 1);
            if (lt < 0) { top.text.append(unesc(s.substring(p[0]))); break; }
            top.text.append(unesc(s.substring(p[0], lt)));
            if (s.startsWith("<!--", lt)) { p[0] = end(s, "-->", lt); continue; }
            if (s.startsWith("<![CDATA[", lt)) {
                int e = s.indexOf("]]>", lt);
                if (e < 0) e = s.length();
                top.text.append(s, lt + 9, e);
                p[0] = Math.min(s.length(), e + 3);
                continue;
            }
            if (s.startsWith("<?", lt)) { p[0] = end(s, "?>", lt); continue; }
            if (s.startsWith("<!", lt)) { p[0] = end(s, ">", lt); continue; }
            int gt = tagEnd(s, lt);
            String tag = s.substring(lt + 1, gt);
            p[0] = gt + 1;
            if (tag.startsWith("/")) {
                String n = local(tag.substring(1).trim());
                for (int i = stack.size() - 1; i > 0; i--) {
                    if (stack.get(i).name.equals(n)) { while (stack.size() > i) stack.remove(stack.size() - 1); break; }
                }
                continue;
            }
            boolean selfClose = tag.endsWith("/");
            if (selfClose) tag = tag.substring(0, tag.length() - 1);
            int sp = 0;
            while (sp < tag.length() && !Character.isWhitespace(tag.charAt(sp))) sp++;
            Xml x = new Xml(local(tag.substring(0, sp)));
            readAttrs(tag.substring(sp), x);
            top.kids.add(x);
            if (!selfClose) stack.add(x);
        }
        return root;
    }

    private static int end(String s, String mark, int from) {
        int e = s.indexOf(mark, from);
        return e < 0 ? s.length() : e + mark.length();
    }

    private static int tagEnd(String s, int lt) {
        char q = 0;
        for (int i = lt + 1; i < s.length(); i++) {
            char c = s.charAt(i);
            if (q != 0) { if (c == q) q = 0; }
            else if (c == '"' || c == '\'') q = c;
            else if (c == '>') return i;
        }
        return s.length() - 1;
    }

    private static void readAttrs(String a, Xml x) {
        int i = 0;
        while (i < a.length()) {
            int eq = a.indexOf('=', i);
            if (eq < 0) break;
            String k = a.substring(i, eq).trim();
            int q = eq + 1;
            while (q < a.length() && Character.isWhitespace(a.charAt(q))) q++;
            if (q >= a.length()) break;
            char qc = a.charAt(q);
            int e;
            String v;
            if (qc == '"' || qc == '\'') {
                e = a.indexOf(qc, q + 1);
                if (e < 0) e = a.length();
                v = a.substring(q + 1, e);
                e++;
            } else {
                e = q;
                while (e < a.length() && !Character.isWhitespace(a.charAt(e))) e++;
                v = a.substring(q, e);
            }
            if (!k.startsWith("xmlns")) x.attrs.put(local(k), unesc(v));
            i = e;
        }
    }

    private static String local(String n) {
        int c = n.indexOf(':');
        return c >= 0 ? n.substring(c + 1) : n;
    }

    static String unesc(String s) {
        if (s.indexOf('&') < 0) return s;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            if (semi < 0 || semi - i > 10) { b.append(c); continue; }
            String e = s.substring(i + 1, semi);
            String r;
            if (e.equals("lt")) r = "<";
            else if (e.equals("gt")) r = ">";
            else if (e.equals("amp")) r = "&";
            else if (e.equals("quot")) r = "\"";
            else if (e.equals("apos")) r = "'";
            else if (e.startsWith("#x") || e.startsWith("#X")) r = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
            else if (e.startsWith("#")) r = new String(Character.toChars(Integer.parseInt(e.substring(1))));
            else { b.append(c); continue; }
            b.append(r);
            i = semi;
        }
        return b.toString();
    }
}
