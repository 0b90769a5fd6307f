package hzy.app.chatlibrary.record

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager

/**
 * Switches voice playback between the speaker and the earpiece: the proximity sensor tells when the
 * phone is held to the ear, and the listener hears of each change.
 */
class AudioModeManager(context: Context) : SensorEventListener {

    interface onSpeakerListener {
        fun onSpeakerChanged(isSpeakerOn: Boolean)
    }

    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * The sensor service may be missing on some devices. All sensor calls then do nothing.
     */
    private val sensorManager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val proximitySensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
    private var listener: onSpeakerListener? = null
    /**
     * Starts on the speaker, so readings that say "far" change nothing and the listener is not
     * called.
     */
    private var isSpeakerOn = true

    fun setOnSpeakerListener(listener: onSpeakerListener) {
        this.listener = listener
    }

    /** Starts listening to the proximity sensor (nothing happens on a device without one). */
    fun register() {
        proximitySensor?.let { sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) }
    }

    fun unregister() {
        sensorManager?.unregisterListener(this)
    }

    fun setSpeakerPhoneOn(on: Boolean) {
        // The last choice is kept, including one made by hand, so onSensorChanged only acts on a
        // real change.
        isSpeakerOn = on
        if (on) {
            audioManager.mode = AudioManager.MODE_NORMAL
            audioManager.isSpeakerphoneOn = true
        } else {
            audioManager.isSpeakerphoneOn = false
            // Earpiece output uses communication mode, and speaker output uses normal mode.
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val sensor = proximitySensor ?: return
        if (event == null || event.values.isEmpty()) return
        // Near (less than the sensor's range) means the phone is at the ear: earpiece.
        val near = event.values[0] < sensor.maximumRange
        val speakerOn = !near
        // Repeated readings on the same side are ignored, so the audio route and the listener
        // change only on a real switch.
        if (speakerOn != isSpeakerOn) {
            setSpeakerPhoneOn(speakerOn)
            listener?.onSpeakerChanged(speakerOn)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
