/*
 * Builds infrared pulse timings as bytes in an in-memory buffer and sends them to a device over a
 * serial port. Helpers append to the shared out buffer: leadTime adds one pair of values, the bit
 * helpers add one pair per bit, and the copy and toggle methods append fixed sequences. The
 * constructor opens the port and starts a daemon thread that drains its input. It then fills the
 * buffer with one sequence, frames and writes it with sendCommand, and resets the buffer. getBytes
 * has to be read before resetCommand, which replaces the buffer with an empty one.
 */
package com.jallaria.sensorbar.serial;

import com.jallaria.comm.USpaceSerialPort;
import com.jallaria.remocon.RemoconCommander;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.comm.SerialPort;

public class ScanPower implements Runnable {
    SerialPort port;

    public ScanPower() throws Exception {
        // The port name comes from the sensorbar.port system property, falling back to COM4; the
        // port runs at 57600 baud, 8 data bits, 1 stop bit and no parity.
        port = new USpaceSerialPort(System.getProperty("sensorbar.port", "COM4"));
        port.setSerialPortParams(57600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);

        OutputStream out = port.getOutputStream();

        // The reader thread starts only after port is assigned, because run reads from it; as a
        // daemon it doesn't keep the JVM alive.
        Thread t = new Thread(this);
        t.setDaemon(true);
        t.start();

        toggleTV_LgM2600D();

        sendCommand(out);
        out.flush();
        resetCommand();

        // main returns right after the constructor, so this pause keeps the JVM, and with it the
        // daemon reader, running for two seconds after the send.
        Thread.sleep(2000);
    }

    /**
     * Field initializers run before the constructor body, so this buffer already exists when the
     * constructor calls toggleTV_LgM2600D.
     */
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    void resetCommand() {
        out = new ByteArrayOutputStream();
    }

    /**
     * The frame is "$6=", one length byte, the payload, then "#FF\r\n". write(int) keeps only the
     * low eight bits of the length, so a 3-byte payload sends byte 3 and a 300-byte payload sends
     * 44.
     */
    void sendCommand(OutputStream deviceOut) throws IOException {
        byte[] command = getBytes();
        deviceOut.write("$6=".getBytes());
        int length = command.length;
        deviceOut.write(length);
        deviceOut.write(command);
        deviceOut.write("#FF\r\n".getBytes());
        deviceOut.flush();
    }

    /**
     * Appends a lead pair, then the codes 0x20 and 0x10 each with its inverse, then one closing
     * zero bit.
     */
    void scanTV_LGM2600D(int custom, int data) {
        System.out.println("scan custom=" + custom + " data=" + data);
        leadTime(85, 42);
        custom_bar_data_bar("00100000", "00010000");
        stopBit();
    }


    void custom_bar_data_bar(String custom, String data) {
        custom_bar_data_bar(Integer.valueOf(custom, 2), Integer.valueOf(data, 2));
    }

    void custom_bar_data_bar(int custom, String dataRadix2) {
        custom_bar_data_bar(custom, Integer.valueOf(dataRadix2, 2));
    }

    boolean reade = false;

