/*
 * Controls one native video stream with the same inited, started and free states as the audio
 * stream. Codec and send/receive mode apply only while inited. Preview window, display window,
 * rotation and camera switching apply whenever a handle exists. `start`, `stop`, `free` and
 * callback registration lock the engine's shared mutex. Frames move through 460800-byte direct
 * buffers, enough for one 640x480 frame at 1.5 bytes per pixel.
 */
package com.brilarel.sdk;

import android.content.Context;

import java.nio.ByteBuffer;

public class QTTVideoStream {
	/**
	 * The engine's shared mutex; `start` locks `QTTAudioEngine.mutex` directly, which is the same
	 * object.
	 */
	private static Object lock = QTTAudioEngine.mutex;
	private ByteBuffer receiveBuffer;
	private long engineHandle = -1;
	
	private byte[] payloadBuffer;
	private Object payloadUserData;
	private PayloadCallback payloadCallback;
	private Context context;
	private QTTStreamStatus status;
	private Object previewWindow;
	private ByteBuffer sendBuffer;
	private Object displayWindow;
	
	private native void nativeSetDisplayWindow(long videoStreamHandle,Object displayWindow);

	private native void nativeSwitchCamera(long handle);

	private native void nativeSetPreviewWindow(long videoStreamHandle,Object previewWindowObject);

	private native void nativeSetRotation(long videoStreamHandle,int rotation);

	private native void nativeSetSendRecvMode(long videoStreamHandle, int mode);

	private native void nativeSetCodecParams(long videoStreamHandle,float fps,int width,int height,int bitrate);
	
	private native int nativeStart(long videoStreamHandle);
	
	private native void nativeStop(long vedioStreamHandle);
	private native void nativeFree(long vedioStreamHandle);
	
	private native void nativeSetPayloadCallback(long videoStreamHandle,ByteBuffer receiveBuffer);
	private native void nativeWritePayload(long videoStreamHandle, ByteBuffer sendBuffer, int length);
	
	/**
	 * Like the audio version, but also forwards the frame width and height to the callback. The
	 * receive buffer is rewound after the callback returns.
	 */
	private void nativeOnPayloadBuffer(int payloadSize,int width,int height) {
		if(payloadCallback!=null){
			receiveBuffer.position(0);
			receiveBuffer.get(payloadBuffer,0,payloadSize);
			payloadCallback.onPayloadBuffer(payloadBuffer, payloadSize, width, height, payloadUserData);
			receiveBuffer.position(0);
			receiveBuffer.clear();
		}
	}
	
	public QTTVideoStream(Context context, long handle){
		this.receiveBuffer =ByteBuffer.allocateDirect(640*480*3/2);
		this.sendBuffer =ByteBuffer.allocateDirect(640*480*3/2);
		// For a -1 handle, `engineHandle` stays -1 and `status` stays null, so every guarded
		// method does nothing.
		if (handle != -1) {
			this.engineHandle = handle;
			this.context = context;
			status = QTTStreamStatus.inited;
		}
	}
	
	public void free(){
		synchronized (lock) {
			if (engineHandle != -1&&status!=QTTStreamStatus.free) {
				nativeFree(engineHandle);
				// Marking the stream free stops later `start`, `stop` and `free` calls from
				// reaching native code.
				status = QTTStreamStatus.free;
			}
		}
	}
	
	public void setCodecParams(float frameRate,int width,int height,int bitRate)
	{
		if(engineHandle!=-1&& status ==QTTStreamStatus.inited){
			nativeSetCodecParams(engineHandle, frameRate, width, height, bitRate);
		}
	}
	
	public void setDisplayWindow(Object window){
		if(engineHandle!=-1){
			// The window object is also kept in a Java field alongside being handed to native
			// code; `setPreviewWindow` does the same.
			this.displayWindow = window;
			nativeSetDisplayWindow(engineHandle, window);
		}
	}	

	public void setPayloadCallback(PayloadCallback payloadCallback,Object userData){
		if(engineHandle !=-1){
			synchronized (lock) {
				this.payloadCallback = payloadCallback;
				this.payloadUserData = userData;
				// Sized to the receive buffer, so any frame the receive buffer can hold can be
				// copied out.
				this.payloadBuffer = new byte[640*480*3/2];
				nativeSetPayloadCallback(engineHandle, receiveBuffer);
			}			
		}
	}
	public void setPreviewWindow(Object previewWindow) {
		if(engineHandle!=-1){
			this.previewWindow = previewWindow;
			nativeSetPreviewWindow(engineHandle,previewWindow);
		}
	}
	public void setRotation(int rotation)
	{
		if(engineHandle!=-1){
			nativeSetRotation(engineHandle, rotation);
		}
	}
	
	public void setSendRecvMode(int mode){
		if(engineHandle!=-1&&status==QTTStreamStatus.inited)
			nativeSetSendRecvMode(engineHandle, mode);
	}

	public int start() {
		synchronized (QTTAudioEngine.mutex) {
			int re = -1;
			// Returns -1 unless the stream has a handle and is inited; only a native result of 0
			// marks it started.
			if (engineHandle!=-1&&status == QTTStreamStatus.inited) 
			{
				re = nativeStart(engineHandle);
				if(re==0){
					status = QTTStreamStatus.started;					
				}
			}
			return re;
		}
	}
	
	public void stop(){
		synchronized (lock) {
			if (engineHandle!=-1&&status ==QTTStreamStatus.started) {
				nativeStop(engineHandle);
				status = QTTStreamStatus.inited;
			}
		}
	}
	
	public void switchCamera(){
		if(engineHandle!=-1)
			nativeSwitchCamera(engineHandle);
	}
	
	public void writePayload(byte []payloadData,int offset,int payloadSize){
		// `payloadSize` bytes from `offset` must fit the 460800-byte send buffer, or `put` throws
		// `BufferOverflowException`.
		if (engineHandle!=-1&&status ==QTTStreamStatus.started) {
			sendBuffer.clear();
			sendBuffer.position(0);
			sendBuffer.put(payloadData, offset,payloadSize);
			nativeWritePayload(engineHandle, sendBuffer,payloadSize);
		}	
	}
}
