/*
 * Base class for a roll-up motor whose subclasses drive moveToUp, moveToDown and stop.
 * moveToPercent records a target and, in time-percent mode, acts only on 0 (down) or 100 (up);
 * otherwise it compares the target with the current percent, sets a direction, starts the motor
 * and spawns a thread running run. That thread polls the attached PotentioSensor every 100 ms and
 * stops once the target is reached, so direction is the state shared between caller and thread.
 */
package org.bellera.smartfarm;

import org.bellera.pin.DefaultPinName;
import org.bellera.smartfarm.syncgui.SyncGui;

public abstract class RollUpMotor extends DefaultPinName implements Runnable {

    private boolean isOn = false;
    private int percent = 0;
    /**
     * Set by moveToPercent; run compares each polled percent against it.
     */
    private int targetPercent = 0;

    private PotentioSensor pSensor = null;
    /**
     * One of the DIRECTION constants; run keeps looping while it is anything but DIRECTION_STAY.
     */
    private int direction = 0;
    public static final int DIRECTION_STAY = 0;
    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_DOWN = 2;

    /**
     * Starts true; selects the 0/100-only branch of moveToPercent.
     */
    private boolean isTimePercentMode = true;
    /**
     * Default 120, exposed through getMaxPercentSecond and setMaxPercentSecond.
     */
    private int maxPercentSecond = 120;

    private SyncGui syncGui = null;

    private boolean autoControlMode = false;
    private boolean isOnlyManualMode = false;

    private boolean isSidePosition = true;

    public RollUpMotor(int serialId, String name){
        super( serialId , name);
    }

    public boolean isSidePosition(){
        return  isSidePosition;
    }
    public void setSidePosition(boolean isSide){
        this.isSidePosition = isSide;
    }


    public boolean isOnlyManualMode(){
        return isOnlyManualMode;
    }

    public void setOnlyManualMode(boolean onlyManualMode){
        this.isOnlyManualMode = onlyManualMode;
    }

    public boolean isAutoControlMode(){
        // Only-manual mode overrides the stored flag, so setAutoControlMode(true) shows no effect
        // while it is on.
        if(isOnlyManualMode()){
            return false;
        }
        return this.autoControlMode;
    }

    public void setAutoControlMode(boolean on){
        this.autoControlMode = on;
    }

    public void setSyncGui(SyncGui syncGui){
        this.syncGui = syncGui;
    }

    public SyncGui getSyncGui(){
        return this.syncGui;
    }

    public int getMaxPercentSecond(){
        return maxPercentSecond;
    }

    public void setMaxPercentSecond(int sec){
        maxPercentSecond = sec;
    }

    public boolean isTimePercentMode(){
        return isTimePercentMode;
    }

    public int getDirection(){
        return direction;
    }

    public boolean isDirectionUp(){
       return  (direction == DIRECTION_UP);
    }

    public boolean isDirectionDown(){
       return  (direction == DIRECTION_DOWN);
    }

    public boolean isDirectionStay(){
       return  (direction == DIRECTION_STAY);
    }

    
    public void setPotentioSensor(PotentioSensor pSensor){
	this.pSensor = pSensor;
    }

    public PotentioSensor getPotentioSensor(){
        return this.pSensor;
    }

    public boolean hasPercentSensor(){

        return (pSensor != null);
    }

    public void setPower(boolean  onOff){
        this.isOn = onOff;
    }

    public boolean isPowered(){
        return isOn;
    }

    public void setDirection(int direction){
        this.direction = direction;
    }

    public int getPercent(){
        return this.percent;
    }

    public int getTargetPercent(){
        return this.targetPercent;
    }

    public abstract void moveToDown() throws Exception;

    public abstract void moveToUp() throws Exception;

    public abstract void stop() throws Exception;

    /**
     * 
     * @param percent
     * @throws Exception
     */
    public void moveToPercent(int percent) throws Exception {

        // Recorded before any branch, so even a target this method does not act on is returned by
        // getTargetPercent.
        this.targetPercent = percent;

        // Cached value last written by the polling thread; starts at 0.
        int now_p = getPercent();
                                       
        
        if(isTimePercentMode){
                
            if( percent == 0){
                // --------------------------------
                // 全閉
                // --------------------------------
                moveToDown();
            }
            else if(percent == 100){
                // --------------------------------
                // 全開
                // --------------------------------
                moveToUp();
            }
            else {
                // --------------------------------
                // 比例開閉は未サポート
                // --------------------------------

            }

        }
        else {
            // -------------------------------------------------------
            // ポテンショメータ（パーセンズセンサ）による開閉の場合
            // -------------------------------------------------------

            if(now_p == percent){
                // 動かない
                stop();

                setDirection(DIRECTION_STAY);

            }
            else if(now_p < percent){
                // --------------------------------
                // 全開方向（モータの型式により）
                // --------------------------------
                setDirection(DIRECTION_UP);

                moveToUp();

                // Direction is set before the thread starts so its loop condition sees UP rather
                // than STAY and keeps polling.
                Thread t = new Thread(this);
                t.start();
            }
            else if(percent < now_p){
                // --------------------------------
                // 全閉方向（モータの型式により）
                // --------------------------------
                setDirection(DIRECTION_DOWN);

                moveToDown();

                Thread t = new Thread(this);
                t.start();

            }
        }


        
    }


    /**
     * A thread to be asynchronously executed.
     *
     */
    @Override
    public void run(){
    // Example: percent 30, target 60, direction UP; each pass reads the sensor, and once it
    // reports 60 or more the motor is stopped and STAY ends the loop.
    while(!isDirectionStay()){
        try{

            // Needs a PotentioSensor attached; the float is truncated toward zero, so 59.9 counts
            // as 59.
            percent = (int) pSensor.getPercent();
            
            if(isDirectionUp()){
                // -------------------------------
                // 全開方向（モータの型式により）
                // -------------------------------
                if(percent >= this.targetPercent){
                    //
                    // 目標値以上になった。終了
                    //
                    stop();

                    setDirection(DIRECTION_STAY);
                }
            }
            else if(isDirectionDown()){
                // -------------------------------
                // 全閉方向（モータの型式により）
                // -------------------------------
                if(this.targetPercent >= percent ){
                    //
                    // 目標値以下になった。終了
                    //
                    stop();

                    // Setting STAY is what ends the while loop on its next check; stop alone would
                    // leave the thread polling.
                    setDirection(DIRECTION_STAY);

                }
            }

            // The sleep sits inside the try, so an interruption is printed and polling continues.
            Thread.sleep(100);
        }
        catch(Exception ex){
            // Any failure, including sensor exceptions, is printed and the loop retries; it exits
            // only when direction becomes STAY.
            ex.printStackTrace();
        }
    }
        
    System.out.println("RollUpMotor: thread stoped");

    }


}
