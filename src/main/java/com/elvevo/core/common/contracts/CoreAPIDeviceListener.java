package com.elvevo.core.common.contracts;

import com.elvevo.core.common.enums.Button;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.DeviceEnum;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Device-side callbacks from the core to the application. Because it extends CoreAPIErrorListener,
 * an implementer also receives the error callbacks declared there. The selection callbacks hand
 * over candidate lists as concrete ArrayLists, and device details as HashMaps. Their parameter
 * types mirror sendSelectSerialRequired, sendSelectBluetoothRequired,
 * sendSelectApplicationRequired and sendDeviceInfo in TerminalConnector.
 */
public interface CoreAPIDeviceListener extends CoreAPIErrorListener {

    /**
     * Called once a device is connected to inform users of the device type that connected.
     * @param device - Device that has connected.
     * @param autoConfigDevice - Details of the auto config device that has been used to initiate the auto config process.
     */
    void onDeviceConnected(DeviceEnum device,
                           HashMap<String, String> autoConfigDevice);


    /**
     * Called to let the user select the port that connects to their device.
     *
     * @param availableAutoConfigDevices
     */
    void onSelectSerialPort(
            final ArrayList<String> availableAutoConfigDevices);    // A List of available Ports


    /**
     * Called to display updates during auto config to the users. The received string will be a human-readable description of what is happening.
     *
     * @param progress
     */
    void onAutoConfigProgressUpdate(String progress);

    /**
     * Called once a device disconnected. The specific device type is returned to the
     * application.
     * @param device
     */
    void onDeviceDisconnected(DeviceEnum device);


    /**
     * Called where an update or error has occurred on the device.
     *
     * @param deviceError
     * @param error
     */
    void onDeviceError(CoreDeviceError deviceError, String error);

    /**
     * Called when button on screen pressed.
     * @param button
     */
    void onButtonPressed(Button button);

    /**
     * Called in order to provide the calling method with an appropriate bluetooth device to connect to.
     * @param availableBluetoothDevices
     */
    void onSelectBTDevice(final ArrayList<Object> availableBluetoothDevices);

    /**
     * Called when multiple payment applications are available and one has to be selected.
     * @param appsNames
     */
    void onSelectApplication(final ArrayList<String> appsNames);


    /**
     * Called to return device information.
     *
     * @param deviceInfo
     */
    void onDeviceInfoReturned(HashMap<String, String> deviceInfo);
}
