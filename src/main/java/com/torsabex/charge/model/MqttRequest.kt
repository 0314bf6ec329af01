package com.torsabex.charge.model

/**
 * A request that arrives over MQTT, parsed from its JSON text; MqttResponse answers it with the same
 * transType and refID.
 */
class MqttRequest {
    var transType: String? = null
    var refID: String? = null
}
