/*
 * Carries the state of one upload step from FileUploadChain to its Handler: file path, index,
 * response URL, percent, file count and error message.
 */
package unnamed;

public class UploadRecord {
	private String filePath = null;
	/**
	 * Index of the current file in the chain, counted from 0.
	 */
	private int option = 0;
	private String url = null;
	private int process = 0;
	private int length = 0;
	private String errMsg = null;
	
	
	public int getOption() {
		return option;
	}

	public void setOption(int option) {
		this.option = option;
	}



	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	
	public void setUrl(String url) {
		this.url = url;
		
	}

	public String getUrl() {
		return url;
	}

	public void setProcess(int process) {
		this.process = process;
	}
	
	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
