/*
 * Plays an RTMP or RTMPS live video stream by decoding H.264 frames from the connection straight
 * onto a surface supplied by the sink. start() creates the decoder, opens the socket and runs
 * loop() on the IO dispatcher: loop() moves bytes between the socket and two byte queues, and rx()
 * is a state machine that first completes the handshake, then splits incoming chunks into messages
 * for handleFrame(). Command replies drive the session: connect and createStream are sent after
 * the handshake, the createStream result triggers play, and onMetaData notifies the sink. Video
 * messages go to handleVideoData(). The first sequence header configures and starts the codec, and
 * later NAL units are queued into input buffers whose indices the codec callbacks publish on a
 * separate handler thread. streamError() and close() both tear down the socket and the codec, and
 * report the error to the sink only while started is set.
 */
package com.gardaria.core.presentation.rtmpview

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.gardaria.core.ext.toUriOrNull
import java.io.Closeable
import java.net.Socket
import java.net.SocketException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import kotlin.experimental.and
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@OptIn(ExperimentalStdlibApi::class)
class RTMPStream(url: String, private val sink: RTMPSink) : Closeable {
  companion object {
    val TAG: String = RTMPStream::class.java.simpleName
  }

  /**
   * Created in init(), which start() calls before anything else touches the codec; configured and
   * started only once a valid sequence header arrives.
   */
  private lateinit var codec: MediaCodec
  /**
   * Set once handleSeqhdr() starts the codec; after that, further sequence headers are ignored and
   * NAL units are accepted.
   */
  private var codecStarted = false
  /**
   * Header of the message currently being assembled; fmt-2 and fmt-3 chunk headers reuse its
   * fields, and a fmt-2 header overwrites its timestamp.
   */
  private var lastHeader: Header? = null
  internal var socket: Socket? = null
  internal var started: Boolean = false
  /**
   * Random part of C1; the server's S2 must echo these exact 1528 bytes or the handshake fails.
   */
  private val clientRand = ByteArray(1528).also { Random.nextBytes(it) }
  /**
   * Bytes read from the socket but not yet consumed by rx(); a partial header or chunk stays here
   * until more data arrives.
   */
  private var rxBuf = mutableListOf<Byte>()
  /**
   * Outgoing bytes queued by the write helpers; loop() flushes them to the socket at the top of
   * each iteration.
   */
  private var txBuf = mutableListOf<Byte>()
  /**
   * Used both for splitting incoming messages and for splitting outgoing ones in writeMsg(); it
   * starts at 128 and changes only when the peer sends a set-chunk-size message.
   */
  private var chunkSize = 128
  /**
   * Payload of the message being reassembled across chunks; cleared whenever a new chunk header
   * starts a message.
   */
  private var frameData = mutableListOf<Byte>()

  /**
   * Decoder input buffer indices, added on the handler thread by onInputBufferAvailable and taken
   * on the socket thread by handleVideoData(), so a concurrent set is used.
   */
  private var readyBuffers = CopyOnWriteArraySet<Int>()

  private var state: State = State.WaitS0

  /**
   * Codec callbacks run on this thread's looper rather than on the IO thread that reads the
   * socket; close() quits it.
   */
  private val handlerThread = HandlerThread("video_stream")
  private val threadHandler: Handler

  init {
    handlerThread.start()
    threadHandler = Handler(handlerThread.looper)
  }

  internal val host: String
  internal val tls: Boolean
  internal val port: Int

  private val stream: String
  private val app: String
  private val tcUrl: String

  init {
    // If the URL does not parse, host, app, stream and tcUrl are all empty and the port falls back
    // to the default.
    val uri = url.toUriOrNull()
    host = uri?.host ?: ""
    tls = uri?.scheme == "rtmps"
    // Without an explicit port, rtmps uses 1936 and any other scheme uses 1935.
    port = uri?.port?.takeIf { it != -1 } ?: if (tls) {
      1936;
    } else {
      1935
    }
    val pathSegments = uri?.pathSegments?.toMutableList()
    if (pathSegments != null) {
      stream = pathSegments.removeAt(pathSegments.lastIndex)
      app = pathSegments.joinToString("/")
      tcUrl = uri!!.buildUpon().path(app).toString()
    } else {
      stream = ""
      app = ""
      tcUrl = ""
    }
    Log.d(TAG, "host: $host, port: $port, tls: $tls, app: $app, stream: $stream")
  }

