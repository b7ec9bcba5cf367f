package servers

/**
 * One server to try: display name, host (address, the IKEv2 gateway), port, UDP or TCP (OpenVPN),
 * and the connect timeout in seconds.
 */
data class ConnectionEntry(
    val name: String,
    val host: String,
    val port: String,
    val useUdp: Boolean,
    val connectTimeout: Int,
)
