/*
 * Lists paired and discovered Bluetooth devices, shows the current connection, and lets the user
 * connect to a listed device or shut the connection down. initData obtains the BTooth instance,
 * seeds the list with bonded devices and starts a discovery. initView builds the adapter over that
 * same list and registers discovery, state and connection listeners whose callbacks refresh the
 * list and the status header. stateRefresh redraws the header from BTooth's state on create, on
 * resume and whenever the state listener fires, and onDestroy detaches every listener.
 */
package com.taobao.tongcheng.activity;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BluetoothDeviceAdapter;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.printer.BTooth;
import com.taobao.tongcheng.printer.ClsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙打印机listview展现搜索到的设备
 */
public class BluetoothActivity extends BaseActivity {

	private static final String TAG = "Bluetooth";

	/**
	 * 本机信息显示
	 */
	private ImageView mImgState;
	private View mProfArea;
	private TextView mProfDeviceName;
	private TextView mProfDeviceAddress;
	private ImageView mImgSearchEffect;

	/**
	 * 其它设备信息显示
	 */
	private ListView mLstDevices;

	// 发现设备适配器，列表
	private BluetoothDeviceAdapter mFoundAdapter;
	private List<BluetoothDevice> mFoundDevices;

	// 其它
	private Animation animHintAlpha;
	private ImageView mShutDown;
	private BTooth mBTooth;
	private BluetoothDevice mCurrTooth;

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_bluetooth);

		showActionBar(getString(R.string.bluetooth_device_list));
		// initData must run before initView: the adapter is built over mFoundDevices, and listener
		// registration is skipped while mBTooth is still null.
		initData();
		initView();
		// stateRefresh comes last because it writes into views that initView looks up.
		stateRefresh();
	}

	private void initView() {
		mImgState = (ImageView) findViewById(R.id.bt_img_device_stat);
		mProfArea = findViewById(R.id.bt_connected_area);
		mImgSearchEffect = (ImageView) findViewById(R.id.bt_btn_search);
		mProfDeviceName = (TextView) findViewById(R.id.bt_label_device_name);
		mProfDeviceAddress = (TextView) findViewById(R.id.bt_label_device_address);

		// 蓝牙列表
		mLstDevices = (ListView) findViewById(R.id.bt_list_devices);
		mFoundAdapter = new BluetoothDeviceAdapter(this, R.layout.bluetooth_device_item,
				 mFoundDevices);
		mLstDevices.setAdapter(mFoundAdapter);

		
		animHintAlpha = AnimationUtils.loadAnimation(this, R.anim.alpha_hint);

		// 不可操作
		mImgState.setEnabled(false);
		// 关闭蓝牙
		mShutDown = (ImageView) findViewById(R.id.btn_shutdown);
		mShutDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The device is captured before shutdown so its bond can still be removed after
				// the connection closes; if no device was picked from the list, the connected
				// device is used.
				if (mCurrTooth == null) {
					mCurrTooth = mBTooth.getConnectedDevice();
				}
				if (mBTooth.shutdown()) {
					showProgress(getString(R.string.bluetooth_status_disconnect_title),
							getString(R.string.bluetooth_status_disconnect_msg));
				} else {
					BTooth.show(getBaseContext(), getString(R.string.devices_disconnected));
				}

				// 清除绑定的蓝牙信息
				try {
					ClsUtils.removeBond(mCurrTooth);
				} catch (Exception e) {
				}
			}
		});
		mProfArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBTooth.requestReadyState();
				Log.v(TAG, "requestReadyState");
			}
		});
		mLstDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (position >= 0) {
					// 请求连接
					mCurrTooth = (BluetoothDevice) mFoundAdapter.getItem(position);
					// Only the address goes to connect; the device itself stays in mCurrTooth so
					// the shutdown button can unbond it later.
					mBTooth.connect(mCurrTooth.getAddress());
				}
			}
		});

		// 注册事件
		if (mBTooth == null) {
			return;
		}
		// 搜索蓝牙事件
		mBTooth.setBToothDiscoveryListener(new BTooth.BToothDiscoveryListener() {
			@Override
			public void onDiscoveryStart() {
				mFoundAdapter.notifyDataSetChanged();
				mImgSearchEffect.setVisibility(View.VISIBLE);
				mImgSearchEffect.startAnimation(animHintAlpha);
			}

			@Override
			public void OnDeviceFound(BluetoothDevice device) {
				// Bonded devices are already in the list from initData or the search menu, so only
				// devices not yet bonded are appended here.
				if (!mBTooth.getBondedDevices().contains(device)) {
					// 跳过已绑定的设备
					mFoundDevices.add(device);
				}

				mFoundAdapter.notifyDataSetChanged();
			}

			@Override
			public void onDiscoveryFinished() {
				mImgSearchEffect.clearAnimation();
				mImgSearchEffect.setVisibility(View.GONE);
			}
		});
		// 设备状态事件
		mBTooth.setBToothStatListener(new BTooth.BToothStatListener() {
			@Override
			public void onStatChanged(int statChanged) {
				// Stops the blinking started in onConnectStart before the header text is redrawn.
				mProfDeviceName.clearAnimation();
				mProfDeviceAddress.clearAnimation();
				stateRefresh();
			}
		});
		// 连接及断开状态
		mBTooth.setBToothConnectListener(new BTooth.BToothConnectListener() {
			@Override
			public void onConnectStart(String rmAddress) {
				mProfDeviceName.setText("正在连接....");
				mProfDeviceAddress.setText(rmAddress);
				mProfDeviceName.startAnimation(animHintAlpha);
				mProfDeviceAddress.startAnimation(animHintAlpha);
			}

			@Override
			public void onConnected(BluetoothDevice device) {
				mFoundAdapter.notifyDataSetChanged();
			}

			@Override
			public void onConnectFaild(String errorMsg) {
				mProfDeviceName.clearAnimation();
				mProfDeviceAddress.clearAnimation();
				// The failure text replaces the name line, while the address set in onConnectStart
				// stays visible.
				mProfDeviceName.setText("连接失败请检查重试:" + errorMsg);
			}

			@Override
			public void onDisconnected(BluetoothDevice device) {
				mFoundAdapter.notifyDataSetChanged();
				// Closes the progress dialog opened by the shutdown button.
				hideProgress();
			}
		});
	}

	private void initData() {
		mBTooth = BTooth.getDefault();

		mFoundDevices = new ArrayList<BluetoothDevice>();
		if (mBTooth != null) {
			if (mBTooth.getBondedDevices() != null)
				mFoundDevices.addAll(mBTooth.getBondedDevices());

			// 默认搜索
			mBTooth.doDiscovery();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.zg_search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_search:
			// A new search resets the list to the bonded devices before discovery appends newly
			// found ones, the same way initData fills it on first load.
			mFoundDevices.clear();
			mFoundDevices.addAll(mBTooth.getBondedDevices());
			mBTooth.doDiscovery();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// 本机状态
	private void stateRefresh() {
		if (mBTooth == null) {
			return;
		}
		// Only states 2, 3 and 4 read the connected device and show the shutdown button; states 0
		// and 1 hide the button and show fixed status texts, and any other value leaves the header
		// unchanged.
		if (mBTooth.getState() == 0) {
			mImgState.setEnabled(false);
			mProfDeviceName.setText(getString(R.string.bluetooth_status_off));
			mProfDeviceAddress.setText(getString(R.string.bluetooth_status_closed));
			mShutDown.setVisibility(View.INVISIBLE);
		} else if (mBTooth.getState() == 1) {
			mImgState.setEnabled(false);
			mProfDeviceName.setText(getString(R.string.printer_status_offline));
			mProfDeviceAddress.setText(getString(R.string.printer_conn_tips));
			mShutDown.setVisibility(View.INVISIBLE);
		} else if (mBTooth.getState() == 4) {
			mImgState.setEnabled(true);

			BluetoothDevice currDevice = mBTooth.getConnectedDevice();
			mProfDeviceName.setText(currDevice.getName()
					+ getString(R.string.printer_status_not_ready));
			mProfDeviceAddress.setText(currDevice.getAddress());
			mShutDown.setVisibility(View.VISIBLE);
		} else if (mBTooth.getState() == 2) {
			mImgState.setEnabled(true);

			BluetoothDevice currDevice = mBTooth.getConnectedDevice();
			mProfDeviceName.setText(currDevice.getName()
					+ getString(R.string.printer_status_connected));
			mProfDeviceAddress.setText(currDevice.getAddress());
			mShutDown.setVisibility(View.VISIBLE);
		} else if (mBTooth.getState() == 3) {
			mImgState.setEnabled(true);

			BluetoothDevice currDevice = mBTooth.getConnectedDevice();
			mProfDeviceName.setText(currDevice.getName()
					+ getString(R.string.printer_status_ready));
			mProfDeviceAddress.setText(currDevice.getAddress());
			mShutDown.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		stateRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the adapter, the click listener and the BTooth listeners keeps callbacks that
		// arrive after destruction from touching this activity's views or its list.
		if (mLstDevices != null) {
			mLstDevices.setAdapter(null);
			mLstDevices.setOnItemClickListener(null);
			mLstDevices = null;
		}
		mFoundDevices = null;
		if (mBTooth != null) {
			mBTooth.setBToothBoundListener(null);
			mBTooth.setBToothConnectListener(null);
			mBTooth.setBToothDiscoveryListener(null);
			mBTooth.setBToothStatListener(null);
			mBTooth = null;
		}
	}

	public void testPrinter() {
		// Sends a fixed test line directly through BTooth.write.
		mBTooth.write("2.来吧，测试123$%()*\n");
	}
}
