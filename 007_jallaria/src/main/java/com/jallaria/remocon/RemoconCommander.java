/*
 * Drives the sensor bar's IR transmitter over a serial output stream. sendRemoconCommand matches a
 * product model and its command string to one of the per-device send methods. Each of these asks
 * the bar for a code it stores ("$5"), sends a raw pulse table ("$6"), goes through the Carrier
 * agent, or throws through noCode when no code is known. A raw send resets the watcher's flags,
 * writes the frame, and then waits on this object's monitor until the watcher reports an answer or
 * responseTimeout runs out. Both senders lock the instance, so frames from different threads never
 * interleave on the line.
 */
package com.jallaria.remocon;

import com.jallaria.remocon.carrier.CarrierRemoconAgent;
import com.jallaria.sensorbar.serial.OneLineListener;
import com.jallaria.sensorbar.serial.SensorBarWatcher;
import com.jallaria.serialtest.SerialTestPanel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.SerialPort;

import org.bellera.productmodel.Model;
import org.bellera.productmodel.ProductModelManager;
import org.bellera.remocon.CarrierRemocon;
import org.bellera.remocon.Remocon;
import org.bellera.remocon.RemoconCommand;

/**
 * The IR remote control of the sensor bar, over its serial line.
 * "$5=maker,device,command#FF" asks the bar for a code it holds; "$6=" + length byte + pulse
 * times (about 100 microseconds each, high and low in turn) + "#FF" sends a raw signal, answered
 * by "$6:..." or "$Err2$6".
 */
public class RemoconCommander implements Remocon {

