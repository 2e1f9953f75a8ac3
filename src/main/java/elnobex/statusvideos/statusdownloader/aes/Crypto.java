package elnobex.statusvideos.statusdownloader.aes;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of every request and response body between the app and its server: AES-128 in
 * CBC mode with PKCS5 padding under the protocol's key, a fresh random IV in front of the cipher
 * text, the whole as Base64 text. The context is not needed; callers may pass null.
 */
public class Crypto {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecretKeySpec KEY =
            new SecretKeySpec("dpStatusProtocol".getBytes(StandardCharsets.UTF_8), "AES");

    public static String Encrypt(String plain, Context context) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String Decrypt(String text, Context context) throws Exception {
        byte[] in = Base64.decode(text.trim(), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }
}
