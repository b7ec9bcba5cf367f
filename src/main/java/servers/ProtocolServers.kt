package servers

import protocol.ProtocolType

/**
 * One group of an auto connect: a protocol and the servers to try with it.
 */
data class ProtocolServers(val type: ProtocolType, val servers: List<ConnectionEntry>)
