package com.jallaria.sensorbar.serial;

/**
 * SensorBar로부터 응답을 한줄씩 읽어들이면 <code>lineReceived</code> 방법를 호출합니다.
 */
public interface OneLineListener {
    
    /**
     * 한 라인이 읽혀졌을때 , listener에는 이 라인이 이 방법을 통해 전달됩니다.
     * @param line SensorBar로부터 읽혀진 한 라인
     */
    public void lineReceived(String line);
    
}
