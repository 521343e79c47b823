/*
 * Implements the CarrierRemocon interface by turning power requests into raw infrared frames and
 * handing their bytes to the RemoconCommander given at construction.
 */
package com.jallaria.remocon.carrier;

import com.jallaria.remocon.BinString;
import com.jallaria.remocon.IrSignal;
import com.jallaria.remocon.RemoconCommander;

import java.io.IOException;

import org.bellera.remocon.CarrierRemocon;

public class CarrierRemoconAgent implements CarrierRemocon {
	/**
	 * Shared sender for every command; the constructor stores whatever it is given.
	 */
	private RemoconCommander remoconCommander = null;
	
	public CarrierRemoconAgent(RemoconCommander remoconCommander){
		this.remoconCommander = remoconCommander;
	}
	
	public void setPower(boolean on) throws IOException {
		// Both frames use the same five timing arguments and differ only in their bit strings; the
		// bytes from getDataArray go unchanged to sendRawSignal, and any IOException from sending
		// reaches the caller.
		IrSignal sig = null;
		if(on){
			sig = new IrSignal(40, 40, 5, 5, 15, new BinString("1111 0010, 0000 1101, 0000 0011, 1111 1100, 0000 0001, 0000 0000, 0000 0001, 0000 0000, 0000 0000, 1"));
		}else{
			sig = new IrSignal(40, 40, 5, 5, 15, new BinString("1111 0010, 0000 1101, 0000 0011, 1111 1100, 0000 0001, 0000 0000, 0000 0111, 0000 0000, 0000 0110, 1"));
		}
		byte[] buf = sig.getDataArray();
		this.remoconCommander.sendRawSignal(buf);
	}

	public void setTemperature(int temp) throws IOException {
		
	}
	public void setDehumidification(boolean dehum) throws IOException{
	}

	public boolean hasDehumidification() throws IOException {
		return true;
	}

	public boolean isTogglePower() throws IOException {
		return false;
	}

}
