// Stub news server: the server side of the app's AuthCodeUtil encoding, decoded with the same key.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Server side of the app's utils.AuthCodeUtil ("authcode": 4-char salt + base64 of an RC4-like
 * stream over expiry(10) + md5 check(16) + text), decoded with the one key the app ships.
 */
final class AuthCode {
    static final String[] KEYS = {"YOUR_AUTHCODE_KEY"};

    /** The plain text, or null when no known key yields a valid check. */
    static String decode(String s) {
        for (String k : KEYS) {
            String r = s == null || s.length() < 4 ? null : decode(s, k);
            if (r != null) return r;
        }
        return null;
    }

    private static String decode(String s, String key) {
        String m = md5(key), ka = md5(m.substring(0, 16)), kb = md5(m.substring(16));
        byte[] r;
        try {
            r = rc4(Base64.getMimeDecoder().decode(s.substring(4).replace('-', '+').replace('_', '/')), ka + md5(ka + s.substring(0, 4)));
        } catch (IllegalArgumentException e) {
            return null;
        }
        String head = new String(r, 0, Math.min(26, r.length), StandardCharsets.ISO_8859_1);
        if (!head.matches("(?s)\\d{10}.{16}")) return null;
        String text = new String(r, 26, r.length - 26, StandardCharsets.UTF_8);
        long exp = Long.parseLong(head.substring(0, 10));
        return (exp == 0 || exp > System.currentTimeMillis() / 1000) && head.substring(10).equals(md5(text + kb).substring(0, 16)) ? text : null;
    }

    private static byte[] rc4(byte[] in, String cryptKey) {
        byte[] ck = cryptKey.getBytes(StandardCharsets.ISO_8859_1);
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) box[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + (ck[i % ck.length] & 255)) % 256;
            int t = box[i]; box[i] = box[j]; box[j] = t;
        }
        byte[] out = new byte[in.length];
        for (int i = 0, a = 0, j = 0; i < in.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int t = box[a]; box[a] = box[j]; box[j] = t;
            out[i] = (byte) (in[i] ^ box[(box[a] + box[j]) % 256]);
        }
        return out;
    }

    static String md5(String s) {
        return digest("MD5", s);
    }

    static String digest(String alg, String s) {
        try {
            return hex(MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
        return s.toString();
    }
}
