// Stand-in for the Bluetooth lock (host side, Robolectric only; not part of the app). One instance
// is one lock living in Robolectric's Bluetooth shadows and answering util/bluetooth/BleUtils:
// BLE scans see it under its name; connectGatt() reaches it and it offers service FFC0 with FFC1
// (write) and FFC2 (notify). Once notifications are on, it checks the password written to FFC1
// (reply 59F00000..95), then answers the open command with 77F0..66 carrying its value byte,
// which BleUtils reports as the power. A wrong password gets no reply and the open command is
// ignored. The protocol strings are BleUtils' own constants (read from it).
// Use (in a test, or at start-up once the Robolectric application exists):
//   LockStandIn lock = LockStandIn.install("A001", LockStandIn.APP_PASSWORD); // opens for the app
//   LockStandIn.install("A002", "0000000000000000");  // refuses: the app's password is wrong here
//   lock.setInRange(false);  // not heard by scans, connections get no answer
//   lock.power(20);          // value byte of the open reply (default 100); lock.opens() counts opens
// install() also enables the adapter, turns location on and grants location/Bluetooth permissions.
// Advance the main looper (shadowOf(getMainLooper()).idleFor(...)): ~3 s for an open; failures come
// from BleUtils' own 10 s timeouts. BleUtils' state is static: let each flow end within its test.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.util.bluetooth.BleUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class LockStandIn {
    public static final String APP_PASSWORD = proto("PASSWORD");
    private static final UUID SERVICE = uuid("ffc0"), WRITE = uuid("ffc1"), NOTIFY = uuid("ffc2"), CCC = uuid("2902");
    private static int count;

    private final String name;
    private final String password;
    private final BluetoothDevice device;
    private boolean inRange = true;
    private int power = 100;
    private int opens;

    public static LockStandIn install(String name, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        if (Settings.Secure.getInt(resolver, Settings.Secure.LOCATION_MODE, 0) == Settings.Secure.LOCATION_MODE_OFF) {
            Settings.Secure.putInt(resolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        LockStandIn lock = new LockStandIn(name, password);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(lock.device, null, -50, 0));
        return lock;
    }

    private LockStandIn(String name, String password) {
        this.name = name;
        this.password = password;
        count++;
        device = ShadowBluetoothDevice.newInstance(String.format("C0:10:CC:00:%02X:%02X", count >> 8 & 0xff, count & 0xff));
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
    }

    /** Out of range: scans no longer hear its name and connections get no answer. */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        shadowOf(device).setName(inRange ? name : null);
    }

    public LockStandIn power(int power) {
        this.power = power;
        return this;
    }

    public int opens() {
        return opens;
    }

    // A new GATT client: set up the service and answer through the app's callback.
    private void connected(BluetoothGatt gatt) {
        if (!inRange) {
            return;
        }
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattCallback app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        Handler main = new Handler(Looper.getMainLooper());
        boolean[] state = new boolean[2]; // [notifying, password accepted]
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                state[0] = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                String reply = answer(Utils.bytesToHexString(c.getValue()), state);
                if (reply != null && state[0]) {
                    main.postDelayed(() -> {
                        notify.setValue(Utils.hexStringToBytes(reply));
                        app.onCharacteristicChanged(g, notify);
                    }, 50);
                }
            }
        });
        main.postDelayed(() -> shadow.notifyConnection(device.getAddress()), 100);
    }

    // The lock's side of the protocol: reply hex for a written command, or null for no reply.
    private String answer(String hex, boolean[] state) {
        if (hex == null || !inRange) {
            return null;
        }
        if (hex.equalsIgnoreCase(proto("OPEN_STR"))) {
            if (!state[1]) {
                return null;
            }
            opens++;
            return proto("OPEN_HEAD_RESULT") + "00000000" + String.format("%02X", power & 0xff) + proto("OPEN_END_RESULT");
        }
        // anything else is a password frame
        state[1] = hex.equalsIgnoreCase(password);
        return state[1] ? proto("PWD_HEAD_RESULT") + "00" + proto("PWD_END_RESULT") : null;
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    // BleUtils' protocol constants (private there), so the lock speaks exactly what the app sends.
    private static String proto(String field) {
        try {
            Field f = BleUtils.class.getDeclaredField(field);
            f.setAccessible(true);
            return (String) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
