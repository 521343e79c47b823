package org.cydalor.mobile;

/**
 * command를 처리하는 로직을 가지고 있는 mobile library 내부 interface.
 *
 */
public interface CommandListener {

	/**
	 * command가 오면 수행하여 결과값을 담고 있는 mobile string을 반환한다.
	 * @param command 넘어온 command
	 * @return 결과값을 담고 있는 mobile string
	 */
	String doCommand(Command command);
}
