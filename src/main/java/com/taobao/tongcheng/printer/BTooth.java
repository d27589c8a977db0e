/*
 * Manages a single RFCOMM serial link to a Bluetooth receipt printer: discovery, connecting,
 * sending print bytes and polling the printer's paper and lid status. Work is split across
 * loopers. A handler on the main looper delivers every listener callback. ConnectThread opens and
 * closes the socket, WriteThread pushes bytes to the output stream, and StatusGetThread reads
 * status replies. Connect results come back as broadcasts to the receiver registered in the
 * constructor, which turns them into main-handler messages. A new connection sets STATE_CONNECTED,
 * which sends a status query; the reply moves the state to READY or NOT_READY. The last connected
 * address and name are kept in SharedPreferences so that write can reconnect on its own.
 */
package com.taobao.tongcheng.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taobao.tongcheng.TaoCouponApplication;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

public class BTooth {
	
	private Context mContext;
	private BluetoothAdapter mBluetoothAdapter;
	private boolean isBluetoothEnable;
	private BluetoothDevice rmDevice;
	private BluetoothDevice connectedDevice;
	private BluetoothSocket socket;
	private OutputStream os;
	private BufferedInputStream bis;

	private BToothStatListener bToothStatListener;
	private BToothBoundChangeListener bToothBoundChangeListener;
	private BToothConnectListener bToothConnectListener;
	private BToothDiscoveryListener bToothDiscoveryListener;
	
	// uuid的值是不变的，就是这串数字，至于为什么可以自己去查资料。
	private static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	private Handler handler;
	private ConnectThread connectThread;
	private WriteThread writeThread;
	private StatusGetThread statusGetThread;
	
	/**
	 * Starts at -1, which matches no STATE_ constant, so isDeviceConnected is false until a
	 * broadcast or a connect sets a real value.
	 */
	private int state = -1;
	public static final int STATE_BLUETOOTH_OFF = 0;
	public static final int STATE_OFFLINE = 1;
	public static final int STATE_CONNECTED = 2;
	public static final int STATE_READY = 3;
	public static final int STATE_NOT_READY = 4;
	private static final String TAG = "BTooth";
	/**
	 * A zero-length array used only as a monitor: disconnect posts its request while holding it,
	 * so that post waits while ConnectThread is inside a connect attempt.
	 */
	private final Object lock = new byte[0];
	/**
	 * Holds the count returned by the last status read: 1 for a byte, or -1 at end of stream.
	 */
	private int readyByte = -1;
	
	/**
	 * Status query sent after each new connection; StatusGetThread treats a 0x1a reply as paper
	 * out or lid open and a 0x12 reply as ready.
	 */
	public static byte[] ESC_ST = {0x10, 0x04, 0x01};
	
	/**
	 * Codes 10 to 32 go to the main handler; 50 to 55 go to the worker threads' handlers.
	 */
	private static final int WHAT_STATE_CHANGED = 10;
	private static final int WHAT_CONNECT_START = 19;
	private static final int WHAT_CONN_CONNECTED = 20;
	private static final int WHAT_CONN_DISCONNECTED = 21;
	private static final int WHAT_CONN_CONNECTFAILED = 29;
	private static final int WHAT_DISCOVERY_START = 30;
	private static final int WHAT_DISCOVERY_FOUND = 31;
	private static final int WHAT_DISCOVERY_END = 32;
	private static final int WHAT_REQUEST_CONNECT = 50;
	private static final int WHAT_REQUEST_DISCONNECT = 51;
	private static final int WHAT_REQUEST_WRITE = 55;
	
	public static final String BT_CONNECTED_CHANGE = "app.bluetooth.action.CONNECT_CHANGE";
	private static final String ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";
	/**
	 * Uses an app-private string, not the system ACL_CONNECTED action, so only ConnectThread's own
	 * broadcast reports a successful connection.
	 */
	private static final String ACTION_ACL_CONNECTED = "app.bluetooth.action.CONNECT_SUCCESS";
	private static final String ACTION_ACL_CONNECTFAILD = "app.bluetooth.action.CONNECT_FAILD";
	// 获取单例
	private static BTooth bTooth; 
	/**
	 * Synchronized so that two threads cannot both construct the instance, which would register
	 * two receivers and start two sets of threads.
	 */
	public static synchronized BTooth getDefault(){
		if (bTooth == null) {
			bTooth = new BTooth(TaoCouponApplication.context);
		}
		return bTooth;
	}
	