    /**
     * Reads and discards every byte; reade becomes true only when the loop is left through an
     * exception or error.
     */
    public void run() {
        InputStream in = null;
        try {
            in = port.getInputStream();
            while (true) {
                int i = in.read();
            }
        } catch (IOException ex) {
            Logger.getLogger(RemoconCommander.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Throwable e) {
            // any other failure just ends the reader thread
        } finally {
            reade = true;
        }
    }

    void toggleSamsungHauzen() {
        leadTime(45, 45);
    }

    void toggleShindongaLight() {

        leadTime(85, 42);

        dataSignal_LG_old(0x1);
        dataSignal_LG_old(0xfe);
        dataSignal_LG_old(0x4);
        dataSignal_LG_old(0xfb);

    }

    void powerOnLgAircon() {
        leadTime(85, 42);

        byte[] data = {(byte) 0x88, 0, 100};
        dataSignal_LG_old(data);


    }

    void copyAircon2() {
        leadTime(85, 42);

        byte[] data = {(byte) 0x88, 0x11, 0x23};
        dataSignal_LG_old(data);


    }

    void powerOffLgAircon() {
        leadTime(85, 42);

        byte[] data = {(byte) 0x88, (byte) 0xC0, 5};
        dataSignal_LG_old(data);
    }

    /**
     * Folds the three bytes into a checksum. It adds the high nibble of each byte, sign-extended
     * for bytes above 0x7F (0x88 gives 248), and the whole byte. It then keeps the sum's low four
     * bits in the top nibble, sets bit 3 and sends the top five bits as raw pulses. For {0x12,
     * 0x03, 0x00} the sum is 1+18+0+3+0+0 = 22, (22<<4)&0xf0 = 0x60, and 0x60|0x08 = 0x68 =
     * "01101000", so "01101" is sent.
     */
    private void LGAircon_checksum_stop_old(byte[] data) {
        int h1 = (data[0] >> 4) & 0xff;
        int h2 = data[0] & 0xff;
        int h3 = (data[1] >> 4) & 0xff;
        int h4 = data[1] & 0xff;
        int h5 = (data[2] >> 4) & 0xff;
        int h6 = data[2] & 0xff;
        int sum = h1 + h2 + h3 + h4 + h5 + h6;
        int bit4 = (sum << 4) & 0xf0;
        int b = bit4 | 0x08;
        byteToSignal(b, 5);

    }

    /**
     * Same checksum as the raw variant, but its five bits go out as LG pulse pairs.
     */
    private void checksum_stop(byte[] data) {
        int h1 = (data[0] >> 4) & 0xff;
        int h2 = data[0] & 0xff;
        int h3 = (data[1] >> 4) & 0xff;
        int h4 = data[1] & 0xff;
        int h5 = (data[2] >> 4) & 0xff;
        int h6 = data[2] & 0xff;
        int sum = h1 + h2 + h3 + h4 + h5 + h6;
        int bit4 = (sum << 4) & 0xf0;
        int b = bit4 | 0x08;
        dataSignal_LG(b, 5);
    }

    /**
     * Needs at least three bytes, because the checksum reads indexes 0 to 2; any further bytes are
     * sent but left out of the checksum.
     */
    public void dataSignal_LG_old(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            dataSignal_LG_old(data[i] & 0x0ff);
        }
        LGAircon_checksum_stop_old(data);
    }
    
    public void dataSignal_LG(byte[] data) {
        for (int i = 0; i < data.length; i++) {
        	dataSignal_LG(data[i] & 0x0ff);
        }
        checksum_stop(data);
    }
    
    public void dataSignal_LG_old(int data) {
        byteToSignal(data, 8);
    }

    public void byteToSignal(int data) {
        byteToSignal(data, 8);
    }

    public void byteToSignalBar(int data) {
        byteToSignal(data, 8, true);
    }

    public void byteToSignal(int data, int bitSize) {
        byteToSignal(data, bitSize, false);
    }

    /**
     * Pads the binary text to eight digits and walks it from the most significant bit, so only the
     * first bitSize digits are sent. For example, 0x20 becomes "00100000", and with bitSize 5 it
     * sends 0,0,1,0,0. With isBar every bit is inverted. A value wider than eight bits gets no
     * padding, and its leading digits are the ones taken.
     */
    public void byteToSignal(int data, int bitSize, boolean isBar) {
        String bin = Integer.toBinaryString(data);
        int gap = 8 - bin.length();
        for (int i = 0; i < gap; i++) {
            bin = "0" + bin;
        }

        System.out.println("data=" + bin + " isBar=" + isBar);
        int length = bin.length();
        for (int i = 0; i < bitSize; i++) {
            char c = bin.charAt(i);
            if (c == '0') {
                if (!isBar) {
                    bitSignal_raw(false);
                } else {
                    bitSignal_raw(true);
                }
            } else {
                if (!isBar) {
                    bitSignal_raw(true);
                } else {
                    bitSignal_raw(false);
                }
            }
        }
    }

    public void byteToSignalBar(int data, int bitSize) {
        byteToSignal(data, bitSize, true);
    }

    public void dataSignal_LG(int data) {
        dataSignal_LG(data, 8);
    }

    /**
     * Same padding and bit order as byteToSignal, but each bit becomes an LG pulse pair, and there
     * is no inverted form.
     */
    public void dataSignal_LG(int data, int bitSize) {
        String bin = Integer.toBinaryString(data);
        int gap = 8 - bin.length();
        for (int i = 0; i < gap; i++) {
            bin = "0" + bin;
        }

        System.out.println("data=" + bin);
        int length = bin.length();
        for (int i = 0; i < bitSize; i++) {
            char c = bin.charAt(i);
            if (c == '0') {
                bitSignal_LG(false);
            } else {
                bitSignal_LG(true);

            }
        }
    }

