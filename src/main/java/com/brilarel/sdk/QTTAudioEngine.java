/*
 * Wraps one process-wide native audio engine that must be initialized before it can create audio
 * and video streams. `init` first reads the device's output sample rate and buffer size and passes
 * them to native code. It then creates the engine handle and keeps the `AudioManager` that the
 * speaker and echo-detection methods drive. Stream creation and payload-callback registration run
 * under the static `mutex`, which `QTTAudioStream` and `QTTVideoStream` also lock. A handle of -1
 * means "no engine", and `free` returns the object to that state.
 */
package com.brilarel.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.nio.ByteBuffer;

public class QTTAudioEngine {
	/**
	 * Shared lock that `QTTAudioStream` and `QTTVideoStream` also use, so stream creation, start,
	 * stop, free and callback registration are serialized across all three classes.
	 */
	public static Object mutex = new Object();
	private static QTTAudioEngine instance =null;
	Context context;
	
	private boolean speakerOn=false;
	/**
	 * -1 until `nativeInit` succeeds and again after `free`; most public methods do nothing while
	 * it is -1.
	 */
	private long engineHandle =-1;
	private boolean needDetectEcho =false;
	private AudioManager audioManager;
	private Handler handler;
	
	private ByteBuffer payloadByteBuffer;
	private byte[] payloadBuffer=null;
	private PayloadCallback payloadCallback;
	
	private Object payloadUserData;

	/**
	 * Copies `payloadSize` bytes from the start of the direct buffer registered in
	 * `setMicPayloadCallback` into the 2048-byte array and hands them to the callback. It then
	 * rewinds the buffer so the next fill starts at index 0. A `payloadSize` above 2048 throws,
	 * because both buffers hold 2048 bytes.
	 */
	private void nativeOnPayloadBuffer(int payloadSize) {
		if(payloadCallback!=null){
			payloadByteBuffer.position(0);
			payloadByteBuffer.get(payloadBuffer, 0, payloadSize);
			payloadCallback.onPayloadBuffer(payloadBuffer, payloadSize, 0, 0, payloadUserData);
			payloadByteBuffer.position(0);
			payloadByteBuffer.clear();
		}
	}
			
	private native long nativeInit(Object context, String appKey);
	
	private native void nativeSetMicGain(long engineHandle, float gain);
	private native void setDeviceSampleRate(int sampleRate);
	private native void setDeviceBufferSize(int bufferSize);
	private native void nativeDetechEcho(long engineHandle);
	private native long nativeCreateAudioStream(long engineHandle);
	private native long nativeCreateVideoStream(long engineHandle);
	private native void nativeFree(long engineHandle);
	private native void nativeEnableAudioCompatibilityMode(long engineHandle, boolean on);
	private native void nativeSetMicCodecParams(long engineHandle, String codecName,int bitRate, int channelCount,int sampleRate);
	private native void nativeSetNoiseGateThreshold(long engineHandle,float threshold);
	private native void nativeSetNoiseGateFloorGain(long engineHandle,float gain);
	private native void nativeEnableNoiseGate(long engineHandle,boolean value);
	private native void nativeSetPayloadCallback(long engineHandle, ByteBuffer byteBuffer);
	private QTTAudioEngine() {
		// Allocated once and reused for every callback; its 2048-byte capacity matches the array
		// created in `setMicPayloadCallback`.
		payloadByteBuffer = ByteBuffer.allocateDirect(2048);
	}	
	
	static {
		// Runs when the class is first initialized, so both libraries are loaded before any native
		// method here can be called.
		System.loadLibrary("qttaudioengine");
		System.loadLibrary("qsutils");
	}

	private static final int DEFAULT_NUM_FRAMES = 256;
	
	public static final int SEND_RECV =2;
	public static final int RECV_ONLY = 1;
	
