// Stand-in for the app's API server: the OSS bucket "union" (objects uploaded by the app, plus
// generated placeholder files for the seed catalogue's images and documents).
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class Blobs {

    /** An object: its bytes and content type. */
    static final class Blob {
        final byte[] data;
        final String type;

        Blob(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    private final Map<String, Blob> objects = new ConcurrentHashMap<>();

    /** Stores an upload; a generic type gives way to the one the key's extension names. */
    Blob put(String key, byte[] data, String contentType) {
        String type = typeOf(key);
        if (type == null) {
            type = contentType == null || contentType.isEmpty() ? "application/octet-stream" : contentType;
        }
        Blob blob = new Blob(data, type);
        objects.put(key, blob);
        return blob;
    }

    /** An uploaded object, or a placeholder for keys under app/seed/ and app/voucher/; else null. */
    Blob get(String key) {
        Blob blob = objects.get(key);
        if (blob == null && (key.startsWith("app/seed/") || key.startsWith("app/voucher/"))) {
            blob = placeholder(key);
            if (blob != null) {
                objects.put(key, blob);
            }
        }
        return blob;
    }

    static String typeOf(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".gif")) return "image/gif";
        if (k.endsWith(".webp")) return "image/webp";
        if (k.endsWith(".pdf")) return "application/pdf";
        if (k.endsWith(".doc")) return "application/msword";
        if (k.endsWith(".txt")) return "text/plain; charset=utf-8";
        return null;
    }

    private static Blob placeholder(String key) {
        String type = typeOf(key);
        if ("application/pdf".equals(type)) {
            return new Blob(pdf(key.substring(key.lastIndexOf('/') + 1)), type);
        }
        if (type == null || !type.startsWith("image/")) {
            return null;
        }
        String name = key.substring(key.lastIndexOf('/') + 1);
        int w = 600, h = 400;
        if (name.startsWith("banner")) { w = 750; h = 300; }
        else if (name.startsWith("logo") || name.startsWith("avatar")) { w = 200; h = 200; }
        else if (name.startsWith("cover")) { w = 750; h = 500; }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int hash = key.hashCode();
        Color base = Color.getHSBColor((hash & 0xff) / 255f, 0.45f, 0.85f);
        g.setColor(base);
        g.fillRect(0, 0, w, h);
        g.setColor(base.darker());
        for (int x = -h; x < w; x += 40) {
            g.fillPolygon(new int[]{x, x + 20, x + 20 + h, x + h}, new int[]{0, 0, h, h}, 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            return null;
        }
        return new Blob(out.toByteArray(), "image/png");
    }

    /** A one-page PDF naming the document (ASCII text only). */
    private static byte[] pdf(String title) {
        String text = ("Union stand-in document: " + title).replaceAll("[^ -~]", "?").replace("(", "[").replace(")", "]");
        String stream = "BT /F1 18 Tf 60 760 Td (" + text + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            sb.append(String.format("%010d 00000 n \n", off));
        }
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
