// Stand-in for the app's backend (stubs/server): JSON reader and writer.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A small JSON reader (objects become J, arrays ArrayList, numbers Double) and writer. */
public final class Json {
    private final String s;
    private int p;

    private Json(String s) { this.s = s; }

    public static Object parse(String text) {
        Json j = new Json(text);
        j.ws();
        Object v = j.value();
        j.ws();
        if (j.p < j.s.length()) throw j.err("trailing text");
        return v;
    }

    private RuntimeException err(String m) { return new IllegalArgumentException("JSON " + m + " at " + p); }

    private void ws() { while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++; }

    private Object value() {
        if (p >= s.length()) throw err("end");
        char c = s.charAt(p);
        if (c == '{') {
            J o = new J();
            p++; ws();
            if (peek('}')) return o;
            do {
                ws();
                String k = string();
                ws(); expect(':'); ws();
                o.put(k, value());
                ws();
            } while (peek(','));
            expect('}');
            return o;
        }
        if (c == '[') {
            List<Object> a = new ArrayList<>();
            p++; ws();
            if (peek(']')) return a;
            do { ws(); a.add(value()); ws(); } while (peek(','));
            expect(']');
            return a;
        }
        if (c == '"') return string();
        if (s.startsWith("true", p)) { p += 4; return Boolean.TRUE; }
        if (s.startsWith("false", p)) { p += 5; return Boolean.FALSE; }
        if (s.startsWith("null", p)) { p += 4; return null; }
        int b = p;
        while (p < s.length() && "+-0123456789.eE".indexOf(s.charAt(p)) >= 0) p++;
        if (b == p) throw err("unexpected '" + c + "'");
        return Double.valueOf(s.substring(b, p));
    }

    private boolean peek(char c) {
        if (p < s.length() && s.charAt(p) == c) { p++; return true; }
        return false;
    }

    private void expect(char c) { if (!peek(c)) throw err("expected '" + c + "'"); }

    private String string() {
        expect('"');
        StringBuilder b = new StringBuilder();
        while (true) {
            if (p >= s.length()) throw err("unterminated string");
            char c = s.charAt(p++);
            if (c == '"') return b.toString();
            if (c != '\\') { b.append(c); continue; }
            char e = s.charAt(p++);
            switch (e) {
                case 'n': b.append('\n'); break;
                case 't': b.append('\t'); break;
                case 'r': b.append('\r'); break;
                case 'b': b.append('\b'); break;
                case 'f': b.append('\f'); break;
                case 'u': b.append((char) Integer.parseInt(s.substring(p, p + 4), 16)); p += 4; break;
                default: b.append(e);
            }
        }
    }

    public static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    @SuppressWarnings("unchecked")
    private static void write(StringBuilder b, Object v) {
        if (v == null) b.append("null");
        else if (v instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                if (!first) b.append(',');
                first = false;
                quote(b, e.getKey());
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            boolean first = true;
            for (Object o : (List<Object>) v) {
                if (!first) b.append(',');
                first = false;
                write(b, o);
            }
            b.append(']');
        } else if (v instanceof Double) b.append(J.str(v));
        else if (v instanceof Number || v instanceof Boolean) b.append(v);
        else quote(b, String.valueOf(v));
    }

    private static void quote(StringBuilder b, String s) {
        b.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c == '\r') b.append("\\r");
            else if (c == '\t') b.append("\\t");
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }
}
