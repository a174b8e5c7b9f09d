// Part of the stand-in for the shop backend (see ShopServer): reading a request's form or multipart params.
package com.dorromex.dongdongshop.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** One request to the stand-in: its form fields (url-encoded or multipart), uploaded files and paging. */
final class Req {
    /** A refused request: answered with the failure code and this message. */
    static final class Fail extends RuntimeException {
        Fail(String info) { super(info, null, false, false); }
    }

    static final int PAGE = 10;

    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    /** Multipart file parts: field name -> URL under which the stored file is served. */
    final Map<String, String> files = new LinkedHashMap<>();
    /** Message sent back in `info` on success. */
    String info = "操作成功";

    Req(String path, String query, String contentType, InputStream body, Path uploads, String fileBase) throws IOException {
        this.path = path;
        form(query);
        byte[] bytes = readAll(body);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            multipart(bytes, boundary(contentType), uploads, fileBase);
        } else {
            form(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    static Fail fail(String info) { return new Fail(info); }

    /** Field value, trimmed; "" when absent. */
    String s(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    boolean has(String name) { return params.containsKey(name); }

    /** Field that must be present and non-empty, else refused with `why`. */
    String need(String name, String why) {
        String v = s(name);
        if (v.isEmpty()) throw fail(why);
        return v;
    }

    /** Page `p` (from 1, 10 rows a page) of `all`. */
    <T> List<T> page(List<T> all) {
        int p;
        try { p = Math.max(1, Integer.parseInt(s("p"))); } catch (NumberFormatException e) { p = 1; }
        int from = Math.min(all.size(), (p - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private void form(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) return part.substring(9).replace("\"", "");
        }
        throw fail("请求格式错误");
    }

    private void multipart(byte[] body, String boundary, Path uploads, String fileBase) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary line
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2; // CRLF before the next boundary
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) {
                if (filename == null) {
                    params.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
                } else {
                    String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "";
                    String stored = UUID.randomUUID().toString().replace("-", "") + ext.replaceAll("[^.A-Za-z0-9]", "");
                    Files.createDirectories(uploads);
                    Files.write(uploads.resolve(stored), java.util.Arrays.copyOfRange(body, dataStart, dataEnd));
                    files.put(name, fileBase + stored);
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
