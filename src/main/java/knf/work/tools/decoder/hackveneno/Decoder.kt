/*
 * Singleton VideoDecoder that turns on every DecoderType value, in declaration order.
 */
package knf.work.tools.decoder.hackveneno

import knf.work.tools.decoder.DecoderType
import knf.work.tools.decoder.VideoDecoder

object Decoder : VideoDecoder() {
    override val enabledDecoders: List<DecoderType> get() = DecoderType.values().toList()
}
