/*
 * Keeps a bounded cache of files under a root directory, indexed by an info file in that directory
 * that only one lock holder can use. init locks the info file and parses it through a
 * FileInfoCreator into a priority queue, which sets eviction order, and a map by absolute path. It
 * then watches for the info file's deletion. read, write and delete do the file I/O through
 * FileIo, then update the queue, the map and the entry's record under one ReentrantLock. read and
 * write also advance a logical ticker kept at the start of the info file, and reaching capacity
 * evicts entries from the queue head. Until init succeeds, reads, writes, deletes and listings
 * return null or false, and setCapacity does nothing.
 */
package unnamed;

import android.os.FileObserver;
import android.os.Looper;

import com.taobao.diandian.filecache.CacheStatistics;
import com.taobao.diandian.filecache.FileDirListener;
import com.taobao.diandian.filecache.FileInfo;
import com.taobao.diandian.filecache.FileInfoCreator;
import com.taobao.diandian.filecache.NotEnoughSpace;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class FileCache {

    /**
     * Index file kept inside rootDir. Its first 14 bytes hold the ticker and a newline, and each
     * later line is one cached file's record.
     */
    public static String INFO_FILE_NAME = "tbsdk_android_finfo.dat";
    private boolean sdcard;
    private String rootDir;
    private FileInfoCreator creator;
    private boolean initialized;

    /**
     * When true, a write that fails for lack of space clears the whole cache and is retried once.
     */
    private boolean cleanOnFull = false;
    /**
     * Eviction starts when the entry count reaches this value and trims the queue to capacity - 1
     * entries.
     */
    private int capacity = 100;

    /**
     * Ordered by the comparator given to init, or by natural ordering. The head is the first entry
     * evicted.
     */
    private PriorityBlockingQueue<FileInfo> fileInfos;
    /**
     * Keyed by each file's absolute path, which is also its FileInfo name. It is kept in step with
     * fileInfos under lock.
     */
    private HashMap<String, FileInfo> fileInfoMap;
    private FileDirListener listener;

    private FileObserver observer;

    private ReentrantLock lock;

    /**
     * Logical clock. Each read, write or create stamps the entry with ticker++ and stores the new
     * value at the start of the info file. Starting at 2000000000000, it has 13 digits, matching
     * the 13-byte header.
     */
    private long ticker;
    private RandomAccessFile randomAccessFile;
    private FileLock fileLock;
    private FileChannel channel;
    /**
     * Used only to log a warning when file I/O runs on the Android main thread.
     */
    private long mainThreadId;

    protected FileCache(String url, Boolean exsit) {
        sdcard = exsit.booleanValue();
        rootDir = url;
        initialized = false;
        mainThreadId = Looper.getMainLooper().getThread().getId();
    }

    public void setAutoClean(boolean val) {
        cleanOnFull = val;
    }

    /**
     * Ignored before init. A value below the current entry count evicts at once; otherwise
     * eviction waits for the next write.
     */
    public void setCapacity(int newCapacity) {
        if (initialized) {
            capacity = newCapacity;
            if (fileInfos.size() > newCapacity) {
                onOverflow(fileInfos);
            }
        }
    }

    /**
     * Releases the lock on the info file and closes its handles when this cache is collected, so
     * another holder can lock it.
     */
    protected void finalize() throws Throwable {
        if (fileLock != null) {
            fileLock.release();
        }
        if (randomAccessFile !=null) {
            try {
                randomAccessFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (channel != null) {
            try {
                channel.close();                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.finalize();
    }

    /**
     * Does nothing once it has succeeded. Returns false if the info file can't be created, the
     * lock is held elsewhere, or the info file can't be read. InfoFileObserver also calls it again
     * after the info file is deleted, having closed and dropped the deleted file's handles, so the
     * ones below are opened on the new file.
     */
    public synchronized boolean init(Comparator<? super FileInfo> fileOrder, FileInfoCreator c) {
        if(!initialized) {
            File file = new File(rootDir, INFO_FILE_NAME);
            (new File(rootDir)).mkdirs();
            if(!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            
            try {
            	// Handles survive a failed init and are reused. InfoFileObserver nulls them once
            	// they point at a deleted file.
            	if(randomAccessFile == null) {
                    randomAccessFile = new RandomAccessFile(file.getAbsolutePath(), "rw");
            	}

            	if(channel == null) {
                    channel = randomAccessFile.getChannel();
            	}
                
                // tryLock does not block. Null means another process holds the lock, and a lock
                // already held in this JVM throws and is caught below. Either way init returns
                // false.
                fileLock = channel.tryLock();
                if(fileLock == null) {
                    return false;
                }
                
                if(observer == null) {
                	// Watches rootDir for DELETE of the info file, so the cache can rebuild itself.
                	observer = new InfoFileObserver(file.getAbsolutePath(), FileObserver.DELETE);
                }
        		observer.startWatching();
        		LogUtils.d("FileDir", "lock success " + "process is " + android.os.Process.myPid());
            } catch (Exception e) {
            	
            	e.printStackTrace();
            	return false;
            }
            
            long now = System.currentTimeMillis();
            
            if(fileOrder != null) {
                fileInfos = new PriorityBlockingQueue<FileInfo>(100, fileOrder);
            } else {
                fileInfos = new PriorityBlockingQueue<FileInfo>();
            }
               
            fileInfoMap = new HashMap<String, FileInfo>();
            if(c == null) {
                creator = new BaseFileInfoCreator();
            } else {
                creator = c;
            }
            // collectFiles fails only when the info file can't be read. The lock is then released
            // so a later init can retry.
            if(collectFiles(file.getAbsolutePath())) {
                LogUtils.d("FileDir", "init time cost:" + (System.currentTimeMillis() - now));
            } else {
                if(fileLock != null) {
                    try {
                        fileLock.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
            
            // Kept across re-inits, so a thread holding it while InfoFileObserver rebuilds the
            // index still unlocks the same object.
            if(lock == null) {
                lock = new ReentrantLock();
            }
            
            // Set last, because the other methods check this flag before touching lock, fileInfos
            // and fileInfoMap.
            initialized = true;
        }
        return true;
    }

    public String getRootDir() {
        return rootDir;
    }

    /**
     * Returns names relative to rootDir that start with namePattern, or null when none match or
     * before init. For example, rootDir "/sd/c" and key "/sd/c/img/a" give "img/a", which the
     * pattern "img" matches.
     */
    public String[] listFiles(String namePattern) {
        List<String> nameList; 
        if(initialized) {
            lock.lock();
            try {
                nameList = new ArrayList<String>();
                Object[] names = fileInfoMap.keySet().toArray();
                for(int i = 0; i < names.length; i++) {
                    String name = (String)names[i];
                    // Strips rootDir and its separator. A key no longer than that has no relative
                    // name and is skipped.
                    if(name.length() > rootDir.length() + 1) {
                        name = name.substring(rootDir.length() + 1);
                        if(name != null && name.startsWith(namePattern)) {
                            nameList.add(name);
                        } 
                    }
                }
            } finally {
                lock.unlock();
            }
            
            if(nameList.size() > 0) {
                String[] results = new String[nameList.size()];
                return nameList.toArray(results);
            }
        }
        return null;
    }

    /**
     * Returns the file's bytes, or null if the file isn't indexed or init hasn't run. A hit
     * refreshes the entry's stamp before the file is read.
     */
    public byte[] read(String name) {
        byte[] ret = null;
        long start = 0;

        if(Thread.currentThread().getId() == mainThreadId) {
            LogUtils.w("FileDir", "read file in main thread: " + name);
        }
        LogUtils.d("FileDir", "read:" + name);
        if(initialized) {
            lock.lock();
            FileInfo fInfo = null;
            start = System.nanoTime();
            try {               
                File path = new File(rootDir, name);
                if(fileInfoMap.containsKey(path.getAbsolutePath())) {
                    fInfo = fileInfoMap.get(path.getAbsolutePath());
                    // Removed and put back because a PriorityBlockingQueue does not reorder an
                    // element whose key changes in place.
                    fileInfos.remove(fInfo);
                    // operation 1: read
                    fInfo = creator.create(fInfo.getName(),fInfo, 1, ticker++);
                    // ticker++ stamped the entry with the old value, so the header now holds the
                    // next unused one. For example, the entry gets 2000000000007 and the header
                    // 2000000000008.
                    writeTimestamp(ticker);
                    fileInfoMap.put(fInfo.getName(), fInfo);
                    fileInfos.put(fInfo);
                    refreshFileInfo(fInfo);
                }                       
            } finally {
            lock.unlock();
            }
            
            if(fInfo != null) {
                // The file itself is read outside the lock. Statistics record a hit with its time
                // in milliseconds, or a miss.
                ret = FileIo.read(fInfo.getName());
                start = (System.nanoTime() - start)/1000000;
                CacheStatistics.recordRead(true);
                CacheStatistics.recordReadTime(start);
                LogUtils.d("FileDir", "read time cost:" + start);
            } else {
            	CacheStatistics.recordRead(false);
            }
            
        }
        return ret;
    }

    
    /**
     * Writes buff to rootDir/name, then stamps its entry or creates one for a new path. Returns
     * false if the write fails or init hasn't run.
     */
    public boolean write(String name, ByteBuffer buff) {
        boolean ret = false;
        long startTime = 0;
        if(Thread.currentThread().getId() == mainThreadId) {
            LogUtils.w("FileDir", "write file in main thread: " + name);
        }
        LogUtils.d("FileDir", "write:" + name);
        if(initialized) {
            File path = new File(rootDir, name);
            startTime = System.nanoTime();
            try {
                ret = FileIo.write(path.getAbsolutePath(), buff);
            } catch (NotEnoughSpace e) {
                e.printStackTrace();
                // Clearing deletes every indexed file before the single retry. A second
                // NotEnoughSpace leaves ret false.
                if(cleanOnFull) {
                    clear();
                    try {
                        ret = FileIo.write(path.getAbsolutePath(), buff);
                    } catch(NotEnoughSpace e1) {
                        e1.printStackTrace();
                    }
                }
            }
            if(ret) {
                FileInfo fInfo = null;
                lock.lock();
                try {
                    LogUtils.d("FileDir", "write success");
                    if(fileInfoMap.containsKey(path.getAbsolutePath())) {
                        LogUtils.d("FileDir", "writed file exist");
                        fInfo = fileInfoMap.get(path.getAbsolutePath());
                        fileInfos.remove(fInfo);
                        // operation 2: write to an existing file
                        fInfo = creator.create(fInfo.getName(),fInfo, 2, ticker++);
                        writeTimestamp(ticker);
                        fileInfoMap.put(fInfo.getName(), fInfo);
                        fileInfos.put(fInfo);
                        refreshFileInfo(fInfo);
                    } else {
                        LogUtils.d("FileDir", "writed file do not exist");
                        // operation 4: create
                        fInfo = creator.create(path.getAbsolutePath(), null, 4, ticker++);
                        writeTimestamp(ticker);
                        try {
                            if(!channel.isOpen()) {
                                channel = randomAccessFile.getChannel();
                            }
                            // A new record is appended: its offset is the info file's current
                            // length, and refreshFileInfo then writes it there.
                            fInfo.setTime(channel.size());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        fileInfoMap.put(fInfo.getName(), fInfo);
                        if(fInfo != null) {
                            fileInfos.put(fInfo);
                        }
                        refreshFileInfo(fInfo);
                    }
                } finally {
                    lock.unlock();
                    startTime = (System.nanoTime() - startTime)/1000000;
                    LogUtils.d("FileDir", "write time cost:" + startTime);
                    CacheStatistics.recordWrite(startTime, buff.capacity());
                    // Checked after unlocking, and onOverflow takes the lock itself. With capacity
                    // 100, the 100th entry triggers eviction down to 99.
                    if(fileInfos.size() >= capacity) {
                        onOverflow(fileInfos);
                    }
                }
            } else {
                return false;
            }
        }
        return ret;
    }

    public boolean delete(String name) {
        boolean ret = false;
        if(Thread.currentThread().getId() == mainThreadId) {
            LogUtils.w("FileDir", "delete file in main thread: " + name);
        }
        LogUtils.d("FileDir", "delete:" + name);
        if(initialized) {
            File path = new File(rootDir, name);
            ret = deleteByPath(path.getAbsolutePath());
        }
        return ret;
    }

    /**
     * Deletes the file, removes emptied parent directories, then drops the index entry and
     * rewrites its record as cleared. Returns true when an indexed entry was dropped. For a path
     * not in the index, it returns FileIo's result.
     */
    private boolean deleteByPath(String path) {
        long now = System.currentTimeMillis();
        boolean ret = false;
        
        FileInfo fInfo;
        File file = new File(path);
        ret = FileIo.delete(path);
        if(ret) {
            // remove the emptied parent directories up to the root dir
            File parent = file.getParentFile();
            if(!parent.getAbsolutePath().equals(rootDir)){
                // File.delete fails on a non-empty directory, which ends the climb. For example,
                // after rootDir/a/b/f is deleted, b is removed, then a only if it is now empty,
                // stopping before rootDir.
                while(parent.delete()) {
                    parent = parent.getParentFile();
                    if(parent.getAbsolutePath().equals(rootDir)) {
                        break;
                    }
                }
            }
        }

        lock.lock();
        try {
            if(fileInfoMap.containsKey(path)) {
                // A file already missing from disk also counts as deleted, so its stale entry is
                // dropped.
                if(ret || file.exists() == false) {
                    LogUtils.d("FileDir", "delete success");
                    fInfo = fileInfoMap.get(path);
                    fileInfoMap.remove(file.getAbsolutePath());
                    fileInfos.remove(fInfo);
                    // operation 3: delete
                    fInfo = creator.create(fInfo.getName(),fInfo, 3, 0);
                    // The cleared record is written back at its old offset, so the info file does
                    // not shrink.
                    refreshFileInfo(fInfo);
                    LogUtils.d("FileDir", "delete time cost:" + (System.currentTimeMillis() - now));
                } else {
                    LogUtils.d("FileDir", "delete failed");
                    return ret;
                }
            } else {
                return ret;
            }   
        } finally {
            lock.unlock();
        }

        return true;
    }

    /**
     * Snapshots the queue under lock, then deletes each entry outside it, since deleteByPath locks
     * per entry. Returns true only if every deletion succeeded, and false before init.
     */
    public boolean clear() {
        boolean ret = true;
        if(Thread.currentThread().getId() == mainThreadId) {
            LogUtils.w("FileDir", "clear files in main thread");
        }        
        if(initialized) {
            FileInfo[] fInfos;
            lock.lock();
            try {
                fInfos = fileInfos.toArray(new FileInfo[fileInfos.size()]);
            } finally {
                lock.unlock();
            }
            if(fInfos != null) {
                for(int i=0; i<fInfos.length; i++) {
                    ret &= deleteByPath(fInfos[i].getName());
                }
            }
        } else {
            ret = false;
        }       
        return ret;
    }

    /**
     * Evicts entries from the queue head until capacity - 1 remain. With no listener, each evicted
     * file is deleted. With one, files it accepts stay on disk and only leave the index, and the
     * rest are deleted.
     */
    private void onOverflow(PriorityBlockingQueue<FileInfo> list) {
        LogUtils.d("FileDir", "onFileOverflow");
        FileInfo[] fInfos;
        ArrayList<FileInfo> buff = new ArrayList<FileInfo>();
        if(listener == null) {
            lock.lock();
            try {
                int count = list.size();
                // Takes count - (capacity - 1) entries from the head. For example, 102 entries
                // with capacity 100 take 3, leaving 99.
                for(int i = count - (capacity - 1); i > 0 ; i--) {
                    FileInfo fInfo = list.poll();
                    if(fInfo != null) {
                        buff.add(fInfo);
                    }
                }
                // Put back so deleteByPath finds them in the queue and removes them. An entry
                // whose delete fails stays indexed.
                list.addAll(buff);
            } finally {
                lock.unlock();
            }
            fInfos = buff.toArray(new FileInfo[buff.size()]);
            for(int i=0;i<fInfos.length;i++) {
                deleteByPath(fInfos[i].getName());
            }
        } else {
            lock.lock();
            try {
                int count = list.size();
                for(int i = count - (capacity -1); i > 0 ; i--) {
                    FileInfo fInfo = list.poll();
                    if(fInfo != null) {
                        buff.add(fInfo);
                    }
                }
                list.addAll(buff);
            } finally {
                lock.unlock();
            }
            fInfos = buff.toArray(new FileInfo[buff.size()]);
            for(int i=0; i<fInfos.length; i++) {
                if(!listener.accept(fInfos[i].getName())) {
                    deleteByPath(fInfos[i].getName());
                } else {
                    lock.lock();
                    try {
                        // The file stays on disk, but its entry leaves the map and queue and its
                        // record is rewritten as cleared.
                        fileInfoMap.remove(fInfos[i].getName());
                        list.remove(fInfos[i]);
                        // operation 3: delete
                        fInfos[i] = creator.create(fInfos[i].getName(),fInfos[i], 3, 0);
                        refreshFileInfo(fInfos[i]);
                    } finally {
                        lock.unlock();
                    }

                }
            }
        }
    }

    /**
     * Overwrites the header digits at offset 0. The '\n' at index 13 stays correct only while the
     * value has 13 digits.
     */
    private void writeTimestamp(long tick) {
        byte[] timeByte = Long.toString(tick).getBytes();
        ByteBuffer buff = ByteBuffer.wrap(timeByte);
        try {
            buff.position(0);            
            if(!channel.isOpen()) {
                channel = randomAccessFile.getChannel();
            }
            channel.write(buff, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the info's data plus '\n' at the offset its getTime() returns, overwriting the record
     * in place. An info with null data is skipped.
     */
    private void refreshFileInfo(FileInfo fInfo) {
        long now = System.currentTimeMillis();
        byte[] info = fInfo.getData();
        if(info != null) {
            ByteBuffer buff = ByteBuffer.allocate(info.length + 1);
            buff.put(info);
            
            buff.put((byte)'\n');
            try {
                buff.position(0);
                if(!channel.isOpen()) {
                    channel = randomAccessFile.getChannel();
                }
                channel.write(buff, fInfo.getTime());
            } catch (IOException e) {
                e.printStackTrace();
            }
            LogUtils.d("FileDir", "refreshFileInfo time cost:" + (System.currentTimeMillis() - now));
        }
    }

    /**
     * Reads the whole info file, rebuilds fileInfos and fileInfoMap from its records, and restores
     * ticker. Bad or duplicate records make it rewrite the file compacted from bos. Returns false
     * only if the file couldn't be read.
     */
    private boolean collectFiles(String fileInfoPath) {
        boolean ret = true;
        byte[] result = null;
        long now = System.currentTimeMillis();

        try {        
            if(!channel.isOpen()) {
                channel = randomAccessFile.getChannel();
            }
            ByteBuffer buff = ByteBuffer.allocate((int) channel.size());
            channel.read(buff);
            result = buff.array();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d("FileDir", "collectFiles read fileinfo:" + (System.currentTimeMillis() - now));

        now = System.currentTimeMillis();
        if(result != null) {
            LogUtils.d("collectFiles", "read fileinfo success");
            int start = 0;
            boolean valid = true;
            FileInfo fInfo;
            // bos collects the file as it will be rewritten: the header, then each accepted
            // record. Its size gives each record's new offset.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            
            // A header that doesn't parse falls back to 2000000000000 but is copied into bos as it
            // stands.
            if(result.length > 13 && result[13] == '\n') { // TIME EXIST
                // read Timer
                String timer = new String(result, 0, 13);
                LogUtils.d("FileDir", "Timer is exist: " + timer);
                try {
                    ticker = Long.parseLong(timer);
                  } catch (Exception e) {
                    ticker = 2000000000000L;
                      e.printStackTrace();
                  }
                bos.write(result, 0, 14);
                start = 14;
            } else {
                LogUtils.d("FileDir", "Timer is not exist, init to 2000000000000 ");
                ticker = 2000000000000L;
                try {
                    bos.write("2000000000000".getBytes());
                    bos.write('\n');
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An empty file gets this header written, because valid becomes false.
                if(result.length == 0) {
                    valid = false;
                }
            }
            // preStep is the span skipped after each newline: the creator's version plus the
            // rootDir byte length. For example, the base creator's 14 plus rootDir "/sd/c" gives
            // 19.
            int preStep = creator.getVersion();
            try {
                preStep = preStep + rootDir.getBytes("utf-8").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Each '\n' ends a record made of bytes start to i-1, which goes to the creator. The
            // scan then resumes preStep bytes later, where a record holding a path under rootDir
            // could first end.
            for(int i=preStep; i<result.length; i++) {
                if(result[i] == '\n') {
                    fInfo = creator.createFromBytes(result, start, i-start);
                    if(fInfo != null) {
                        // ticker is raised to any larger time that updateTime returns, so it is
                        // never below a stored stamp.
                        long time = fInfo.updateTime(ticker);
                        if(time > ticker) {
                            ticker = time;
                        }
                        if(!fileInfoMap.containsKey(fInfo.getName())) {
                            // The offset comes from bos, so it matches the file once the compacted
                            // copy is written.
                            fInfo.setTime(bos.size());
                            fileInfos.add(fInfo);
                            fileInfoMap.put(fInfo.getName(), fInfo);
                            bos.write(result, start, i-start+1);
                        } else {
                            // For a duplicate name, the first record is kept and this one is
                            // dropped.
                            valid = false;
                        }
                    } else { //get file info failed 
                        valid = false;
                    }
                    start = i+1;
                    i=i+preStep;
                }
            }
            LogUtils.d("FileDir", "parse fileinfo:" + (System.currentTimeMillis() - now));

            now = System.currentTimeMillis();

            // Rewrites the info file from bos, so dropped records disappear and the offsets set
            // above match the file.
            if(valid == false) {
                try {
                	channel.truncate(0);
                	channel.position(0);
                    ByteBuffer buff = ByteBuffer.wrap(bos.toByteArray());
                    buff.position(0);
                    channel.write(buff);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.d("FileDir", "write fileinfo:" + (System.currentTimeMillis() - now));
            
        } else {
            ret = false;
        }
        return ret;
    }

    
    /**
     * Watches the info file's directory, since DELETE is only reported for entries of a watched
     * directory. When the info file is deleted, the lock is dropped, its handles are closed and the
     * index is rebuilt through init, which recreates the file.
     */
    class InfoFileObserver extends FileObserver {
        private String name;

        public InfoFileObserver(String path, int mask) {
            super(new File(path).getParent(), mask);
            this.name = new File(path).getName();
        }

        @Override
        public void onEvent(int event, String path) {
            // The reported path is the entry's name relative to the watched directory, or null.
            // Only a DELETE of the info file's name triggers a rebuild.
            if(event == FileObserver.DELETE && name.equals(path)) {
                LogUtils.d("FileDir", "info file delete");
                if(fileLock != null) {
                    try {
                        fileLock.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The handles still point at the deleted file, so init must open new ones.
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                randomAccessFile = null;
                channel = null;
                // Stopped before init, whose startWatching then watches the rebuilt cache.
                observer.stopWatching();
                initialized = false;
                if(fileInfos != null) {
                    // comparator() returns null for natural ordering, which init treats as natural
                    // ordering too. The recreated info file is empty, so the index restarts with
                    // no entries.
                    init(fileInfos.comparator(), creator);
                }
            }
        }       
    }
}
