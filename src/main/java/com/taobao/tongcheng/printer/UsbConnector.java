/*
 * Moves bytes over a claimed USB interface with bulk transfers, splitting data into chunks no
 * larger than a 16384-byte buffer. write sends to the out endpoint with a one-second timeout and
 * throws IOException on any failed chunk. read fills the caller's array from the in endpoint with
 * a three-second timeout. Separate locks guard the write and read buffers, so a write and a read
 * can run at the same time while two writes take turns chunk by chunk.
 */
package com.taobao.tongcheng.printer;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.io.IOException;

import unnamed.LogUtils;

public class UsbConnector {
    private final Object mWriteBufferLock = new Object();
    private final Object mReadBufferLock = new Object();

    private UsbDeviceConnection myDeviceConnection;
    private UsbEndpoint epOut;
    private UsbEndpoint epIn;
    private byte[] mWriteBuffer;
    private byte[] mReadBuffer;

    public UsbConnector(UsbDeviceConnection deviceConnection, UsbEndpoint epOut, UsbEndpoint epIn) {
        this.myDeviceConnection = deviceConnection;
        this.epOut = epOut;
        this.epIn = epIn;

        mWriteBuffer = new byte[16384];
        mReadBuffer = new byte[16384];

    }


    /**
     * The loop advances by the count the device accepted, not by the chunk size, so after a
     * partial transfer the next pass starts where it stopped. For a 20000-byte array, the first
     * pass sends 16384 bytes straight from src, and the second copies the last 3616 into
     * mWriteBuffer and sends those.
     */
    public int write(byte[] src) throws IOException {
        int arrayOffset = 0;
        int transferredBytes = 0;

        while (arrayOffset < src.length) {
            int writeLength;
            int amtWritten = 0;
            byte[] buf;

            synchronized (mWriteBufferLock) {
                writeLength = Math.min(src.length - arrayOffset, mWriteBuffer.length);
                // Only the first chunk can be sent straight from src, because bulkTransfer here
                // starts at index 0 of the array it is given.
                if (arrayOffset == 0) {
                    buf = src;
                    amtWritten = myDeviceConnection.bulkTransfer(epOut, buf, writeLength, 1000);
                    if (amtWritten <= 0) {
                        throw new IOException("Error writing " + writeLength + " bytes at offset " + arrayOffset + " length=" + src.length);
                    }
                } else {
                    System.arraycopy(src, arrayOffset, mWriteBuffer, 0, writeLength);
                    buf = mWriteBuffer;
                    amtWritten = myDeviceConnection.bulkTransfer(epOut, buf, writeLength, 1000);
                    if (amtWritten <= 0) {
                        throw new IOException("Error writing " + writeLength + " bytes at offset " + arrayOffset + " length=" + src.length);
                    }
                }

                transferredBytes += amtWritten;
            }
            arrayOffset += amtWritten;
        }

        return transferredBytes;

    }

    /**
     * A failure on the first chunk returns its count of zero or less. A failure on a later chunk
     * returns the bytes already read, so a positive result can be smaller than dest.length.
     */
    public int read(byte[] dest) throws IOException {
        LogUtils.d("UsbConnector", "read");
        int arrayOffset = 0;
        int transferredBytes = 0;
        while (arrayOffset < dest.length) {
            int amtRead;
            synchronized (mReadBufferLock) {

                int readAmt = Math.min(dest.length - arrayOffset, mReadBuffer.length);
                LogUtils.d("UsbConnector", "j" + readAmt);
                byte[] buf;
                if (arrayOffset == 0) {
                    LogUtils.d("UsbConnector", "bulkTransfer");
                    buf = dest;
                    int count = myDeviceConnection.bulkTransfer(epIn, buf, readAmt, 3000);
                    LogUtils.d("UsbConnector", "k" + count);
                    if (count <= 0) {
                        return count;
                    }

                    amtRead = count;
                } else {
                    // later chunks are read into the buffer and copied to their offset in dest
                    int count = myDeviceConnection.bulkTransfer(epIn, mReadBuffer, readAmt, 3000);
                    if (count <= 0) {
                        return transferredBytes;
                    }
                    System.arraycopy(mReadBuffer, 0, dest, arrayOffset, count);
                    amtRead = count;
                }
            }
            transferredBytes += amtRead;
            arrayOffset += amtRead;
        }
        return transferredBytes;
    }

}
