/*
 * Controls one native audio stream through a small state machine. After construction the stream is
 * inited, `start` moves it to started, `stop` returns it to inited, and `free` ends it. Codec,
 * file and RTP settings apply only while inited, while mute and volume apply only while started.
 * `start` saves the current audio mode and switches to communication mode, and `stop` restores the
 * saved mode. Outgoing data is copied into a direct send buffer, and incoming data reaches the
 * payload callback through a direct receive buffer.
 */
package com.brilarel.sdk;

import android.content.Context;
import android.media.AudioManager;

import java.nio.ByteBuffer;

public class QTTAudioStream {


	private Context context;
	private long engineHandle;
	private AudioManager audioManager;
	private QTTStreamStatus status;
	/**
	 * The engine's shared mutex, so callback registration here is serialized with engine and
	 * stream lifecycle calls.
	 */
	private static Object lock = QTTAudioEngine.mutex;	
	
	private ByteBuffer receiveBuffer;
	private ByteBuffer sendBuffer;
	private int savedAudioMode;
	private byte[] payloadBuffer;
	private Object payloadUserData;
	private PayloadCallback payloadCallback;

	
	private native void nativeOutputSetVolume(long engineHandle, float gain);
	private native void nativeInputSetVolume(long engineHandle, float gain);
	private native int nativeStart(long engineHandle);
	private native void nativeStop(long engineHandle);
	private native void nativeFree(long engineHandle);
	private native void nativeSetFileParams(long engineHandle, String fileName);
	private native void nativeSetRtpParams(long engineHandle, int localRtpPort, int localRtcpPort, String remoteIp, int remoteRtpPort, int remoteRtcpPort, int localSendPt, int localRecvPt, int adjustJitter);
	private native void nativeSetCodecParams(long engineHandle, String codecName, int channelCount, int sampleRate, int bitRate);
	private native void nativeMute(long engineHandle, boolean mute);
	private native void nativeSetPayloadCallback(long engineHandle,
			ByteBuffer payloadByteBuffer);
	private native void nativeWritePayload(long engineHandle, ByteBuffer buf, int payloadSize);
	
	/**
	 * Copies the received bytes out of the direct receive buffer into the callback's array, then
	 * rewinds the buffer for the next fill. The array holds 2048 bytes, so `payloadSize` must not
	 * exceed 2048 even though the receive buffer holds 4096.
	 */
	private void nativeOnPayloadBuffer(int payloadSize) {
		if(payloadCallback!=null){
			receiveBuffer.position(0);
			receiveBuffer.get(payloadBuffer,0,payloadSize);
			payloadCallback.onPayloadBuffer(payloadBuffer, payloadSize, 0, 0, payloadUserData);
			receiveBuffer.position(0);
			receiveBuffer.clear();
		}
	}
	
	public QTTAudioStream(Context context, long handle){
		// Buffers are allocated even for a -1 handle. In that case `status` stays null, so every
		// method gated on inited or started does nothing.
		this.receiveBuffer =ByteBuffer.allocateDirect(4096);
		this.sendBuffer = ByteBuffer.allocateDirect(4096);
		if (handle != -1) {
			this.context = context;
			this.engineHandle = handle;
			this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			status = QTTStreamStatus.inited;
		}
	}
	
	public void free(){
		synchronized (QTTAudioEngine.mutex) {
			// `stop` runs first so a started stream is stopped and the audio mode is restored
			// before the native stream is released. Calling `stop` here is fine while holding the
			// lock, since Java monitors are reentrant.
			stop();
			if (status !=QTTStreamStatus.free) {
				nativeFree(engineHandle);
				status = QTTStreamStatus.free;
			}
		}
	}
	
	public void mute(boolean mute){
		// Mute and volume changes apply only to a running stream; in any other state they are
		// silently ignored.
		if(status == QTTStreamStatus.started)
			nativeMute(engineHandle, mute);
	}
	
	public void setCodecParams(String codecName,int channelCount,int sampleRate,int bitRate){
		// Configuration is accepted only before `start`, or after `stop` has returned the stream
		// to inited.
		if (status == QTTStreamStatus.inited) {
			nativeSetCodecParams(engineHandle, codecName, channelCount, sampleRate, bitRate);
		}
	}

	public void setFileParams(String fileName) {
		if(status == QTTStreamStatus.inited)
			nativeSetFileParams(engineHandle, fileName);
	}
	
	public void setInputVolume(float gain){
		if(status == QTTStreamStatus.started){
			nativeInputSetVolume(engineHandle, gain);
		}
	}
	
	public void setOutputVolume(float gain){
		if(status == QTTStreamStatus.started){
			nativeOutputSetVolume(engineHandle, gain);
		}
	}

	public void setPayloadCallback(PayloadCallback payloadCallback,Object userData){
		synchronized (lock) {
			this.payloadCallback = payloadCallback;
			this.payloadUserData = userData;
			this.payloadBuffer = new byte[2048];
			nativeSetPayloadCallback(engineHandle, receiveBuffer);			
		}
	}
	
	public void setRtpParams(int localRtpPort,int localRtcpPort,String remoteIp,int remoteRtpPort,int remoteRtcpPort,int localSendPt,int localRecvPt,int adjustJitterMs){
		if (status == QTTStreamStatus.inited) {
			nativeSetRtpParams(engineHandle, localRtpPort, localRtcpPort, remoteIp, remoteRtpPort, remoteRtcpPort, localSendPt, localRecvPt, adjustJitterMs);
		}
	}
	
	/**
	 * 开始
	 * @return 0 成功，其他失败 
	 */
	public int start(){
		synchronized (QTTAudioEngine.mutex) {
			int ret = -1;
			if(status==QTTStreamStatus.inited){
				// The current mode is saved before switching so `stop` can restore it. The method
				// returns -1 when the stream is not inited, otherwise the native result, and only
				// 0 moves the status to started.
				this.savedAudioMode = audioManager.getMode();
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);			
				ret = nativeStart(engineHandle);
				if (ret==0) {
					status = QTTStreamStatus.started;
				}
			}
			return ret;
		}
	}
	
	public void stop(){
		synchronized (QTTAudioEngine.mutex) {
			if (status ==QTTStreamStatus.started) {
				nativeStop(engineHandle);
				// Returning to inited allows reconfiguration and another `start`.
				audioManager.setMode(savedAudioMode);
				status = QTTStreamStatus.inited;
			}
		}
	}
	
	public void writePayload(byte[] payloadData,int offset,int payloadSize){
		if (status ==QTTStreamStatus.started) {
			// `payloadSize` bytes from `offset` must fit the 4096-byte send buffer, or `put`
			// throws `BufferOverflowException`. The size is passed separately to native code.
			sendBuffer.clear();
			sendBuffer.position(0);
			sendBuffer.put(payloadData, offset,payloadSize);
			nativeWritePayload(engineHandle, sendBuffer,payloadSize);
		}
	}
}
