/*
 * Base for transport clients that stores one ClientEventLinstener for subclasses to notify;
 * connect, disconnect and sendData do nothing and isConnected returns false unless overridden, and
 * sendString encodes with the platform default charset.
 */
package com.dh.data;

public class ClientBase  {
	protected String mName = ClientBase.class.getSimpleName();
	protected ClientEventLinstener mEvent;
	public interface ClientEventLinstener{
		public void onConnect(Object obj);
		public void onDisconnect(Object obj);
		public void onReceive(byte[] msg,Object obj);
		public void onSend(byte[] msg,Object obj);
	}
	public void setClientEventListener(ClientEventLinstener l){
		mEvent=l;
	}
	
	public void connect(){
		
	}

	public void disconnect(){
		
	}
	
	public void sendData(byte[] str){
		
	}
	
	public void sendString(String str){
		sendData(str.getBytes());
	}
	public boolean isConnected(){
		return false;
	}
}
