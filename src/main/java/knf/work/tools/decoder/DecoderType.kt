/*
 * Lists forty-one decoder host kinds. Ordinals follow declaration order, so inserting a constant
 * shifts the ordinals of every constant after it.
 */
package knf.work.tools.decoder

enum class DecoderType {
    ANONFILES,
    APARAT,
    CYBERFILE,
    DIRECT,
    DOODPM,
    EMBEDGRAM,
    EVOLAD,
    FEMBED,
    FILELIONS,
    GDRIVE,
    GOODSTREAM,
    GOUNLIMITED,
    HEXUPLOAD,
    HYDRAVENOM,
    JAWCLOUD,
    KRAKENFILES,
    MIXDROP,
    MP4UPLOAD,
    MOONPLAYER,
    MSTREAM,
    OKRU,
    OKRULINK,
    SBVIDEO,
    SENDVID,
    SOLIDFILES,
    STREAMHIDE,
    STREAMHUB,
    STREAMLARE,
    STREAMTAPE,
    STREAMWISH,
    UDROP,
    UPSTREAM,
    USERSCLOUD,
    VIDEOSH,
    VOESX,
    VTUBE,
    VUDEO,
    YANDEX,
    YOURUPLOAD,
    ZIPPYSHARE,
    ZPLAYER
}
