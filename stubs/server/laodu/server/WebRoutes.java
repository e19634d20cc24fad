// Replacement server standing in for the shop's and the wallet's servers: the web pages' uploads (images, videos) and the video files.
//
// State: the uploaded files of each server, in memory, numbered from 1; emptied by Store.clear().
//   POST https://api.webshop.example/api/ImageUploadHandler.ashx, multipart: imagetype, file
//       -> {"state":"ok","url":<the stored file's address>,"msg":""}, or {"state":"err","msg":...}
//          when imagetype is missing or empty ("图片类型不能为空"), the file is missing or empty
//          ("请选择要上传的图片") or is not a JPEG, PNG, GIF, BMP or WebP picture ("只能上传图片文件").
//   POST https://api.webshop.example/api/VideoUploadHandler.ashx, multipart: file
//       -> {"state":"ok","url":...,"msg":""}, or {"state":"err","msg":"请选择要上传的视频"}
//          when the file is missing or empty.
//   GET  https://api.webshop.example/api/UploadFile.ashx?id=N (the address an upload answers)
//       -> the file's bytes, typed by its name's extension; an unknown id -> 404. This is also the
//          video file that the pages' playVideo downloads.
package laodu.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class WebRoutes {
    static final String API_HOST = "api.webshop.example";
    static final String FILE_PATH = "/api/UploadFile.ashx";

    private static final Map<Store, Files> FILES = new ConcurrentHashMap<>();

    private WebRoutes() {
    }

    static void install(ReplacementServer server) {
        Files files = new Files();
        FILES.put(server.store(), files);
        server.route(API_HOST, "/api/ImageUploadHandler.ashx", files::image);
        server.route(API_HOST, "/api/VideoUploadHandler.ashx", files::video);
        server.route(API_HOST, FILE_PATH, files::get);
    }

    /** Forgets the uploads of this store's server (called by Store.clear()). */
    static void clear(Store store) {
        Files f = FILES.get(store);
        if (f != null) f.clear();
    }

    /** One uploaded file. */
    private static final class Stored {
        final String name;
        final byte[] bytes;

        Stored(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    private static final class Files {
        private final Map<Integer, Stored> byId = new ConcurrentHashMap<>();
        private final AtomicInteger next = new AtomicInteger();

        void clear() {
            byId.clear();
            next.set(0);
        }

        void image(ReplacementServer.Call call) throws Exception {
            Map<String, Part> parts = multipart(call);
            Part type = parts.get("imagetype");
            Part file = parts.get("file");
            if (type == null || type.text().trim().isEmpty()) {
                call.sendJson(err("图片类型不能为空"));
            } else if (file == null || file.bytes.length == 0) {
                call.sendJson(err("请选择要上传的图片"));
            } else if (!isPicture(file.bytes)) {
                call.sendJson(err("只能上传图片文件"));
            } else {
                call.sendJson(ok(store(file, ".jpg")));
            }
        }

        void video(ReplacementServer.Call call) throws Exception {
            Part file = multipart(call).get("file");
            if (file == null || file.bytes.length == 0) {
                call.sendJson(err("请选择要上传的视频"));
            } else {
                call.sendJson(ok(store(file, ".mp4")));
            }
        }

        void get(ReplacementServer.Call call) throws Exception {
            String id = call.params().get("id");
            Stored s = null;
            try {
                s = id == null ? null : byId.get(Integer.parseInt(id.trim()));
            } catch (NumberFormatException ignored) {
                // not one of ours
            }
            if (s == null) {
                call.sendText(404, "Not Found: " + call.exchange.getRequestURI());
            } else {
                call.send(200, contentType(s.name), s.bytes);
            }
        }

        /** Keeps the part's bytes under its file name (or "upload" + dflt) and returns its address. */
        private String store(Part file, String dflt) {
            int id = next.incrementAndGet();
            String name = file.filename == null || file.filename.isEmpty() ? "upload" + dflt : file.filename;
            byId.put(id, new Stored(name, file.bytes));
            System.out.println("[server] stored upload " + id + ": " + name + " (" + file.bytes.length + " bytes)");
            return "https://" + API_HOST + FILE_PATH + "?id=" + id;
        }
    }

    private static Map<String, Object> ok(String url) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("state", "ok");
        r.put("url", url);
        r.put("msg", "");
        return r;
    }

    private static Map<String, Object> err(String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("state", "err");
        r.put("msg", msg);
        return r;
    }

    /** JPEG, PNG, GIF, BMP or WebP, by the file's first bytes. */
    private static boolean isPicture(byte[] b) {
        return starts(b, 0xFF, 0xD8, 0xFF) || starts(b, 0x89, 'P', 'N', 'G') || starts(b, 'G', 'I', 'F', '8')
                || starts(b, 'B', 'M') || (starts(b, 'R', 'I', 'F', 'F') && b.length >= 12
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P');
    }

    private static boolean starts(byte[] b, int... prefix) {
        if (b.length < prefix.length) return false;
        for (int i = 0; i < prefix.length; i++) {
            if ((b[i] & 0xFF) != prefix[i]) return false;
        }
        return true;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".3gp")) return "video/3gpp";
        return "application/octet-stream";
    }

    // ---- multipart/form-data

    /** One part of a multipart body: its field name, file name (null for a plain field) and bytes. */
    private static final class Part {
        String name;
        String filename;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data body by field name (empty when the body is not one). */
    private static Map<String, Part> multipart(ReplacementServer.Call call) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null ? null : param(type, "boundary");
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || boundary == null) {
            return parts;
        }
        byte[] body = call.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int nextDelimiter = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || nextDelimiter < 0 || headersEnd > nextDelimiter) break;
            Part part = new Part();
            for (String header : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    part.name = param(header, "name");
                    part.filename = param(header, "filename");
                }
            }
            part.bytes = new byte[nextDelimiter - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, part.bytes, 0, part.bytes.length);
            if (part.name != null) parts.put(part.name, part);
            at = nextDelimiter + 2;
        }
        return parts;
    }

    /** The value of "key=value" or key="value" among a header's ';'-separated parameters, or null. */
    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
