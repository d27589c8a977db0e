package unnamed;

import com.taobao.diandian.filecache.NotEnoughSpace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;

/**
 * Whole-file reads and writes for the file cache.
 */
public class FileIo {

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] read(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            LogUtils.debug("FileIo", "read failed " + path + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Writes the buffer's remaining bytes to the file, creating its folders. Throws NotEnoughSpace
     * when the disk has no room for them; other failures return false.
     */
    public static boolean write(String path, ByteBuffer data) throws NotEnoughSpace {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ByteBuffer buf = data.duplicate();
        if (parent != null && parent.getUsableSpace() < buf.remaining()) {
            throw new NotEnoughSpace("need " + buf.remaining() + " bytes in " + parent);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            FileChannel channel = out.getChannel();
            while (buf.hasRemaining()) {
                channel.write(buf);
            }
            return true;
        } catch (IOException e) {
            LogUtils.debug("FileIo", "write failed " + path + ": " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Deletes the file; true when it existed and is gone. */
    public static boolean delete(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
