// Stand-in for the app's backend (stubs/server): placeholder images, the update package and the help pages it serves.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** What the stand-in serves by GET: placeholder images, the update package, the help pages. */
final class Assets {
    private Assets() {}

    /** {content type, bytes} for a path, or null. */
    static Object[] get(Db db, String path) throws IOException {
        if (path.matches("/images/\\w+/[\\w.-]+\\.(png|jpg)")) {
            String kind = path.split("/")[2];
            int color = kind.equals("car") ? 0x3A7BD5 : kind.equals("store") ? 0x2E9E5B : kind.equals("station") ? 0xF28C28 : 0x9E9E9E;
            int shade = (path.hashCode() & 0x1F) - 16;
            int w = kind.equals("car") ? 240 : 200, h = kind.equals("car") ? 140 : 150;
            return new Object[] {"image/png", png(w, h, shift(color, shade))};
        }
        if (path.equals("/download/" + db.update.s("file"))) return new Object[] {"application/vnd.android.package-archive", apk(db)};
        J page = db.pages.o(path);
        if (!page.isEmpty()) {
            StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>");
            b.append(Xml.esc(page.s("title"))).append("</title></head><body><h3>").append(Xml.esc(page.s("title"))).append("</h3>");
            for (String line : page.s("body").split("\n")) b.append("<p>").append(Xml.esc(line)).append("</p>");
            b.append("</body></html>");
            return new Object[] {"text/html; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8)};
        }
        return null;
    }

    private static int shift(int rgb, int d) {
        int r = clamp((rgb >> 16 & 255) + d), g = clamp((rgb >> 8 & 255) + d), b = clamp((rgb & 255) + d);
        return r << 16 | g << 8 | b;
    }

    private static int clamp(int v) { return Math.max(0, Math.min(255, v)); }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream i = new DataOutputStream(ihdr);
        i.writeInt(w);
        i.writeInt(h);
        i.write(new byte[] {8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** The update package the version check names: a small unsigned archive (the app's signature check refuses it). */
    static byte[] apk(Db db) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/update.txt"));
            zip.write(("update package " + db.update.s("version") + "\n" + db.update.s("description")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
