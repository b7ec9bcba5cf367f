package protocol

/**
 * The protocol token a VPN adapter is registered under (its companion object), e.g. `Ikev2.TYPE`.
 */
open class ProtocolType(val name: String) {
    override fun toString(): String = name
}
