package com.calnovia.net;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Random;

/**
 * multipart/form-data body built in memory. Each part is written when added; the part added with
 * isLast closes the body with the final boundary.
 */
public class MultipartEntity implements HttpEntity {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final String boundary;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public MultipartEntity() {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 30; i++) {
            sb.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
        }
        boundary = sb.toString();
    }

    /** A text field. */
    public void addPart(String key, String value, boolean isLast) {
        writePartStart("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
        write(value.getBytes(UTF_8));
        writePartEnd(isLast);
    }

    /** A file field sent as application/octet-stream. */
    public void addPart(String key, String fileName, InputStream fin, boolean isLast) {
        addPart(key, fileName, fin, "application/octet-stream", isLast);
    }

    /** A file field; the stream is read to its end and closed. */
    public void addPart(String key, String fileName, InputStream fin, String type, boolean isLast) {
        writePartStart("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Transfer-Encoding: binary\r\n\r\n");
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = fin.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not read file part " + fileName, e);
        } finally {
            try {
                fin.close();
            } catch (IOException ignore) {
            }
        }
        writePartEnd(isLast);
    }

    private void writePartStart(String headers) {
        write(("--" + boundary + "\r\n" + headers).getBytes(UTF_8));
    }

    private void writePartEnd(boolean isLast) {
        write("\r\n".getBytes(UTF_8));
        if (isLast) {
            write(("--" + boundary + "--\r\n").getBytes(UTF_8));
        }
    }

    private void write(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public long getContentLength() {
        return out.size();
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        outstream.write(out.toByteArray());
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    @Deprecated
    public void consumeContent() {
    }
}
