/*
 * Keeps a string map as a JSON object in memory. init loads and decrypts the file once per
 * process. Each putString or remove rewrites the whole file, while getString and contains read
 * only memory. Every other method assumes init has run, since prefs stays null until then.
 */
package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

// 加密保存在 .vspush 文件中的 JSON 键值存储
public final class PushPrefs {
    /**
     * Holds the whole store; the keys used elsewhere are "token" and "message_no_<type>".
     */
    private static JSONObject prefs = null;
    private static Context appContext = null;

    public static synchronized void init(Context context) {
        // Only the first call loads the file; later calls return at once, even with another
        // context.
        if (appContext == null) {
            appContext = context;

            FileInputStream fin = null;
            try {
                fin = appContext.openFileInput(".vspush");
                byte[] buffer = new byte[fin.available()];
                fin.read(buffer);

                // decrypt
                buffer = decrypt(buffer);
                if (buffer != null) {
                    prefs = new JSONObject(new String(buffer, "UTF-8"));
                }
            } catch (FileNotFoundException e0) {
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e3) {
                    }
                }
            }

            // A missing, undecryptable or unparseable file gives an empty store.
            if (prefs == null) {
                prefs = new JSONObject();
            }
        }
    }

    public static void putString(String key, String value) {
        try {
            // Each put is written to disk at once, and the value is stored as a JSON string.
            prefs.put(key, value);
            save();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getString(String key, String defValue) {
        String value = null;
        try {
            // JSONObject.getString throws for a missing key, which is caught below, and turns a
            // non-string value into its text. Example: getString("token", null) with no token
            // returns null.
            value = prefs.getString(key);
        } catch (JSONException e) {
        }

        return value != null ? value : defValue;
    }

    public static void remove(String key) {
        // Removing an absent key changes nothing in memory but still rewrites the file.
        prefs.remove(key);
        save();
    }

    public static boolean contains(String key) {
        return prefs.has(key);
    }

    private static void save() {
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE replaces the file's contents, so each save leaves exactly the current
            // map on disk.
            out = appContext.openFileOutput(".vspush", Context.MODE_PRIVATE);
            out.write(encrypt(prefs.toString().getBytes("UTF-8")));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * A new key is built on every encrypt and decrypt call, and both calls must produce the same
     * key for the file to stay readable: the key is the first 128 bits of the seed's SHA-256, the
     * same on every platform (a seeded SHA1PRNG is not: Android's ignores the seed).
     */
    private static SecretKeySpec createKey() throws NoSuchAlgorithmException {
        byte[] enCodeFormat = MessageDigest.getInstance("SHA-256").digest("<KEY_SEED>".getBytes());
        return new SecretKeySpec(enCodeFormat, 0, 16, "AES");
    }

    /**
     * Returns null rather than throwing when the cipher fails.
     */
    private static byte[] encrypt(byte[] content) {
        byte[] enCodeFormat = null;
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, createKey());
            enCodeFormat = cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enCodeFormat;
    }

    private static byte[] decrypt(byte[] content) {
        byte[] byteRet = null;
        try {
            // "AES" names only the algorithm, so mode and padding are the provider's defaults.
            // Encrypt and decrypt pass the same string so that they match.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, createKey());
            byteRet = cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteRet;
    }
}
