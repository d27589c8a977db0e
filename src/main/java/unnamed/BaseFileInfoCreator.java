/*
 * Parses and updates CacheFileInfo records for the file cache. createFromBytes reads one UTF-8
 * record from the info file. create stamps, clears or builds an entry for each cache operation
 * code that FileCache passes in.
 */
package unnamed;

import com.taobao.diandian.filecache.FileInfo;
import com.taobao.diandian.filecache.FileInfoCreator;

import java.io.UnsupportedEncodingException;

public class BaseFileInfoCreator implements FileInfoCreator {

	@Override
	public FileInfo createFromBytes(byte[] info, int offset, int len) {

		try {
			String fileStr = new String(info, offset, len, "UTF-8");
			CacheFileInfo fileInfo = null;
            // A record is a 13-digit stamp, then '-', then the name. For example,
            // "2000000000001-/sd/c/a" gives stamp 2000000000001 and name "/sd/c/a". Without '-' at
            // index 13, the result is null.
            if (fileStr.charAt(13) == '-') {
                // file name exist, init file name
				fileInfo = new CacheFileInfo();
                try {
                    fileInfo.setTimestamp(Long.parseLong(fileStr.substring(0, 13)));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                fileInfo.setName(new String(fileStr.substring(14)));
			}
			return fileInfo;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public FileInfo create(String name, FileInfo old, int operation, long ticker) {
		CacheFileInfo fileInfo = (CacheFileInfo)old;
		
		// Codes 1 to 3 change the given old info, so it must not be null. Code 4 ignores old and
		// builds a new info. Any other code returns old unchanged.
		switch (operation) {
		case 1: // read
			fileInfo.setTimestamp(ticker);
			break;
		case 2: // write to an existing file
			fileInfo.setTimestamp(ticker);
			break;
		case 3: // delete
			fileInfo.clear();
			break;
		case 4: // create
			fileInfo = new CacheFileInfo();
			fileInfo.setName(name);
			fileInfo.setTimestamp(ticker);
			break;
		default:
			break;
		}
		LogUtils.d("BaseFICreator", "onUpdateFileInfo start:" + fileInfo.getName() + 
		"operation:" + operation);
		return fileInfo;
	}

	@Override
	public int getVersion() {
		// FileCache.collectFiles adds this to the byte length of its root dir to get the span it
		// skips after each record's newline. 14 is the 13-digit stamp plus '-'.
		return 14;
	}

}