  enum class State { WaitS0, WaitS1, WaitS2, ChunkHeader, ChunkData }

  /**
   * Parsed chunk message header; streamId is null when it came from a fmt-1 header, which has no
   * stream id field, and timestamp is mutable so that a fmt-2 header can update it.
   */
  data class Header(
    val frameId: UByte,
    var timestamp: UInt,
    val size: UInt,
    val messageType: UByte,
    val streamId: UInt?
  ) {
    override fun toString(): String {
      return "Header(frameId=$frameId, timestamp=$timestamp, size=$size, messageType=$messageType, streamId=$streamId)"
    }
  }

  /**
   * Decodes every AMF0 value in the payload, then matches two known shapes; any parse failure
   * aborts the stream.
   */
  private fun handleAmf0(frameId: UByte, streamId: UInt?, data: ByteArray) {
    val list = mutableListOf<AMF0>()
    val buf = ByteBuffer.wrap(data)
    while (buf.position() < data.size) {
      val res = AMF0.read(buf) ?: run {
        streamError(IllegalArgumentException("failed to parse AMF0"))
        return
      }
      list.add(res)
    }

    // A createStream reply looks like ["_result", 2.0, null, id], with 2 being the transaction
    // number sent in rx(); for example, id 1.0 causes play to be sent on message stream 1 with
    // transaction 3, the stream name and -1000 as the start argument.
    if (list.size == 4) {
      val s0 = list[0] as? AMF0String
      if (s0?.v == "_result") {
        val n1 = list[1] as? AMF0Number
        if (n1?.v == 2.0) {
          val o2 = list[2]
          val o3 = list[3] as? AMF0Number
          if (o2 is AMF0Null && o3 != null) {
            val streamId = o3.v.toUInt()
            this@RTMPStream.writeAmf0(
              8u,
              streamId,
              AMF0.string("play"),
              AMF0.number(3),
              AMF0Null(),
              AMF0.string(stream),
              AMF0.number(-1000)
            )
            return
          }
        }
      }
    }

    // The stream metadata arrives as ["@setDataFrame", "onMetaData", {...}]; it tells the sink
    // that playback has started, after checking the codec id when one is present.
    if (list.size == 3) {
      val s0 = list[0] as? AMF0String
      if (s0?.v == "@setDataFrame") {
        val s1 = list[1] as? AMF0String
        if (s1?.v == "onMetaData" && list[2] is AMF0Object) {
          val m2 = (list[2] as AMF0Object).v
          Log.d(TAG, "META: $m2")
          (m2["videocodecid"] as? AMF0Number)?.let {
            // Any videocodecid other than 7 ends the stream, because only the H.264 decoder is set
            // up; a missing or non-numeric id is accepted.
            if (it.v != 7.0) {
              streamError(IllegalArgumentException("invalid videocodecid"))
              return
            }
          }
          sink.onPlayStart()
          return
        }
      }
    }
    Log.d(TAG, "AMF0: $frameId, $streamId, $list")
  }

