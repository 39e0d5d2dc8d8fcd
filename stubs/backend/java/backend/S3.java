// Part of the stand-in for the app's backend (see Backend): a stand-in for Amazon S3, as far as
// the app's video upload needs it (AWSUtil's TransferUtility puts a small file as one object,
// path-style: PUT /bucket/key), and reading the objects back. Objects live in memory.
package backend;

import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes need the key pair that the Cognito stand-in hands out (its access key in the
 * Authorization header; the signature itself is not checked). An object put with the
 * public-read ACL can be read by anyone, as the app's player does.
 */
final class S3 {

    /** The access key of com.amazonaws.auth.CognitoStandInCredentialsProvider in stubs/src. */
    static final String ACCESS_KEY = "STANDINACCESSKEY";

    static final class Answer {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class StoredObject {
        final byte[] bytes;
        final String type;
        final boolean publicRead;

        StoredObject(byte[] bytes, String type, boolean publicRead) {
            this.bytes = bytes;
            this.type = type;
            this.publicRead = publicRead;
        }
    }

    /** By "bucket/key". */
    private final Map<String, StoredObject> objects = new HashMap<>();

    /**
     * path is decoded, as /bucket/key.
     */
    synchronized Answer handle(String method, String path, String query, Headers headers, byte[] body) {
        String name = path.startsWith("/") ? path.substring(1) : path;
        int slash = name.indexOf('/');
        // Multipart uploads and bucket-level paths get 501 here, while Amazon S3 itself serves
        // both.
        if (slash <= 0 || slash == name.length() - 1 || query != null && query.contains("upload")) {
            return error(501, "NotImplemented", "Only single objects are supported");
        }
        boolean signed = signed(headers.getFirst("Authorization"));
        switch (method) {
            case "PUT":
                if (!signed) {
                    return error(403, "InvalidAccessKeyId", "The AWS Access Key Id you provided does not exist");
                }
                return put(name, headers, body);
            case "GET":
            case "HEAD":
                // A Range header is ignored, so the whole object always comes back with 200;
                // Amazon S3 answers a byte range with 206.
                StoredObject object = objects.get(name);
                if (object == null) {
                    return error(404, "NoSuchKey", "The specified key does not exist.");
                }
                if (!signed && !object.publicRead) {
                    return error(403, "AccessDenied", "Access Denied");
                }
                Answer answer = new Answer(200, object.type, object.bytes);
                answer.headers.put("ETag", "\"" + Backend.md5Hex(object.bytes) + "\"");
                return answer;
            default:
                return error(405, "MethodNotAllowed", "The specified method is not allowed");
        }
    }

    /** The bucket holding key, or null. */
    synchronized String bucketOf(String key) {
        for (String name : objects.keySet()) {
            if (name.endsWith("/" + key) && name.indexOf('/') == name.length() - key.length() - 1) {
                return name.substring(0, name.indexOf('/'));
            }
        }
        return null;
    }

    private Answer put(String name, Headers headers, byte[] body) {
        byte[] bytes = body;
        String sha = headers.getFirst("x-amz-content-sha256");
        // Chunk signatures are not checked here, while Amazon S3 verifies each chunk's signature.
        if (sha != null && sha.startsWith("STREAMING-")) {
            bytes = unchunk(body);
            String decodedLength = headers.getFirst("x-amz-decoded-content-length");
            if (bytes == null || decodedLength != null && Long.parseLong(decodedLength) != bytes.length) {
                return error(400, "IncompleteBody", "The request body does not match its chunks");
            }
        }
        String md5 = headers.getFirst("Content-MD5");
        if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(digest(bytes)))) {
            return error(400, "BadDigest", "The Content-MD5 you specified did not match what we received.");
        }
        String type = headers.getFirst("Content-Type");
        objects.put(name, new StoredObject(bytes, type == null ? "binary/octet-stream" : type,
                "public-read".equals(headers.getFirst("x-amz-acl"))));
        Answer answer = new Answer(200, null, null);
        answer.headers.put("ETag", "\"" + Backend.md5Hex(bytes) + "\"");
        return answer;
    }

    private static boolean signed(String authorization) {
        return authorization != null && (authorization.contains("Credential=" + ACCESS_KEY + "/")
                || authorization.startsWith("AWS " + ACCESS_KEY + ":"));
    }

    /**
     * The payload of an aws-chunked body: chunks of "hex-size;chunk-signature=...\r\n" + data +
     * "\r\n", ending with a chunk of size 0. Null when the body is not well formed.
     */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (true) {
            int lineEnd = indexOfCrLf(body, at);
            if (lineEnd < 0) {
                return null;
            }
            String line = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int semicolon = line.indexOf(';');
            int size;
            try {
                size = Integer.parseInt(semicolon < 0 ? line : line.substring(0, semicolon), 16);
            } catch (NumberFormatException e) {
                return null;
            }
            at = lineEnd + 2;
            if (size == 0) {
                return out.toByteArray();
            }
            if (at + size + 2 > body.length) {
                return null;
            }
            out.write(body, at, size);
            at += size + 2;
        }
    }

    private static int indexOfCrLf(byte[] bytes, int from) {
        for (int i = from; i + 1 < bytes.length; i++) {
            if (bytes[i] == '\r' && bytes[i + 1] == '\n') {
                return i;
            }
        }
        return -1;
    }

    private static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Answer error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + message + "</Message></Error>";
        return new Answer(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
