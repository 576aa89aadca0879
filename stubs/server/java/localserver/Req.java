// Local stand-in of the app's backend (stubs/server): one request as the endpoints see it. Parameters come from the
// query string and from a form body (application/x-www-form-urlencoded, UTF-8) or a multipart/form-data body,
// whose file parts are kept apart.
package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {
    public final String method;
    /** Host name without port, lower case. */
    public final String host;
    /** Decoded path with repeated slashes folded ("/travel-photos//x" is "/travel-photos/x"). */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    /** Multipart file parts by field name, and the file name each was sent under. */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    public final Map<String, String> fileNames = new LinkedHashMap<String, String>();
    public final byte[] body;

    Req(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        String h = exchange.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
        path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        body = readAll(exchange.getRequestBody());
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                parseMultipart(m.group(1));
            }
        }
    }

    /** The parameter, or "" when it was not sent. */
    public String str(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int num(String name, int otherwise) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The user whose access_token this request carries; null for none, a client token or an unknown one. */
    public Store.User user() {
        return Store.userOfToken(str("access_token"));
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // the app puts some values into URLs unencoded
        }
    }

    private void parseMultipart(String boundary) {
        // ISO-8859-1 maps bytes to chars one to one, so the parts' bytes come back unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?<!file)name=\"([^\"]*)\"");
        Pattern file = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            Matcher n = name.matcher(headers);
            if (!n.find()) {
                continue;
            }
            int end = part.endsWith("\r\n") ? part.length() - 2 : part.length();
            byte[] content = part.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            Matcher f = file.matcher(headers);
            if (f.find()) {
                files.put(n.group(1), content);
                fileNames.put(n.group(1), f.group(1));
            } else {
                params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
