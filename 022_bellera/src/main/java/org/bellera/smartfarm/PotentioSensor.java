/*
 * Maps a raw reading to a 0-100 scale: setMinimum and setMaximum each capture the current
 * getLawValue as an end point, then getPercent linearly interpolates a fresh reading between them.
 * Both end points start at -1, which isMinMaxInitialized treats as unset.
 */
package org.bellera.smartfarm;

public abstract class PotentioSensor {

    private float min = -1;
    private float max = -1;

    private int serialId = 0;
    private MinMaxConfig config = null;

    public PotentioSensor(int serialId){
        this.serialId = serialId;
    }

    public void setMinMaxConfig(MinMaxConfig config){
        this.config = config;
    }

    /**
     * Creates an empty MinMaxConfig on first call when none was set, so this never returns null.
     */
    public MinMaxConfig getMinMaxConfig(){
        if(config == null){
            config = new MinMaxConfig ();
        }
        return config;
    }

    public int getSerialId(){
        return this.serialId;
    }

    public boolean isMinMaxInitialized(){
        // Both captured readings must exceed -1; a raw value of -1 or lower keeps this false.
        if(min > -1 && max > -1){
            return true;
        }
        return false;
    }

    public float getMinimum(){
        return min;
    }

    public float getMaximum(){
        return max;
    }

    public void setMinimum() throws Exception {
        min = getLawValue();
    }

    public void setMaximum() throws Exception {
        max = getLawValue();
    }
    

    public abstract float getLawValue() throws Exception;

    /**
     * 最小から最大までを100パーセントとする値を返す
     * @return 
     * @throws Exception
     */
    public float getPercent() throws Exception {
        // 線形補完
        float x1 = min;
        float y1 = 0;
        float x2 = max;
        float y2 = 100;
        float x = getLawValue();
        float y = interpolate(x1, y1, x2, y2, x);
        return y;
    }

    static float interpolate(float x1, float y1, float x2, float y2, float x) {
        // Example: min 200, max 600, reading 400 gives 0 + 100*(400-200)/(600-200) = 50; readings
        // outside the end points give results below 0 or above 100.
        float y = y1 + (y2-y1) * (x-x1)/(x2-x1);
        return y;
    }

    

    /**
     * test
     */
    public static void main(String[] args){
        System.out.println( interpolate(0,0, 100,100, 70));
    }


}
