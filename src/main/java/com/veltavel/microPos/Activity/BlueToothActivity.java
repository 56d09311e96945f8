/*
 * Lets the user pick and connect a Bluetooth printer. On startup it loads three port slots from
 * PortDatabase, merges in their live connection state from the remote print service, registers
 * receivers, checks the adapter and lists bonded devices whose names contain a fixed marker, then
 * starts discovery. Tapping a device saves its address as a Bluetooth port in the chosen slot and
 * opens or closes that port through gpService. When a previously connected device is listed, a
 * background executor polls its state every two seconds. The screen also toggles the list, edits
 * and saves the print copy count, and sends a test print.
 */
package com.veltavel.microPos.Activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavel.microPos.Adapter.BluetoothDeviceAdapter;
import com.veltavel.microPos.Animation.AnimationPresets;
import com.veltavel.microPos.BlueTooTh.PortConfig;
import com.veltavel.microPos.BlueTooTh.PortDatabase;
import com.veltavel.microPos.GpPrintInterface;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.BluetoothPrintService;
import com.veltavel.microPos.Utils.PreferenceHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.model.photo.PrinterInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BlueToothActivity extends BaseActivity implements View.OnClickListener {
    //BlueTooth
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Single-thread poller created by getStateChange, replaced on each call and shut down in
     * onDestroy.
     */
    ScheduledThreadPoolExecutor stateExecutor;
    private static final int REQUEST_ENABLE_BLUETOOTH = 1;
    BluetoothDeviceAdapter adapter;
    /**
     * Slot 0 to 2 in configAllPort for the port being connected; it is set from list clicks.
     */
    private int selectedIndex = 0;
    List<PrinterInfo> devices = new ArrayList<PrinterInfo>();
     private ListView deviceList;

    /**
     * Remote print service taken in initData; any RemoteException from its calls is only logged.
     */
    GpPrintInterface gpService;
    /**
     * This flag mirrors the switch icon, which initViews starts in the on state.
     */
    private boolean switchOn = true;
    PrinterInfo selectedDevice;

    /**
     * Holds one entry per port slot 0, 1 and 2, filled in loadData from PortDatabase using the
     * slot number as text for the key.
     */
    PortConfig[] configAllPort = new PortConfig[3];

    BluetoothPrintService printHelper;

    private ImageView switchView;
    ImageView availableDevicesIcon;
    private EditText copiesEdit;
    private TextView editButton;

	/**
	 * Both receivers and the handler are built with this activity at construction. The receivers
	 * are registered in loadData and unregistered in onDestroy.
	 */
	private BroadcastReceiver connectReceiver = new BlueToothStatusReceiver(this);
	Handler handler = new BlueToothHandler(this);
	private BroadcastReceiver discoveryReceiver = new BlueToothDiscoveryReceiver(this);


    private void initTitleBar(){
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context,R.string.bluetooth_title));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }


    /**
     * The discovery receiver is registered twice, once for found devices and once for discovery
     * finishing; the single unregister call in onDestroy removes both filters.
     */
    private void registerReceivers(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.connect.status");
        registerReceiver(connectReceiver, intentFilter);

        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(discoveryReceiver, filter);
        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, filter);
    }


    /**
     * Does nothing when no adapter was found. A running discovery is cancelled first so that
     * startDiscovery begins a fresh scan, and the icon animation is cleared and restarted to
     * match.
     */
    private void startScan(){
        if (bluetoothAdapter != null) {
            availableDevicesIcon.setVisibility(View.VISIBLE);
            availableDevicesIcon.clearAnimation();
            Animation animation =AnimationPresets.blueThoothScan(context );
            availableDevicesIcon.startAnimation(animation);
            setProgressBarIndeterminateVisibility(true);
            deviceList.setVisibility(View.VISIBLE);
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            bluetoothAdapter.startDiscovery();
        }
    }


    // 端口类型 4 为蓝牙
    Boolean isValidBluetoothPort(PortConfig portConfig) {
        // Both conditions are required, so a type-4 port with an empty address is rejected and
        // openPort is never reached without an address.
        if (portConfig.getPortType() == 4 && !(portConfig.getBluetoothAddr().equals(""))) {
            return true;
        } else return false;
    }



    @Override
    protected void setLayout() {
        setContentView(R.layout.bluetooth_setting_main);
    }

    @Override
    protected void initViews() {
        initTitleBar();
        switchView = (ImageView)findViewById(R.id.im_bluetooth_OnOff);
        if(switchView!=null){
            switchView.setOnClickListener(this);
            switchView.setBackgroundResource(R.mipmap.menu_checkbox_on);
        }

        availableDevicesIcon = (ImageView)findViewById(R.id.image_available_devices);
        if(availableDevicesIcon!=null){
            availableDevicesIcon.setVisibility(View.GONE);
        }

        TextView tv_break = (TextView) findViewById(R.id.bluttooth_break);
        if (tv_break != null) {
            tv_break.setOnClickListener(this);
        }
        editButton = (TextView) findViewById(R.id.bluttooth_editer);
        if (editButton != null) {
            editButton.setOnClickListener(this);
        }
        TextView sendButton = (TextView) findViewById(R.id.printtest);
        if (sendButton != null) {
            sendButton.setOnClickListener(this);
        }

        deviceList = (ListView) findViewById(R.id.lvNewDevices);
        copiesEdit = (EditText)findViewById(R.id.et_member_bluttooth);
        // An empty stored value, as before any save or after saving a blank field, shows the
        // default of 1 copy.
        String  copies = PreferenceHelper.getSharedPreferences(context, "NUMBER_COPIES");
        if (copies.equals("")) {
            copiesEdit.setText("1");
        } else {
            copiesEdit.setText(copies);
        }

    }



    /**
     * 连接指定端口打印机
     *
     * @param index
     */
    public void connectOrDisConnectToDevice(int index) {
        // The slot is saved under "mPrinterId" as text, so slot 2 is stored as "2", before any
        // open or close is tried.
        selectedIndex = index;
        PreferenceHelper.setSharedPreferences(context, "mPrinterId", "" + selectedIndex);
        // For a closed port, only type 4 is validated and opened; any other type passes the check
        // but reaches the default branch and does nothing. For an open port it is closed instead,
        // so the same call toggles the connection.
        if (!configAllPort[index].getPortOpenState()) {
            boolean isConfigReady = true;
            switch (configAllPort[index].getPortType()) {
                case 4:
                    isConfigReady = isValidBluetoothPort(configAllPort[index]);
                    break;

            }
            if (isConfigReady) {
                switch (configAllPort[index].getPortType()) {
                    case 4:
                        try {
                            gpService.openPort(index, configAllPort[index].getPortType(),
                                    configAllPort[index].getBluetoothAddr(), 0);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            setProgressBarIndeterminateVisibility(true);
            try {
                gpService.closePort(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void initData() {
        // This must run before loadData, because getConnectState reads gpService; onCreate calls
        // initData first.
        gpService = MicroApplication.getGpService();
        printHelper = new BluetoothPrintService(context);
    }



    @Override
    protected void loadData() {
        // Slots whose state cannot be read stay false, meaning closed.
        boolean[] state=getConnectState();
        for (int i = 0; i < 3; i++) {
            PortDatabase portDatabase=new PortDatabase(BlueToothActivity.this);
            configAllPort[i]=new PortConfig();
            // The stored config's open flag is then replaced with the live state from the print
            // service.
            configAllPort[i]=portDatabase.queryPortParamDataBase(i+"");
            configAllPort[i].setPortOpenState(state[i]);

        }
        // Receivers are registered before discovery so that no found-device broadcast is missed.
        // checkBluetoothEnabled sets bluetoothAdapter, which startScan needs. With no adapter it
        // finishes the activity, and startScan then returns at its null check.
        registerReceivers();
        checkBluetoothEnabled();
        startScan();
    }
    protected void checkBluetoothEnabled(){
        // If Bluetooth is off, onActivityResult lists the devices on OK and closes the screen on
        // cancel. startScan in loadData still runs right after this request.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(
                    this,
                    ResourceUtils.getStringResources(context,R.string.bluetooth_no_find),
                    Toast.LENGTH_SHORT).show();
            finish();
        }else{
            if(!bluetoothAdapter.isEnabled()){
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH);
            }else{
                showPairedDevices();
            }
        }
    }

    protected void showPairedDevices(){
        // The list, adapter and click listener are rebuilt on every call, so turning the switch
        // back on does not duplicate entries.
        devices.clear();
        adapter = new BluetoothDeviceAdapter(BlueToothActivity.this);
        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener(new BlueToothDeviceClickListener(this));
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter
                .getBondedDevices();



        PrinterInfo entoty_BlueToothDevice = MicroApplication.getBlueToothPorEntity();
        // A device gets stateCode 2 only when its address matches the application's stored entity
        // and that entity has stateCode 2. It then inherits the entity's printer id, becomes
        // selectedDevice and starts state polling. Every other listed device gets stateCode 0.
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                if (device.getName() != null
                        && !device.getName().equals("")
                        && device.getName().contains("Gprinter")) {
                    PrinterInfo info_BlueTooth = new PrinterInfo();
                    info_BlueTooth.blueName =  device.getName();
                    info_BlueTooth.address = device.getAddress();
                    if(entoty_BlueToothDevice!=null){
                        if(entoty_BlueToothDevice.address.equals(device.getAddress())&&entoty_BlueToothDevice.stateCode==2){
                            info_BlueTooth.stateCode = 2;
                            info_BlueTooth.mPrinterId = entoty_BlueToothDevice.mPrinterId;
                            selectedDevice = info_BlueTooth;
                            getStateChange();
                        }else{
                            info_BlueTooth.stateCode = 0;
                        }

                    }else{
                        info_BlueTooth.stateCode = 0;
                    }
                    devices.add(info_BlueTooth);

                }
            }
        }
        adapter.setList_Newd(devices);
        adapter.notifyDataSetChanged();
    }

    /**
     *判断打印机是否以连接
     * @return
     */
    public boolean[] getConnectState(){
        // Every slot starts false, so a null gpService or a RemoteException leaves that port
        // reported as closed.
        boolean[] connectState = new boolean[3];
        for (int i = 0; i < 3; i++) {
            connectState[i]=false;
        }
        for (int i = 0; i < 3; i++) {
            try {
                // 状态 3 为已连接
                if(gpService!=null&&gpService.getPrinterConnectStatus(i)==3){
                    connectState[i]=true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return connectState;
    }
    public void getStateChange() {
        // Under the executor's default policy, shutdown stops the old periodic task, so only one
        // poller runs. The new task runs once at once, then again 2 seconds after each run ends.
        if(stateExecutor!=null){
            stateExecutor.shutdown();
        }
        stateExecutor= new ScheduledThreadPoolExecutor(1);
        BlueToothStateCheckRunnable stateCheckRunnable=new BlueToothStateCheckRunnable(this);
        stateExecutor.scheduleWithFixedDelay(stateCheckRunnable,0,2,TimeUnit.SECONDS);
    }


    public void monItemClick(int index,String macAddress) {
        selectedIndex = index;
        // Discovery is cancelled before connecting. Placeholder entries whose text equals either
        // of the two string resources are ignored.
        bluetoothAdapter.cancelDiscovery();
        if (!macAddress.equals(ResourceUtils.getStringResources(context,R.string.bluetooth_no_findpare)) && !macAddress.equals(ResourceUtils.getStringResources(context,R.string.bluetooth_no_finddevice))) {
            // Takes the last 17 characters, the length of a colon-separated address such as
            // 00:11:22:33:44:55, so the text must be at least that long.
            String bluetoothAdd = macAddress.substring(macAddress.length() - 17);
            configAllPort[selectedIndex].setBluetoothAddr(bluetoothAdd);
            configAllPort[selectedIndex].setPortType(4);
            // Deleting and reinserting the slot's row lets the next loadData restore this address.
            // The port is then opened, or closed if it is already open.
            if (isValidBluetoothPort(configAllPort[selectedIndex])){
                PortDatabase portDatabase = new PortDatabase(BlueToothActivity.this);
                portDatabase.deleteDataBase("" + selectedIndex);
                portDatabase.insertPortParam(selectedIndex, configAllPort[selectedIndex]);
            }
            connectOrDisConnectToDevice(index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than OK and CANCELED leave the screen as it is.
        if(requestCode == REQUEST_ENABLE_BLUETOOTH){
            if(resultCode == RESULT_OK){
                showPairedDevices();
            }else if(resultCode == RESULT_CANCELED){
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_bluetooth_OnOff:
                // Turning off with a selected device closes its port by printer id, empties the
                // list and clears the application-wide entity, so later listings mark nothing as
                // connected. With no selected device, only the icon and flag change. Turning on
                // rebuilds the list from bonded devices.
                if (switchOn) {
                    switchView.setBackgroundResource(R.mipmap.menu_checkbox_off);
                    switchOn = false;
                    if (selectedDevice != null) {
                        try {
                            gpService.closePort(selectedDevice.mPrinterId);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        selectedDevice = null;
                        devices.clear();
                        adapter.setList_Newd(devices);
                        adapter.notifyDataSetChanged();
                        MicroApplication.setBlueToothPorEntity(null);
                    }
                } else {
                    switchView.setBackgroundResource(R.mipmap.menu_checkbox_on);
                    switchOn = true;
                    showPairedDevices();
                }
                break;
            case R.id.bluttooth_editer:
                String edit = ResourceUtils.getStringResources(context,R.string.bluetooth_edit);
                String save = ResourceUtils.getStringResources(context,R.string.bluetooth_save);

                // The mode is read from the button label. The edit label enables the field. The
                // save label disables it and stores the trimmed text, such as "3", under
                // NUMBER_COPIES, which initViews reads back.
                if (editButton.getText().toString().trim().equals(edit)) {
                    editButton.setText(save);
                    copiesEdit.setEnabled(true);
                } else if (editButton.getText().toString().trim()
                        .equals(save)) {
                    copiesEdit.setEnabled(false);
                    editButton.setText(edit);
                    String str = copiesEdit.getText().toString().trim();
                    PreferenceHelper.setSharedPreferences(context, "NUMBER_COPIES", str);
                }
                break;
            case R.id.bluttooth_break:
                startScan();
                break;
            case R.id.printtest:
                // Uses the BluetoothPrintService created in initData.
                printHelper.setPrintTest();
                break;
        }
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// This undoes each registration made in loadData. Shutting down the executor stops the
		// state polling along with the screen.
		if (connectReceiver != null) {
			unregisterReceiver(connectReceiver);
		}
		if(bluetoothAdapter!=null){
			bluetoothAdapter.cancelDiscovery();
		}
		if (discoveryReceiver != null) {
			unregisterReceiver(discoveryReceiver);
		}
		if(stateExecutor!=null){
			stateExecutor.shutdown();
		}
	}


}
