package callbacks

/**
 * Told once when the ad SDK has finished initializing (or could not, so nobody waits forever).
 */
interface InitCallback {
    fun onSuccess()
}
