/*
 * Shows Bluetooth devices one per row, with each device's name, hardware address and a bonded or
 * not-paired label. view2Holder wraps each inflated row in a holder that looks up the three text
 * views once. bindView casts the holder back and fills it from the device.
 */
package com.taobao.tongcheng.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.R;

import java.util.List;

import unnamed.BaseViewHolder;

public class BluetoothDeviceAdapter extends BaseListArrayAdapter<BluetoothDevice> {

	public BluetoothDeviceAdapter(Context context, int resource, List<BluetoothDevice> data) {
		super(context, resource, data);
	}

	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new BluetoothDeviceViewHolder(view);
	}

	@Override
	protected void bindView(BaseViewHolder viewHolder, BluetoothDevice data) {
		((BluetoothDeviceViewHolder) viewHolder).bindDevice(data);
	}

	class BluetoothDeviceViewHolder extends BaseViewHolder {
		TextView nameView;
		TextView addressView;
		TextView boundedView;

		public BluetoothDeviceViewHolder(View contentView) {
			// Unlike the other holders here, this one also stores the row in the inherited view
			// field.
			view = contentView;
			nameView = (TextView) contentView.findViewById(R.id.dv_name);
			addressView = (TextView) contentView.findViewById(R.id.dv_address);
			boundedView = (TextView) contentView.findViewById(R.id.dv_bounded);
		}

		protected void bindDevice(Object data) {
			BluetoothDevice dev = (BluetoothDevice) data;
			// Only BOND_BONDED counts as bonded. A device that is still bonding, or is not bonded,
			// gets the second label.
			boolean b = dev.getBondState() == BluetoothDevice.BOND_BONDED;
			nameView.setText(dev.getName());
			addressView.setText(dev.getAddress());
			boundedView.setText(b ? "已绑定" : "未配对");
		}
	}

}
