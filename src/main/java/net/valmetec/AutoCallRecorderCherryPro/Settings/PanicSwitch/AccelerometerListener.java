/*
 * Callbacks an accelerometer source delivers: raw axis readings and detected shakes.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch;

public interface AccelerometerListener {
	
	public void onAccelerationChanged(float x, float y, float z);
 
    
    public void onShake(float force);
}
