// Part of the stand-in for the app's backend (see Backend): the images, videos, documents and web
// pages that the data names, made here so that nothing is fetched from outside.
package backend;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * img/WxH/RRGGBB.png is a solid PNG of that size and colour; media/NAME.mp4 a placeholder video
 * file (the app's player is a stand-in that decodes nothing) and media/NAME.pdf a one-page blank
 * document; page/... the page of the data item that names that address, and the fixed pages of
 * the data (privacy/dujinBrowser.html and the like) at their own paths.
 */
final class Assets {

    static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final Pattern IMAGE = Pattern.compile("img/(\\d{1,4})x(\\d{1,4})/([0-9a-fA-F]{6})\\.png");
    private static final Pattern MEDIA = Pattern.compile("media/[\\w-]+\\.(mp4|pdf)");
    private static final int MAX_SIDE = 2048;

    /** An ISO base media file that holds only its ftyp box. */
    private static final byte[] VIDEO = {
            0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '2'};

    private final Api api;

    Assets(Api api) {
        this.api = api;
    }

    boolean handles(String path) {
        return path.startsWith("img/") || path.startsWith("media/") || path.startsWith("page/")
                || api.fixedPage(path) != null;
    }

    Answer get(String path, String baseUrl) {
        Matcher image = IMAGE.matcher(path);
        if (image.matches()) {
            int width = Integer.parseInt(image.group(1));
            int height = Integer.parseInt(image.group(2));
            if (width > 0 && height > 0 && width <= MAX_SIDE && height <= MAX_SIDE) {
                return new Answer(200, "image/png", png(width, height, Integer.parseInt(image.group(3), 16)));
            }
        }
        Matcher media = MEDIA.matcher(path);
        if (media.matches()) {
            return media.group(1).equals("mp4")
                    ? new Answer(200, "video/mp4", VIDEO)
                    : new Answer(200, "application/pdf", pdf());
        }
        JsonObject page = path.startsWith("page/") ? api.pageOf(Data.BASE + path) : api.fixedPage(path);
        if (page != null) {
            String html = html(page).replace(Data.BASE, baseUrl);
            return new Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return new Answer(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] png(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] pdf() {
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** The page of a data item: its name or title and its text. */
    private static String html(JsonObject item) {
        String title = firstOf(item, "title", "site_name", "mark_name", "name", "section_name");
        String text = firstOf(item, "brief", "description", "intro", "text");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(text)
                + "</p></body></html>";
    }

    private static String firstOf(JsonObject item, String... names) {
        for (String name : names) {
            String value = Data.str(item, name);
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