  /**
   * Dispatches the fully reassembled message held in frameData using lastHeader; protocol control
   * messages on chunk stream 2 are matched by type and exact length, and anything unmatched is
   * only logged.
   */
  private fun handleFrame() {
    val lh = lastHeader ?: return

    if (lh.frameId.toInt() == 2 && lh.messageType.toInt() == 0x01 && frameData.size == 4) {
      // Set-chunk-size carries a 4-byte big-endian value; a value of zero or less aborts the
      // stream, because the chunk loops need a positive size.
      val newChunkSize = ByteBuffer.wrap(frameData.toByteArray()).order(ByteOrder.BIG_ENDIAN).getInt()
      if (newChunkSize <= 0) {
        streamError(IllegalArgumentException("invalid chunk size: $newChunkSize"))
        return
      }
      chunkSize = newChunkSize
      Log.d(TAG, "chunk size: $chunkSize")
      return
    }

    if (lh.frameId.toInt() == 2 && lh.messageType.toInt() == 0x05 && frameData.size == 4) {
      val ack = ByteBuffer.wrap(frameData.toByteArray()).order(ByteOrder.BIG_ENDIAN).getInt()
      Log.d(TAG, "window ack: $ack")
      return
    }

    if (lh.frameId.toInt() == 2 && lh.messageType.toInt() == 0x06 && frameData.size == 5) {
      val buf = ByteBuffer.wrap(frameData.toByteArray()).order(ByteOrder.BIG_ENDIAN)
      val wnd = buf.getInt()
      val limit = buf.get()
      Log.d(TAG, "peer bw: $wnd ${limit.toInt()}")
      return
    }

    // User control event: a 2-byte event type followed by event data, logged only.
    if (lh.frameId.toInt() == 2 && lh.messageType.toInt() == 0x04) {
      val buf = ByteBuffer.wrap(frameData.toByteArray()).order(ByteOrder.BIG_ENDIAN)
      val evtKey = buf.getShort()
      val evtData = frameData.drop(2).toByteArray()
      Log.d(TAG, "event: ${evtKey.toInt()} ${evtData.toHexString()}")
      return
    }

    // Types 0x14 (command) and 0x12 (data) are both AMF0-encoded and share one handler; the
    // six-bit mask keeps only the chunk stream id.
    if (lh.messageType.toInt() == 0x14) {
      handleAmf0(lh.frameId and 0x3fu, lh.streamId, frameData.toByteArray())
      return
    }

    if (lh.messageType.toInt() == 0x12) {
      handleAmf0(lh.frameId and 0x3fu, lh.streamId, frameData.toByteArray())
      return
    }

    if (lh.messageType.toInt() == 0x09) {
      handleVideoData(lh.timestamp, frameData.toByteArray())
      return
    }

    Log.w(TAG, "frame header=$lh content=${frameData.toByteArray().toHexString()}")
  }

