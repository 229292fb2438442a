/*
 * Talks to a device over UDP through one DatagramSocket that a reader thread and short-lived
 * writer threads share. connect closes any previous reader and socket, binds the fixed local port
 * with broadcast enabled, starts the reader and reports onConnect. The reader polls with a short
 * timeout, records the sender's address and port, and passes a copy of each nonempty packet to
 * onReceive. Each send starts a new thread that sends one datagram on the shared socket, so
 * nothing goes out until connect has created the socket.
 */
package com.dh.data;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class ClientUDP extends ClientBase {
	private static final boolean DEBUG = false;
	private static final String TAG = ClientUDP.class.getSimpleName();
	/**
	 * Sizes both socket buffers and the reader's packet buffer; a longer datagram is cut to this
	 * length on receive.
	 */
	private static final int UDP_BUFFER_SIZE = 32*1024;
	private static final int UDP_PORT = 8001;
	private static final String UDP_HOST = "192.168.5.10";
	private DatagramSocket mUdpSocket;
	private int mPort = UDP_PORT;
	private InetAddress mHost;
	private UdpReadThread mUdpReadThread;
	private UdpWriteThread mUdpWriteThread;
	public ClientUDP(){
		mName = UdpReadThread.class.getSimpleName();
	}
	protected void finalize()throws Throwable   
	{   
		disconnect();
		mEvent=null;
		mName=null;
		super.finalize();
	}   
	public void connect() {
		if( mUdpReadThread!=null ){
			if( mUdpReadThread.isAlive() ){
				mUdpReadThread.interrupt();
				// 读线程阻塞在 receive 时关闭的端口要等它返回才释放, 先等它结束再重新绑定
				if( mUdpReadThread!=Thread.currentThread() ){
					try { mUdpReadThread.join(1000); } catch (InterruptedException e) { }
				}
			}
			mUdpReadThread=null;
		}
		if( mUdpSocket!=null ){
			if( !mUdpSocket.isClosed() ){
				mUdpSocket.close();
			}
			mUdpSocket=null;
		}
		try{
			// Binds UDP_PORT locally, not mPort; a second bind of the same port fails with
			// SocketException.
			mUdpSocket=new DatagramSocket(UDP_PORT);
			mUdpSocket.setReceiveBufferSize(UDP_BUFFER_SIZE);
			mUdpSocket.setSendBufferSize(UDP_BUFFER_SIZE);
			// The 10 ms timeout makes receive return often, so the reader notices interrupt() soon
			// after disconnect or reconnect.
			mUdpSocket.setSoTimeout(10);
			mUdpSocket.setBroadcast(true);
		}catch(SocketException e){
			if(mUdpSocket==null) return; // 端口被占用: 不启动读线程, 也不报告连接
		}
		// If setting an option threw after the socket was created, the reader still starts on that
		// socket.
		if(mUdpReadThread==null){
			mUdpReadThread = new UdpReadThread();
			if(mUdpReadThread!=null){
			    mUdpReadThread.setName("UDP Reader");
			    mUdpReadThread.setPriority(Thread.MIN_PRIORITY);
			}
		}
		
		if(mUdpReadThread!=null){
			mUdpReadThread.start();
		}
		// onConnect fires as soon as the reader starts, before anything is received from the peer.
		if(mEvent!=null) mEvent.onConnect(null);

	}
	/**
	 * Interrupts the reader without waiting and closes the socket but keeps the field set, so the
	 * reader's reconnect branch does not run; the reader exits once it sees its interrupt flag.
	 */
	public void disconnect(){
		if( mUdpReadThread!=null ){
			if( mUdpReadThread.isAlive() ){
				mUdpReadThread.interrupt();
			}
			mUdpReadThread=null;
		}
		if( mUdpSocket!=null ){
			if( !mUdpSocket.isClosed()||mUdpSocket.isBound() ){
				mUdpSocket.close();
			}
		}
		if(mEvent!=null) mEvent.onDisconnect(null);
	}
	// The box's address comes from the settings box.host and box.port, by default the box's own
	// 192.168.5.10:8001; once the box has spoken, its learned host is used at that port.
	public void sendData(byte[] str){
		try{
			// The port is reread from the property before every send, replacing any port the
			// reader recorded; only the recorded host is kept.
			mPort=Integer.getInteger("box.port", UDP_PORT);
		    if(mHost!=null)	send(mHost,mPort, str);
		    else send(InetAddress.getByName(System.getProperty("box.host", UDP_HOST)),mPort, str);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
	public void sendString(String str){
		try {
			sendData(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) { }
	}
	public static void dump(byte [] data){
	}

	/**
	 * Each call drops and interrupts the previous writer and starts a new thread, so two quick
	 * sends run on separate threads with no set order between them.
	 */
	public synchronized void send(final InetAddress  addr,final int port,final byte[] data){
		 if(mUdpWriteThread!=null){
			 mUdpWriteThread.interrupt();
			 mUdpWriteThread=null;
		 }
		 mUdpWriteThread = new UdpWriteThread(addr,port,data);
		 mUdpWriteThread.start();
	}
	public class UdpWriteThread extends Thread{
		private DatagramPacket mWritePacket;
		public UdpWriteThread(InetAddress addr,int port,byte[] data){
			mWritePacket=new DatagramPacket(data, data.length, addr, port);
		}
		public void run(){
			if(mWritePacket!=null){
				// With no socket the datagram is dropped without notice, and send errors are
				// ignored as well.
				if(mUdpSocket!=null){
					try {
						mUdpSocket.send(mWritePacket);
					} catch (IOException e) {
					}
				}
			}
		}
	}
	public class UdpReadThread extends Thread{
		private boolean DEBUG_UDP= false;
		public void run(){
			runRecivedData();
		}
		public void runRecivedData(){
			byte[] buf=new byte[UDP_BUFFER_SIZE];
			DatagramPacket pack=new DatagramPacket(buf, buf.length);
			while (!isInterrupted()){
				if(mUdpSocket!=null){
					if(!mUdpSocket.isClosed()){
						try {
							// A timeout throws and is ignored, and pack then still holds the
							// previous datagram's bytes and length.
							mUdpSocket.receive(pack);
						} catch (IOException e) {
						}
						//리시브패킷내의 포트를 기록한다.
						if(pack.getPort()>0){
							mPort=pack.getPort();
							mHost=pack.getAddress();
						}
						if (pack.getLength()<=0) {
							try {
								sleep(1);
							} catch (InterruptedException e) { }
							continue;
						}
						// Delivered bytes are zeroed below, so a packet left over from a timeout
						// starts with 0 and is skipped here; a real datagram whose first byte is 0
						// is skipped as well.
						if(pack.getData()[0]==0){
							continue;
						}
						if(DEBUG_UDP){
							String rcvText;
							try {
								System.err.print( 
										"地址:"+pack.getAddress().toString()
									   +",端口:"+pack.getPort()
									   +",长度:"+pack.getLength());
									rcvText = new String(pack.getData() ,0, pack.getLength(),"UTF-8");
								 System.err.println(",内容:"+rcvText);
							} catch (UnsupportedEncodingException e) { }
						}
						if(mEvent!=null){
							// The listener gets its own copy because the buffer is reused by the
							// next receive; zeroing while copying is what the first-byte check
							// above depends on.
							byte []msg = new byte[pack.getLength()];
							for(int i=0;i<msg.length;i++){
								msg[i]=pack.getData()[i];
								pack.getData()[i]=0;
							}
							mEvent.onReceive(msg,pack);
						}
					}
				}else{
					// With no socket the reader calls connect itself; if this thread is still the
					// current reader, connect interrupts it, skips joining it and starts a new
					// reader, so this loop then ends.
					if(!isInterrupted() ) connect();
				}
			}
		}
	};
	
}