	private BTooth() {}
	
	private BTooth(Context context) 
	{
		mContext = context;
		
		mSP = mContext.getSharedPreferences("BTooth", Context.MODE_PRIVATE);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// With no adapter there is no Bluetooth hardware; the flag stays false, and doDiscovery
		// and connect stop at that check.
		isBluetoothEnable = mBluetoothAdapter != null ? mBluetoothAdapter.isEnabled() : false;
		
		// Bound to the main looper, so listener callbacks run on the UI thread whichever thread
		// posted the message.
		handler = new Handler(Looper.getMainLooper()){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) 
				{
					case WHAT_STATE_CHANGED:
						if (bToothStatListener != null) 
						{
							bToothStatListener.onStatChanged(getState());
						}
						
						// Each state change to CONNECTED sends a status query. The reply then
						// posts READY or NOT_READY, which does not query again.
						if(getState() == STATE_CONNECTED){
							requestReadyState();
						}
						
						break;
						
					case WHAT_DISCOVERY_START:
						if(bToothDiscoveryListener != null){
							bToothDiscoveryListener.onDiscoveryStart();
						}
						break;
					case WHAT_DISCOVERY_FOUND:
						if(bToothDiscoveryListener != null){
							bToothDiscoveryListener.OnDeviceFound((BluetoothDevice)msg.obj);
						}
						break;
					case WHAT_DISCOVERY_END:
						if(bToothDiscoveryListener != null){
							bToothDiscoveryListener.onDiscoveryFinished();
						}
						break;	
					case WHAT_CONNECT_START:
						if(bToothConnectListener != null){
							bToothConnectListener.onConnectStart(msg.obj.toString());
						}
						break;
					case WHAT_CONN_CONNECTED:
						if(bToothConnectListener != null){
							bToothConnectListener.onConnected((BluetoothDevice)msg.obj);
						}
						broadcastStatus(BT_CONNECTED_CHANGE);
						break;
					case WHAT_CONN_CONNECTFAILED:
						if(bToothConnectListener != null){
							// msg.obj is the BluetoothDevice from the failure broadcast, so the
							// reason passed on is that device's string form.
							bToothConnectListener.onConnectFaild(msg.obj.toString());
						}
						break;
					case WHAT_CONN_DISCONNECTED:
						if(bToothConnectListener != null){
							bToothConnectListener.onDisconnected((BluetoothDevice)msg.obj);
						}	
						broadcastStatus(BT_CONNECTED_CHANGE);
						break;						
					default:
						break;
				}
			};
		};
		
		// Runs on the main thread and converts system and app broadcasts into handler messages or
		// direct listener calls.
		broadcastReceiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context mContext, Intent intent) {
				String action = intent.getAction();
				
				if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) 
				{
					isBluetoothEnable = mBluetoothAdapter == null ? false : mBluetoothAdapter.isEnabled();
					// Any adapter on or off change resets the state to OFFLINE or BLUETOOTH_OFF,
					// even if a printer was connected.
					state = isBluetoothEnable ? STATE_OFFLINE : STATE_BLUETOOTH_OFF;
					sendMessage(WHAT_STATE_CHANGED, state);
				}
				if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)){
					//搜索开始
					sendMessage(WHAT_DISCOVERY_START, null);
				}
				if(BluetoothDevice.ACTION_FOUND.equals(action)){
					//搜索到设备
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					sendMessage(WHAT_DISCOVERY_FOUND, device);
				}
				if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
					//搜索结束
					sendMessage(WHAT_DISCOVERY_END, null);
				}
				if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
					//配对状态改变
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if(bToothBoundChangeListener != null){
						bToothBoundChangeListener.onBound(device);
					}
				}
				if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
				{
					//连接断开
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					
					// Only drops of rmDevice count; rmDevice is the device of the latest connect
					// attempt.
					if(device != null && device.equals(rmDevice))
					{
						// Asks ConnectThread to close the streams and socket. State is set to
						// OFFLINE here straight away, without waiting for that close.
						if(isDeviceConnected()){
							connectThread.connectHandler.sendEmptyMessage(WHAT_REQUEST_DISCONNECT);
						}
						connectedDevice = null;
						state = STATE_OFFLINE;
						sendMessage(WHAT_CONN_DISCONNECTED, device);
						sendMessage(WHAT_STATE_CHANGED, state);
					}
				}
				
				if(ACTION_ACL_CONNECTED.equals(action)){
					//连接成功
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					
					sendMessage(WHAT_CONN_CONNECTED, device);
					// ConnectThread has already set state to STATE_CONNECTED before sending this
					// broadcast, so this message sends the status query.
					sendMessage(WHAT_STATE_CHANGED, state);
					show(mContext, "打印机已连接");
				}
				if(ACTION_ACL_CONNECTFAILD.equals(action)){
					//连接失败
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					sendMessage(WHAT_CONN_CONNECTFAILED, device);
					show(mContext, "打印机连接失败,请重试");
				}
			}
		};
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);	
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(ACTION_ACL_CONNECTED);	
		intentFilter.addAction(ACTION_ACL_CONNECTFAILD);	
		mContext.registerReceiver(broadcastReceiver, intentFilter);
		
		// Each thread creates its handler inside run, so connectHandler and writeHandler are null
		// until that thread has started running.
		connectThread = new ConnectThread();
		writeThread = new WriteThread();
		
		connectThread.start();
		writeThread.start();
	}
	
	private void sendMessage(int what, Object obj){
		android.os.Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	//搜索蓝牙
	public void doDiscovery(){
		// The cached flag follows ACTION_STATE_CHANGED. The adapter's live state is then checked
		// too, because the flag says nothing about the turning-on and turning-off phases.
		if(!isBluetoothEnable){//检查设备是否开启 
			show(mContext, "蓝牙设备未开启或不可用");
		}
		else{
			switch(mBluetoothAdapter.getState()){
			case BluetoothAdapter.STATE_OFF:
			case BluetoothAdapter.STATE_TURNING_OFF:
				show(mContext, "请先开启蓝牙设备");
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				show(mContext, "等待开启蓝牙设备");
				break;
			case BluetoothAdapter.STATE_ON:
				
				// Any scan in progress is cancelled so a fresh one starts; results come back as
				// the DISCOVERY broadcasts.
				if (mBluetoothAdapter.isDiscovering()) {//如果它处在探索模式  
	                mBluetoothAdapter.cancelDiscovery();//取消本地蓝牙设备的查找  
	            }  
				mBluetoothAdapter.startDiscovery();//它处在非查找模式，调用服务查找设备 
				
				break;
			}
		}
	}
	
	//返回已配对设备
	public Set<BluetoothDevice> getBondedDevices(){
		// Returns null when the device has no Bluetooth adapter.
		return mBluetoothAdapter != null ? mBluetoothAdapter.getBondedDevices() : null;
	}

	//向连接的蓝牙打印设备发送指令
	public void write(String content){
		// Content is not queued when the printer is not usable: a reconnect is started, or the
		// status is queried again, and this content is dropped. The caller must call write again.
		if(!isDeviceConnected()){
			show(mContext, "正在自动连接打印机...");
			connectLastDevice();
		}
		else if(getState() == STATE_NOT_READY){
			show(mContext, "缺纸或盒盖未盖紧");
			requestReadyState();
		}
		else{
			byte[] data = CmdParser.parseText(content);
			writeBytes(data);
		}
	}
	
	/**
	 * Writes go through WriteThread's queue, so they reach the socket in the order they were
	 * posted.
	 */
	private void writeBytes(byte[] data){
		Message writeMsg = writeThread.writeHandler.obtainMessage();
		writeMsg.what = WHAT_REQUEST_WRITE;
		writeMsg.obj = data;
	
		writeThread.writeHandler.sendMessage(writeMsg);
	}
	
	public BluetoothDevice getConnectedDevice(){
		return connectedDevice;
	}
	
	public boolean isBluetoothEnable(){
		return isBluetoothEnable;
	}
	
	//是否连接了蓝牙设备
	public boolean isDeviceConnected(){
		return getState() == STATE_CONNECTED || getState() == STATE_READY || getState() == STATE_NOT_READY;
	}
	
	//设置状态监听
	public void setBToothStatListener(BToothStatListener lis){
		bToothStatListener = lis;
	}
	
	//设置配对状态改变监听
	public void setBToothBoundListener(BToothBoundChangeListener lis){
		bToothBoundChangeListener = lis;
	}
	
	//设置连接状态监听
	public void setBToothConnectListener(BToothConnectListener lis){
		bToothConnectListener = lis;
	}
	
	//设置搜索结果监听
	public void setBToothDiscoveryListener(BToothDiscoveryListener lis){
		bToothDiscoveryListener = lis;
	}
	
	//连接指定地址的蓝牙设备
	public void connect(String rmAddress){
		if(isDeviceConnected()){
			show(mContext, "蓝牙打印机已连接");
			return;
		}
		
		if(!isBluetoothEnable){
			show(mContext, "蓝牙设备未开启或不可用");
			return;
		}
		// If ConnectThread has not built its handler yet, this waits once for 500 ms on the
		// calling thread and does not check again.
		if(!connectThread.prepared){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		}
		Message connectMsg = connectThread.connectHandler.obtainMessage();
		connectMsg.what = WHAT_REQUEST_CONNECT;
		connectMsg.obj = rmAddress;
		connectThread.connectHandler.sendMessage(connectMsg);
		// The start callback is posted at once; the result arrives later through the
		// connect-success or connect-failure broadcast.
		sendMessage(WHAT_CONNECT_START, rmAddress);
	}
	
	//关闭连接
	public void disconnect(){
		
		if(!isDeviceConnected()){
			show(mContext, "未发现已连接的设备");
		}
		else{
			synchronized(lock) {
				Message disconnectMsg = connectThread.connectHandler.obtainMessage();
				disconnectMsg.what = WHAT_REQUEST_DISCONNECT;
				connectThread.connectHandler.sendMessage(disconnectMsg);
			}
		}
	}
	
	private SharedPreferences mSP;

	//设置最后的连接设备
	private void setLastConnectedDevice(String address){		
		setSP("last_connected_address", address);
	}
	
	//返回最后的连接设备
	private String getLastConnectedDevice(){
		return getSP("last_connected_address");
	}	

	//设置最后的连接设备名
	private void setLastConnectedDeviceName(String deviceName){		
		setSP("last_connected_name", deviceName);
	}
	
	//获取最后的连接设备名
	public String getLastConnectedDeviceName(){
		return getSP("last_connected_name");
	}
	
	//存储数据
	private void setSP(String key, String val){
		SharedPreferences.Editor editor = mSP.edit();
		editor.putString(key, val);
		// commit writes synchronously; it is called from ConnectThread after a successful connect,
		// not from the main thread.
		editor.commit();
	}

	//读取数据
	private String getSP(String key){
		// Returns null for a key never saved.
		return mSP.getString(key, null);
	}

	//连接最后一次的设备
	public void connectLastDevice(){
		Log.v(TAG, "connectLastDevice");
		String lastConnectedAddress = getLastConnectedDevice();
		// isEmpty also covers null, which is the case before any connect has succeeded.
		if(TextUtils.isEmpty(lastConnectedAddress)){
			show(mContext, "未发现可连接的打印机");
		}
		else{
			connect(lastConnectedAddress);		
		}
	}
	
	//发送获取蓝牙打印机状态的指令
	public void requestReadyState(){
		if(!isDeviceConnected()){
			show(mContext, "未发现已连接打印机");
		}
		else{
			// The query goes through the same write queue as print data, so it is sent after
			// anything already queued.
			writeBytes(ESC_ST);
		}
	}

	//返回状态
	public int getState(){
		return state;
	}
	
	//服务将要关闭执行的操作
	public boolean shutdown(){
		// Returns whether a disconnect was requested; the close itself happens later on
		// ConnectThread.
		if(isDeviceConnected()){
			Log.v(TAG, "shutdown disconnect");
			disconnect();
			return true;
		}
		else{
			Log.v(TAG, "shutdown 设备未连接");
			return false;
		}
	}
	
	//显示Toast
	public static void show(Context context, String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Reads single status bytes from the printer's input stream and turns them into READY or
	 * NOT_READY state changes.
	 */
	class  StatusGetThread extends Thread{
		
		public boolean enable = true;
		
		private StatusGetThread() {}
		
		public void run() {
			Looper.prepare();
			
			byte[] buffer = new byte[1];
			while(true)
			{

				// While disabled after a disconnect, or before any stream exists, each pass only
				// sleeps for 10 seconds.
				if(enable && bis != null)
				{
					try {
						// With no bytes waiting, continue goes straight back to the loop top
						// without the 10-second sleep.
						if(bis.available() <= 0){
							continue;
						}
						
						readyByte = bis.read(buffer);
						
						int oldState = state;
						
						// Any byte other than these two leaves the state unchanged.
						if(buffer[0] == 0x1a){//缺纸或盒盖打开
							state = STATE_NOT_READY;
						}
						
						else if(buffer[0] == 0x12){//正常
							state = STATE_READY;
						}
						
						// Only real changes are posted, so repeated READY replies do not call the
						// listener again.
						if(oldState != state){
							sendMessage(WHAT_STATE_CHANGED, state);
						}

					} catch (IOException e) {
						// The looper is quit so this thread ends and the next connect starts a new one.
						Looper.myLooper().quit();
						break;
					}
				}
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Reached only after the break on a read error, when the looper is already quit.
			Looper.loop();
		} 		
	}
	

	class  WriteThread extends Thread{
		
		public Handler writeHandler = null;

		private WriteThread() {}

		public void run() {
			Looper.prepare();
			
			writeHandler = new Handler(){

				public void handleMessage(android.os.Message msg) {
				
					switch (msg.what) {
					case WHAT_REQUEST_WRITE:
						
						byte[] data = (byte[])msg.obj;
					
						// Example for 5000 bytes: write bytes 0 to 2047, count becomes 2952 and
						// the loop waits 200 ms; write 2048 to 4095, count becomes 904 and the
						// loop ends; the tail writes 904 bytes from 4096. Data of 2048 bytes or
						// fewer goes out in one write.
						int BUFF_SIEZE = 2048;
						
						try {
							if(os != null && data != null){
								
								if(data.length > BUFF_SIEZE){
									
									int count = data.length;
									
									int start = 0;
									
									do {
										long l = System.currentTimeMillis(); //------------控制每次发送字节的间隔
										
										os.write(data, start, BUFF_SIEZE);
										
										start += BUFF_SIEZE;
										
										count -= BUFF_SIEZE;
										
										// Busy-waits until more than 200 ms have passed since this
										// chunk started, to space out the chunks sent to the
										// printer.
										while (true) {
											
											if (System.currentTimeMillis() - l <= 200)
												;
											else
												break;
										}
									} while (count > BUFF_SIEZE);
									
									//剩下尾巴 发送
									
									if (count <= BUFF_SIEZE && count > 0) {
										
										os.write(data, start, count);
									}
								}
								else{
									os.write(data);
								}
							}							
						} catch (IOException e) {
								// On a write failure the rest of this data is dropped and a
								// disconnect is requested.
								disconnect();
						}
						
						break;
					default:
						break;
					}
				};
			};
			
			Looper.loop();
		}
	}
	
	class ConnectThread extends Thread{
		
		public Handler connectHandler = null;
		public boolean prepared = false;
		
		private ConnectThread() {}
		
		public void run() {
			Looper.prepare();
			connectHandler = new Handler(){
				public void handleMessage(android.os.Message msg) {
					switch(msg.what){
					case WHAT_REQUEST_DISCONNECT:
						
						// The status reader is only paused so it stops reading the closed stream;
						// the next successful connect enables it again.
						if(statusGetThread != null){
							statusGetThread.enable = false;
						}
						
						// The fields are cleared only if close throws; after a normal close they
						// keep the closed streams until the next connect replaces them.
						if (os != null) {
							try {
								os.close();
								bis.close();
							} catch(IOException e) {
								os = null;
								bis = null;
							}
						}
						
						if (socket != null) {
							try {
								socket.close();
							} catch(IOException e) {
								socket = null;
							}
						}
						
						// Sends no message or broadcast, so listeners learn of the drop only
						// through the system ACL_DISCONNECTED broadcast.
						if (rmDevice != null) {
							
							connectedDevice = null;
							state = STATE_OFFLINE;
						}
						
						break;
						
					case WHAT_REQUEST_CONNECT:
						
						// An ongoing scan is cancelled first, since discovery slows down RFCOMM
						// connection setup.
						mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();//获取蓝牙适配器  
			            if (mBluetoothAdapter.isDiscovering()) {//如果它处在探索模式  
			                mBluetoothAdapter.cancelDiscovery();//取消本地蓝牙设备的查找  
			            }  
		                rmDevice = mBluetoothAdapter.getRemoteDevice(msg.obj.toString());//得到远处的设备
						
		                synchronized(lock) 
		            	{
							try{

								// Checking again under the lock drops connect requests queued
								// while a link already exists.
								if (isDeviceConnected())
								{
									break;
								}

								BluetoothSocket tmp = null;
								try {
									// Insecure RFCOMM on the serial-port UUID, so the link does
									// not require authentication or encryption.
									tmp = rmDevice.createInsecureRfcommSocketToServiceRecord(uuid);
								}
								catch (IOException e)
								{
									Log.d(TAG, e.getMessage());
								}
								// If creating the socket failed, socket is null here and connect
								// throws a NullPointerException, which the outer catch treats as a
								// failed connect.
								socket = tmp;
								try
								{
									socket.connect();
								}
								catch (IOException e)
								{
									Log.d(TAG, e.getMessage());
									// 连接失败时交给下面的失败处理
									throw e;
								}

								Log.v(TAG, "getOutputStream begin");
								os = socket.getOutputStream();
								Log.v(TAG, "getOutputStream end");
								bis = new BufferedInputStream(socket.getInputStream());
								// The status reader is created when absent or ended, and otherwise
								// re-enabled on each later connect.
								if(statusGetThread == null || !statusGetThread.isAlive()){
									statusGetThread = new StatusGetThread();
									statusGetThread.start();
								}
								else{
									statusGetThread.enable = true;
								}

								// The address and name are saved only after a successful connect,
								// for connectLastDevice to use.
								setLastConnectedDevice(rmDevice.getAddress());
								setLastConnectedDeviceName(rmDevice.getName());
								Log.v(TAG, "setLastConnectedDevice end");
								connectedDevice = rmDevice;
								// Set before the broadcast so the receiver's state message sees
								// CONNECTED and sends the status query.
								state = STATE_CONNECTED;

								Intent intent = new Intent(ACTION_ACL_CONNECTED);
								intent.putExtra(BluetoothDevice.EXTRA_DEVICE, rmDevice);
								mContext.sendBroadcast(intent);

							}catch(Exception e){
								// On any failure the stream and socket are closed, and the failure
								// broadcast leads to a toast and onConnectFaild.
								if (os != null) {

									try{
										os.close();
									} catch(IOException e1) {
										os = null;
									}
								}

								if (socket != null) {

									try {
										socket.close();
									} catch(IOException e1) {
										socket = null;
									}
								}

								Log.v(TAG, "ACTION_ACL_CONNECTFAILD");

								Intent intent = new Intent(ACTION_ACL_CONNECTFAILD);
								intent.putExtra(BluetoothDevice.EXTRA_DEVICE, rmDevice);
								mContext.sendBroadcast(intent);
							}
							break;
						}

					default:
						break;
					} 	//switch
				};
			};
			// Set only after connectHandler exists; connect reads it to decide whether to wait.
			prepared = true;
			Looper.loop();
		}
	}
	
	/**
	 * Broadcast with no extras, sent after each connected and disconnected callback.
	 */
	private void broadcastStatus(String action){
		Intent intent = new Intent();
		intent.setAction(action);
		mContext.sendBroadcast(intent);
	}
	
	private BroadcastReceiver broadcastReceiver;	
	
	//蓝牙配对状态监听接口
	public interface BToothBoundChangeListener{
		/**
		 * Called on the main thread for every bond state change of any device, not only the
		 * printer.
		 */
		public void onBound(BluetoothDevice device);
	}
	
	//蓝牙搜索结果监听接口
	public interface BToothDiscoveryListener{
		public void onDiscoveryStart();
		public void OnDeviceFound(BluetoothDevice device);
		public void onDiscoveryFinished();
	}
	
	//蓝牙连接状态监听接口
	public interface BToothConnectListener{
		public void onDisconnected(BluetoothDevice device);
		/**
		 * reason is the failed device's string form, taken from the failure broadcast.
		 */
		public void onConnectFaild(String reason);
		public void onConnectStart(String address);
		public void onConnected(BluetoothDevice connected);
	}
	
	//蓝牙打印机状态监听
	public interface BToothStatListener{
		/**
		 * statCode is one of the STATE_ constants.
		 */
		public void onStatChanged(int statCode);
	}
}
