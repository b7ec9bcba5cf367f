package network

/**
 * Event sent on PtnNetEventLiveData: a type (callers also read it as `name` / `action`) and its
 * parameters (also read as `data`).
 */
data class NetEvent(val type: String, val params: Map<String, Any>) {
    val name: String get() = type
    val action: String get() = type
    val data: Map<String, Any> get() = params
}
