/*
 * Records 16-bit mono PCM through AudioRecord into a WAV file. prepare opens the output file and
 * writes a 44-byte header with empty sizes, start copies the recorded samples into the file on a
 * background thread, and stop waits for that thread and fills in the RIFF and data chunk sizes,
 * so the file is a valid WAV once stop returns. reset and release free the AudioRecord and close
 * the file.
 */
package net.valmetec.AutoCallRecorderCherryPro.Recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ExtAudioRecorder {
	private static final int SAMPLE_RATE = 8000;
	private static final short CHANNELS = 1;
	private static final short BITS_PER_SAMPLE = 16;
	private static final int HEADER_SIZE = 44;

	private AudioRecord audioRecord;
	private RandomAccessFile randomAccessFile;
	private String filePath;
	private int bufferSize;
	private int payloadSize;
	private Thread recordingThread;
	private volatile boolean isRecording = false;

	/**
	 * Every recorder made here writes uncompressed WAV, the only form the app asks for.
	 */
	public static ExtAudioRecorder getInstanse(boolean uncompressed) {
		return new ExtAudioRecorder();
	}

	public void setOutputFile(String path) {
		filePath = path;
	}

	public void prepare() throws IOException {
		bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		randomAccessFile = new RandomAccessFile(filePath, "rw");
		randomAccessFile.setLength(0);
		payloadSize = 0;
		WriteHeader();
	}

	public void start() {
		isRecording = true;
		audioRecord.startRecording();
		recordingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[bufferSize];
				while (isRecording) {
					int read = audioRecord.read(buffer, 0, buffer.length);
					if (read > 0) {
						try {
							randomAccessFile.write(buffer, 0, read);
							payloadSize += read;
						} catch (IOException e) {
							Log.e("ExtAudioRecorder", e.toString());
							isRecording = false;
						}
					}
				}
			}
		});
		recordingThread.start();
	}

	public void stop() {
		isRecording = false;
		try {
			recordingThread.join();
			audioRecord.stop();
			randomAccessFile.seek(4);
			randomAccessFile.writeInt(Integer.reverseBytes(HEADER_SIZE - 8 + payloadSize));
			randomAccessFile.seek(40);
			randomAccessFile.writeInt(Integer.reverseBytes(payloadSize));
			randomAccessFile.close();
		} catch (Exception e) {
			Log.e("ExtAudioRecorder", e.toString());
		}
	}

	public void reset() {
		release();
		filePath = null;
		payloadSize = 0;
	}

	public void release() {
		isRecording = false;
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
		try {
			if (randomAccessFile != null) {
				randomAccessFile.close();
			}
		} catch (IOException e) {
			Log.e("ExtAudioRecorder", e.toString());
		}
		randomAccessFile = null;
	}

	/**
	 * Little-endian WAV header for PCM; the two sizes stay 0 until stop writes them.
	 */
	private void WriteHeader() throws IOException {
		randomAccessFile.writeBytes("RIFF");
		randomAccessFile.writeInt(0);
		randomAccessFile.writeBytes("WAVEfmt ");
		randomAccessFile.writeInt(Integer.reverseBytes(16));
		randomAccessFile.writeShort(Short.reverseBytes((short) 1));
		randomAccessFile.writeShort(Short.reverseBytes(CHANNELS));
		randomAccessFile.writeInt(Integer.reverseBytes(SAMPLE_RATE));
		randomAccessFile.writeInt(Integer.reverseBytes(SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8));
		randomAccessFile.writeShort(Short.reverseBytes((short) (CHANNELS * BITS_PER_SAMPLE / 8)));
		randomAccessFile.writeShort(Short.reverseBytes(BITS_PER_SAMPLE));
		randomAccessFile.writeBytes("data");
		randomAccessFile.writeInt(0);
	}
}
