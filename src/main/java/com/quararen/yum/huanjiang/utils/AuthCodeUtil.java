package com.quararen.yum.huanjiang.utils;

import android.content.Context;
import android.util.Base64;

/**
 * Reversible encoding of the values the app sends in place of clear text (login name, password,
 * mobile, SMS code, openid). The server decodes them with the same key.
 *
 * Algorithm: the Discuz "authcode" ENCODE scheme, ckey_length 4, expiry 0. md5() is lower-case hex
 * of UTF-8 bytes, "+" joins strings.
 *   key   = md5(KEY)                 (KEY is the third argument exactly as the caller passes it:
 *                                     "YOUR_AUTHCODE_KEY")
 *   keya  = md5(key[0..16]), keyb = md5(key[16..32])
 *   keyc  = 4 random hex chars
 *   crypt = keya + md5(keya + keyc)  (64 ASCII bytes)
 *   text  = "0000000000" + md5(plain + keyb)[0..16] + plain   (as UTF-8 bytes)
 *   box   = RC4 key schedule of 0..255 with crypt[i % 64]; each text byte is XORed with the
 *           RC4 output byte (standard RC4 PRGA: a=a+1, j=j+box[a], swap, box[(box[a]+box[j])%256]).
 *   out   = keyc + base64(xored bytes) with the "=" padding removed.
 * Decoding: keyc = first 4 chars, base64-decode the rest (re-pad), XOR with the same stream, check
 * the 16-char md5 at 10..26 against md5(rest + keyb), the value is the bytes from 26.
 */
public class AuthCodeUtil {

    public static String authcodeEncode(Context context, String plain, String key) {
        String text = plain == null ? "" : plain;
        String k = MD5.get32MD5Str(key == null ? "" : key);
        String keya = MD5.get32MD5Str(k.substring(0, 16));
        String keyb = MD5.get32MD5Str(k.substring(16, 32));
        String keyc = MD5.get32MD5Str(System.nanoTime() + ":" + Math.random()).substring(28);
        byte[] crypt = (keya + MD5.get32MD5Str(keya + keyc)).getBytes();
        byte[] data;
        try {
            data = ("0000000000" + MD5.get32MD5Str(text + keyb).substring(0, 16) + text).getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + (crypt[i % crypt.length] & 0xff)) % 256;
            int t = box[i];
            box[i] = box[j];
            box[j] = t;
        }
        for (int n = 0, a = 0, j = 0; n < data.length; n++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int t = box[a];
            box[a] = box[j];
            box[j] = t;
            data[n] = (byte) (data[n] ^ box[(box[a] + box[j]) % 256]);
        }
        return keyc + Base64.encodeToString(data, Base64.NO_WRAP).replace("=", "");
    }
}