	@TargetApi(19)
	private void setContext(Object context){
		if (context != null) {
			this.context =  (Context)context;
			boolean hasLowLatency = this.context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_AUDIO_LOW_LATENCY);
			boolean hasProLatency = this.context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_AUDIO_PRO);
			// A missing or non-numeric property falls back to the default. For example, a
			// frames-per-buffer value of "480" gives 480, while a null value gives 256. The sample
			// rate falls back to 44100 the same way.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Use the audio manager to check the optimal audio settings
				AudioManager am = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
				int bufferSize = parseInt(
						am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER),
						DEFAULT_NUM_FRAMES);
				int sampleRate = parseInt(
						am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE),
						44100);
				setDeviceSampleRate(sampleRate);
				setDeviceBufferSize(bufferSize);
			}
		}
	}	
	
	private void setNeedDetectEcho(){
		needDetectEcho = true;
	}
	
	private int parseInt(String string, int defaultValue) {
		try {
			return Integer.parseInt(string);
		} catch (NumberFormatException nfe) {
			return defaultValue;
		}
	}
	
			
	/**
	 * Lazily creates the single instance; the method is synchronized so concurrent first calls
	 * cannot create two.
	 */
	public static synchronized QTTAudioEngine me(){
		if(instance ==null){
			instance = new QTTAudioEngine();
		}
		return instance;
	}
	
	public QTTAudioStream createStream(){
		synchronized (mutex) {
			QTTAudioStream audioStream=null;
			// Returns null when the engine is not initialized or the native call returns -1, so
			// callers must check the result.
			if (engineHandle != -1) {
				long audioStreamHandle = nativeCreateAudioStream(engineHandle);
				// A pending echo detection runs once, on the first stream created after the flag
				// is set, and the flag is then cleared.
				if(needDetectEcho){
					this.detectEcho();
					needDetectEcho = false;
				}
				if(audioStreamHandle!=-1)
					audioStream = new QTTAudioStream(context, audioStreamHandle);
			}
			return audioStream;
		}
	}
	
	public QTTVideoStream createVideoStream(){
		synchronized (mutex) {
			QTTVideoStream videoStream=null;
			if (engineHandle != -1) {
				long videoStreamHandle = nativeCreateVideoStream(engineHandle);
				if(videoStreamHandle !=-1)
					videoStream = new QTTVideoStream(context, videoStreamHandle);
			}
			return videoStream;
		}
	}
	
	/**
	 * Forces the speaker on and raises the voice-call stream to its maximum volume while native
	 * echo detection runs. Afterwards it restores the previous volume and speaker state. It relies
	 * on `init` having set `audioManager`.
	 */
	public synchronized void detectEcho(){
		if(engineHandle!=-1){
			// The prior speaker state must be captured before `enableSpeaker(true)` overwrites
			// `speakerOn`, or it could not be restored afterwards.
			boolean lastSpeakerStatus = this.speakerOn;
			this.enableSpeaker(true);
			int lastVolume =audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			//获得最大音量
			int max=audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
			//设置最大音量
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max, 0);
			nativeDetechEcho(engineHandle);

			//恢复原音量
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, lastVolume, 0);
			this.enableSpeaker(lastSpeakerStatus);
		}
	}
	
	public synchronized void detectEcho2(boolean speakerOn)
	{
		if(engineHandle!=-1){
			boolean lastSpeakerStatus = this.speakerOn;
			this.enableSpeaker(speakerOn);
			int lastVolume =audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			//获得最大音量
			int max=audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
			//设置最大音量
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max, 0);
			nativeDetechEcho(engineHandle);
			
			//恢复原音量
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, lastVolume, 0);
			this.enableSpeaker(lastSpeakerStatus);
		}
	}
	
	public void enableAudioCompatibilityMode(boolean enable){
		if(engineHandle!=-1){
			nativeEnableAudioCompatibilityMode(engineHandle, enable);
		}
	}
	public void enableNoiseGate(boolean enable){
		nativeEnableNoiseGate(engineHandle, enable);
	}
	
	public void enableSpeaker(boolean on){
		if (engineHandle != -1) {
			// `AudioManager` is touched only on a real change, so repeated calls with the same
			// value do nothing.
			if(speakerOn!=on){
				speakerOn = on;
				audioManager.setSpeakerphoneOn(on);
			}
		}
	}
	public void free(){
		if(engineHandle !=-1){
			nativeFree(engineHandle);
			// Resetting the handle makes later calls no-ops and lets `init` create a new engine.
			engineHandle = -1;
		}
	}
	public Context getContext() {
		return context;
	}
	/**
	 * 初始化引擎
	 * @param context Activity上下文
	 * @param appKey 约定的appKey
	 * @throws QTTException 
	 */
	public void init(Context context, String appKey) throws QTTException {
		// A second call while an engine exists does nothing. The handler is bound to the main
		// looper so `makeToast` can post from any thread.
		if (engineHandle == -1) {
			this.context = context;
			// Device sample rate and buffer size are pushed to native code before `nativeInit`, so
			// the engine sees them at creation.
			setContext(context);
			handler = new Handler(this.context.getApplicationContext().getMainLooper());
			Log.d("QTTAudioEngine", "native init start");
			engineHandle = nativeInit(context,appKey);
			Log.d("QTTAudioEngine", "native init finish");
			// A failed native init leaves the handle at -1 and `audioManager` unset, so the caller
			// may retry `init`.
			if (engineHandle == -1) {
				throw new QTTException("初始化失败,请检查appKey或者网络原因");
			}
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}
	}
	public boolean isSpeakerOn() {
		return speakerOn;
	}
	
	public void makeToast(String msg){
		// Toasts must be shown on a looper thread, so the message is posted to the main-thread
		// handler. The anonymous `init` method captures `msg` and returns the runnable itself.
		// `init` must have run first, or `handler` is null.
		handler.post(new Runnable(){
			private String msg;
			@Override
			public void run() {
				Toast.makeText(QTTAudioEngine.this.context, msg, Toast.LENGTH_LONG).show();
			}
			
			public Runnable init(String msg){
				this.msg = msg;
				return this;
			}
		}.init(msg));
	}
	
	public void setMicCodecParams(String codecName,int bitRate,int channelCount,int sampleRate) {
		if(engineHandle!=-1){
			nativeSetMicCodecParams(engineHandle, codecName, bitRate, channelCount, sampleRate);
		}
	}
	
	public void setMicGain(float gain){
		if(engineHandle!=-1)
			nativeSetMicGain(engineHandle, gain);	
	}
	
	public void setMicPayloadCallback(PayloadCallback payloadCallback,Object userData){
		synchronized (mutex) {
			this.payloadCallback = payloadCallback;
			this.payloadUserData = userData;
			// Every call allocates a fresh 2048-byte array and re-registers the same direct buffer
			// with native code.
			this.payloadBuffer = new byte[2048];
			nativeSetPayloadCallback(engineHandle, payloadByteBuffer);
		}
	}

	public void setNoiseGateFloorGain(float gain) {
		nativeSetNoiseGateFloorGain(engineHandle, gain);		
	}

	public void setNoiseGateThres(float threshold) {
		nativeSetNoiseGateThreshold(engineHandle, threshold);
	}

}
