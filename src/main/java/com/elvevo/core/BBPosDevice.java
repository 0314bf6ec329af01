package com.elvevo.core;
import android.bluetooth.BluetoothDevice;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.CAPK;
import com.elvevo.core.admin.AndroidPlugin;
import com.elvevo.core.common.contracts.TerminalConnector;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

class BBPosDevice extends AndroidPlugin {
    private static String LOG = "BBPos: ";

    // Possible device prefixes
    private final static List<String> BBPOS_PREFIXES = Arrays.asList("BBPOS", "CH", "WP", "M", "WISEPAD", "NOMAD");
    private BBDeviceController bbDeviceController;
    private List<BluetoothDevice> bluetoothDevicesRequired;
    /**
     * Snapshot iteration lets found devices be added while another thread walks the list without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<BluetoothDevice> foundDevices;
    private String bluetoothDeviceName;

    private CoreSale coreSale; // Save core sale object
    private CoreSale coreSaleDelayedAuth;
    private CoreSaleResponse saleResponse; // Save response object
    private boolean disableQuickChip = false;
    private AtomicBoolean connected = new AtomicBoolean(false);

    /**
     * Static, so this mode is shared by every BBPosDevice instance, not just this reader.
     */
    private static boolean msrOnly = false; // Flag to control if the reader is in MSR only mode or not

    private boolean inTxn = false;
    private boolean delayedAuth;
    private BigDecimal delayedAuthInitialAmount;

    private boolean msrPin = false; // Flag if the transaction is MSR pin
    private boolean foundBluetoothDeviceByName = false;

    private enum Step {
        UNKKNOWN_STEP,
        WAITING_FOR_CARD,
        SELECT_APPLICATION,
        SET_AMOUNT,
        SET_TIP,
        CONFIRM_TIP,
        ONLINE_PROCESS,
        PIN_ENTRY
    }

    /**
     * Has no initialiser, so it is null until the first step is assigned.
     */
    private Step currentStep; // This will track the current step
    private boolean tapCard = false;
    private String isSupportedNfc;
    private ArrayList<byte[]> receipts;
    private CoreReversal reversal;
    private boolean offlineDecline = false;

    private TerminalConnector terminal;
    private int useMagStripe = 0;
    private HashMap<String, String> deviceInfo; // The device info of the terminal
    private String webAutoConfigString = "";
    private AtomicBoolean deviceInfoCalledByUser = new AtomicBoolean(false);

    private boolean requestSecureToken;
    private String secureTokenCredentialsNumber;
    private CoreSecureToken coreSecureToken;
    private boolean restartTransactionAfterIsFinished = false;
    private int swipeAttempts;
    private CopyOnWriteArrayList<BluetoothDevice> foundLEDevices;

    private boolean isFallback;
    private boolean isBypassProcess;

    private boolean singleTapRetry = false;

    private boolean isTransactionCancelled;
    private boolean chipAndPin;

    private boolean isSmartPosDevice = false;

    private UsbReconnectHandlerThread usbReconnectHandlerThread;

    /**
     * Double-brace initialisation makes an anonymous HashMap subclass that holds a reference to
     * this BBPosDevice; each instance builds its own map.
     */
    private HashMap<String, String> singleTapReplacements = new HashMap<String, String>() {{
        put("3730", "3530");
    }};

    private boolean showTipPrompt;
    private Map<Integer, CoreTip> tipPercentageMap = new HashMap<>();
    private Map<Integer, CoreTip> tipAmountMap = new HashMap<>();
    private List<CAPK> listCAPK;

    /**
     * Scanning and connecting use separate locks, so holding one never blocks the other; both are
     * reentrant for the same thread.
     */
    private ReentrantLock scanLock = new ReentrantLock();
    private ReentrantLock connectLock = new ReentrantLock();

    /**
     * Atomic so these flags can be read and flipped from other threads without taking a lock.
     */
    private AtomicBoolean isStopping = new AtomicBoolean(false);
    private AtomicBoolean isCancelCheckCardCalled = new AtomicBoolean(false);
    private AtomicBoolean hasScanStarted = new AtomicBoolean(false);
    private AtomicBoolean isOnSelectedBTCompletedCalled = new AtomicBoolean(false);
    private AtomicBoolean offlineDeclineCardExpired = new AtomicBoolean(false);
    private AtomicBoolean previouslyDisconnected = new AtomicBoolean(false);
}
