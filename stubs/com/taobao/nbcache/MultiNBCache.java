// Stand-in for the native block disk cache, written on plain files. init(dir, context) roots it at
// <context cache dir>/<dir>; a block is a sub-folder and an entry is a file named by the MD5 of
// its key. Nothing is compressed or encrypted, so read() and readWithNoEncrypt() give the same
// bytes; the boolean and int that write()/writeCatalog() take are accepted and not used.
// Catalogs: writeCatalog(block, id, catalog, data, ..) stores the data under the key
// id + catalog (the catalog number in decimal) in the block, and adds the catalog number to the
// list kept under the key id in the block "<block>Index"; getCatalog(indexBlock, id) reads that
// list, in the order the numbers were first added. A block given a ConfigObject with a
// blockSize (MB) drops its least recently written entries when it grows past that size (unless
// isRemovable is false).
package com.taobao.nbcache;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiNBCache {
    private static final String TAG = "MultiNBCache";
    private static final String INDEX_SUFFIX = "Index";

    private static File root;
    private static final Map<String, ConfigObject> configs = new HashMap<String, ConfigObject>();

    private MultiNBCache() {
    }

    public static synchronized boolean init(String dir, Context context) {
        if (context == null || dir == null) {
            return false;
        }
        File base = context.getCacheDir();
        if (base == null) {
            return false;
        }
        File r = new File(base, dir);
        if (!r.isDirectory() && !r.mkdirs()) {
            Log.w(TAG, "cannot create " + r);
            return false;
        }
        root = r;
        return true;
    }

    /** False again once the cache folder has gone (e.g. the app's cache dir was cleared). */
    public static synchronized boolean isInited() {
        return root != null && root.isDirectory();
    }

    public static synchronized boolean setBlockConfig(String block, ConfigObject config) {
        if (root == null || block == null || config == null) {
            return false;
        }
        configs.put(block, config);
        trim(block);
        return true;
    }

    public static synchronized boolean write(String block, String key, byte[] data, boolean flag, int option) {
        if (root == null || block == null || key == null || data == null) {
            return false;
        }
        File dir = new File(root, safeName(block));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File tmp = new File(dir, fileName(key) + ".tmp");
        try {
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            File target = new File(dir, fileName(key));
            if (!tmp.renameTo(target)) {
                target.delete();
                if (!tmp.renameTo(target)) {
                    tmp.delete();
                    return false;
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "write failed", e);
            tmp.delete();
            return false;
        }
        trim(block);
        return true;
    }

    public static synchronized byte[] read(String block, String key) {
        if (root == null || block == null || key == null) {
            return null;
        }
        File f = new File(new File(root, safeName(block)), fileName(key));
        if (!f.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(f);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream((int) f.length());
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "read failed", e);
            return null;
        }
    }

    public static synchronized byte[] readWithNoEncrypt(String block, String key) {
        return read(block, key);
    }

    public static synchronized void remove(String block, String key) {
        if (root == null || block == null || key == null) {
            return;
        }
        new File(new File(root, safeName(block)), fileName(key)).delete();
    }

    public static synchronized void removeBlock(String block) {
        if (root == null || block == null) {
            return;
        }
        File dir = new File(root, safeName(block));
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.delete();
    }

    public static synchronized boolean writeCatalog(String block, String id, int catalog, byte[] data, boolean flag, int option) {
        if (id == null || !write(block, id + catalog, data, flag, option)) {
            return false;
        }
        int[] list = getCatalog(block + INDEX_SUFFIX, id);
        if (list != null) {
            for (int v : list) {
                if (v == catalog) {
                    return true;
                }
            }
        }
        int[] next = list == null ? new int[1] : Arrays.copyOf(list, list.length + 1);
        next[next.length - 1] = catalog;
        return writeIndex(block + INDEX_SUFFIX, id, next);
    }

    public static synchronized int[] getCatalog(String indexBlock, String id) {
        byte[] raw = read(indexBlock, id);
        if (raw == null || raw.length < 4) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw));
            int[] out = new int[raw.length / 4];
            for (int i = 0; i < out.length; i++) {
                out[i] = in.readInt();
            }
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized void removeCatalog(String block, String id, int catalog) {
        if (id == null) {
            return;
        }
        remove(block, id + catalog);
        int[] list = getCatalog(block + INDEX_SUFFIX, id);
        if (list == null) {
            return;
        }
        int[] next = new int[list.length];
        int n = 0;
        for (int v : list) {
            if (v != catalog) {
                next[n++] = v;
            }
        }
        if (n == 0) {
            remove(block + INDEX_SUFFIX, id);
        } else {
            writeIndex(block + INDEX_SUFFIX, id, Arrays.copyOf(next, n));
        }
    }

    private static boolean writeIndex(String indexBlock, String id, int[] list) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int v : list) {
                out.writeInt(v);
            }
        } catch (IOException e) {
            return false;
        }
        return write(indexBlock, id, bytes.toByteArray(), false, 0);
    }

    /** Drops the oldest entries of a block that has a size limit until it fits. */
    private static void trim(String block) {
        ConfigObject config = configs.get(block);
        if (config == null || config.blockSize <= 0 || !config.isRemovable) {
            return;
        }
        long limit = config.blockSize * 1024L * 1024L;
        File[] files = new File(root, safeName(block)).listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= limit) {
            return;
        }
        List<File> byAge = new ArrayList<File>(Arrays.asList(files));
        byAge.sort(Comparator.comparingLong(File::lastModified));
        for (File f : byAge) {
            if (total <= limit) {
                break;
            }
            long len = f.length();
            if (f.delete()) {
                total -= len;
            }
        }
    }

    private static String safeName(String block) {
        StringBuilder sb = new StringBuilder();
        for (char c : block.toCharArray()) {
            sb.append(Character.isLetterOrDigit(c) || c == '_' || c == '-' ? c : '_');
        }
        return sb.append('_').append(Integer.toHexString(block.hashCode())).toString();
    }

    private static String fileName(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
