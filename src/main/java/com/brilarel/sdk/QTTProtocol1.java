/*
 * Drives a native protocol handle created by `init` from a microsecond value and a packet cache
 * size, then started and stopped around use. Outgoing audio and video are copied into reused
 * direct buffers before the native send, and the native result is returned. Incoming messages
 * arrive in a direct buffer registered by `setMessageCallback`. `nativeOnMessage` copies each
 * message into a heap array and forwards its type fields. No lock is used here, unlike the stream
 * classes.
 */
package com.brilarel.sdk;

import java.nio.ByteBuffer;

public class QTTProtocol1 {
	private long engineHandle;
	private ByteBuffer messageByteBuffer;
	private byte[] messageBuffer;
	private ByteBuffer sendAudioBuffer;
	private ByteBuffer sendVideoBuffer;
	
	private QTTMessageCallback messageCallback;
	private Object messageUserData;

	private native long nativeInit(int usseconds,int packetCacheSize);
	private native void nativeFree(long handle);
	private native void nativeStart(long handle);
	private native void nativeStop(long handle);
	
	private native int nativeSendAudio(long handle,ByteBuffer pcmBuffer,int bufSize,int needResend);
	private native int nativeSendVideo(long handle,ByteBuffer buf,int bufSize,int width,int height);
	private native void nativeSetMessageByteBuffer(long handle,ByteBuffer buf);
	
	/**
	 * Copies `length` bytes from the start of the direct message buffer into `messageBuffer` and
	 * passes `msgType`, `subType` and `vstIndex` through unchanged. It then rewinds the buffer for
	 * the next message. `length` is bounded by the 4096-byte direct buffer.
	 */
	private void nativeOnMessage(char msgType,int subType,int length,int vstIndex){
		if(messageCallback!=null){
			messageByteBuffer.position(0);
			messageByteBuffer.get(this.messageBuffer,0,length);
			messageCallback.onMessage(messageUserData, msgType, subType, this.messageBuffer, length, vstIndex);
			messageByteBuffer.position(0);
			messageByteBuffer.clear();
		}
	}
	
	public QTTProtocol1(){
		engineHandle = -1;
		messageByteBuffer = ByteBuffer.allocateDirect(4096);
		sendAudioBuffer = ByteBuffer.allocateDirect(4096);
		// 640*480*3/2 = 460800 bytes, one 640x480 frame at 1.5 bytes per pixel; video sent through
		// `sendVideo` must fit in it.
		sendVideoBuffer = ByteBuffer.allocateDirect(640*480*3/2);
	}
	
	public void free(){
		if(-1 != engineHandle)
			nativeFree(engineHandle);
	}
	
	public void init(int usseconds,int packetCacheSize){
		engineHandle = this.nativeInit(usseconds,packetCacheSize);
	}
	
	/**
	 * @param buf 缓存数据
	 * @param length 数据长度
	 * @param resend 是否需要重传
	 */
	public int sendAudio(byte[] buf,int length,int resend){
		// `length` bytes from index 0 are copied. More than 4096 bytes throws
		// `BufferOverflowException` before anything reaches native code.
		sendAudioBuffer.clear();
		sendAudioBuffer.position(0);
		sendAudioBuffer.put(buf, 0, length);
		return nativeSendAudio(engineHandle, sendAudioBuffer,length, resend);
	}
	
	/**
	 * @param buf 缓存数据
	 * @param length 数据长度
	 * @param width 宽度
	 * @param height 高度
	 */
	public int sendVideo(byte [] buf,int length,int width,int height)
	{
		sendVideoBuffer.clear();
		sendVideoBuffer.position(0);
		sendVideoBuffer.put(buf, 0, length);
		return nativeSendVideo(engineHandle, sendVideoBuffer, length, width, height);
	}
	
	public void setMessageCallback(QTTMessageCallback callback,Object userData){
		this.messageCallback = callback;
		this.messageUserData = userData;
		// The heap array is 460800 bytes, far larger than the 4096-byte direct buffer registered
		// with native code.
		this.messageBuffer = new byte[640*480*3/2];
		this.nativeSetMessageByteBuffer(engineHandle, messageByteBuffer);
	}
	
	public void start(){
		if (this.engineHandle!=-1) {
			nativeStart(engineHandle);
		}
	}
	
	public void stop(){
		if(-1 != engineHandle)
			this.nativeStop(engineHandle);		
	}
	
	public interface QTTMessageCallback{
		public void onMessage(Object userData, char msgType,int subType,byte[] buf,int length,int vstIndex);
	}
}