    /**
     * Each bit costs two buffer bytes, so an 8-bit value adds 16 bytes to the payload.
     */
    private void bitSignal_raw(boolean bit) {
        if (bit) {
            // 1
            out.write(5);
            out.write(16);
        } else {
            // 0
            out.write(5);
            out.write(5);
        }
    }

    private void bitSignal_LG(boolean bit) {
        if (bit) {
            // 1
            out.write(6);
            out.write(17);
        } else {
            // 0
            out.write(6);
            out.write(6);
        }
    }

    private void leadTime(int up10, int down10) {
        out.write(up10);
        out.write(down10);
    }


    /**
     * Closing a ByteArrayOutputStream has no effect, so later writes still land in this buffer;
     * the array returned holds everything written so far.
     */
    public byte[] getBytes() throws IOException {
        out.flush();
        out.close();
        byte[] buf = out.toByteArray();
        return buf;
    }

    /**
     * Appends a fixed sequence verbatim, with no lead, bit encoding or checksum added by this
     * class; the other copy methods and toggleTV_LgM2600D work the same way.
     */
    void copyLgOldAircon() {
        int[] data = {82, 41, 6, 15, 6, 5, 6, 5, 5, 6, 5, 16, 5, 5, 6, 5, 5, 6, 5, 16, 5, 16, 5, 6, 5, 5, 6, 5, 5, 6, 5,
                5, 6, 5, 5, 6, 5, 5, 6, 5, 5, 6, 5, 5, 6, 16, 5, 5, 5, 16, 6, 5, 5, 6, 5, 5, 6, 16, 5};
        for (int i = 0; i < data.length; i++) {
            out.write(data[i]);
        }
    }

    void copyHauzenOn() {
        int[] data = {30, 87, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 5, 5, 5, 5, 16, 5, 5, 5,
                16, 5, 5, 5, 5, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16, 5, 5, 5, 5, 5, 5, 5, 16, 5, 16,
                5, 16, 5, 16, 5, 16, 5, 16, 5, 5, 5, 5, 5, 16, 5, 16, 5, 16, 5, 5, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16, 5,
                5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16, 5};
        for (int i = 0; i < data.length; i++) {
            out.write(data[i]);
        }

    }

    void copyHauzenOff() {
        int[] data = {5, 200, 30, 87, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 5, 5, 5, 5, 16,
                5, 5, 5, 5, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5,
                5, 5, 5, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
        for (int i = 0; i < data.length; i++) {
            out.write(data[i]);
        }
    }

    void copyRoomLight() {
        int[] data = {85, 42, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 16, 5, 16, 5, 16, 5, 16,
                5, 16, 5, 16, 5, 5, 5, 5, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 16, 5, 5, 5, 16, 5, 16, 5, 16,
                5, 16, 5, 16, 5};
        for (int i = 0; i < data.length; i++) {
            out.write(data[i]);
        }
    }

    /**
     * A single raw zero bit ends the frame.
     */
    void stopBit() {
        bitSignal_raw(false);
    }

    /**
     * Sends each code followed by its bitwise inverse, eight bits each: custom, inverted custom,
     * data, inverted data, which is 64 buffer bytes in all.
     */
    void custom_bar_data_bar(int customCode, int dataCode) {
    	byteToSignal(customCode);
        byteToSignalBar(customCode);
        byteToSignal(dataCode);
        byteToSignalBar(dataCode);
    }

    void toggleTV_LgM2600D() {
        int[] data = {5, 200, 85, 42, 5, 5, 5, 5, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 16, 5, 5, 5, 16, 5, 16,
                5, 16, 5, 16, 5, 16, 5, 5, 5, 5, 5, 5, 5, 16, 5, 5, 5, 5, 5, 5, 5, 5, 5, 16, 5, 16, 5, 16, 5, 5, 5, 16,
                5, 16, 5, 16, 5, 16, 5};
        for (int i = 0; i < data.length; i++) {
            out.write(data[i]);
        }
    }

    public static void main(String[] args) throws Exception {
        new ScanPower();
    }
}
