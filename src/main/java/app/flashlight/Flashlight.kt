/*
 * Common on, off, state and release contract that both camera-based flashlights implement.
 */
package app.flashlight

interface Flashlight {
    fun turnOff()
    fun turnOn()
    fun isEnabled(): Boolean
    fun release()
}
