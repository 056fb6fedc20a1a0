/*
 * Captures microphone audio into an in-memory buffer. start opens an AudioRecord and starts a
 * reader thread, which copies 4096-byte chunks (2048 samples, 128 ms) into the shared buffer while
 * the record field still points at its own recorder. stop clears that field, waits for the thread
 * and returns a copy of the bytes. start itself ends any earlier recording first. peak works on
 * any byte array of this format.
 */
package ru.galranix.specialist.data.dictation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import java.io.ByteArrayOutputStream
import kotlin.concurrent.thread
import kotlin.math.abs

/**
 * Запись речи с микрофона для диктовки: PCM 16 бит, моно, [SAMPLE_RATE] Гц, без заголовка.
 * [start] пишет в фоновом потоке, [stop] останавливает запись и отдаёт накопленные байты.
 */
class SpeechRecorder(private val context: Context) {

    /**
     * Volatile so the reader thread sees stop clear it and leaves its loop.
     */
    @Volatile private var record: AudioRecord? = null
    private var reader: Thread? = null
    private val pcm = ByteArrayOutputStream()

    /** Начать запись; без разрешения или при занятом микрофоне бросает исключение. */
    @SuppressLint("MissingPermission") // checked just below
    fun start() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) !=
            PackageManager.PERMISSION_GRANTED
        ) throw SecurityException("RECORD_AUDIO not granted")
        // Ends any earlier recording; the bytes it returns are discarded.
        stop()
        val min = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING)
        // The buffer is at least SAMPLE_RATE bytes: 16000 bytes is 8000 samples, or half a second
        // at 16 kHz.
        val rec = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, maxOf(min, SAMPLE_RATE))
        if (rec.state != AudioRecord.STATE_INITIALIZED) {
            rec.release()
            throw IllegalStateException("AudioRecord not initialized")
        }
        synchronized(pcm) { pcm.reset() }
        rec.startRecording()
        record = rec
        reader = thread(name = "speech-recorder") {
            val chunk = ByteArray(4096)
            // A read of 0 or an error code ends the recording early; what was read stays.
            while (record === rec) {
                val n = rec.read(chunk, 0, chunk.size)
                if (n <= 0) break
                synchronized(pcm) { pcm.write(chunk, 0, n) }
            }
        }
    }

    /** Остановить запись и вернуть PCM; без записи — пустой массив. */
    fun stop(): ByteArray {
        val rec = record ?: return ByteArray(0)
        // Cleared before rec.stop, so the reader's identity check fails and its loop ends after
        // the current read.
        record = null
        runCatching { rec.stop() }
        reader?.join(1_000)
        reader = null
        rec.release()
        return synchronized(pcm) { pcm.toByteArray() }
    }

    /** Пиковая громкость записи от 0 до 1 (16-битные отсчёты little-endian). */
    fun peak(pcm: ByteArray): Float {
        var max = 0
        for (i in 0 until pcm.size - 1 step 2) {
            // The low byte is taken unsigned and the high byte sign-extended. For example, bytes
            // 0x00 then 0x80 give -32768, whose absolute value 32768 maps to 1.0; bytes 0xFF then
            // 0x7F give 32767.
            val sample = (pcm[i].toInt() and 0xFF) or (pcm[i + 1].toInt() shl 8)
            max = maxOf(max, abs(sample))
        }
        return max / 32768f
    }

    companion object {
        const val SAMPLE_RATE = 16_000
        private const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        private const val ENCODING = AudioFormat.ENCODING_PCM_16BIT
    }
}