    /** ScanPower.toggleTV_LgM2600D: NEC custom 0x04, data 0x08 */
    private static final int[] LG_TV_TOGGLE = {5, 200, 85, 42, 5, 5, 5, 5, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 16, 5, 5, 5, 16, 5, 16,
            5, 16, 5, 16, 5, 16, 5, 5, 5, 5, 5, 5, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 16, 5, 16, 5, 5, 5, 16,
            5, 16, 5, 16, 5, 16, 5};
    /** ScanPower.copyHauzenOn */
    private static final int[] HAUZEN_ON = {30, 87, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 5, 5, 5, 5, 16, 5, 5, 5,
            16, 5, 5, 5, 5, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16, 5, 5, 5, 5, 5, 5, 5, 16, 5, 16,
            5, 16, 5, 16, 5, 16, 5, 16, 5, 5, 5, 5, 5, 16, 5, 16, 5, 16, 5, 5, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16, 5,
            5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16, 5};
    /** ScanPower.copyHauzenOff */
    private static final int[] HAUZEN_OFF = {5, 200, 30, 87, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 5, 5, 5, 5, 16,
            5, 5, 5, 5, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
            5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5,
            5, 5, 5, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    /** ScanPower.copyRoomLight = toggleShindongaLight: NEC custom 0x01, data 0x04 */
    private static final int[] SHINDONGA_LIGHT_TOGGLE = {85, 42, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16,
            5, 16, 5, 16, 5, 5, 5, 5, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 16, 5, 5, 5, 16, 5, 16, 5, 16,
            5, 16, 5, 16, 5};

    /**
     * Every frame is written here, and the synchronized senders keep each frame whole.
     */
    private OutputStream out;
    /**
     * Made only when an input stream is given; without it, raw sends don't wait for an answer and
     * setOneLineListener does nothing.
     */
    private SensorBarWatcher watcher;
    /**
     * Its model constants are the ones sendRemoconCommand compares against, and
     * getProductModelManager returns it.
     */
    private JavaHomeModelManager modelManager = new JavaHomeModelManager();
    private CarrierRemoconAgent carrierRemocon;
    /**
     * Local guess of the Carrier unit's power state, since its single power code toggles: it
     * starts false, so the first toggle sends power on.
     */
    private boolean carrierPowerOn = false;
    /**
     * Upper bound, in milliseconds, on the wait for the bar's answer to a raw signal.
     */
    private long responseTimeout = 3000;

    public RemoconCommander(SerialPort port, InputStream in, OutputStream out) {
        this.out = out;
        if (in != null) {
            watcher = new SensorBarWatcher(this, in);
        }
    }

    public void setOneLineListener(OneLineListener listener) {
        if (watcher != null) {
            watcher.setOneLineListener(listener);
        }
    }

    public static String getChecksumString(byte[] buf) {
        return SerialTestPanel.getChecksumString(buf);
    }

    /** called by the watcher when the bar answers a raw signal */
    public synchronized void reponseReceived() {
        // notifyAll wakes the wait(100) in sendRawSignal so it can recheck the response flag at
        // once instead of on its next 100 ms tick.
        notifyAll();
    }

    public synchronized void sendRawSignal(byte[] signal) throws IOException {
        if (watcher != null) {
            // The flag is reset before writing, so an answer to an earlier frame can't be mistaken
            // for this one's.
            watcher.resetCommandFlag_6_IR();
        }
        out.write("$6=".getBytes());
        // OutputStream.write(int) sends only the low 8 bits, so the length must fit in one byte (0
        // to 255).
        out.write(signal.length);
        out.write(signal);
        out.write("#FF\r\n".getBytes());
        out.flush();
        if (watcher == null) {
            return;
        }
        long end = System.currentTimeMillis() + responseTimeout;
        // wait releases this monitor, which lets the watcher's reponseReceived get in. The loop
        // rechecks at least every 100 ms and gives up after responseTimeout, and an interrupt also
        // ends the wait.
        while (!watcher.isResponseFlag() && System.currentTimeMillis() < end) {
            try {
                wait(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Only an explicit "$Err2$6" answer throws; a timeout with no answer returns normally.
        if (watcher.isError6Flag()) {
            throw new IOException("the sensor bar refused the IR signal");
        }
    }

    public void sendRawSignal(int[] signal) throws IOException {
        byte[] buf = new byte[signal.length];
        for (int i = 0; i < signal.length; i++) {
            // The cast keeps the low 8 bits, so a value such as 200 is still sent as the byte
            // 0xC8; values above 255 would wrap.
            buf[i] = (byte) signal[i];
        }
        sendRawSignal(buf);
    }

    /** a code the bar holds itself, as ReadyAircon sends it */
    private synchronized void sendStoredCode(int maker, int device, int command) throws IOException {
        // No flag reset and no wait for an answer: the call returns as soon as the text is
        // flushed.
        out.write(("$5=" + maker + "," + device + "," + command + "#FF\r\n").getBytes());
        out.flush();
    }

    private void noCode(String what) throws IOException {
        // Always throws, so every sender that only calls this fails for its device with a message
        // naming it.
        throw new IOException("no IR code known for " + what + " (capture one with IrTestFrame)");
    }

    public void sendRemoconCommand(RemoconCommand command) throws Exception {
        Model m = command.getModel();
        // Only the exact string "ON" means on; any other string, null included, takes the off
        // branch. Toggle-only models ignore the string.
        boolean on = "ON".equals(command.getCommandString());
        if (m.equals(JavaHomeModelManager.lg_aircon)) {
            if (on) sendAirconLGOn(); else sendAirconLGOff();
        } else if (m.equals(JavaHomeModelManager.samsung_aircon_hauzen)) {
            if (on) sendAirconHauzenOn(); else sendAirconHauzenOff();
        } else if (m.equals(JavaHomeModelManager.kiturami_boiler)) {
            sendBoilerKituramiToggle();
        } else if (m.equals(JavaHomeModelManager.lg_robot)) {
            if (on) sendRobotcleanerRobokingStart(); else sendRobotcleanerRobokingStop();
        } else if (m.equals(JavaHomeModelManager.shindonga_light)) {
            sendLightShindongaToggle();
        } else if (m.equals(JavaHomeModelManager.lg_tv)) {
            sendTVLGToggle();
        } else if (m.equals(JavaHomeModelManager.samsung_tv)) {
            sendTVSamsungToggle();
        } else if (m.equals(JavaHomeModelManager.canon_cam)) {
            sendCanonRelease(false);
        } else if (m.equals(JavaHomeModelManager.canon_cam2)) {
            sendCanonRelease(true);
        } else if (m.equals(JavaHomeModelManager.shinil_fan)) {
            if (on) sendFanShinilOn(); else sendFanShinilOff();
        } else if (m.equals(JavaHomeModelManager.samsung_aircon_bluewind)) {
            if (on) sendAirconSamsungBlueWind_ARC429_On(); else sendAirconSamsungBlueWind_ARC429_Off();
        } else if (m.equals(JavaHomeModelManager.carrier_aircon_toggle)) {
            sendAirconCarrierPowerToggle();
        } else if (m.equals(JavaHomeModelManager.samsung_audio)) {
            if (on) sendAudioSamsungOn(); else sendAudioSamsungOff();
        } else if (m.equals(JavaHomeModelManager.tempia_aircon)) {
            sendTempia_Power_Toggle();
        } else if (m.equals(JavaHomeModelManager.rinnai_boiler)) {
            if (on) sendRinnai_Power_On(); else sendRinnai_Power_Off();
        } else if (m.equals(JavaHomeModelManager.morning_sense_heater)) {
            sendMorningSense_Power_Toggle();
        } else if (m.equals(JavaHomeModelManager.winter_mate_heater)) {
            if (on) sendWinterMate_Hot_Step(); else sendWinterMate_Off();
        } else if (m.equals(JavaHomeModelManager.lg_coolerHeater_cool_aircon)) {
            if (on) sendCoolerHeaterAirconLG_Cool_On(); else sendCoolerHeaterAirconLG_Cool_Off();
        } else if (m.equals(JavaHomeModelManager.lg_coolerHeater_hot_aircon)) {
            if (on) sendCoolerHeaterAirconLG_Hot_On(); else sendCoolerHeaterAirconLG_Hot_Off();
        } else if (m.equals(JavaHomeModelManager.shinil_aircon)) {
            sendAirconShinilPower();
        } else {
            // A model with no branch here reaches the same IOException as a device with no known
            // code.
            noCode(m + " " + command.getCommandString());
        }
    }

    public void sendAirconLGOn() throws IOException {
        // The three numbers go to the bar as maker, device and command, in that order, in the
        // "$5=" frame.
        sendStoredCode(1, 3, 1);
    }

    public void sendAirconLGOff() throws IOException {
        sendStoredCode(1, 3, 2);
    }

    public void sendTVLGToggle() throws IOException {
        sendRawSignal(LG_TV_TOGGLE);
    }

    public void sendAirconHauzenOn() throws IOException {
        sendRawSignal(HAUZEN_ON);
    }

    public void sendAirconHauzenOff() throws IOException {
        sendRawSignal(HAUZEN_OFF);
    }

    public void sendLightShindongaToggle() throws IOException {
        sendRawSignal(SHINDONGA_LIGHT_TOGGLE);
    }

    /** Samsung TV power, Samsung format (custom 0x07 twice, data 0x02 and its inverse) */
    public void sendTVSamsungToggle() throws IOException {
        sendRawSignal(new IrSignal(45, 45, 5, 5, 16, new Custom1_Custom2_BinBar_String("11100000", "11100000", "01000000")).getDataArray());
    }

    public void sendCanonRelease() throws IOException {
        sendCanonRelease(false);
    }

    /** Canon RC-1: two bursts 7.3 ms apart release at once, 5.4 ms apart after 2 seconds */
    public void sendCanonRelease(boolean _long) throws IOException {
        // Burst, gap, burst, following the high/low alternation of a raw frame.
        sendRawSignal(new int[] {5, _long ? 54 : 73, 5});
    }

    public CarrierRemocon getCarrierRemocon() {
        if (carrierRemocon == null) {
            // Created on first use, with this commander passed in so that the Carrier agent can
            // send through it.
            carrierRemocon = new CarrierRemoconAgent(this);
        }
        return carrierRemocon;
    }

    public void sendAirconCarrierPowerToggle() throws IOException {
        // The flag is flipped before the send, so setPower receives the new state.
        carrierPowerOn = !carrierPowerOn;
        getCarrierRemocon().setPower(carrierPowerOn);
    }

    public void sendCoolerHeaterAirconLG_Cool_On() throws IOException {
        // The LG cooler-heater's cooling mode reuses the LG aircon's stored on code.
        sendAirconLGOn();
    }

    public void sendCoolerHeaterAirconLG_Cool_Off() throws IOException {
        sendAirconLGOff();
    }

    public void sendCoolerHeaterAirconLG_Hot_Off() throws IOException {
        // Heating off shares the same stored off code as cooling off.
        sendAirconLGOff();
    }

    public ProductModelManager getProductModelManager() {
        return modelManager;
    }

    public void sendAirconCarrierTemperatureUp() throws IOException {
        noCode("Carrier aircon temperature up");
    }

    public void sendAirconCarrierTemperatureDown() throws IOException {
        noCode("Carrier aircon temperature down");
    }

    public void sendFanShinilOn() throws IOException {
        noCode("Shinil fan on");
    }

    public void sendFanShinilOff() throws IOException {
        noCode("Shinil fan off");
    }

    public void sendBoilerKituramiToggle() throws IOException {
        noCode("Kiturami boiler");
    }

    public void sendBoilerKituramiHotWater() throws IOException {
        noCode("Kiturami boiler hot water");
    }

    public void sendRobotcleanerRobokingCharge() throws IOException {
        noCode("Roboking charge");
    }

    public void sendRobotcleanerRobokingStart() throws IOException {
        noCode("Roboking start");
    }

    public void sendRobotcleanerRobokingStop() throws IOException {
        noCode("Roboking stop");
    }

    public void sendAudioSamsungOn() throws IOException {
        noCode("Samsung audio on");
    }

    public void sendAudioSamsungOff() throws IOException {
        noCode("Samsung audio off");
    }

    public void sendAirconSamsungBlueWind_ARC429_On() throws IOException {
        noCode("Samsung BlueWind on");
    }

    public void sendAirconSamsungBlueWind_ARC429_Off() throws IOException {
        noCode("Samsung BlueWind off");
    }

    public void sendTempia_Power_Toggle() throws IOException {
        noCode("Tempia power");
    }

    public void sendAirconShinilPower() throws IOException {
        noCode("Shinil aircon power");
    }

    public void sendRinnai_Power_On() throws IOException {
        noCode("Rinnai power on");
    }

    public void sendRinnai_Power_Off() throws IOException {
        noCode("Rinnai power off");
    }

    public void sendRinnai_Hot_On() throws IOException {
        noCode("Rinnai hot water on");
    }

    public void sendRinnai_Hot_Off() throws IOException {
        noCode("Rinnai hot water off");
    }

    public void sendWinterMate_Off() throws IOException {
        noCode("WinterMate off");
    }

    public void sendWinterMate_Swing_Toggle() throws IOException {
        noCode("WinterMate swing");
    }

    public void sendWinterMate_Hot_Step() throws IOException {
        noCode("WinterMate heat step");
    }

    public void sendMorningSense_Power_Toggle() throws IOException {
        noCode("MorningSense power");
    }

    public void sendMorningSense_Swing_Toggle() throws IOException {
        noCode("MorningSense swing");
    }

    public void sendCoolerHeaterAirconLG_Hot_On() throws IOException {
        noCode("LG cooler-heater heating on");
    }

    public void sendCoolerHeaterAirconLG_Hot_On(int temperature) throws IOException {
        noCode("LG cooler-heater heating on at " + temperature);
    }

    public void sendAlphascan_Power_Toggle() throws IOException {
        noCode("Alphascan power");
    }

    public void sendSamsungHauzenAircon_setTemperature(int temperature) throws IOException {
        noCode("Samsung Hauzen temperature " + temperature);
    }
}