  /**
   * Parses an AVC decoder configuration record (version, profile, compatibility, level, length
   * size, then counted SPS and PPS lists with 2-byte lengths) and configures and starts the
   * decoder; it returns false on any malformed or truncated input, on a record with no SPS or PPS,
   * or on extra trailing bytes.
   */
  private fun handleSeqhdr(data: ByteArray): Boolean {
    if (data.size < 6) return false
    val buf = ByteBuffer.wrap(data)

    val configurationVersion = buf.get() // = 1 UInt8
    if (configurationVersion.toInt() != 1) {
      return false
    }
    val avcProfileIndication = buf.get()
    val profileCompatibility = buf.get()
    val avcLevelIndication = buf.get()
    val b1 = buf.get()
    // The upper six bits of this byte must all be set; only the low two bits carry
    // lengthSizeMinusOne.
    if (b1 and (3).inv().toByte() != (0xFC).toByte()) {
      return false
    }
    val lengthSizeMinusOne = b1 and 3

    val b2 = buf.get()
    if (b1 and (0x1F).inv().toByte() != (0xE0).toByte()) {
      return false
    }
    val numOfSequenceParameterSets = b2 and 0x1F
    val spsList = mutableListOf<ByteArray>()
    for (i in 0 until numOfSequenceParameterSets) {
      if (buf.limit() - buf.position() < 2) {
        return false
      }
      // Lengths are unsigned 16-bit, so masking with 0xffff stops a length of 0x8000 or above from
      // turning negative.
      val sequenceParameterSetLength = buf.getShort().toInt() and 0xffff
      if (buf.limit() - buf.position() < sequenceParameterSetLength) {
        return false
      }
      val sequenceParameterSetNAL = ByteArray(sequenceParameterSetLength)
      buf.get(sequenceParameterSetNAL)
      spsList.add(sequenceParameterSetNAL)
    }

    if (buf.limit() - buf.position() < 1) {
      return false
    }

    val numOfPictureParameterSets = buf.get()
    val ppsList = mutableListOf<ByteArray>()
    // numOfPictureParameterSets is a signed byte, so a count of 0x80 or more makes this range
    // empty.
    for (i in 0 until numOfPictureParameterSets) {
      if (buf.limit() - buf.position() < 2) {
        return false
      }
      val pictureParameterSetLength = buf.getShort().toInt() and 0xffff
      if (buf.limit() - buf.position() < pictureParameterSetLength) {
        return false
      }
      val pictureParameterSetNALUnit = ByteArray(pictureParameterSetLength)
      buf.get(pictureParameterSetNALUnit)
      ppsList.add(pictureParameterSetNALUnit)
    }

    if (buf.position() != buf.limit()) {
      return false
    }

    Log.d(TAG, "configurationVersion: ${configurationVersion.toInt()}")
    Log.d(TAG, "AVCProfileIndication: ${avcProfileIndication.toInt()}")
    Log.d(
      TAG,
      "profile_compatibility: ${profileCompatibility.toInt()}"
    )
    Log.d(TAG, "AVCLevelIndication: ${avcLevelIndication.toInt()}")
    Log.d(TAG, "lengthSizeMinusOne: ${lengthSizeMinusOne.toInt()}")
    Log.d(TAG, "numOfSequenceParameterSets: ${numOfSequenceParameterSets.toInt()}")
    Log.d(
      TAG,
      "numOfPictureParameterSets: ${numOfPictureParameterSets.toInt()}"
    )
    Log.d(
      TAG, "sps: " + spsList.joinToString(
        separator = "|",
        transform = { it.toHexString() })
    )
    Log.d(
      TAG, "pps: " + ppsList.joinToString(
        separator = "|",
        transform = { it.toHexString() })
    )

    // The decoder is configured at a fixed 864x480; KEY_DURATION is set to Long.MAX_VALUE because
    // a live stream has no known length.
    val format = MediaFormat.createVideoFormat("video/avc", 864, 480)
    format.setLong(MediaFormat.KEY_DURATION, Long.MAX_VALUE)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      format.setInteger(
        MediaFormat.KEY_ALLOW_FRAME_DROP,
        1
      )
    }
    if (codec.decoderSupportsAndroidRLowLatency("video/avc")) {
      format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1)
    }
    format.addSupportedKnownVendorLowLatencyOptions(codec.name)
    format.setInteger(MediaFormat.KEY_OPERATING_RATE, 32767) // Short.MAX_VALUE
    format.setInteger(MediaFormat.KEY_PRIORITY, 0) // Always priority realtime
    if (isDecoderInList(QualcommDecoderPrefixes, codec.name)) {
      format.setInteger("vendor.qti-ext-dec-picture-order.enable", 1)
      format.setInteger("vendor.qti-ext-dec-low-latency.enable", 1)
    }
    // Only the first SPS and PPS are used, even when the record lists more.
    val sps = spsList.firstOrNull() ?: return false
    val pps = ppsList.firstOrNull() ?: return false

    // csd-0 is Annex-B: each parameter set gets a 4-byte 0,0,0,1 start code, which is why 8 bytes
    // are added to the allocation.
    val csd0 = ByteBuffer.allocate(8 + sps.size + pps.size)
      .put(byteArrayOf(0, 0, 0, 1)).put(sps).put(byteArrayOf(0, 0, 0, 1)).put(pps).array()
    Log.d(TAG, "csd-0: ${csd0.toHexString()}")
    format.setByteBuffer("csd-0", ByteBuffer.wrap(csd0))
    try {
      // Decoded frames are rendered to the sink's surface; an IllegalStateException from configure
      // or start aborts the stream.
      codec.configure(format, sink.surface(), null, 0)
      sink.surface()?.let {
        codec.setOutputSurface(it)
      }
      codec.start()
    } catch (e: IllegalStateException) {
      streamError(e)
      return false
    }
    codecStarted = true
    return true
  }

  /**
   * Handles one FLV video tag; the first byte must be 0x17 (key frame) or 0x27 (inter frame), and
   * the second byte selects a sequence header (0) or NAL units (1).
   */
  private fun handleVideoData(timestamp: UInt, data: ByteArray) {
    if (data.size < 5) return
    // FLV video tag: frame type + codec id, AVC packet type, 3-byte composition time, then payload

    val frameHeader = ByteBuffer.wrap(data)
    val b1 = frameHeader.get()

    val b2 = frameHeader.get()
    val b3 = frameHeader.get()
    val b4 = frameHeader.get()
    val b5 = frameHeader.get()
    if (b1 != 0x17.toByte() && b1 != 0x27.toByte()) {
      val s10 = data.take(10).toByteArray().toHexString()
      Log.w(TAG, "video: ts=$timestamp data=(${data.size}) $s10")
      return
    }
    val key = b1 == 0x17.toByte()
    when (b2) {
      0x00.toByte() -> {
        val seqData = data.copyOfRange(5, data.size)
        Log.w(TAG, "seqhdr: ts=$timestamp data=${seqData.toHexString()}")
        // Once the codec is running, a repeated sequence header is logged and ignored, so a
        // mid-stream change in parameter sets does not reconfigure the decoder.
        if (codecStarted) return
        handleSeqhdr(seqData)
      }
      0x01.toByte() -> {
        if (!codecStarted) {
          val s10 = data.take(10).toByteArray().toHexString()
          Log.w(TAG, "video: ts=$timestamp data=(${data.size}) $s10")
          return
        }

        // After the 5-byte tag header, the payload is a series of NAL units, each preceded by a
        // 4-byte big-endian length; a bad or truncated length drops the rest of the tag.
        val nalUnitsData = ByteBuffer.wrap(data)
        nalUnitsData.position(5)
        while (nalUnitsData.limit() - nalUnitsData.position() > 4) {
          val nalUnitSize = nalUnitsData.getInt()
          if (nalUnitSize <= 0 || nalUnitsData.limit() - nalUnitsData.position() < nalUnitSize) {
            return
          }
          val nalUnit = ByteArray(nalUnitSize)
          nalUnitsData.get(nalUnit)
          val header = nalUnit[0].toInt()
          // SPS and PPS NAL units with these exact header bytes are skipped, because the parameter
          // sets already reached the decoder through csd-0.
          if (header == 0x67 || header == 0x68) {
            continue
          }

          try {
            // With no input buffer available, the NAL unit is dropped instead of waiting; the
            // index is removed before use so that no buffer is queued twice.
            val idx = readyBuffers.firstOrNull() ?: continue
            readyBuffers.remove(idx)
            val buf = codec.getInputBuffer(idx)
            if (buf != null) {
              buf.clear()
              // Each NAL unit is converted to Annex-B by writing a start code before it, so the
              // queued size is the unit length plus 4.
              buf.put(byteArrayOf(0, 0, 0, 1)).put(nalUnit, 0, nalUnit.size)
            }
            codec.queueInputBuffer(
              idx,
              0,
              nalUnit.size + 4,
              System.nanoTime() / 1000,
              if (key) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
            )
          } catch (e: Exception) {
            streamError(e)
            return
          }
        }
        return
      }
      else -> {
        val s10 = data.take(10).toByteArray().toHexString()
        Log.w(TAG, "video: ts=$timestamp data=(${data.size}) $s10")
        return
      }
    }
  }

  /**
   * Must run before any other codec use. Callbacks only record free input indices and render each
   * output buffer immediately, using the current nanoTime as the render time.
   */
  internal fun init() {
    codec = MediaCodec.createDecoderByType("video/avc")
    codec.setCallback(object : MediaCodec.Callback() {
      override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        Log.d("RTMPCallback", "onInputBufferAvailable: index=$index")
        readyBuffers.add(index)
      }

      override fun onOutputBufferAvailable(
        codec: MediaCodec,
        index: Int,
        info: MediaCodec.BufferInfo
      ) {
        val offset = info.offset
        val size = info.size
        val flags = info.flags
        val pts = info.presentationTimeUs

        Log.d("RTMPCallback", "output buffer available: $index $offset..$size $flags $pts")
        try {
          codec.releaseOutputBuffer(index, System.nanoTime())
        } catch (e: IllegalStateException) {
          e.printStackTrace()
        }
      }

      override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
        Log.d("RTMPCallback", "error: $e")
      }

      override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        Log.d("RTMPCallback", "output format changed: $format")
      }
    }, threadHandler)
    codec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
  }

  /**
   * Queues C0 and C1, then alternates between flushing txBuf and blocking reads. Each read drains
   * whatever is already available before rx() parses it, so replies queued by rx() go out at the
   * start of the next iteration. End of stream is reported as an error.
   */
  internal fun loop(socket: Socket) {
    val buf = ByteBuffer.allocate(4096)
    val o = socket.getOutputStream()
    val i = socket.getInputStream()
    writeC0C1()
    while (true) {
      if (txBuf.isNotEmpty()) {
        o.write(txBuf.toByteArray())
        txBuf.clear()
      }
      do {
        val rxSize = i.read(buf.array())
        if (rxSize < 0) {
          streamError(SocketException("socket closed"))
          return
        }
        rxBuf.addAll(buf.array().take(rxSize))
      } while (i.available() > 0)
      rx()
    }
  }

  /**
   * Consumes rxBuf until it is empty, or until the current state needs more bytes than are
   * buffered; in that case it returns, and the remaining bytes wait for the next read.
   */
  private fun rx() {
    while (rxBuf.isNotEmpty()) {
      when (state) {
        State.WaitS0 -> {
          val s = rxBuf.removeAt(0)
          // S0 must carry version 3, the same version sent in C0.
          if (s.toInt() != 0x03) {
            streamError(IllegalArgumentException(String.format(Locale.getDefault(), "invalid version: %d", s)))
            return
          }
          state = State.WaitS1
        }

        State.WaitS1 -> {
          // S1 is 1536 bytes: a 4-byte time, 4 zero bytes and 1528 random bytes; the whole of it
          // is echoed back as C2.
          if (rxBuf.size < (1528 + 4 + 4)) {
            return
          }
          val time = rxBuf.take(4)
          val zero = rxBuf.drop(4).take(4)
          if (zero.isNotEmpty() && zero.any { it.toInt() != 0 }) {
            streamError(IllegalArgumentException("invalid zeros in S1"))
            return
          }
          val rand = rxBuf.drop(8).take(1528)
          rxBuf = rxBuf.subList(1528 + 4 + 4, rxBuf.size)
          txBuf.addAll(time)
          txBuf.addAll(zero)
          txBuf.addAll(rand)
          state = State.WaitS2
        }

        State.WaitS2 -> {
          if (rxBuf.size < (1528 + 4 + 4)) {
            return
          }
          val time = rxBuf.take(4)
          // S2 must have a zero time and zero bytes, and must echo clientRand, because C1 sent
          // zeros in both fields.
          if (time.isNotEmpty() && time.any { it.toInt() != 0 }) {
            streamError(IllegalArgumentException("invalid time in S2"))
            return
          }
          val zero = rxBuf.drop(4).take(4)
          if (zero.isNotEmpty() && zero.any { it.toInt() != 0 }) {
            streamError(IllegalArgumentException("invalid zeros in S2"))
            return
          }
          val rand = rxBuf.drop(8).take(1528)
          rxBuf = rxBuf.subList(1528 + 4 + 4, rxBuf.size)
          if (!rand.toByteArray().contentEquals(clientRand)) {
            streamError(IllegalArgumentException("invalid rand in S2"))
            return
          }

          // Once the handshake completes, connect is sent with transaction 1, followed by a window
          // acknowledgement size of 2500000 and createStream with transaction 2; the createStream
          // reply is matched in handleAmf0().
          val streamId = 0u
          this@RTMPStream.writeAmf0(
            3u,
            streamId,
            AMF0.string("connect"),
            AMF0.number(1),
            AMF0.obj(
              sortedMapOf(
                Pair("app", AMF0.string(app)),
                Pair("flashVer", AMF0.string("LNX 9,0,124,2")),
                Pair("tcUrl", AMF0.string(tcUrl)),
                Pair("fpad", AMF0.boolean(false)),
                Pair("capabilities", AMF0.number(15)),
                Pair("audioCodecs", AMF0.number(0)),
                Pair("videoCodecs", AMF0.number(128)),
                Pair(
                  "videoFunction",
                  AMF0.number(0)
                ),
              )
            )
          )

          writeWnd(2500000)
          this@RTMPStream.writeAmf0(
            3u,
            null,
            AMF0.string("createStream"),
            AMF0.number(2),
            AMF0Null()
          )

          state = State.ChunkHeader
        }

        State.ChunkHeader -> {
          // The top two bits of the first byte select the header format; fmt 0, 1, 2 and 3 take
          // 12, 8, 4 and 1 bytes including this basic-header byte, and the chunk stream id is
          // taken from the low six bits.
          val frameHeader = rxBuf.first().toInt() and 0xff
          val frameFmt = frameHeader ushr 6
          when (frameFmt) {
            0 -> {
              if (rxBuf.size < 12) {
                return
              }
              val header = ByteBuffer.wrap(rxBuf.take(12).toByteArray())
              rxBuf.subList(0, 12).clear()
              val frameId = header.get().toInt() and 0x3f
              val timestamp =
                header.get().toInt() and 0xff shl 16 or (header.get()
                  .toInt() and 0xff shl 8) or
                  (header.get().toInt() and 0xff)
              val size =
                header.get().toInt() and 0xff shl 16 or (header.get()
                  .toInt() and 0xff shl 8) or
                  (header.get().toInt() and 0xff)
              val messageType = header.get()
              // The message stream id is read big-endian here, while writeMsg() writes it
              // little-endian.
              val streamId = header.getInt().toUInt()
              lastHeader = Header(
                frameId.toUByte(),
                timestamp.toUInt(),
                size.toUInt(),
                messageType.toUByte(),
                streamId
              )
              frameData.clear()
              state = State.ChunkData
            }

            1 -> {
              if (rxBuf.size < 8) {
                return
              }
              val header = ByteBuffer.wrap(rxBuf.take(8).toByteArray())
              rxBuf.subList(0, 8).clear()
              val frameId = header.get().toInt() and 0x3f
              val timestamp =
                header.get().toInt() and 0xff shl 16 or (header.get()
                  .toInt() and 0xff shl 8) or
                  (header.get().toInt() and 0xff)
              val size =
                header.get().toInt() and 0xff shl 16 or (header.get()
                  .toInt() and 0xff shl 8) or
                  (header.get().toInt() and 0xff)
              val messageType = header.get()
              lastHeader = Header(
                frameId.toUByte(),
                timestamp.toUInt(),
                size.toUInt(),
                messageType.toUByte(),
                null
              )
              frameData.clear()
              state = State.ChunkData
            }

            2 -> {
              if (rxBuf.size < 4) {
                return
              }
              val header = ByteBuffer.wrap(rxBuf.take(4).toByteArray())
              rxBuf.subList(0, 4).clear()
              // A fmt-2 header carries only a timestamp delta field, which is stored as the
              // timestamp of the previous header; without a previous header it is discarded.
              lastHeader?.let {
                it.timestamp =
                  (header.get().toInt() and 0xff shl 16 or (header.get().toInt() and 0xff shl 8) or
                    (header.get().toInt() and 0xff)).toUInt()
              }
              frameData.clear()
              state = State.ChunkData
            }

            // A fmt-3 header reuses lastHeader unchanged and starts a new message with an empty
            // payload.
            3 -> {
              rxBuf.removeAt(0)
              frameData.clear()
              state = State.ChunkData
            }
          }
        }

        State.ChunkData -> {
          val frameHeader = lastHeader
          // expected is the number of payload bytes still missing; a header-less message counts as
          // complete.
          val expected = ((frameHeader?.size?.toInt() ?: frameData.size) - frameData.size)
            .toUInt().toLong()
          if (expected == 0L) {
            handleFrame()
            frameData.clear()
            state = State.ChunkHeader
          } else if (expected > chunkSize) {
            // One extra byte is required so that the continuation header can be checked in the
            // same step.
            if (rxBuf.size < chunkSize + 1) {
              return
            }
            frameData.addAll(rxBuf.take(chunkSize))
            rxBuf.subList(0, chunkSize).clear()
            val next = rxBuf.removeAt(0)
            if (frameHeader == null || next != (frameHeader.frameId or 0xc0u).toByte()) {
              streamError(IllegalArgumentException("invalid chunk continue"))
              return
            }
          } else {
            val last = expected.toInt()
            if (rxBuf.size < last) {
              return
            }
            frameData.addAll(rxBuf.take(last))
            rxBuf.subList(0, last).clear()
            handleFrame()
            frameData.clear()
            state = State.ChunkHeader
          }
        }
      }
    }
  }

  /**
   * Can run on either the socket thread or the caller's thread; the started flag makes codec
   * teardown and sink.onError happen once, while the socket is closed on every call.
   */
  internal fun streamError(e: Exception) {
    Log.e(TAG, "error: $e")
    socket?.close()
    if (started) {
      started = false
      try {
        codec.stop()
      } catch (e: IllegalStateException) {
        e.printStackTrace()
      }
      try {
        codec.release()
      } catch (e: IllegalStateException) {
        e.printStackTrace()
      }
      sink.onError(e)
    }
  }

  /**
   * Concatenates the encoded values into a single command message (type 0x14) with timestamp 0.
   */
  private fun writeAmf0(frameId: UByte, streamId: UInt?, vararg amf0: AMF0) {
    val list = mutableListOf<Byte>()
    for (v in amf0) {
      list.addAll(v.toBytes().toList())
    }
    this@RTMPStream.writeMsg(frameId, 0u, 0x14u, streamId, list.toByteArray())
  }

  /**
   * C0 is version byte 3, and C1 is a zero time, four zero bytes and clientRand, 1537 bytes in
   * all.
   */
  private fun writeC0C1() {
    txBuf.add(3)
    txBuf.addAll(ByteArray(4).toList())
    txBuf.addAll(ByteArray(4).toList())
    txBuf.addAll(clientRand.toList())
  }

  /**
   * With a stream id, a fmt-0 header (12 bytes) is written with the stream id little-endian;
   * without one, a fmt-1 header (8 bytes) is written. Timestamp and length keep only their low
   * three bytes.
   */
  private fun writeMsg(
    frameId: UByte,
    timestamp: UInt,
    messageType: UByte,
    streamId: UInt?,
    data: ByteArray
  ) {
    val offset = txBuf.size
    var frh = frameId and 0x3fu
    if (streamId != null) {
      txBuf.add(frh.toByte())
      txBuf.addAll(
        ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(timestamp.toInt()).array()
          .toList().subList(1, 4)
      )
      txBuf.addAll(
        ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(data.size).array()
          .toList().subList(1, 4)
      )
      txBuf.add(messageType.toByte())
      txBuf.addAll(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(streamId.toInt()).array().toList())
    } else {
      frh = frh or 0x40u
      txBuf.add(frh.toByte())
      txBuf.addAll(
        ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(timestamp.toInt()).array()
          .toList().subList(1, 4)
      )
      txBuf.addAll(
        ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(data.size).array()
          .toList().subList(1, 4)
      )
      txBuf.add(messageType.toByte())
    }
    var first = true
    // The payload is split at the current chunkSize with a fmt-3 byte between pieces; a 300-byte
    // payload on chunk stream 3 at size 128 becomes 128 bytes, 0xC3, 128 bytes, 0xC3, 44 bytes.
    for (buf in data.toList().chunked(chunkSize)) {
      if (!first) {
        txBuf.add((frh or 0xc0u).toByte())
      }
      txBuf.addAll(buf)
      first = false
    }
    Log.d(
      TAG, "RTMP TX MSG: ${
        txBuf.subList(offset, txBuf.size).toByteArray().toHexString()
      }"
    )
  }

  /**
   * Sends a window acknowledgement size (type 0x05) on control chunk stream 2 with a fmt-0 header.
   */
  private fun writeWnd(wnd: Int) {
    val streamId = 0u
    writeMsg(
      2u,
      0u,
      0x05u,
      streamId,
      ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(wnd).array()
    )
  }

  /**
   * Quits the callback thread and closes the socket; the codec is stopped and released only while
   * started is set, and the sink is not notified.
   */
  override fun close() {
    Log.d(TAG, "closed $socket")
    handlerThread.quitSafely()
    socket?.close()
    if (started) {
      started = false
      try {
        codec.stop()
      } catch (e: IllegalStateException) {
        e.printStackTrace()
      }
      try {
        codec.release()
      } catch (e: IllegalStateException) {
        e.printStackTrace()
      }
    }
  }

  /**
   * Runs the whole session on the IO dispatcher and returns only when the loop ends; started is
   * set before the socket opens, so a connect failure still releases the codec through
   * streamError().
   */
  suspend fun start() {
    withContext(Dispatchers.IO) {
      try {
        init()
        started = true
        val socket = if (tls) {
          (SSLSocketFactory.getDefault().createSocket(host, port) as SSLSocket).apply {
            // Setting the endpoint identification algorithm to HTTPS makes the TLS handshake check
            // the server certificate against host.
            sslParameters = sslParameters.apply { endpointIdentificationAlgorithm = "HTTPS" }
          }
        } else {
          Socket(host, port)
        }
        this@RTMPStream.socket = socket
        loop(socket)
      } catch (e: Exception) {
        streamError(e)
      }
    }
  }
}
